/*
 * Plain data holder pairing an id with a link.
 */
package com.raldevex.aearoffers.structure;

public class OurProgs {
	public String id;
    public String link;

}
