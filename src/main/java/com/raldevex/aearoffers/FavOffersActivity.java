/*
 * Shows the offers whose ids are held in Settings.favOffers by asking the server for them with
 * t=fav. The answer goes to MainTab.showOffers together with this screen's own offers vector and
 * list.
 */
package com.raldevex.aearoffers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevex.aearoffers.processing.ConnectionHandler;
import com.raldevex.aearoffers.processing.ResponseHandler;
import com.raldevex.aearoffers.processing.Settings;
import com.raldevex.aearoffers.structure.Offer;

import java.util.Vector;

/**
 * Lists the favourite offers. The list is fetched again each time the screen comes to the front,
 * so an offer removed in the catalogue leaves it.
 */
public class FavOffersActivity extends Activity {

	Vector<Offer> offers = new Vector<Offer>();
	RecyclerView recyclerView;
	/**
	 * One handler, built with the activity when the field is initialised, serves every fetch; its
	 * "fav" tag routes each answer to loadFinished on the main thread.
	 */
	ResponseHandler handler = new ResponseHandler(this, "fav", Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a fresh fetch on a new thread, reading Settings.favOffers as it is at
		// that moment.
		ConnectionHandler connHand = new ConnectionHandler(handler);
		connHand.get(getResources().getString(R.string.url)
				+ "/andr/mmb/main_offers.php?t=fav&ids=" + Settings.favOffers + "&v=4");
	}

	public void loadFinished(String result) {
		MainTab.showOffers(result, offers, recyclerView);
	}
}
