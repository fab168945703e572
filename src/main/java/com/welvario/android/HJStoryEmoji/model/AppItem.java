/*
 * Holds one app's package key, its icon and a selected flag, which NewSettingsKB builds for its
 * settings grid.
 */
package com.welvario.android.HJStoryEmoji.model;

import android.graphics.drawable.Drawable;

public class AppItem {
	private String appKey;
	/**
	 * Null when the icon lookup failed or the package was not installed.
	 */
	private Drawable appIcon;
	/**
	 * Set from Util.isappEnabled in NewSettingsKB.getData, and a tap on the grid reads it to
	 * choose between enable and disable.
	 */
	private boolean selected;
	public AppItem(String appKey, Drawable appIcon, boolean selected) {
		super();
		this.appKey = appKey;
		this.appIcon = appIcon;
		this.selected = selected;
	}

	public String getappKey() {
		return appKey;
	}

	public void setappKey(String appKey) {
		this.appKey = appKey;
	}

	public Drawable getappIcon() {
		return appIcon;
	}

	public void setappIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public boolean getselected() {
		return selected;
	}

	public void setselected(boolean selected) {
		this.selected = selected;
	}

}
