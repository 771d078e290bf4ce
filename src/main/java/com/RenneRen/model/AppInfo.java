/*
 * Mutable holder with one getter and setter per field. AppLister fills it for installed packages,
 * and ProcessInfo extends it for running processes. Nothing is validated, so each field stays null
 * or false until it is set.
 */
package com.RenneRen.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app.
 */
public class AppInfo {
	private Drawable icon;
	private String name;
	private String packageName;
	private String version;
	/**
	 * Set by the loaders from the application flags; false means a system app.
	 */
	private boolean userApp;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isUserApp() {
		return userApp;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}
}
