package com.dalronor.dehuanbus.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dalronor.dehuabus.R;

/**
 * 关于: the app's about text and QR code; its back button closes it.
 */
public class AboutDialog extends Dialog {

	public AboutDialog(Activity activity) {
		super(activity, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about);
		findViewById(R.id.about_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
