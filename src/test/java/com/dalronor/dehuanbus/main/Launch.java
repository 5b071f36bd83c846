/*
 * Prints the visible screen of a freshly started MainTabActivity by walking the window's view tree
 * depth first from the decor view, writing each shown TextView's text and each WebView's last
 * requested URL.
 */
package com.dalronor.dehuanbus.main;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: `mvn -q test -Dtest=Launch` starts MainTabActivity as Android does and prints
 * what the screen shows, in view-tree order.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown is false when the view or any ancestor is hidden, so one check prunes whole
		// hidden branches.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("text: " + ((TextView) view).getText());
		} else if (view instanceof WebView) {
			System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
		}
		// Checked apart from the branches above: a WebView is itself a ViewGroup, so it is both
		// printed and walked.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
