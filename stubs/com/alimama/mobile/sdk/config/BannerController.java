/* Stand-in for the Alimama ad SDK, which no registry serves: it shows no ad, so back has nothing to close. */
package com.alimama.mobile.sdk.config;

public class BannerController<T> {

	public boolean onBackPressed() {
		return false;
	}
}
