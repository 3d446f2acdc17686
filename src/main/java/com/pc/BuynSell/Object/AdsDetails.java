/*
 * Mutable holder for one ad as the grid shows it: text, price, counters, its category and poster,
 * a JSON array of fields, and image and video lists. Nested objects and lists start non-null, so
 * readers need no null checks unless a setter assigns null. StaggeredAdapter uses only element 0
 * of arradsimages.
 */
package com.pc.BuynSell.Object;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdsDetails  {

	public int id;
	public String title;
	public String desc;
	public String featured;
	/**
	 * Kept as text. StaggeredAdapter appends " KWD", so "12" shows as "12 KWD".
	 */
	public String price;
	public String sold;
	public String prod_date;
	public String date;
	public boolean active;
	public String condition;
	public String time;
	
	public String newemail;
	public String newphone;
	public int ads;
	public int views;
	/**
	 * Text, not a number. The grid row prints it as it is.
	 */
	public String total_favourites;

	//json
	public CategoryDetails category= new CategoryDetails();
	/**
	 * StaggeredAdapter reads userDetails.avatar with no null check, so keep this non-null.
	 */
	public UserDetails userDetails	= new UserDetails();
	
	public String categoryname;
	public JSONArray fields = new JSONArray();
	
	public String comment;
	  
	//adsimages
	public ArrayList<AdsimagesDetails> arradsimages = new ArrayList<AdsimagesDetails>();
	public ArrayList<AdsvideosDetails> arradsvideos = new ArrayList<AdsvideosDetails>();
	

	public void setActive(boolean active) { this.active = active; }
	public void setId(int id) { this.id = id; }
	public void setPrice(String price) { this.price = price; }
	public void setDate(String date) { this.date = date; }
	public void setViews(int views) { this.views = views; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setFeatured(String featured) { this.featured = featured; }
	public void setSold(String sold) { this.sold = sold; }
	public void setTitle(String title) { this.title = title; }
	public void setTotal_favourites(String total_favourites) { this.total_favourites = total_favourites; }
	public void setCategory(CategoryDetails category) { this.category = category; }
	public void setUserDetails(UserDetails userDetails) { this.userDetails = userDetails; }
}
