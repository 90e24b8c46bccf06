/*
 * Application class that installs multidex when its base context is attached and creates one
 * shared Analytics tracker on demand, which MainTab uses for screen and event hits.
 */
package com.raldevex.aearoffers;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class OffersApplication extends MultiDexApplication {

	private Tracker mTracker;

	/**
	 * Gets the default {@link Tracker} for this application.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker() {
		// The tracker is created only on the first call; synchronized keeps concurrent callers
		// from creating two trackers. A failure leaves it null, so a later call tries again.
		if (mTracker == null) {

			try {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
				mTracker = analytics.newTracker(R.xml.app_tracker);
				mTracker.enableAdvertisingIdCollection(true);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mTracker;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	

}
