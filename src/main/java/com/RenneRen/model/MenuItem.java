package com.RenneRen.model;

/**
 * One entry of the option popup menu.
 */
public class MenuItem {
	public int id;
	public int iconRes;
	public String text;

	public MenuItem(int id, int iconRes, String text) {
		this.id = id;
		this.iconRes = iconRes;
		this.text = text;
	}
}
