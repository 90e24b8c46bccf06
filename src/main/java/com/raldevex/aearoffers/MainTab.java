/*
 * Serves as the app's home screen: it asks the server for the offer list, shows it in a horizontal
 * RecyclerView, and sets up menus, sharing, analytics, banners and an exit interstitial. Requests
 * go through ConnectionHandler with the shared ResponseHandler. loadFinished parses the
 * '#'-separated answer into the static Settings.main_offers and rebinds the list. loadNormalOffers
 * and loadSpecialOffers switch between the "long" and "star" lists and swap the header layouts.
 * Leaving the app takes two back presses within two seconds, then tries the rate dialog, then the
 * exit ad, and only then closes. The static instance field lets dialogs, ad listeners and other
 * code reach the running screen.
 */
package com.raldevex.aearoffers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.raldevex.aearoffers.adapters.MainListAdapter;
import com.raldevex.aearoffers.processing.ConnectionHandler;
import com.raldevex.aearoffers.processing.ResponseHandler;
import com.raldevex.aearoffers.processing.Settings;
import com.raldevex.aearoffers.structure.Offer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import mivolia.FiveStarsDialog;
import mivolia.NegativeReviewListener;
import mivolia.ReviewListener;

import java.util.List;
import java.util.Vector;

public class MainTab extends Activity implements View.OnClickListener,
		InterstitialAdListener, NegativeReviewListener, ReviewListener {
	/**
	 * Set at the start of onCreate. The version dialog's No button, closeTheApp, showExitAd and
	 * the AdMob click listener all reach the activity through it.
	 */
	public static MainTab instance = null;
	/**
	 * Assigned by intializeImageLoader and stopped in closeTheApp; it stays null if initialization
	 * throws.
	 */
	public static ImageLoader imageLoader;
	public static Typeface custom_font;
	private Toast backToast;
	/**
	 * Time in milliseconds of the last back press; onBackPressed compares it with the current time
	 * plus a 2000 ms window.
	 */
	private long backPressedTime;
	MainListAdapter adapter;
	public Tracker mTracker;
	RecyclerView recyclerView;
	private InterstitialAd interstitialAd;
	private FirebaseAnalytics mFirebaseAnalytics;
	ImageView selectedImage;
	/**
	 * Bound to the main looper and passed to every ConnectionHandler this screen creates, so each
	 * server answer is delivered through this one handler.
	 */
	ResponseHandler handler = new ResponseHandler(this, "MainTab",
			Looper.getMainLooper());
	/**
	 * Becomes true only in onAdLoaded; displayNextAd checks it before showing the interstitial.
	 */
	boolean faceBookLoaded = false;
	/**
	 * True after loadSpecialOffers and false after loadNormalOffers, so it records which list was
	 * requested last.
	 */
	boolean special = false;
	/**
	 * Banners are loaded only when this is false.
	 */
	boolean landscape = false;
	private com.google.android.gms.ads.AdView adView;
	private AdView FBAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before anything else, because the version dialog and the ad callbacks read
		// MainTab.instance.
		instance = this;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
		} else {
			landscape = false;
		}
		// Messaging is subscribed only when notifications are enabled, and FirebaseApp is
		// initialized before FirebaseMessaging.getInstance is used.
		if (Settings.notificationSettings) {
			FirebaseApp.initializeApp(this);
			FirebaseMessaging.getInstance().subscribeToTopic("global");
		}
		// The layout must be set before any of the findViewById calls below.
		setContentView(R.layout.fragment_main);
		MobileAds.initialize(this, Settings.admobAppID);
		MobileAds.setAppMuted(true);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Analytics
		try {
			// The cast and the tracker calls are guarded, so an analytics failure does not stop
			// startup; mTracker may then stay null, and initShareIntent catches its own send.
			OffersApplication application = (OffersApplication) getApplication();
			mTracker = application.getDefaultTracker();
			mTracker.setScreenName("Home");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Horizontal, not reversed, and starting at the first offer.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		linearLayoutManager.scrollToPosition(0);
		recyclerView.setLayoutManager(linearLayoutManager);

		// Loads the same "long" list that loadNormalOffers requests, so the first screen matches
		// the home tab. Like loadNormalOffers it clears the static list, which outlives the screen.
		Settings.main_offers.clear();
		ConnectionHandler connHand = new ConnectionHandler(handler);
		connHand.get(getResources().getString(R.string.url)
				+ "/andr/mmb/main_offers.php?t=long" + "&v=4");

		intializeImageLoader();
		custom_font = Typeface
				.createFromAsset(getAssets(), "fonts/Hacen.ttf");
		((TextView) findViewById(R.id.txt_lbl1)).setTypeface(custom_font);
		((TextView) findViewById(R.id.txt_menu_main)).setTypeface(custom_font);
		((TextView) findViewById(R.id.txt_menu_main2)).setTypeface(custom_font);
		((TextView) findViewById(R.id.txt_menu_newest1))
				.setTypeface(custom_font);
		((TextView) findViewById(R.id.txt_menu_newest2))
				.setTypeface(custom_font);
		// All header, menu and share views route to onClick, which dispatches by view id.
		findViewById(R.id.layout_home2).setOnClickListener(this);
		findViewById(R.id.layout_newest_offers).setOnClickListener(this);
		findViewById(R.id.layout_main_bar_catgories).setOnClickListener(this);
		findViewById(R.id.img_main_share_all).setOnClickListener(this);
		findViewById(R.id.img_main_share_face).setOnClickListener(this);
		findViewById(R.id.img_main_share_whats).setOnClickListener(this);
		findViewById(R.id.img_main_share_twit).setOnClickListener(this);
		findViewById(R.id.img_main_share_gplus).setOnClickListener(this);
		findViewById(R.id.img_main_share).setOnClickListener(this);
		findViewById(R.id.img_main_rate).setOnClickListener(this);
		findViewById(R.id.img_main_fav).setOnClickListener(this);
		findViewById(R.id.img_main_about).setOnClickListener(this);
		findViewById(R.id.img_main_settings).setOnClickListener(this);

		versionChecker();
		// close splash
		if (SplashActivity.instance != null)
			SplashActivity.instance.finish();

		// The exit interstitial is preloaded here so it can already be loaded when the user backs
		// out.
		if (Settings.enableFBExit)
			loadFBInterstitialAd();
		try {
			if (!landscape) {
				// Whole minutes since the last banner click; integer division truncates. For
				// example, a click 1,830,000 ms ago gives 30; with an interval of 60 the AdMob
				// banner is skipped and the Facebook banner is tried if enabled.
				long m = ((System.currentTimeMillis() - Settings.adBannerClickedMillisec) / 60000);
				if (Settings.enableAdMobMainBanner
						&& m > Settings.bannerClicksInterval)
					loadAdMobBanner();
				else
					// load fb banner
					if (Settings.enableFBGeneralBanners)
						loadFBBanner();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * A new interstitial is created on each call with this activity as listener. Exceptions are
	 * swallowed, so interstitialAd can remain null.
	 */
	private void loadFBInterstitialAd() {
		try {
			interstitialAd = new InterstitialAd(this, Settings.FBExitCode);
			interstitialAd.setAdListener(this);
			if (!interstitialAd.isAdLoaded())
				interstitialAd.loadAd();

		} catch (Exception e1) {
		}
	}

	@Override
	public void onBackPressed() {

		// Second press inside the window. For example, a first press at 10,000 ms and a second at
		// 11,500 ms gives 12,000 > 11,500, so the exit path runs; a second press at 12,100 ms
		// shows the toast again.
		if (backPressedTime + 2000 > System.currentTimeMillis()) {
			if (backToast != null)
				backToast.cancel();
			// Exit order: the rate dialog first, then the exit ad, and the app closes directly
			// only when neither was shown.
			if (!displayRateDialog()&&!showExitAd())
				closeTheApp();
		} else {
			backToast = Toast.makeText(getBaseContext(),
					getString(R.string.exit_press_again),
					Toast.LENGTH_SHORT);
			// The toast's view is recoloured to white text on black before it is shown.
			View view = backToast.getView();
			view.setBackgroundColor(Color.BLACK);
			TextView text = (TextView) view.findViewById(android.R.id.message);
			text.setTextColor(Color.WHITE);
			backToast.show();
		}
		// Updated in both branches, so each press restarts the two-second window.
		backPressedTime = System.currentTimeMillis();
	}

	/*Rate The App Exit reviews*/
	private boolean displayRateDialog() {
		// Builds the review dialog on every exiting back press. The boolean from showAfter(5)
		// tells onBackPressed whether a dialog took over; onReview and onLaterReview then finish
		// the activity.
		FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this,
				"feedback@example.com");
		fiveStarsDialog.setRateText(getString(R.string.rate_msg2))
				.setTitle(getString(R.string.rate_title2))
				.setForceMode(false)

				.setUpperBound(4)
				.setNegativeReviewListener(this)
				.setReviewListener(this).setStarColor(Color.YELLOW);
		return fiveStarsDialog.showAfter(5);
	}

	private boolean showExitAd() {
		// Returns true only when exit ads are enabled and the interstitial has finished loading.
		// onInterstitialDismissed or onAdClicked then finishes the screen.
		if (Settings.enableFBExit && interstitialAd.isAdLoaded()) {
			instance.interstitialAd.show();
			return true;
		}
		return false;
	}

	/**
	 * Stops image loading, then finishes the static instance and this activity, which are normally
	 * the same object; any exception is ignored.
	 */
	private void closeTheApp() {
		try {
			if (imageLoader != null)
				imageLoader.stop();

			if (instance != null)
				instance.finish();
			finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the interstitial when it is enabled and loaded, and always calls Settings.setNextAd.
	 * Because adShown is set before show(), a throwing show() still skips the default back
	 * handling.
	 */
	private void displayNextAd() {
		boolean adShown = false;

		try {
			if (Settings.enableFBExit && faceBookLoaded) {
				adShown = true;
				interstitialAd.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Settings.setNextAd(this);
			if (!adShown)
				super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_home2:
			loadNormalOffers();
			break;

		case R.id.layout_newest_offers:
			loadSpecialOffers();
			break;

		case R.id.layout_main_bar_catgories:
			// CompaniesActivity's static closeFlag is cleared before that screen starts.
			CompaniesActivity.closeFlag = false;
			startActivity(new Intent(this, CompaniesActivity.class));
			break;

		// Both share buttons open the general chooser, which is not narrowed to any app.
		case R.id.img_main_share:
		case R.id.img_main_share_all:
			share();
			break;
		case R.id.img_main_rate:
			goToRatePage();
			break;
		case R.id.img_main_share_face:
			// initShareIntent returns false when no installed send target matches the key, and a
			// toast is then shown instead.
			if (!initShareIntent("face"))
				Toast.makeText(this,
						"من فضلك قم بتحميل تطبيق الفيس بوك اولا",
						Toast.LENGTH_LONG).show();
			break;
		case R.id.img_main_share_whats:
			if (!initShareIntent("what"))
				Toast.makeText(this,
						"من فضلك قم بتحميل تطبيق الواتس اب اولا",
						Toast.LENGTH_LONG).show();

			break;
		case R.id.img_main_share_twit: {
			if (!initShareIntent("twi"))
				Toast.makeText(this,
						"من فضلك قم بتحميل تطبيق  تويتر اولا",
						Toast.LENGTH_LONG).show();
		}
			break;

		case R.id.img_main_share_gplus:
			if (!initShareIntent("plus"))
				Toast.makeText(this,
						"من فضلك قم بتحميل  جوجل بلس اولا",
						Toast.LENGTH_LONG).show();
			break;
		case R.id.img_main_fav:
			startActivity(new Intent(this, FavOffersActivity.class));
			break;
		case R.id.img_main_about:
			startActivity(new Intent(this, AdWithUsActivity.class));
			break;
		case R.id.img_main_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		default:
			break;
		}
	}

	public void loadSpecialOffers() {
		// The shared list is cleared and an empty adapter is bound first, so old offers disappear
		// at once; loadFinished fills the list when the "star" answer arrives.
		Settings.main_offers.clear();
		adapter = new MainListAdapter(Settings.main_offers);
		recyclerView.setAdapter(adapter);
		findViewById(R.id.layout_newest2).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_newest_offers).setVisibility(View.GONE);
		findViewById(R.id.layout_home2).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_home).setVisibility(View.GONE);
		ConnectionHandler connHand = new ConnectionHandler(handler);
		connHand.get(getResources().getString(R.string.url)
				+ "/andr/mmb/main_offers.php?t=star" + "&v=4");
		special = true;
	}

	public void loadNormalOffers() {
		// Mirrors loadSpecialOffers for the "long" list and shows the opposite pair of header
		// layouts.
		Settings.main_offers.clear();
		adapter = new MainListAdapter(Settings.main_offers);
		recyclerView.setAdapter(adapter);
		findViewById(R.id.layout_newest2).setVisibility(View.GONE);
		findViewById(R.id.layout_newest_offers).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_home2).setVisibility(View.GONE);
		findViewById(R.id.layout_home).setVisibility(View.VISIBLE);
		ConnectionHandler connHand = new ConnectionHandler(handler);
		connHand.get(getResources().getString(R.string.url)
				+ "/andr/mmb/main_offers.php?t=long" + "&v=4");
		special = false;
	}

	public void goToRatePage() {
		// Tries the store app through a market: URI and falls back to the web store page when no
		// activity handles it.
		final String appPackageName = getPackageName();
		Uri uri = Uri.parse("market://details?id=" + appPackageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	public void goToOurAppsPage() {
		final String appPackageName = getPackageName();
		// The fallback opens this app's own web store page, not the publisher search.
		Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	/**
	 * Logs the share event, then lists activities that accept plain-text ACTION_SEND. It picks the
	 * first one whose lower-cased package or activity name contains the key; for example, "what"
	 * matches a package such as com.whatsapp.
	 */
	private boolean initShareIntent(String type) {
		try {
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
					.setAction("Share_Offer_" + type).build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		String sharedAppLink = "http://play.google.com/store/apps/details?id="
				+ getPackageName();

		// gets the list of intents that can be loaded.
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Log.i("resInfo", info.activityInfo.name.toLowerCase() + "Pack= "
						+ info.activityInfo.packageName.toLowerCase());
				if (info.activityInfo.packageName.toLowerCase().contains(type)
						|| info.activityInfo.name.toLowerCase().contains(type)) {
					share.putExtra(Intent.EXTRA_SUBJECT, "تطبيق تسوق");
					share.putExtra(Intent.EXTRA_TEXT,
							"أحصل على أحدث العروض و التنزيلات فى الإمارات من خلال تطبيق تسوق! المجانى للأندرويد   "
									+ sharedAppLink);
					// The intent is pinned to the matched package but still goes through a
					// chooser.
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			} else {
				startActivity(Intent.createChooser(share, "Select"));
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Sends the same promotional text and store link as initShareIntent, but lets the user pick
	 * any target.
	 */
	public void share() {
		String sharedAppLink = "http://play.google.com/store/apps/details?id="
				+ getPackageName();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT,
				"تطبيق تسوق الإمارات! للأندرويد");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"أحصل على أحدث العروض و التنزيلات فى الإمارات من خلال تطبيق تسوق! المجانى للأندرويد   "
						+ sharedAppLink);
		startActivity(Intent.createChooser(share, "شارك البرنامج"));
	}

	private void intializeImageLoader() {
		try {
			// Configures a 20 MB disk cache and a 2 MB memory cache, then initializes the library
			// singleton.
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
					getApplicationContext());
			config.diskCacheSize(20 * 1024 * 1024);
			config.memoryCacheSize(2 * 1024 * 1024);
			ImageLoader.getInstance().init(config.build());
			imageLoader = ImageLoader.getInstance();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Called with a server answer; it appends to Settings.main_offers without clearing it, relying
	 * on onCreate and the load methods to clear it first. If parsing throws, the adapter is not
	 * replaced and the error is ignored.
	 */
	public void loadFinished(String result) {

		try {
			findViewById(R.id.progress_main).setVisibility(View.GONE);
			parseOffers(result, Settings.main_offers);
			adapter = new MainListAdapter(Settings.main_offers);
			recyclerView.setAdapter(adapter);
		} catch (Exception e) {
		}
	}

	/**
	 * Adds the offers of a '#'-separated server answer to the given list. The other offer screens
	 * parse their lists with this too.
	 */
	public static void parseOffers(String result, Vector<Offer> offers) {
		Offer item;
		// Index 0 is skipped and each offer uses 8 fields. For example,
		// "x#1#5#Shop#3#t.jpg#Title#d#10" splits into 9 parts and yields one offer. split drops
		// trailing empty strings, so a short or empty final record throws
		// ArrayIndexOutOfBoundsException after the earlier offers were added.
		String[] arr = result.split("#");
		// each offer takes 8 fields after the leading one
		for (int i = 1; i < arr.length; i += 8) {
			item = new Offer();
			item.id = arr[i];
			item.market_id = arr[i + 1];
			item.market_name = arr[i + 2];
			try {
				// A picture count that is not a number falls back to 1.
				item.no_of_pics = Integer.parseInt(arr[i + 3]);
			} catch (NumberFormatException e) {
				item.no_of_pics = 1;
			}
			item.thumb_name = arr[i + 4];
			item.title = arr[i + 5];
			item.date = arr[i + 6];
			item.views = arr[i + 7];
			offers.add(item);
		}
	}

	/**
	 * Shows a server answer's offers in a list, as the favourites and companies screens do; an
	 * unreadable answer shows the offers read before the fault.
	 */
	public static void showOffers(String result, Vector<Offer> offers, RecyclerView list) {
		offers.clear();
		try {
			parseOffers(result, offers);
		} catch (Exception e) {
		}
		// An adapter is bound even when parsing failed, so the list always reflects what was
		// parsed.
		list.setAdapter(new MainListAdapter(offers));
	}

	/**
	 * Runs when Settings.curVersion differs from Settings.latestVersion and shows a dialog that
	 * cannot be cancelled. Yes opens the store page, with a web fallback; No closes the dialog.
	 */
	private void versionChecker() {
		/** Version checking **/
		if (!Settings.curVersion.equals(Settings.latestVersion)) {

			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setTitle("تحديث");
			build.setMessage(
					"هذه ليست أحدث  نسخه  من التطبيق , هل تريد تحميل النسخه "
							+ "الأحدث ؟").setCancelable(false)
					.setPositiveButton("Yes",

							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									final String appPackageName = getPackageName();
									Uri uri = Uri
											.parse("market://details?id="
													+ appPackageName);
									Intent goToMarket = new Intent(
											Intent.ACTION_VIEW, uri);
									try {
										startActivity(goToMarket);
									} catch (ActivityNotFoundException e) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id="
														+ appPackageName)));
									}
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// Declining the update closes the home screen when
									// Settings.isValidVersion is false.
									if (!Settings.isValidVersion)
										MainTab.instance.finish();
								}
							});
			AlertDialog alert = build.create();
			alert.show();
		}
	}

	@Override
	public void onNegativeReview(int stars) {
	}

	/**
	 * Logs an event named after the star count, for example 3 gives "Exit_Reviews_3", then
	 * finishes the activity to complete the exit.
	 */
	@Override
	public void onReview(int stars) {
		Bundle b = new Bundle();
		b.putInt("Review", stars);
		mFirebaseAnalytics.logEvent("Exit_Reviews_" + stars, b);

		finish();
	}

	@Override
	public void onLaterReview() {
		Bundle b = new Bundle();
		b.putInt("Review", -1);
		mFirebaseAnalytics.logEvent("Exit_Reviews_later", b);
		finish();
	}

	@Override
	public void onError(Ad ad, AdError error) {
	}

	@Override
	public void onAdClicked(Ad ad) {
		// Clicking the exit ad ends the screen as well.
		finish();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		faceBookLoaded = true;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		// Dismissing the exit ad completes the exit that showExitAd started.
		finish();
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@Override
	protected void onDestroy() {
		// Releases the ad objects before the activity is torn down.
		if (interstitialAd != null)
			interstitialAd.destroy();
		if (FBAdView != null)
			FBAdView.destroy();
		if (adView != null)
			adView.destroy();
		// super.onDestroy runs only after all three ad objects have been destroyed.
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop reports are paired with onStart and onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

	}

	private void loadAdMobBanner() {
		// Small screens get no banner.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			// no banner on small screens
			return;
		}
		final LinearLayout layout = (LinearLayout) findViewById(R.id.adViewContainer);
		// The container stays hidden until onAdLoaded makes it visible.
		layout.setVisibility(View.GONE);
		adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(Settings.admobBanner1);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// A click is recorded and saved only when a click interval is configured; the next
				// onCreate measures its minutes against this time, and the banner is hidden at
				// once.
				if (Settings.bannerClicksInterval > 0) {
					Settings.adBannerClickedMillisec = System
							.currentTimeMillis();
					Settings.saveAdClickedTime(instance);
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

	}

	private void loadFBBanner() {
		// No banner is loaded in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return;
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			// no banner on small screens
			return;
		}
		// A 50-unit-high banner is added to FBADContainer1 and then requested.
		FBAdView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID",
				AdSize.BANNER_HEIGHT_50);

		// Find the Ad Container
		final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.FBADContainer1);

		// Add the ad view to your activity layout
		adContainer.addView(FBAdView);

		// Initiate a request to load an ad.
		FBAdView.loadAd();

	}
}
