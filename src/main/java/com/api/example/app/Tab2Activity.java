/*
 * Shows the shared example layout with a fixed label naming this screen.
 */
package com.api.example.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.api.R;

public class Tab2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViewById, or the text view lookup finds nothing to return.
		setContentView(R.layout.example_activity);
		((TextView) findViewById(R.id.example_tv)).setText("This is Example 2 Activity");
	}

}
