/*
 * A tag name with its id, category_id, category__menu and is_active flag.
 */
package com.pc.BuynSell.Object;

public class Tags {
	public int id;
	public String tags__name;
	public int category_id;
	public int category__menu;
	 public boolean is_active;
	 
}
