/*
 * Public-field holder for one posted ad's text, category, owner, active flag and date.
 */
package com.pc.BuynSell.Object;

public class AddPost  {
	public int id;
	public String title;
	public String desc;
	public String featured;
	public int categoty;
	public String user;
	public boolean active;

	public String date;
	
}
