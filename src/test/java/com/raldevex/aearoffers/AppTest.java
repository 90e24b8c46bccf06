package com.raldevex.aearoffers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raldevex.aearoffers.processing.Settings;
import com.raldevex.aearoffers.server.OffersServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Runs the app against the stand-in offers server, starting it as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static OffersServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = OffersServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The process-wide state a new process starts with. */
	@Before
	public void newProcess() {
		Settings.main_offers.clear();
		Settings.favOffers = "";
		Settings.favOffersArr = null;
		Settings.nextBackNetwork = 1;
		Settings.latestVersion = Settings.curVersion;
		Settings.isValidVersion = true;
		Settings.enableFBExit = false;
		SplashActivity.instance = null;
	}

	/** Runs the main looper until the answers from the server's thread have arrived. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		boolean done = condition.call();
		for (int i = 0; i < 200 && !done; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			done = condition.call();
		}
		assertTrue("timed out", done);
	}

	/** Launches the splash and follows it into the main screen, its offers loaded. */
	static MainTab startApp() throws Exception {
		final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
		final MainTab main = Robolectric.buildActivity(MainTab.class, started[0]).setup().get();
		waitFor(() -> !Settings.main_offers.isEmpty());
		return main;
	}
}
