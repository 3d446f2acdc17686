package com.pc.BuynSell.Object;

/**
 * Image entry for an ad. StaggeredAdapter sizes the cell from the first entry's width and height.
 */
public class AdsimagesDetails  {
	public String id; 
	public String thumbnail;
	public String url;

	public int width;
	public int height;

	public String thumbnail_main;
	public int thumbnail_height_main;
	public int thumbnail_width_main;

	public int thumbnail_height;
	public int thumbnail_width;
}
