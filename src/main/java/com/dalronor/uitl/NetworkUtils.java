/*
 * Classifies the active network: both public methods read the active NetworkInfo through one
 * helper, and a device with no active network reads as not connected, or as OTHER.
 */
package com.dalronor.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/** The kind of the active network: Wi-Fi, a mobile network by its APN, or anything else. */
	public enum NetWorkStateEnum {
		WIFI, CMNET, CMWAP, _3GNET, _3GWAP, CTNET, OTHER
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetWorkConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A NetworkInfo can exist while still connecting, so being present is not enough.
		return info != null && info.isConnected();
	}

	public static NetWorkStateEnum getNetWorkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null) {
			return NetWorkStateEnum.OTHER;
		}
		// Wi-Fi is decided before the APN is read, so a Wi-Fi network whose extra info names cmnet
		// still gives WIFI.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetWorkStateEnum.WIFI;
		}
		String apn = info.getExtraInfo();
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && apn != null) {
			// Matching ignores case: CMWAP lowercases to cmwap and gives CMWAP, while an unknown
			// APN such as uninet falls through to OTHER.
			apn = apn.toLowerCase();
			if (apn.equals("cmnet")) {
				return NetWorkStateEnum.CMNET;
			} else if (apn.equals("cmwap")) {
				return NetWorkStateEnum.CMWAP;
			} else if (apn.equals("3gnet")) {
				return NetWorkStateEnum._3GNET;
			} else if (apn.equals("3gwap")) {
				return NetWorkStateEnum._3GWAP;
			} else if (apn.equals("ctnet")) {
				return NetWorkStateEnum.CTNET;
			}
		}
		return NetWorkStateEnum.OTHER;
	}
}
