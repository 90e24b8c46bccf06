/*
 * Rating prompt that counts calls in a preferences file named after the package. Once a threshold
 * is reached, it shows an AlertDialog with a star bar, unless a stored disabled flag is set.
 * showAfter increments the counter, then show builds and displays the dialog, and onClick handles
 * all three buttons. A positive answer below upperBound goes to a feedback email or the negative
 * listener, while one at or above it opens the store page. The neutral button disables the prompt
 * permanently, the negative one resets the counter, and in force mode the store opens as soon as
 * the stars reach upperBound.
 */
package mivolia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raldevex.aearoffers.MainTab;
import com.raldevex.aearoffers.R;

public class FiveStarsDialog implements DialogInterface.OnClickListener {

    //Options
    private String supportEmail;
    private String title = null;
    private String rateText = null;
    private int starColor;
    /**
     * When true, a high rating opens the store from the rating listener instead of from the
     * positive button.
     */
    private boolean isForceMode = false;
    /**
     * Ratings below this count as negative. With 4, a rating of 3.5 sends feedback and a rating of
     * 4.0 opens the store.
     */
    private int upperBound = 4;

    //components
    private RatingBar ratingBar;
    private TextView contentTextView;
    private AlertDialog alertDialog;

    private String positiveButtonText;
    
    /**
     * Default button labels. The constructor replaces the positive and negative ones with string
     * resources, and because the fields are static, the change affects every instance.
     */
    private static String DEFAULT_POSITIVE = "\u0645\u0648\u0627\u0641\u0642";
    private static String DEFAULT_NEGATIVE = "\u0630\u0643\u0631\u0646\u0649 \u0644\u0627\u062d\u0642\u0627";
    private static final String DEFAULT_NEVER = "\u0639\u0641\u0648\u0627 , \u0644\u0627 \u0627\u0631\u064a\u062f \u0627\u0644\u062a\u0642\u064a\u064a\u0645";

    private NegativeReviewListener negativeReviewListener;
    private String negativeButtonText;

    private ReviewListener reviewListener;
    private String neverButtonText;

    private final SharedPreferences sharedPrefs;
    private final Context context;
    private View dialogView;

    private static final String TAG = FiveStarsDialog.class.getSimpleName();
    private static final String SP_NUM_OF_ACCESS = "numOfAccess";
    private static final String SP_DISABLED = "disabled";

    public FiveStarsDialog(final Context context, String supportEmail) {
        this.context = context;
        // The preferences file is named after the package.
        this.sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.supportEmail = supportEmail;
        
        // Reads through the static MainTab.instance, so that activity must exist before any dialog
        // is constructed.
        DEFAULT_POSITIVE = MainTab.instance.getString(R.string.rate_yes2);
        DEFAULT_NEGATIVE = MainTab.instance.getString(R.string.rate_later);
    }

    /**
     * Creates a fresh view and dialog on each call, falling back to built-in texts for anything
     * not set. Every button reports to this object's onClick.
     */
    private void build() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.stars, null);

        String title_text = (title != null) ? title : "Rate this app";
        String alert = (rateText != null) ? rateText : "How much do you love our app?";

        contentTextView = (TextView) dialogView.findViewById(R.id.text_content);
        contentTextView.setText(alert);

        ratingBar = (RatingBar) dialogView.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rate, boolean fromUser) {
                Log.d(TAG, "Rating changed : " + rate);

                // Fires on every change, so in force mode, dragging to or past upperBound opens
                // the store immediately, before any button is pressed.
                if (isForceMode && rate >= upperBound) {
                    openMarket();
                    if (reviewListener != null) {
                        reviewListener.onReview((int) ratingBar.getRating());
                    }
                }
            }
        });

        //change star color
        if (starColor != -1) {
            // Tints layers 1 and 2 of the bar's layer drawable and leaves layer 0 as it is.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
        }

        builder.setTitle(title_text)
                .setView(dialogView)
                .setNegativeButton((negativeButtonText != null) ? negativeButtonText : DEFAULT_NEGATIVE, this)
                .setPositiveButton((positiveButtonText != null) ? positiveButtonText : DEFAULT_POSITIVE, this)
                .setNeutralButton((neverButtonText != null) ? neverButtonText : DEFAULT_NEVER, this);

        alertDialog = builder.create();
    }

    /**
     * Disable further show calls
     */
    private void disable() {
        // Writes to the same package-named file that sharedPrefs reads, so show sees the flag on
        // its next call.
        final SharedPreferences.Editor editor = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(SP_DISABLED, true);
        editor.apply();
    }

    /**
     * Tries the market: scheme first. When no app handles it, the ActivityNotFoundException
     * triggers a fallback to the Play Store web page.
     */
    private void openMarket() {
        String appPackage = context.getPackageName();
        try {
            Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
            context.startActivity(intentMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    /**
     * Opens a chooser prefilled with the support address and a subject naming the package. The
     * body is left empty.
     */
    private void sendEmail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{supportEmail});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setStarColor(int color) {
        this.starColor = color;
        return this;
    }

    public FiveStarsDialog setPositiveButtonText(String text) {
        this.positiveButtonText = text;
        return this;
    }

    public FiveStarsDialog setNegativeButtonText(String text) {
        this.negativeButtonText = text;
        return this;
    }

    public FiveStarsDialog setNeverButtonText(String text) {
        this.neverButtonText = text;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.isForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener reviewListener) {
        this.negativeReviewListener = reviewListener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }
    
    /**
     * Returns false without building anything once the disabled flag is stored.
     */
    private boolean show() {
        if (!sharedPrefs.getBoolean(SP_DISABLED, false)) {
            build();
            alertDialog.show();
            return true;
        }
        return false;
    }
    /**
     * show dialog once the number of calls reaches times
     *
     * @param times
     */
    public boolean showAfter(int times) {

        build();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The counter is stored before the comparison and keeps growing. With times set to 3, the
        // first two calls return false, and the third and every later call tries to show the
        // dialog until it is disabled or the negative button resets the count.
        int numOfAccess = sharedPrefs.getInt(SP_NUM_OF_ACCESS, 0) + 1;

        editor.putInt(SP_NUM_OF_ACCESS, numOfAccess);
        editor.apply();

        if (numOfAccess >= times) {
            return show();
        }
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Compared as a float, so a zero rating also counts as negative here.
            if (ratingBar.getRating() < upperBound) {
                //feedback
                if (negativeReviewListener == null) {
                    sendEmail();
                } else {
                    negativeReviewListener.onNegativeReview((int) ratingBar.getRating());
                }
            } else if (!isForceMode) {
                openMarket();
            }

            // A zero rating leaves the prompt enabled, so pressing positive without choosing stars
            // lets it appear again.
            if (ratingBar.getRating() > 0) {
                disable();
            }

            // In force mode with a high rating, this is the second onReview call, since the rating
            // listener already made one.
            if (reviewListener != null) {
                reviewListener.onReview((int) ratingBar.getRating());
            }
        }

        // "Never" stops later shows.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            disable();
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Resetting to 0 restarts the count, so the prompt returns only after another full
            // round of showAfter calls.
            final SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(SP_NUM_OF_ACCESS, 0);
            editor.apply();

            if (reviewListener != null) {
                reviewListener.onLaterReview();
            }
        }

        alertDialog.hide();
    }
}
