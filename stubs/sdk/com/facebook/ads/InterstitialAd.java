/* Stand-in for the Facebook Audience Network SDK: no network; loadAd makes the ad loaded, show tells the listener it was displayed. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
		if (listener != null)
			listener.onAdLoaded(this);
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded && listener != null)
			listener.onInterstitialDisplayed(this);
	}

	public void destroy() {
		loaded = false;
	}
}
