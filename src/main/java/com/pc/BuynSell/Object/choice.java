/*
 * An id and name pair for one selectable value.
 */
package com.pc.BuynSell.Object;

public class choice  {

	public int id;
	public String name;
	 
}
