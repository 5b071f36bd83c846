/*
 * Shows a web page in a WebView with menu and reload buttons, a banner ad under it, and a
 * press-back-twice exit. onCreate finds the views, keeps followed links inside the WebView, loads
 * getUrl(), attaches the banner through setupAlimama, and starts a LoadRunnable thread. After 15
 * seconds that thread sends a message to mHandler, which hides the banner container. getLayoutId
 * and getUrl are protected hooks, so a subclass can reuse this screen with another layout or page.
 * The back key first walks back through the WebView history and only then asks for a second press
 * to exit.
 */
package com.dalronor.dehuanbus.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alimama.mobile.sdk.MmuSDK;
import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.BannerProperties;
import com.alimama.mobile.sdk.config.MmuSDKFactory;
import com.dalronor.dehuabus.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class BBSActivity extends Activity {
	// 阿里妈妈的SDK
	private BannerProperties properties;

	/**
	 * Banner controller set in setupAlimama; it is null until then, which onBackPressed checks
	 * before using it.
	 */
	private BannerController<?> mController;
	private WebView mWebView;
	private ImageButton menu_click, refresh_click;
	private LinearLayout LinearLayout_web;
    ViewGroup nat;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * at the root page always shows the toast.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		mWebView = (WebView) findViewById(R.id.webView_bus);
		menu_click = (ImageButton) findViewById(R.id.menu_click);
		refresh_click = (ImageButton) findViewById(R.id.refresh_click);
		LinearLayout_web = (LinearLayout) findViewById(R.id.LinearLayout_web);

		UmengUpdateAgent.update(this);

		// Loading the URL into the same view and returning true keeps followed links inside this
		// WebView rather than handing them to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		mWebView.loadUrl(getUrl());

		menu_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}

		});

		refresh_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.reload();
			}

		});

		// 获取广告位
	    nat =(ViewGroup) findViewById(R.id.bannerParent);
		String slotId = "64370";
		// This must run after nat is found, because the banner properties are bound to that
		// container and mHandler later hides it.
		setupAlimama(nat,slotId);
		//设置等待广告的最长等待时间为15秒，之后隐藏广告位
		new Thread(new LoadRunnable(mHandler.obtainMessage())).start();
	}

	protected int getLayoutId() {
		return R.layout.activity_bbs;
	}

	protected String getUrl() {
		return "http://www.forum.example/";
	}

	/**
	 * Sleeps 15 seconds off the UI thread and then sends its message. The message was obtained
	 * from mHandler, so handleMessage runs on the main thread. If the sleep throws, the exception
	 * is swallowed, no message is sent, and the banner stays visible.
	 */
	class LoadRunnable implements Runnable {
		private Message message;

		public LoadRunnable(Message message) {
			this.message = message;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 15);
				message.obj = "";
				message.sendToTarget();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Any message it receives hides the banner container. The handler is built while the activity
	 * is constructed, so it uses the main thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			nat.setVisibility(View.GONE);
		}
	};

	/**
	 * Lets the banner controller consume the back event first, and falls back to the default only
	 * when it does not.
	 */
	@Override
	public void onBackPressed() {
		boolean interrupt = false;
		if (mController != null) {
			interrupt = mController.onBackPressed();
		}
		if (!interrupt) {
			super.onBackPressed();
		}
		return;
	}

	private void setupAlimama(ViewGroup nat, String slotId) {
		MmuSDK mmuSDK = MmuSDKFactory.getMmuSDK();
		mmuSDK.init(getApplication());
		properties = new BannerProperties(slotId, nat);
		mController = (BannerController<?>) properties.getMmuController();
		mmuSDK.attach(properties);
	}

	
	
	
	
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// History is checked first, so a back press inside the forum pages never counts toward
		// exiting.
		if ((keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())) {
			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, with mExitTime 0 a press at 10000 ms shows the toast and stores 10000.
			// A press at 11500 ms is 1500 ms later, so the activity finishes. A press at 12500 ms
			// would show the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
				return true;
			} else {
				finish();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Returns true for every item, including ids not handled by the switch.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_update:
			System.out.println("menu_update");
			UmengUpdateAgent.update(this);
			break;

		case R.id.menu_tofriend: {
			
 
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
			intent.putExtra(Intent.EXTRA_TEXT,
					"德化公交时时查询,通过应用宝、关于里面的二维码或者网站下载地址：http://app.example/bus/index.php");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getTitle()));
		}
			break;

		case R.id.menu_about: {
			AboutDialog about = new AboutDialog(BBSActivity.this);
			about.show();
		}
			break;
		case R.id.menu_quit: {
			// The activity finishes only from the positive button; the null negative listener just
			// dismisses the dialog.
			new AlertDialog.Builder(this).setTitle("退出提示")
					.setMessage("是否退出应用程序?")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					finish();
					}
					}).setNegativeButton("否", null).show();	
		}
			break;

		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);       //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
