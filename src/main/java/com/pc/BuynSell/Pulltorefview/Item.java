/*
 * Holder for an image URL and its width and height.
 */
package com.pc.BuynSell.Pulltorefview;

public class Item {

    public int height;
    public String url;
    public int width;

}
