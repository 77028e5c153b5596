/*
 * Holds a name string and its image string, both set by the constructor.
 */
package com.RenvaNo.ChampionsLeague;

public class ItemArrayComands
{
	public String com = "";
	public String com_img = "";

	public ItemArrayComands(String c,String cimg) {
		com = c;
		com_img = cimg;
	}
}
