/*
 * Checks MainTab against the test server. It covers the eight home offers, the tab with three
 * other offers, opening a catalogue, sharing, rating, the two-press exit with its rating dialog
 * and exit ad, and the update dialog. Each test starts from AppTest's reset state, so statics such
 * as enableFBExit and latestVersion are set before the screen is built.
 */
package com.raldevex.aearoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevex.aearoffers.processing.Settings;
import com.raldevex.aearoffers.structure.Offer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTabTest extends AppTest {

	/** The screen's offer list, laid out so that its cards exist. */
	static RecyclerView list(Activity screen) {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
		// Measuring and laying out at 2000 by 1000 makes the RecyclerView create its visible
		// cards, so getChildAt returns them.
		list.measure(0, 0);
		list.layout(0, 0, 2000, 1000);
		return list;
	}

	@Test
	public void listsTheServersOffers() throws Exception {
		RecyclerView list = list(startApp());
		assertEquals(8, list.getAdapter().getItemCount());
		assertEquals("عروض نهاية الأسبوع", ((android.widget.TextView) list.getChildAt(0)
				.findViewById(R.id.txt_offer_title)).getText().toString());

		// A screen made anew, as on rotation, lists them once.
		final MainTab again = Robolectric.setupActivity(MainTab.class);
		// The progress bar going away marks the end of the second fetch. main_offers is static, so
		// a count of 8 rather than 16 shows the list was not appended twice.
		waitFor(() -> again.findViewById(R.id.progress_main).getVisibility() == View.GONE);
		assertEquals(8, list(again).getAdapter().getItemCount());
	}

	@Test
	public void failedFetchHidesTheProgressAndListsNothing() throws Exception {
		server.stop();
		try {
			final MainTab main = Robolectric.setupActivity(MainTab.class);
			waitFor(() -> main.findViewById(R.id.progress_main).getVisibility() == View.GONE);
			assertTrue(Settings.main_offers.isEmpty());
		} finally {
			// Restarted in finally so that the later tests in this class, and stopServer after
			// them, still have a running server.
			startServer();
		}
	}

	@Test
	public void tabsSwitchBetweenStarAndHomeOffers() throws Exception {
		final MainTab main = startApp();
		main.findViewById(R.id.layout_newest_offers).performClick();
		// The second tab holds three offers, the last with id 105, and it swaps which tab bar is
		// visible.
		waitFor(() -> Settings.main_offers.size() == 3);
		assertEquals("105", Settings.main_offers.get(2).id);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_newest2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_home).getVisibility());

		main.findViewById(R.id.layout_home2).performClick();
		waitFor(() -> Settings.main_offers.size() == 8);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_newest2).getVisibility());
	}

	@Test
	public void tappingAnOfferOpensItsCatalogue() throws Exception {
		MainTab main = startApp();
		list(main).getChildAt(1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CatalogActivity.class.getName(), intent.getComponent().getClassName());
		// The second card carries offer 102 to CatalogActivity as a serializable extra.
		assertEquals("102", ((Offer) intent.getSerializableExtra("selected_offer")).id);
	}

	@Test
	public void sharesTheAppThroughAChooserOrOneApp() throws Exception {
		MainTab main = startApp();
		main.findViewById(R.id.img_main_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));

		main.findViewById(R.id.img_main_share_whats).performClick();
		// With no app answering the WhatsApp share, nothing is started and a toast is shown
		// instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("من فضلك قم بتحميل تطبيق الواتس اب اولا", ShadowToast.getTextOfLatestToast());

		ResolveInfo whatsApp = new ResolveInfo();
		whatsApp.activityInfo = new ActivityInfo();
		whatsApp.activityInfo.packageName = "com.whatsapp";
		whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
		// Registering an activity from the com.whatsapp package for text/plain sends makes the
		// button's chooser wrap an intent aimed at that package.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsApp);
		main.findViewById(R.id.img_main_share_whats).performClick();
		share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", share.getPackage());
	}

	@Test
	public void rateOpensTheStoreOrElseTheWebPage() throws Exception {
		MainTab main = startApp();
		main.findViewById(R.id.img_main_rate).performClick();
		assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

		// checkActivities(true) makes starting an unresolved intent throw, so the market link
		// fails and goToRatePage falls back to the web page that the browser registered here
		// answers.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.browser";
		browser.activityInfo.name = "com.browser.Main";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName())),
				browser);
		main.goToRatePage();
		assertEquals("http", shadowOf(main).getNextStartedActivity().getData().getScheme());
	}


	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		MainTab main = startApp();
		// The first press shows the press-again toast and stays; the second press, inside two
		// seconds, finishes without a rating dialog.
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_press_again), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void everyFifthExitAsksForARating() throws Exception {
		MainTab main = startApp();
		// A stored count of 4 makes this exit the fifth, so the dialog shows and the screen stays
		// open.
		main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).edit().putInt("numOfAccess", 4).commit();
		main.onBackPressed();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exitShowsTheLoadedExitAd() throws Exception {
		// With the exit ad enabled, the second press waits for the ad, and only its dismissal
		// finishes the screen.
		Settings.enableFBExit = true;
		MainTab main = Robolectric.setupActivity(MainTab.class);
		main.onBackPressed();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onInterstitialDismissed(null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void olderVersionOffersTheUpdate() throws Exception {
		// A latest version of 1.2 brings up the update dialog on create. Declining it keeps the
		// screen open while the version is valid and closes it once isValidVersion is false.
		Settings.latestVersion = "1.2";
		MainTab main = Robolectric.setupActivity(MainTab.class);
		FiveStarsDialogTest.press(ShadowAlertDialog.getLatestAlertDialog(),
				DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		Settings.isValidVersion = false;
		main = Robolectric.setupActivity(MainTab.class);
		FiveStarsDialogTest.press(ShadowAlertDialog.getLatestAlertDialog(),
				DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}
}
