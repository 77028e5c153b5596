/*
 * Plain data holder for one match: two sides with names and image strings, plus score, date,
 * stage, title, id and an online flag.
 */
package com.RenvaNo.ChampionsLeague;

public class Item
{
	public String title = "";
	public String com1 = "";
	public String com2 = "";
	public String com1_img = "";
	public String com2_img = "";
	public String score = "";
	public String date = "";
	public String stage = "";
	public String id = "";
	/**
	 * Set by the constructor from its argument, so it stays null when null is passed.
	 */
	public Boolean online;
	public Item(String tit,String c1,String c2,String c1img,String c2img,String sc,String dat
			,String st,String id_match,Boolean onl) {
		title = tit;
		com1 = c1;
		com2 = c2;
		com1_img = c1img;
		com2_img = c2img;
		score = sc;
		date = dat;
		stage = st;
		id = id_match;
		online = onl;
	}
}
