/*
 * Launch screen that gives the shared start flow its app code and theme colour, then opens
 * MainActivity.
 */
package com.obvito.coins;

import android.content.Intent;
import android.os.Bundle;

import activities.BaseStartActivity;

public class StartActivity extends BaseStartActivity {

	@Override
	public void onStartComplete() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes this screen, so Back from the main screen does not return here.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAppCode("coins");
		setThemeColor(0xFFFF6600);
		super.onCreate(savedInstanceState);
	}
}
