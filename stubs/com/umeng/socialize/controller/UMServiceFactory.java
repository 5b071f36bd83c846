/* Stand-in for the Umeng comment service, which no registry serves: it makes a UMSocialService for a descriptor. */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}
