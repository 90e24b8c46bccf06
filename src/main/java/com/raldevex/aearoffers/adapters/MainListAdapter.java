/*
 * Binds the shared Vector of offers to RecyclerView cards built from item_offer. It fills each
 * card's text and thumbnail and attaches a click that starts CatalogActivity with the Offer as the
 * "selected_offer" extra.
 */
package com.raldevex.aearoffers.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevex.aearoffers.CatalogActivity;
import com.raldevex.aearoffers.MainTab;
import com.raldevex.aearoffers.R;
import com.raldevex.aearoffers.structure.Offer;

import java.util.Vector;

/**
 * One card per offer: thumbnail, title, market, date and views. A tap opens the offer's catalogue.
 */
public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.OfferHolder> {

	/**
	 * Kept by reference, so getItemCount and binding read the vector's current contents rather
	 * than a snapshot.
	 */
	private final Vector<Offer> offers;

	public MainListAdapter(Vector<Offer> offers) {
		this.offers = offers;
	}

	static class OfferHolder extends RecyclerView.ViewHolder {
		ImageView thumb;
		TextView title, market, date, views;

		OfferHolder(View view) {
			super(view);
			thumb = (ImageView) view.findViewById(R.id.img_offer_thumb);
			title = (TextView) view.findViewById(R.id.txt_offer_title);
			market = (TextView) view.findViewById(R.id.txt_offer_market);
			date = (TextView) view.findViewById(R.id.txt_offer_date);
			views = (TextView) view.findViewById(R.id.txt_offer_views);
		}
	}

	@Override
	public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the card to itself.
		return new OfferHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_offer, parent, false));
	}

	@Override
	public void onBindViewHolder(OfferHolder holder, int position) {
		final Offer offer = offers.get(position);
		// Thumbnail URL example: offer id 101 with thumb_name "t.jpg" gives
		// "<offers_url>101/t.jpg".
		MainTab.imageLoader.displayImage(holder.thumb.getContext().getString(R.string.offers_url)
				+ offer.id + "/" + offer.thumb_name, holder.thumb);
		holder.title.setText(offer.title);
		holder.market.setText(offer.market_name);
		holder.date.setText(offer.date);
		holder.views.setText(offer.views);
		// The listener is replaced on every bind and captures this position's offer, so a recycled
		// card opens the offer it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), CatalogActivity.class);
				// CatalogActivity receives the Offer through this extra; the tests read it back
				// with getSerializableExtra.
				intent.putExtra("selected_offer", offer);
				view.getContext().startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return offers.size();
	}
}
