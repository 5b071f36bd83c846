/* Stand-in for the Alimama ad SDK, which no registry serves: it hands out the one stand-in MmuSDK. */
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MmuSDK;

public class MmuSDKFactory {
	private static final MmuSDK SDK = new MmuSDK();

	public static MmuSDK getMmuSDK() {
		return SDK;
	}
}
