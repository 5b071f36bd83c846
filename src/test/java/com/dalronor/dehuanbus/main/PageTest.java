/*
 * Tests the forum page activity. Before each test a fresh BBSActivity is created, started and
 * resumed, and its controller and WebView are kept; tests then drive clicks, keys and menu items
 * and check the WebView shadow, open windows, dialogs, toasts, started intents and log lines. The
 * banner test sleeps in real time for about 15.5 seconds.
 */
package com.dalronor.dehuanbus.main;

import static com.dalronor.dehuanbus.main.AppTest.click;
import static com.dalronor.dehuanbus.main.AppTest.loadedUrl;
import static com.dalronor.dehuanbus.main.AppTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalronor.dehuabus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The forum page; the bus page (MainActivity) is the same page on another layout and URL. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
	/**
	 * Kept so that a test can move the page on through its lifecycle, as the pause step does.
	 */
	private ActivityController<BBSActivity> controller;
	private BBSActivity page;
	private WebView webView;

	@Before
	public void openPage() {
		controller = Robolectric.buildActivity(BBSActivity.class).setup();
		page = controller.get();
		webView = (WebView) page.findViewById(R.id.webView_bus);
	}

	/**
	 * Depth-first search for a TextView whose text equals the given text exactly; it stops at the
	 * first match.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void pageLoadsFollowsLinksInsideAndRefreshes() {
		assertEquals("http://www.forum.example/", loadedUrl(page));
		// Asks the page's WebViewClient, as the WebView would when a link is followed; the link
		// must then be the URL loaded in this same WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.forum.example/t/1"));
		assertEquals("http://www.forum.example/t/1", loadedUrl(page));

		page.findViewById(R.id.refresh_click).performClick();
		// Refresh must call reload exactly once.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void menuButtonOpensOptionsMenu() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		// The options menu opens as a new window, so the count of root views before the click is
		// the baseline and the new root sits at that index.
		int before = windows.getViewRootNames().length;
		page.findViewById(R.id.menu_click).performClick();
		// The looper is idled so that any posted opening has run before the windows are counted.
		shadowOf(Looper.getMainLooper()).idle();

		String[] names = windows.getViewRootNames();
		assertEquals(before + 1, names.length);
		assertTrue(shows(windows.getRootView(names[before]), "检查更新"));
	}

	@Test
	public void bannerSetUpThenHiddenAfter15sWithUpdateAndAnalytics() throws InterruptedException {
		View banner = page.findViewById(R.id.bannerParent);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Both lines are logged during creation, so the update check and the analytics resume have
		// run by the end of setup.
		assertTrue(logged("UmengUpdateAgent", "update com.dalronor.dehuabus: no update found"));
		assertTrue(logged("MobclickAgent", "onResume BBSActivity"));

		// The sleeps bracket the 15-second hide: the banner still shows at 14 s and is gone by
		// 15.5 s, each time after the looper runs what has come due.
		Thread.sleep(14000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());

		// Pausing must report to analytics too, pairing the resume logged at start.
		controller.pause();
		assertTrue(logged("MobclickAgent", "onPause BBSActivity"));
	}

	@Test
	public void backKeyGoesBackInPageElseAsksThenFinishes() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the WebView has history, back steps back in it, is consumed, and leaves the page
		// open.
		shadowOf(webView).setCanGoBack(true);
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(page.isFinishing());

		shadowOf(webView).setCanGoBack(false);
		// Without history, the first back only warns with a toast, and the second finishes the
		// page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(page.isFinishing());
	}

	@Test
	public void menuChecksUpdateSharesAndShowsAbout() {
		assertTrue(shadowOf(page).clickMenuItem(R.id.menu_update));
		// Two lines: one from the check at creation and one from this menu item.
		assertEquals(2, ShadowLog.getLogsForTag("UmengUpdateAgent").size());

		shadowOf(page).clickMenuItem(R.id.menu_tofriend);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("好友推荐", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("德化公交时时查询"));

		shadowOf(page).clickMenuItem(R.id.menu_about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals(page.getString(R.string.about_title), ((TextView) about.findViewById(R.id.about_title)).getText().toString());
		assertEquals(page.getString(R.string.info), ((TextView) about.findViewById(R.id.tvMsg)).getText().toString());
		about.findViewById(R.id.about_back_btn).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void quitAsksFirst() {
		shadowOf(page).clickMenuItem(R.id.menu_quit);
		// Declining the quit dialog must leave the page open; the same item, accepted, then
		// finishes it.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(page.isFinishing());

		shadowOf(page).clickMenuItem(R.id.menu_quit);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(page.isFinishing());
	}
}
