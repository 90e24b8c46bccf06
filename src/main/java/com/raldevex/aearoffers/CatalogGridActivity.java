/*
 * Shows the offer's catalogue pages as a grid of thumbnails and, when one is picked, turns the
 * catalogue's pager to that page and closes. The offer id and page count come from the starting
 * intent. Each cell loads its page image through MainTab's shared image loader. A click writes the
 * zero-based position straight into the static CatalogActivity.myPager, so the catalogue that
 * opened this screen must already have set it.
 */
package com.raldevex.aearoffers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Thumbnails of the offer's pages; picking one moves the catalogue to that page.
 */
public class CatalogGridActivity extends Activity implements AdapterView.OnItemClickListener {

	private String offerId;
	private int noOfPics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog_grid);
		offerId = getIntent().getStringExtra("offer_id");
		// Without the extra, the grid shows a single page.
		noOfPics = getIntent().getIntExtra("noOfPics", 1);

		GridView grid = (GridView) findViewById(R.id.grid_pages);
		grid.setOnItemClickListener(this);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return noOfPics;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView page = new ImageView(CatalogGridActivity.this);
				page.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, 300));
				// Positions count from 0 but file names from 1, so position 2 loads
				// "<offers_url><id>/3.jpg", the same file the pager shows at its item 2.
				MainTab.imageLoader.displayImage(getString(R.string.offers_url) + offerId + "/"
						+ (position + 1) + ".jpg", page);
				return page;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CatalogActivity.myPager.setCurrentItem(position);
		finish();
	}
}
