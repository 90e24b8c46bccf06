/*
 * Exercises Settings through its static fields: parseConfig maps a comma-separated string onto
 * them by position, and favourites and ad-click times written to storage are read back by
 * initSettings. The fields are static, so each test presets what it checks.
 */
package com.raldevex.aearoffers.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldevex.aearoffers.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void parseConfigReadsFieldsByPosition() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		Settings.enableAdMob = true;
		Settings.enableAdMobMainBanner = false;
		new Settings().parseConfig("x, 0", splash);
		assertTrue(Settings.enableAdMob);
		assertFalse(Settings.enableAdMob_banner);
		assertFalse(Settings.enableAdMobMainBanner);

		// The two strings differ only in field 10 (many or 3) and field 17 (0 or 1): the first
		// gives adsControl 1 and admobBack unchanged, the second adsControl 3 and admobBack with
		// ca-app-pub- in front.
		new Settings().parseConfig("1,1,1,0,0,0,0,1,0,many,1,1.1,b1,b2,back,n,0", splash);
		assertEquals(1, Settings.adsControl);
		assertEquals("back", Settings.admobBack);
		new Settings().parseConfig("1,1,1,0,0,0,0,1,0,3,1,1.1,b1,b2,back,n,1", splash);
		assertEquals(3, Settings.adsControl);
		assertEquals("ca-app-pub-back", Settings.admobBack);
	}

	@Test
	public void initSettingsReadsBackWhatWasSaved() {
		Settings.initSettings(RuntimeEnvironment.getApplication());

		Settings.favOffers = "101,107";
		Settings.writeFavToFile(RuntimeEnvironment.getApplication());
		Settings.adClickedMillisec = 1000;
		Settings.adBannerClickedMillisec = 2000;
		Settings.saveAdClickedTime(RuntimeEnvironment.getApplication());
		// Cleared so the checks below prove the values came back from storage.
		Settings.favOffers = "";
		Settings.adClickedMillisec = Settings.adBannerClickedMillisec = 0;

		Settings.initSettings(RuntimeEnvironment.getApplication());
		assertEquals("101,107", Settings.favOffers);
		assertEquals("107", Settings.favOffersArr[1]);
		assertEquals(1000, Settings.adClickedMillisec);
		assertEquals(2000, Settings.adBannerClickedMillisec);
	}
}
