/*
 * Shows the main layout and opens the country search or the settings screen from its two buttons.
 */
package com.obvito.coins;

import android.content.Intent;
import android.os.Bundle;

import com.obvito.coins.catalog.continent.CountrySearchActivity;
import com.obvito.coins.settings.SettingsActivity;

import base.kit.lib.activity.BaseActivity;

/**
 * The main screen: the country search and the settings.
 */
public class MainActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Each tap starts a new activity on top, and this screen stays underneath.
		findViewById(R.id.searchButton).setOnClickListener(v -> startActivity(new Intent(this, CountrySearchActivity.class)));
		findViewById(R.id.settingsButton).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
	}
}
