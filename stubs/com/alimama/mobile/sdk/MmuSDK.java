/* Stand-in for the Alimama ad SDK, which no registry serves: it lets the app's code run and shows no ad. */
package com.alimama.mobile.sdk;

import android.app.Application;

import com.alimama.mobile.sdk.config.BannerProperties;

public class MmuSDK {

	public void init(Application application) {
	}

	public void attach(BannerProperties properties) {
	}
}
