/*
 * Shows the notifications switch set from Settings.notificationSettings, and on every change
 * writes the new state back to it and calls Settings.saveNotificationSettings.
 */
package com.raldevex.aearoffers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raldevex.aearoffers.processing.Settings;

/**
 * The notifications switch; the choice is saved and read at the next start.
 */
public class SettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Switch notifications = (Switch) findViewById(R.id.switch_notifications);
		// The state is set before the listener is attached, so showing the screen does not itself
		// trigger a save.
		notifications.setChecked(Settings.notificationSettings);
		notifications.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		Settings.notificationSettings = isChecked;
		Settings.saveNotificationSettings(this);
	}
}
