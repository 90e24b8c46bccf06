/*
 * Shows the pages of one offer, taken from the launching intent under "selected_offer", in a
 * swipeable pager with arrows, a page indicator, a favorites toggle, a thumbnail grid and sharing
 * of the current page. onCreate sends an analytics screen view, picks which banner and back-press
 * interstitial to load from Settings flags and click timeouts, and wires the views to onClick and
 * the page-change callbacks. Favorites live in Settings as a comma-joined string plus its split
 * array, and add and remove rewrite both. Sharing checks the storage write permission, downloads
 * the page image through ConnectionHandler, then writes it to MediaStore in shareImg, falling back
 * to a text link through share.
 */
package com.raldevex.aearoffers;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raldevex.aearoffers.adapters.ViewPagerAdapter;
import com.raldevex.aearoffers.processing.ConnectionHandler;
import com.raldevex.aearoffers.processing.ResponseHandler;
import com.raldevex.aearoffers.processing.Settings;
import com.raldevex.aearoffers.structure.Offer;

import java.io.OutputStream;

public class CatalogActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Held in a static field, so it refers to the pager of the most recently created catalog
	 * screen.
	 */
	public static ViewPager myPager;

	/**
	 * The page onCreate opens the pager on and passes to showHideArrows.
	 */
	public int curPageIndex = 0;
	private ProgressDialog dialog;
	private Tracker mTracker;

	/**
	 * Whether curOffer is in the favorites; set in onCreate, addToFav and removeFromFav, and read
	 * by onClick to choose between adding and removing.
	 */
	boolean foundInFav = false;
	private AdView FBAdView;
	private com.google.android.gms.ads.AdView adView;

	AdRequest adRequest;
	private InterstitialAd interstitial;

	private Offer curOffer;
	private static int adsCounter;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog);

		try {
			// Obtain the shared Tracker instance.
			OffersApplication application = (OffersApplication) getApplication();
			mTracker = application.getDefaultTracker();
			mTracker.setScreenName("Catalog Screen");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Integer division floors to whole minutes, so a click 90000 ms ago counts as 1 minute.
		long minutesSinceAdClick = (System.currentTimeMillis() - Settings.adClickedMillisec) / 60000;
		if (Settings.enableAdMob) {

			// This is the same test onBackPressed uses, so the AdMob interstitial is only loaded
			// when the next back press would show it, and never within backClicksInterval minutes
			// of the last recorded click.
			if ((Settings.nextBackNetwork % Settings.adsControl == 0) && minutesSinceAdClick > Settings.backClicksInterval) {
				try {
					interstitial = new InterstitialAd(this);
					interstitial.setAdUnitId(Settings.admobBack);

					adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
					interstitial.setAdListener(new AdListener() {

						public void onAdClicked() {
							super.onAdClicked();

							// An interval of 0 disables the timeout, so no click time is stored.
							if (Settings.backClicksInterval > 0) {
								Settings.adClickedMillisec = System.currentTimeMillis();
								Settings.saveAdClickedTime(MainTab.instance);
							}

						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		long minutesSinceBannerClick = (System.currentTimeMillis() - Settings.adBannerClickedMillisec) / 60000;
		// With a 30-minute interval and a click 10 minutes ago, 10 > 30 is false, so the AdMob
		// banner is skipped and the Facebook banner loads instead if enabled.
		if (Settings.enableAdMob_banner && minutesSinceBannerClick > Settings.bannerClicksInterval) loadAdMobBanner();
		else
		if (Settings.enableFBGeneralBanners) loadFBBanner();

		// Everything below reads curOffer without a null check, so the launching intent must carry
		// this extra.
		curOffer = (Offer) getIntent().getSerializableExtra("selected_offer");

		if (foundInFav()) {
			ImageView favView = (ImageView) findViewById(R.id.img_cat_fav);
			favView.setImageResource(R.drawable.cat_remfav);
			foundInFav = true;
		}

		findViewById(R.id.img_cat_left).setOnClickListener(this);
		findViewById(R.id.img_cat_right).setOnClickListener(this);
		findViewById(R.id.img_cat_fav).setOnClickListener(this);
		findViewById(R.id.img_cat_share).setOnClickListener(this);
		findViewById(R.id.img_cat_thumbs).setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.txt_indicator);
		textView.setTypeface(MainTab.custom_font);

		textView = (TextView) findViewById(R.id.txt_indicator2);
		textView.setTypeface(MainTab.custom_font);
		textView.setText(curOffer.no_of_pics + "");

		// The adapter gets the page count and the offer id, so it can build one page per picture
		// of this offer.
		ViewPagerAdapter controlsPagerAdapter = new ViewPagerAdapter(this, curOffer.no_of_pics, curOffer.id);

		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		myPager.addOnPageChangeListener(this);
		myPager.setAdapter(controlsPagerAdapter);
		myPager.setCurrentItem(curPageIndex);
		showHideArrows(curPageIndex);
		
		// A single-picture offer has nothing to browse, so the thumbnail grid button is hidden.
		if(curOffer.no_of_pics == 1)
        	findViewById(R.id.img_cat_thumbs).setVisibility(View.GONE);
		
		if(Settings.enableFBBack)		
			loadFBInterstitialAd();


	}


	/**
	 * Loads in the background; displayNextAd shows it only if it has finished loading by the time
	 * Back is pressed.
	 */
	private void loadFBInterstitialAd() {

		interstitialAd = new com.facebook.ads.InterstitialAd(this, Settings.FBBackCode);
        
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                Log.e("FBBackAd", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {


            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.d("FBBackAd", "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
		
	}

	public void nextPage(View view) {

		// The move is only requested while the current index is below the picture count.
		if (myPager.getCurrentItem() < curOffer.no_of_pics)
			myPager.setCurrentItem(myPager.getCurrentItem() + 1, true);

	}

	public void prevPage(View view) {

		if (myPager.getCurrentItem() > 0)
			myPager.setCurrentItem(myPager.getCurrentItem() - 1, true);

	}

	@Override
	public void onBackPressed() {


		// displayNextAd also increments nextBackNetwork in its finally block, so each press
		// advances the counter exactly once; with adsControl 3, presses at counts 0, 3, 6 try to
		// show an ad.
		if (Settings.nextBackNetwork % Settings.adsControl == 0)

			displayNextAd();

		else
			Settings.nextBackNetwork++;

		// The activity closes whether or not an ad was shown.
		super.onBackPressed();

	}

	private void displayNextAd() {

		try {
			if (Settings.enableAdMob) {

				// If onCreate skipped creating the interstitial, this throws; the catch swallows
				// it and the finally block still advances the counter.
				if (interstitial.isLoaded())
					interstitial.show();
			} else {

				if (Settings.enableFBBack && interstitialAd.isAdLoaded() )
					interstitialAd.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally{

			// Kept in finally so the back counter advances even when showing the ad fails.
			Settings.nextBackNetwork++;

			// toggles between 0 and 1
			if (adsCounter < 1)
				adsCounter++;
			else
				adsCounter = 0;
		}

	}

	@Override
	public void onPageScrollStateChanged(int pos) {

	}

	@Override
	public void onPageScrolled(int pos, float arg1, int arg2) {

		// The 0-based position is shown 1-based, so page 0 reads "1"; it updates during drags, not
		// only when a page settles.
		TextView textView = (TextView) findViewById(R.id.txt_indicator);
		textView.setText((pos + 1) + "");

	}

	@Override
	public void onPageSelected(int pos) {
		showHideArrows(pos);

	}

	private void showHideArrows(int pos) {

		if (pos == 0)
			findViewById(R.id.img_cat_left).setVisibility(View.GONE);
		else
			findViewById(R.id.img_cat_left).setVisibility(View.VISIBLE);

		// With one picture both tests match position 0, so both arrows are hidden.
		if (pos == curOffer.no_of_pics - 1)
			findViewById(R.id.img_cat_right).setVisibility(View.GONE);
		else
			findViewById(R.id.img_cat_right).setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.img_cat_fav:

			if (foundInFav)
				removeFromFav();
			else
				addToFav();

			break;
		case R.id.img_cat_share:

			// The "share" tag travels through ResponseHandler with the download, or through
			// callerTag if permission must be requested first.
			checkWritePermission("share");
			break;

		case R.id.img_cat_left:
			prevPage(view);
			break;

			case R.id.img_cat_thumbs:
				openThumbs();
				break;

		case R.id.img_cat_right:
			nextPage(view);
			break;
		}
	}

	private void openThumbs() {
		Intent intent = new Intent(this, CatalogGridActivity.class);
		intent.putExtra("offer_id", curOffer.id);
		intent.putExtra("noOfPics", curOffer.no_of_pics);

		startActivity(intent);
	}

	public void addToFav() {

		try {
			// An empty trimmed list gets no leading comma. For example, "" becomes "12", and "5"
			// becomes "5,12".
			if (Settings.favOffers.trim().length() > 0)
				Settings.favOffers = Settings.favOffers.concat("," + curOffer.id);
			else
				Settings.favOffers = Settings.favOffers.concat(curOffer.id);

			// The array is re-split after the file write so removeFromFav and foundInFav see the
			// new id.
			Settings.writeFavToFile(this);

			Settings.favOffersArr = Settings.favOffers.split(",");

			ImageView favView = (ImageView) findViewById(R.id.img_cat_fav);
			favView.setImageResource(R.drawable.cat_remfav);

			foundInFav = true;

			Toast.makeText(this, "تم الإضافه للمفضله", Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeFromFav() {

		try {

			String result = "";
			// Rebuilds the list without every entry equal to the id; for example "5,12,7" minus
			// "12" gives "5,7".
			for (int i = 0; i < Settings.favOffersArr.length; i++)
				if (!Settings.favOffersArr[i].equals(curOffer.id))
					if (result.equals(""))
						result = Settings.favOffersArr[i];
					else
						result = result + "," + Settings.favOffersArr[i];

			Settings.favOffers = result;
			// An empty result splits into a single empty string, which matches no offer id.
			Settings.favOffersArr = Settings.favOffers.split(",");
			Settings.writeFavToFile(this);

			ImageView favView = (ImageView) findViewById(R.id.img_cat_fav);
			favView.setImageResource(R.drawable.cat_addfav);

			foundInFav = false;

			Toast.makeText(this, "تم الحذف من للمفضله", Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean foundInFav() {

		try {
			// Linear search over the split array; any exception, such as an unset array, is
			// reported as not found.
			for (int i = 0; i < Settings.favOffersArr.length; i++)
				if (Settings.favOffersArr[i].equals(curOffer.id))
					return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}


	private void checkWritePermission(String method) {

		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

			dialog = ProgressDialog.show(CatalogActivity.this, "", getResources().getString(R.string.wait), true);
			dialog.setCancelable(true);
			dialog.show();

			// Pages are 1-based on the server, so offer "12" at pager index 2 downloads
			// ".../12/3.jpg".
			String url = getResources().getString(R.string.offers_url) + curOffer.id + "/" + (myPager.getCurrentItem() + 1) + ".jpg";

			// The handler is bound to the main looper, so its result is delivered on the UI
			// thread.
			ConnectionHandler ch = new ConnectionHandler(new ResponseHandler(this, method, Looper.getMainLooper()));
			ch.bitmap(url);

		} else {
			// The permission result arrives in a separate callback, so the share tag is kept here
			// until then.
			callerTag = method;
			ActivityCompat.requestPermissions(CatalogActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1000);
		}
	}

	String callerTag = "";

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// 1000 matches the request code passed to requestPermissions in checkWritePermission.
		switch (requestCode) {
		case 1000: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				dialog = ProgressDialog.show(CatalogActivity.this, "", getResources().getString(R.string.wait), true);
				dialog.setCancelable(true);
				dialog.show();

				String url = getResources().getString(R.string.offers_url) + curOffer.id + "/" + (myPager.getCurrentItem() + 1) + ".jpg";
				ConnectionHandler ch = new ConnectionHandler(new ResponseHandler(this, callerTag, Looper.getMainLooper()));
				ch.bitmap(url);

			} else {
				// permission denied: share a text link instead of the image
				Intent share = new Intent(Intent.ACTION_SEND);
				share(share);
			}
			return;
		}
		}
	}

	/**
	 * Shares a text link to the offer instead of an image. The permission-denied path and a failed
	 * image use this.
	 */
	public void share(Intent sharingIntent1) {

		try {
			// Analytics failures are caught so sharing still proceeds.
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share_Offer")
					.setLabel(curOffer.id + " " + curOffer.market_name).build());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The link carries only the offer id, so anyone opening it reaches this offer.
		String link = "http://offers.example/share/share.php?r=" + curOffer.id + "&pid=bh";

		// When called from shareImg's failure path this replaces the image/jpeg type with plain
		// text.
		sharingIntent1.setType("text/plain");

		sharingIntent1.putExtra(Intent.EXTRA_SUBJECT, curOffer.title);
		sharingIntent1.putExtra(Intent.EXTRA_TEXT, curOffer.title + "  " + getResources().getString(R.string.share_body) + " \n " + link);

		startActivity(Intent.createChooser(sharingIntent1, getString(R.string.share_title)));
	}

	public Bitmap shareImg = null;

	public void getImage(Bitmap img) {

		// The progress dialog must already exist; only the download paths in checkWritePermission
		// and onRequestPermissionsResult create it.
		dialog.dismiss();

		shareImg = img;
		Intent share = new Intent(Intent.ACTION_SEND);
		shareImg(share);

	}

	public void shareImg(Intent sharingIntent) {

		// Points to this app's own Play Store page, built from the running package name.
		String link1 = "http://play.google.com/store/apps/details?id=" + getPackageName();

		sharingIntent.setType("image/jpeg");

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, curOffer.title);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		// Creates a new MediaStore image entry whose uri is later attached as the shared stream.
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream outstream = null;
		try {

			outstream = getContentResolver().openOutputStream(uri);
			// Quality 100 keeps the JPEG at maximum quality; a null shareImg throws here and lands
			// in the catch.
			shareImg.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();

		} catch (Exception e) {
			System.err.println(e.toString());
			try {
				if (outstream != null)
					outstream.close();
			} catch (Exception closing) {
			}
			// Without the image, for example when its download failed, the offer is shared as a
			// text link.
			share(sharingIntent);
			return;
		}

		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, curOffer.title);

		sharingIntent.putExtra(Intent.EXTRA_TEXT, curOffer.title + " \n " + getResources().getString(R.string.share_body) + " \n  " + link1);

		startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_title)));

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start and stop reports pair up so analytics can time the screen while it is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	private com.facebook.ads.InterstitialAd interstitialAd;

	@Override
	protected void onDestroy() {


		// Any of the ads may never have been created, depending on the Settings flags, hence the
		// null checks.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}

		if (FBAdView != null) {
			FBAdView.destroy();
		}

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	private void loadAdMobBanner() {

		try {


			// Small screens get no banner at all, since onCreate only tries the Facebook banner
			// when this method is not called.
			final int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
				return;

			final LinearLayout layout = (LinearLayout) findViewById(R.id.adMobViewContainer);
			// The container stays hidden until onAdLoaded, so no empty space shows before an ad
			// arrives.
			layout.setVisibility(View.GONE);

			adView = new com.google.android.gms.ads.AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Settings.admobBanner1);
			adView.setAdListener(new AdListener() {

				public void onAdOpened() {
					super.onAdOpened();

					// Opening the ad counts as a click: its time is saved so onCreate skips this
					// banner until bannerClicksInterval minutes pass, and the banner is hidden
					// now.
					if (Settings.bannerClicksInterval > 0) {
						Settings.adBannerClickedMillisec = System.currentTimeMillis();
						Settings.saveAdClickedTime(MainTab.instance);
						layout.setVisibility(View.GONE);
					}

				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					layout.setVisibility(View.VISIBLE);
				}

			});

			layout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		} catch (Exception e) {
		}
	}

	private void loadFBBanner() {
		// Uses the same container as the AdMob banner; onCreate loads only one of the two.
		FBAdView = new AdView(this, "YOUR_FB_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adMobViewContainer);
		adContainer.addView(FBAdView);
		FBAdView.loadAd();

	}

}
