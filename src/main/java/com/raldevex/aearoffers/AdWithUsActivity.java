package com.raldevex.aearoffers;

import android.app.Activity;
import android.os.Bundle;

/**
 * A text page on advertising in the app, with the contact address.
 */
public class AdWithUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_with_us);
	}
}
