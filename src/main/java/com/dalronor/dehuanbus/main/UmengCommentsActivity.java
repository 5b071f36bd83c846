/*
 * Shows the activity_main layout and, straight away, opens the comment screen of the social
 * service registered under the "com.umeng.comment" descriptor.
 */
package com.dalronor.dehuanbus.main;

import android.app.Activity;
import android.os.Bundle;

import com.dalronor.dehuabus.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class UmengCommentsActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		UMSocialService controller = UMServiceFactory
				.getUMSocialService("com.umeng.comment");
		
		controller.openComment(this, false);
	}

}
