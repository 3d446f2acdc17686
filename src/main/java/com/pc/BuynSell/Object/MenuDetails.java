/*
 * A menu entry with its categories and fields. arrCategory and fields start empty, but
 * subcategories and fieldsCateg start null. CategoryDetails parcels all of these members.
 */
package com.pc.BuynSell.Object;

import java.util.ArrayList;

import org.json.JSONArray;

public class MenuDetails {

	public int id;
	public String name;
	public String icon;
	public String category;
	public JSONArray subcategories;
	public  ArrayList<CategoryDetails> arrCategory = new ArrayList<CategoryDetails>();
	public  ArrayList<FieldsDetails> fields = new ArrayList<FieldsDetails>();
	  public ArrayList<FieldsDetails> fieldsCateg;

	public void setName(String name) { this.name = name; }
	public void setIcon(String icon) { this.icon = icon; }
	public void setId(int id) { this.id = id; }
}
