package com.dalronor.uitl;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneInfoUtil {

	/** The installed package's versionCode, or -1 when it can't be read. */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
