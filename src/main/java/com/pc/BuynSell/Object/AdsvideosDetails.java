/*
 * Holds one ad video's address and its thumbnail address, both as text.
 */
package com.pc.BuynSell.Object;

public class AdsvideosDetails  {
	public String url;
	public String thumb;
	public void setUrl(String url) { this.url = url; }
	public void setThumb(String thumb) { this.thumb = thumb; }
}
