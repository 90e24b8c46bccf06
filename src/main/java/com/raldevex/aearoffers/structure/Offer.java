/*
 * Serializable record for one offer. The two bitmaps are transient, so they are not serialized and
 * come back null after deserialization.
 */
package com.raldevex.aearoffers.structure;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Offer implements Serializable{

	public String id;
	public String title;
	public String link;
	public String  date;
	public String views;
	public String thumb_name;
	public int no_of_pics;
	public transient Bitmap thumb_pic;
	public transient Bitmap market_icon;
	public String market_id;
	public String market_name;

}
