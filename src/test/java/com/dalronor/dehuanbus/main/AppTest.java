/*
 * Robolectric tests of the tab frame, the example tabs and encrypt, plus static helpers that the
 * other test classes reuse. Each test builds a MainTabActivity through its whole start-up with
 * setup(), and the page in the selected tab is a child activity reached through the local activity
 * manager.
 */
package com.dalronor.dehuanbus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.api.example.app.Tab2Activity;
import com.api.example.app.Tab3Activity;
import com.api.example.app.Tab4Activity;
import com.dalronor.dehuabus.R;
import com.dalronor.uitl.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static String loadedUrl(Activity page) {
		// The shadow records the last URL given to the WebView, so this shows what the page asked
		// for without any network.
		return shadowOf((WebView) page.findViewById(R.id.webView_bus)).getLastLoadedUrl();
	}

	/** Clicks a dialog button and runs what the click posts. */
	public static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Button handlers can post work to the main looper; idling runs it so the test sees its
		// outcome, such as a finishing activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// The message must match exactly; a line that only contains the text does not count.
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	private static Activity tabPage(MainTabActivity start) {
		return start.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void startShowsTopBarTabsAndBusPage() {
		MainTabActivity start = Robolectric.buildActivity(MainTabActivity.class).setup().get();

		assertEquals("公交查询", start.titleView.getText().toString());
		assertEquals(View.GONE, start.findViewById(R.id.example_left).getVisibility());
		assertEquals(View.VISIBLE, start.findViewById(R.id.example_right).getVisibility());
		TextView bus = (TextView) start.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_item_tv);
		TextView bbs = (TextView) start.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_item_tv);
		assertEquals("公交", bus.getText().toString());
		assertEquals("论坛", bbs.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, so the tab's icon sits above its
		// label.
		assertTrue(bus.getCompoundDrawables()[1] != null && bus.getBackground() != null);
		assertTrue(tabPage(start) instanceof MainActivity);
		assertEquals("http://www.bus.example/", loadedUrl(tabPage(start)));
	}

	@Test
	public void tabChangesShowPageAndTitle() {
		MainTabActivity start = Robolectric.buildActivity(MainTabActivity.class).setup().get();

		// Clicking the indicator view drives the TabHost as a tap would, so the tab-change
		// callback runs and the title follows.
		start.getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals("憨鼠论坛", start.titleView.getText().toString());
		// An exact class check: the forum tab runs BBSActivity itself, while the bus tab runs its
		// subclass MainActivity.
		assertEquals(BBSActivity.class, tabPage(start).getClass());
		assertEquals("http://www.forum.example/", loadedUrl(tabPage(start)));

		start.getTabWidget().getChildTabViewAt(0).performClick();
		assertEquals("公交查询", start.titleView.getText().toString());
		assertTrue(tabPage(start) instanceof MainActivity);
	}

	@Test
	public void commentIconAndCommentsActivityOpenCommentService() {
		MainTabActivity start = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		start.findViewById(R.id.example_right).performClick();
		assertTrue(logged("UMSocialService", "openComment com.umeng.comment"));

		// Cleared so that the second check can pass only on a line logged by the comments
		// activity.
		ShadowLog.clear();
		Robolectric.buildActivity(UmengCommentsActivity.class).setup();
		assertTrue(logged("UMSocialService", "openComment com.umeng.comment"));
	}

	@Test
	public void exampleTabsShowTheirText() {
		Class<?>[] tabs = { Tab2Activity.class, Tab3Activity.class, Tab4Activity.class };
		for (int i = 0; i < tabs.length; i++) {
			Activity tab = Robolectric.buildActivity(tabs[i].asSubclass(Activity.class)).setup().get();
			TextView text = (TextView) tab.findViewById(R.id.example_tv);
			// Tabs 2 to 4 sit at indices 0 to 2, hence the expected number i + 2.
			assertEquals("This is Example " + (i + 2) + " Activity", text.getText().toString());
		}
	}

	@Test
	public void encryptGivesMd5Hex() {
		// Pins encrypt to lowercase hex MD5: 32 characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Configuration.encrypt("abc"));
	}
}
