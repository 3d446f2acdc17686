package com.pc.BuynSell.Object;

/**
 * User data. StaggeredAdapter loads avatar only when it is non-null and non-empty.
 */
public class UserDetails  {
	public int id;
	public String last_name;
	public String first_name;
	public String username;
	public String email;
	public String date_joined;
	public boolean is_active;
	public String last_login;
	public String mobile;
	public String dob;
	public boolean isfeatured;
	public boolean blacklist;
	
	public boolean company;
	public String avatar;
}
