/*
 * Holds the addresses and pixel sizes of one ad image: the full url, two thumbnails and a width
 * and height for each. Of these, StaggeredAdapter reads only thumbnail, width and height.
 */
package com.pc.BuynSell.Object;

public class AdsimagesDetails  {
	public String id; 
	public String thumbnail;
	public String url;

	/**
	 * Copied into the row view's mWidth and mHeight before that thumbnail starts loading.
	 */
	public int width;
	public int height;

	public String thumbnail_main;
	public int thumbnail_height_main;
	public int thumbnail_width_main;

	public int thumbnail_height;
	public int thumbnail_width;
	public void setUrl(String url) { this.url = url; }
	public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
	public void setThumbnail_main(String thumbnail_main) { this.thumbnail_main = thumbnail_main; }
	public void setHeight(int height) { this.height = height; }
	public void setWidth(int width) { this.width = width; }
	public void setThumbnail_width(int thumbnail_width) { this.thumbnail_width = thumbnail_width; }
	public void setThumbnail_height(int thumbnail_height) { this.thumbnail_height = thumbnail_height; }
	public void setThumbnail_width_main(int thumbnail_width_main) { this.thumbnail_width_main = thumbnail_width_main; }
	public void setThumbnail_height_main(int thumbnail_height_main) { this.thumbnail_height_main = thumbnail_height_main; }
}
