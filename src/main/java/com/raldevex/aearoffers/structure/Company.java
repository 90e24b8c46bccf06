/*
 * Plain data holder for one company's id and name.
 */
package com.raldevex.aearoffers.structure;

public class Company {

	public String id;
	public String name;

}
