package com.dalronor.dehuanbus.main;

import com.dalronor.dehuabus.R;

/**
 * The bus-query page: the forum page's behaviour on its own layout and URL.
 */
public class MainActivity extends BBSActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected String getUrl() {
		return "http://www.bus.example/";
	}
}
