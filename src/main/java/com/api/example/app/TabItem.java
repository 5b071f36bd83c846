package com.api.example.app;

import android.content.Intent;

/** One tab of the tab frame: its label, the title bar's text, its icon, background and content. */
public class TabItem {
	private String title;
	private String barTitle;
	private int icon;
	private int bg;
	private Intent intent;

	public TabItem(String title, String barTitle, int icon, int bg, Intent intent) {
		this.title = title;
		this.barTitle = barTitle;
		this.icon = icon;
		this.bg = bg;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public String getBarTitle() {
		return barTitle;
	}

	public int getIcon() {
		return icon;
	}

	public int getBg() {
		return bg;
	}

	public Intent getIntent() {
		return intent;
	}
}
