/* Stand-in for the AdMob SDK: ad events, empty unless overridden. */
package com.google.android.gms.ads;

public class AdListener {
	public void onAdClicked() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
