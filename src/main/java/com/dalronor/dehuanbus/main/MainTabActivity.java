/*
 * Sets up a two-tab host on TabHostActivity. prepare builds mItems, pairing the bus query tab with
 * MainActivity and the forum tab with BBSActivity, and stores the layout inflater. The base
 * class's per-position callbacks read from that list. onCreate finds the title and header images,
 * selects tab 0, makes the right image open the comment screen, and runs an update check.
 * onTabChange maps the chosen tab id back to its bar title.
 */
package com.dalronor.dehuanbus.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.R;
import com.api.TabHostActivity;
import com.api.example.app.TabItem;
import com.dalronor.uitl.Softupdate;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends TabHostActivity {
	public TextView titleView;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that it applies to the views created
		// there.
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		super.onCreate(savedInstanceState);
		titleView = (TextView) findViewById(R.id.example_center);
		imgRight = (ImageView) findViewById(R.id.example_right);
		imgLeft = (ImageView) findViewById(R.id.example_left);

		imgLeft.setVisibility(View.GONE);
		imgRight.setVisibility(View.VISIBLE);

		// Tab 0 is selected explicitly, so the title set next from index 0 matches the visible
		// tab.
		setCurrentTab(0);

		titleView.setText(mItems.get(0).getBarTitle());
		final Activity activity = this;
		imgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				UMSocialService controller = UMServiceFactory
						.getUMSocialService("com.umeng.comment");
				controller.openComment(activity, false);
			}
		});

		new Softupdate(this).updateApp(false);

	}

	@Override
	protected void setTabItemTextView(TextView textView, int position) {
		textView.setPadding(3, 3, 3, 3);
		
		textView.setText(mItems.get(position).getTitle());
		textView.setBackgroundResource(mItems.get(position).getBg());
		textView.setCompoundDrawablesWithIntrinsicBounds(0,
				mItems.get(position).getIcon(), 0, 0);
	}

	@Override
	protected View getTop() {
		
		System.out.println("getTop");
		// Uses mLayoutInflater, which is only assigned in prepare, so prepare must have run before
		// this is called.
		return mLayoutInflater.inflate(com.dalronor.dehuabus.R.layout.example_top, null);
	}

	private ImageView imgLeft;
	private ImageView imgRight;

	/**
	 * The tab id is the item title, which onTabChange compares back case-insensitively to find the
	 * bar title.
	 */
	@Override
	protected String getTabItemId(int position) {
		return mItems.get(position).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int position) {
		return mItems.get(position).getIntent();
	}

	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}

	private List<TabItem> mItems;
	private LayoutInflater mLayoutInflater;

	@Override
	protected void prepare() {
		TabItem homeItem = new TabItem("公交","公交查询",
				com.dalronor.dehuabus.R.drawable.main_bottom_tab_category_focus,
				com.dalronor.dehuabus.R.drawable.example_tab_item_bg,new Intent(this, MainActivity.class)
				);

		TabItem categoryItem = new TabItem("论坛","憨鼠论坛",
				com.dalronor.dehuabus.R.drawable.main_bottom_tab_category_focus,
				com.dalronor.dehuabus.R.drawable.example_tab_item_bg,new Intent(this, BBSActivity.class)
				);

		mItems = new ArrayList<TabItem>();

		mItems.add(homeItem);

		mItems.add(categoryItem);

	
		getTabWidget().setDividerDrawable(com.dalronor.dehuabus.R.drawable.tab_divider);

		mLayoutInflater = getLayoutInflater();
	}

	@Override
	protected void onTabChange(String tabId) {
		
		System.out.println("onTabChange:" + tabId);
		// For example, tabId "论坛" matches index 1 and sets the title to "憨鼠论坛". An id that matches
		// nothing leaves the title unchanged.
		for (int i = 0; i < mItems.size(); i++) {
			if (tabId.equalsIgnoreCase(mItems.get(i).getTitle())) {
				titleView.setText(mItems.get(i).getBarTitle());
				break;
			}

		}
	}

}
