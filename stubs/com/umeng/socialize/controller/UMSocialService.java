/* Stand-in for the Umeng comment service, which no registry serves: openComment only logs its descriptor. */
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

public class UMSocialService {
	private final String descriptor;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void openComment(Context context, boolean showHeader) {
		Log.i("UMSocialService", "openComment " + descriptor);
	}
}
