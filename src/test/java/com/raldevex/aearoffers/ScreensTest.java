/*
 * Opens the secondary screens from MainTab's buttons and checks them against the test server. It
 * covers the favourites list, the companies list and a company's offers, the notifications setting
 * and the advertising page.
 */
package com.raldevex.aearoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.raldevex.aearoffers.processing.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScreensTest extends AppTest {

	/** Taps the main screen's button and builds the screen it starts. */
	static <T extends Activity> ActivityController<T> open(MainTab main, int button, Class<T> screen) {
		main.findViewById(button).performClick();
		// The tap only records the started intent, so the screen is built from that intent and
		// taken through setup.
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
	}

	@Test
	public void favouritesListTheSavedOffers() throws Exception {
		MainTab main = startApp();
		// Favouriting the offers on cards 0 and 6 gives the favourites list two entries, the
		// second of them 107.
		CatalogActivityTest.openCatalog(main, 0).findViewById(R.id.img_cat_fav).performClick();
		CatalogActivityTest.openCatalog(main, 6).findViewById(R.id.img_cat_fav).performClick();
		ActivityController<FavOffersActivity> favController = open(main, R.id.img_main_fav,
				FavOffersActivity.class);
		final FavOffersActivity fav = favController.get();
		waitFor(() -> fav.offers.size() == 2);
		assertEquals("107", fav.offers.get(1).id);

		// Removing the first favourite in its catalogue, then pausing and resuming the list,
		// refetches it through onResume and leaves only 107.
		MainTabTest.list(fav).getChildAt(0).performClick();
		Robolectric.buildActivity(CatalogActivity.class, shadowOf(fav).getNextStartedActivity())
				.setup().get().findViewById(R.id.img_cat_fav).performClick();
		favController.pause().resume();
		waitFor(() -> fav.offers.size() == 1);
		assertEquals("107", fav.offers.get(0).id);
	}

	@Test
	public void companiesListTheirOwnOffers() throws Exception {
		final CompaniesActivity companies = open(startApp(), R.id.layout_main_bar_catgories,
				CompaniesActivity.class).get();
		final ListView names = (ListView) companies.findViewById(R.id.list_companies);
		waitFor(() -> names.getAdapter() != null);
		assertEquals(3, names.getAdapter().getCount());
		assertEquals("لولو هايبرماركت", names.getAdapter().getItem(1));

		// Row 1 is the second company, and every offer fetched for it carries market id 15.
		names.performItemClick(null, 1, 1);
		waitFor(() -> companies.offers.size() == 3);
		for (int i = 0; i < 3; i++)
			assertEquals("15", companies.offers.get(i).market_id);
	}

	@Test
	public void notificationsSwitchIsReadAtTheNextStart() throws Exception {
		SettingsActivity settings = open(startApp(), R.id.img_main_settings,
				SettingsActivity.class).get();
		Switch notifications = (Switch) settings.findViewById(R.id.switch_notifications);
		assertTrue(notifications.isChecked());
		// Unchecking saves false. The static is then set back to true, so only initSettings
		// reading the saved value can make it false again.
		notifications.setChecked(false);
		Settings.notificationSettings = true;
		Settings.initSettings(settings);
		assertFalse(Settings.notificationSettings);
	}

	@Test
	public void advertiseWithUsOpensFromTheMainScreen() throws Exception {
		AdWithUsActivity page = open(startApp(), R.id.img_main_about, AdWithUsActivity.class).get();
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		// The page's first text view holds the contact address, recognised here by its "@".
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("@"));
	}
}
