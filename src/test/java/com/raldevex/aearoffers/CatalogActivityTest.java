/*
 * Drives CatalogActivity, reached by tapping a card on the main screen, against the test server.
 * In that data the first main offer has id 101 and three pages. Robolectric draws no frames, and
 * the image and share fetches arrive from other threads. The helpers therefore step the pager's
 * scroll by hand, and waitFor runs the main looper until the results land.
 */
package com.raldevex.aearoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.raldevex.aearoffers.processing.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

public class CatalogActivityTest extends AppTest {

	/** Opens the catalogue of the main list's offer at that position, as a tap does. */
	static CatalogActivity openCatalog(MainTab main, int position) {
		// list lays the RecyclerView out first, so the card at this position exists to be clicked.
		MainTabTest.list(main).getChildAt(position).performClick();
		return Robolectric.buildActivity(CatalogActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static void click(CatalogActivity catalog, int id) {
		catalog.findViewById(id).performClick();
		// Robolectric draws no frames, so the pager's smooth scroll is stepped as frames would.
		for (int frame = 0; frame < 60; frame++) {
			// 60 steps of 16 ms cover about 960 ms, which lets the smooth scroll settle on the
			// next page.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			CatalogActivity.myPager.computeScroll();
		}
	}

	@Test
	public void arrowsPageThroughTheCatalogue() throws Exception {
		CatalogActivity catalog = openCatalog(startApp(), 0);
		TextView indicator = (TextView) catalog.findViewById(R.id.txt_indicator);
		// txt_indicator2 holds the page count, 3 for offer 101; on the first page the left arrow
		// is gone.
		assertEquals("3", ((TextView) catalog.findViewById(R.id.txt_indicator2)).getText().toString());
		assertEquals(View.GONE, catalog.findViewById(R.id.img_cat_left).getVisibility());

		click(catalog, R.id.img_cat_right);
		// The pager counts from 0 and the indicator from 1, so item 1 reads "2".
		assertEquals(1, CatalogActivity.myPager.getCurrentItem());
		assertEquals("2", indicator.getText().toString());
		assertEquals(View.VISIBLE, catalog.findViewById(R.id.img_cat_left).getVisibility());

		click(catalog, R.id.img_cat_right);
		assertEquals("3", indicator.getText().toString());
		assertEquals(View.GONE, catalog.findViewById(R.id.img_cat_right).getVisibility());

		click(catalog, R.id.img_cat_left);
		assertEquals(1, CatalogActivity.myPager.getCurrentItem());
		assertEquals(View.VISIBLE, catalog.findViewById(R.id.img_cat_right).getVisibility());
	}

	@Test
	public void pickingAThumbnailMovesTheCatalogue() throws Exception {
		CatalogActivity catalog = openCatalog(startApp(), 0);
		catalog.findViewById(R.id.img_cat_thumbs).performClick();
		CatalogGridActivity grid = Robolectric.buildActivity(CatalogGridActivity.class,
				shadowOf(catalog).getNextStartedActivity()).setup().get();
		GridView pages = (GridView) grid.findViewById(R.id.grid_pages);
		assertEquals(3, pages.getAdapter().getCount());
		// Position 2 is the third thumbnail, and the pager takes the same zero-based index.
		pages.performItemClick(null, 2, 2);
		assertEquals(2, CatalogActivity.myPager.getCurrentItem());
		assertTrue(grid.isFinishing());
	}

	@Test
	public void favouriteIsAddedAndRemovedInThePreferences() throws Exception {
		// A saved favourite is set up first so that adding shows as an append: "5" becomes
		// "5,101", and removing restores "5".
		Settings.favOffers = "5";
		Settings.favOffersArr = new String[] { "5" };
		CatalogActivity catalog = openCatalog(startApp(), 0);
		ImageView fav = (ImageView) catalog.findViewById(R.id.img_cat_fav);

		fav.performClick();
		assertEquals("5,101", Settings.prefs.getString("favArr", null));
		assertEquals(R.drawable.cat_remfav, shadowOf(fav.getDrawable()).getCreatedFromResId());

		fav.performClick();
		assertEquals("5", Settings.prefs.getString("favArr", null));
		assertEquals(R.drawable.cat_addfav, shadowOf(fav.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void sharesThePageAsAnImageOrElseAsALink() throws Exception {
		final CatalogActivity catalog = openCatalog(startApp(), 0);
		// With the permission granted, the share downloads the page bitmap on another thread, so
		// the chooser has to be waited for.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		catalog.findViewById(R.id.img_cat_share).performClick();
		final Intent[] chooser = new Intent[1];
		waitFor(() -> (chooser[0] = shadowOf(catalog).getNextStartedActivity()) != null);
		assertNotNull(catalog.shareImg);
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		catalog.findViewById(R.id.img_cat_share).performClick();
		// The denial is delivered directly with request code 1000; the link fallback then carries
		// the offer id as r=101.
		catalog.onRequestPermissionsResult(1000, new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] {
				PackageManager.PERMISSION_DENIED });
		share = shadowOf(catalog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("r=101"));
	}

	@Test
	public void backInterstitialShowsOnEveryAdsControlthVisit() throws Exception {
		MainTab main = startApp();
		// The interstitial field is private, so it is read by reflection to attach a counting
		// listener; a null ad is skipped.
		Field field = CatalogActivity.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		final int[] shown = new int[1];
		for (int visit = 1; visit <= 4; visit++) {
			CatalogActivity catalog = openCatalog(main, 0);
			InterstitialAd ad = (InterstitialAd) field.get(catalog);
			if (ad != null)
				ad.setAdListener(new AdListener() {
					@Override
					public void onAdOpened() {
						shown[0]++;
					}
				});
			catalog.onBackPressed();
			// Over four visits, the first two show nothing, the third shows one ad, and the count
			// stays at 1 after the fourth.
			assertEquals(visit >= 3 ? 1 : 0, shown[0]);
		}
		// nextBackNetwork starts at 1 in newProcess and rises once per visit's back press, so 1 +
		// 4 = 5.
		assertEquals(5, Settings.nextBackNetwork);
	}
}
