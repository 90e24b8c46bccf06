/*
 * Runs the splash screen against the test server: a normal start must leave the fetched config in
 * Settings and reach the main tab, while a stopped server must show the connection error and start
 * no other screen.
 */
package com.raldevex.aearoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.raldevex.aearoffers.processing.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

	@Test
	public void startLoadsTheConfigAndOpensTheMainScreen() throws Exception {
		// Preset to 1 so that finding 3 afterwards shows the value was set during the start.
		Settings.adsControl = 1;
		MainTab main = startApp();
		assertEquals(3, Settings.adsControl);
		assertEquals("ca-app-pub-0000000000000000/1000000003", Settings.admobBack);
		assertEquals(8, Settings.main_offers.size());
		assertFalse(main.isFinishing());
	}

	@Test
	public void failedFetchShowsTheConnectionError() throws Exception {
		server.stop();
		try {
			final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
			final TextView status = (TextView) splash.findViewById(R.id.txt_splash_status);
			waitFor(() -> status.getText().toString().equals(splash.getString(R.string.con_error)));
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			startServer();
		}
	}
}
