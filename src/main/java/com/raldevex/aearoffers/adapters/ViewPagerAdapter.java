/*
 * Supplies the catalogue pager with a fixed number of pages. Each page is a new ImageView loaded
 * through MainTab's shared image loader and is removed from the container when the pager drops it.
 */
package com.raldevex.aearoffers.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.raldevex.aearoffers.MainTab;
import com.raldevex.aearoffers.R;

/**
 * One ImageView per catalogue page, loading "<offers_url><id>/<n>.jpg" with n from 1.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final Context context;
	private final int pictures;
	private final String offerId;

	public ViewPagerAdapter(Context context, int pictures, String offerId) {
		this.context = context;
		this.pictures = pictures;
		this.offerId = offerId;
	}

	@Override
	public int getCount() {
		return pictures;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		// Item 0 loads 1.jpg and item 2 loads 3.jpg.
		MainTab.imageLoader.displayImage(context.getString(R.string.offers_url) + offerId + "/"
				+ (position + 1) + ".jpg", page);
		// The pager only shows views that the adapter itself has added to the container.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is the match.
		return view == object;
	}
}
