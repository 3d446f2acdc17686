package com.pc.BuynSell.Object;

import org.json.JSONArray;

/**
 * Category data. subcategories and fieldsCateg start null, but menuDetails starts non-null.
 */
public class CategoryDetails  {
	public int id;
	public String name;
	public String icon;
	//menu
	public MenuDetails menuDetails = new MenuDetails();
	
	public String type;
	public boolean active;
	public JSONArray subcategories;
	public JSONArray  fieldsCateg;
	 
}
