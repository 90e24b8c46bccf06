/*
 * Exercises the rating dialog that MainTab shows on exit. The tests prime and read the numOfAccess
 * and disabled values in the shared preferences named after the package.
 */
package com.raldevex.aearoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FiveStarsDialogTest extends AppTest {

	/** A back press within 2 s of the last one: the rating dialog when it shows, else null. */
	static AlertDialog exit(MainTab main) {
		// Reset so that a dialog left over from an earlier press is not mistaken for this one.
		ShadowAlertDialog.reset();
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Presses the dialog's button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void rate(AlertDialog dialog, int stars) {
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void ratingDialogRunsTheExitReview() throws Exception {
		MainTab main = startApp();
		SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
		// The first press only arms the two-second exit window; after it, exits one to four show
		// no dialog and the fifth does.
		main.onBackPressed();
		for (int i = 1; i < 5; i++)
			assertNull(exit(main));
		// Four stars open the store and set disabled.
		rate(exit(main), 4);
		assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
		assertTrue(prefs.getBoolean("disabled", false));

		// clear drops disabled, and a count of 4 makes the next exit the fifth.
		prefs.edit().clear().putInt("numOfAccess", 4).commit();
		rate(exit(main), 2);
		assertNull(shadowOf(main).getNextStartedActivity());

		prefs.edit().clear().putInt("numOfAccess", 4).commit();
		press(exit(main), DialogInterface.BUTTON_NEGATIVE);
		// The negative button resets the count to 0 without disabling the dialog.
		assertEquals(0, prefs.getInt("numOfAccess", -1));
		assertFalse(prefs.getBoolean("disabled", false));

		prefs.edit().putInt("numOfAccess", 4).commit();
		press(exit(main), DialogInterface.BUTTON_NEUTRAL);
		// After the neutral button, the next exit from a count of 4 shows no dialog.
		assertNull(exit(main));
	}
}
