package com.api;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * A tab frame: a top view over the tabs' content, with the tab items at the bottom. Subclasses
 * give the top view and, for each tab, its id, indicator text and content intent.
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends TabActivity {
	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.api_tab_host);
		mTabHost = getTabHost();
		prepare();
		((ViewGroup) findViewById(R.id.tab_top)).addView(getTop());

		for (int i = 0; i < getTabItemCount(); i++) {
			View tabItem = getLayoutInflater().inflate(R.layout.api_tab_item, null);
			setTabItemTextView((TextView) tabItem.findViewById(R.id.tab_item_tv), i);
			mTabHost.addTab(mTabHost.newTabSpec(getTabItemId(i)).setIndicator(tabItem)
					.setContent(getTabItemIntent(i)));
		}

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				onTabChange(tabId);
			}
		});
	}

	protected void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	/** Called before the tabs are added. */
	protected abstract void prepare();

	protected abstract View getTop();

	protected abstract int getTabItemCount();

	protected abstract void setTabItemTextView(TextView textView, int position);

	protected abstract String getTabItemId(int position);

	protected abstract Intent getTabItemIntent(int position);

	/** Called on each tab change after onCreate. */
	protected abstract void onTabChange(String tabId);
}
