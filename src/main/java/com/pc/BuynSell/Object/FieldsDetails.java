/*
 * One form field: its id, its name and a JSON array of its choices.
 */
package com.pc.BuynSell.Object;

import org.json.JSONArray;

public class FieldsDetails {
 

	public int id;
	public String name;
	public JSONArray choices;
 
	
}
