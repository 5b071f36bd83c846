/*
 * Inflates the layout shared with the other example screens, then sets its text view to a fixed
 * Example 3 label.
 */
package com.api.example.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.api.R;

public class Tab3Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.example_activity);
		((TextView) findViewById(R.id.example_tv)).setText("This is Example 3 Activity");
	}

}
