/*
 * Replaces Toast.makeText in tests so a text toast carries the framework's transient_notification
 * view with its message filled in, which tests can then read from the toast.
 */
package com.raldevex.aearoffers;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives a text toast the framework's view, as a device at target 28 does (Robolectric keeps none).
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		// getIdentifier gives 0 when the layout name is unknown, and inflating 0 throws.
		View view = LayoutInflater.from(context).inflate(Resources.getSystem()
				.getIdentifier("transient_notification", "layout", "android"), null);
		((TextView) view.findViewById(android.R.id.message)).setText(text);
		toast.setView(view);
		return toast;
	}
}
