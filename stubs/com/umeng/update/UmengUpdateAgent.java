/* Stand-in for the Umeng update service, which no registry serves: it finds no update and logs the check. */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update " + context.getPackageName() + ": no update found");
	}
}
