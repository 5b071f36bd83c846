/*
 * Displays the shared example layout; onCreate sets the content view first so the text view exists
 * when its label is written.
 */
package com.api.example.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.api.R;

public class Tab4Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.example_activity);
		((TextView) findViewById(R.id.example_tv)).setText("This is Example 4 Activity");
	}

}
