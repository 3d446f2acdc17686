/*
 * Profile of the user who posted an ad, held in AdsDetails.userDetails. Most fields are text as
 * received. The flags default to false and id to 0 until they are set.
 */
package com.pc.BuynSell.Object;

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
	/**
	 * When this is null or empty, StaggeredAdapter clears the round profile image instead of
	 * loading one.
	 */
	public String avatar;
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setCompany(boolean company) { this.company = company; }
	public void setIs_active(boolean is_active) { this.is_active = is_active; }
	public void setIsfeatured(boolean isfeatured) { this.isfeatured = isfeatured; }
	public void setDate_joined(String date_joined) { this.date_joined = date_joined; }
	public void setEmail(String email) { this.email = email; }
	public void setFirst_name(String first_name) { this.first_name = first_name; }
	public void setLast_login(String last_login) { this.last_login = last_login; }
	public void setLast_name(String last_name) { this.last_name = last_name; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setUsername(String username) { this.username = username; }
}
