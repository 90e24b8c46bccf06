package com.raldevex.aearoffers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.raldevex.aearoffers.processing.ConnectionHandler;
import com.raldevex.aearoffers.processing.ResponseHandler;
import com.raldevex.aearoffers.processing.Settings;

/**
 * Launcher: loads the saved settings, fetches the server config and opens MainTab, which closes
 * this screen. A failed fetch leaves the connection error on screen.
 */
public class SplashActivity extends Activity {

	public static SplashActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_splash);
		Settings.initSettings(this);
		ConnectionHandler connHand = new ConnectionHandler(new ResponseHandler(this, "splash",
				Looper.getMainLooper()));
		connHand.get(getResources().getString(R.string.url) + "/andr/mmb/config.php?v=4");
	}

	public void loadMainActivity() {
		startActivity(new Intent(this, MainTab.class));
	}

	public void updateConnectionStatus(String status) {
		((TextView) findViewById(R.id.txt_splash_status)).setText(status);
	}
}
