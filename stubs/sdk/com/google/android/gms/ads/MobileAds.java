/* Stand-in for the AdMob SDK: no network; setup calls do nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String appId) {
	}

	public static void setAppMuted(boolean muted) {
	}
}
