/*
 * One poster's contact details, image address and view count. StaggeredAdapterP reads only image.
 */
package com.pc.BuynSell.Object;

public class PostersDetails  {
	public int id;
	public String url;
	public String website;
	public String phone;
	public String email;
	public String name;
	public String date_created;
	public String image;
	public int views;
	
}
