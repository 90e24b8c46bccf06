/*
 * Receives each ConnectionHandler result as Message.obj and calls the method of the requesting
 * screen that matches its tag. It casts both the activity and the object to the types that screen
 * expects.
 */
package com.raldevex.aearoffers.processing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldevex.aearoffers.CatalogActivity;
import com.raldevex.aearoffers.CompaniesActivity;
import com.raldevex.aearoffers.FavOffersActivity;
import com.raldevex.aearoffers.MainTab;
import com.raldevex.aearoffers.SplashActivity;

/**
 * Hands a ConnectionHandler result to the screen that asked for it, chosen by the tag. It sits in
 * this package because Settings.parseConfig is package-private.
 */
public class ResponseHandler extends Handler {

	private final Activity activity;
	private final String tag;

	public ResponseHandler(Activity activity, String tag, Looper looper) {
		// Binding to the given looper runs handleMessage on that looper's thread.
		// CompaniesActivity, FavOffersActivity and SplashActivity pass the main looper, so their
		// callbacks may touch views.
		super(looper);
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void handleMessage(Message msg) {
		// A tag not listed here drops the result. A failed fetch arrives as a null obj and is
		// passed on as null.
		switch (tag) {
		case "MainTab":
			((MainTab) activity).loadFinished((String) msg.obj);
			break;
		case "share":
			((CatalogActivity) activity).getImage((Bitmap) msg.obj);
			break;
		case "splash":
			new Settings().parseConfig((String) msg.obj, (SplashActivity) activity);
			break;
		case "fav":
			((FavOffersActivity) activity).loadFinished((String) msg.obj);
			break;
		case "companies":
			((CompaniesActivity) activity).loadCompanies((String) msg.obj);
			break;
		case "company_offers":
			((CompaniesActivity) activity).loadFinished((String) msg.obj);
			break;
		}
	}
}
