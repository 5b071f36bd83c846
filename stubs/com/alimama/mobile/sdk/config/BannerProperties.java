/* Stand-in for the Alimama ad SDK, which no registry serves: a banner slot in its container. */
package com.alimama.mobile.sdk.config;

import android.view.ViewGroup;

public class BannerProperties {
	private final BannerController<BannerProperties> controller = new BannerController<BannerProperties>();

	public BannerProperties(String slotId, ViewGroup container) {
	}

	public BannerController<BannerProperties> getMmuController() {
		return controller;
	}
}
