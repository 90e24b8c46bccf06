/*
 * Fetches the company list from the server and fills a ListView with the names. When a name is
 * tapped, it fetches that company's offers into the RecyclerView. Both requests go through
 * ConnectionHandler with a ResponseHandler on the main looper, whose tag picks loadCompanies or
 * loadFinished as the callback. Settings.companies is the shared store that ties a tapped row back
 * to a company id.
 */
package com.raldevex.aearoffers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevex.aearoffers.processing.ConnectionHandler;
import com.raldevex.aearoffers.processing.ResponseHandler;
import com.raldevex.aearoffers.processing.Settings;
import com.raldevex.aearoffers.structure.Company;
import com.raldevex.aearoffers.structure.Offer;

import java.util.Vector;

/**
 * Lists the companies; picking one lists that company's offers.
 */
public class CompaniesActivity extends Activity implements AdapterView.OnItemClickListener {

	public static boolean closeFlag = false;
	Vector<Offer> offers = new Vector<Offer>();
	ListView listView;
	RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companies);
		listView = (ListView) findViewById(R.id.list_companies);
		listView.setOnItemClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		ConnectionHandler connHand = new ConnectionHandler(new ResponseHandler(this, "companies",
				Looper.getMainLooper()));
		connHand.get(getResources().getString(R.string.url) + "/andr/mmb/companies.php?v=4");
	}

	/**
	 * The body is a leading field, then id#name pairs.
	 */
	public void loadCompanies(String result) {
		// Cleared first so that row n of the list is always Settings.companies entry n, which
		// onItemClick relies on when it reads the id.
		Settings.companies.clear();
		Vector<String> names = new Vector<String>();
		try {
			String[] arr = result.split("#");
			// Index 0 is skipped, and a trailing unpaired field is dropped by the i + 1 bound, so
			// "x#7#A#9#B#z" gives companies 7 "A" and 9 "B". A null body throws at split, and the
			// list is then set with no names.
			for (int i = 1; i + 1 < arr.length; i += 2) {
				Company company = new Company();
				company.id = arr[i];
				company.name = arr[i + 1];
				Settings.companies.add(company);
				names.add(company.name);
			}
		} catch (Exception e) {
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ConnectionHandler connHand = new ConnectionHandler(new ResponseHandler(this,
				"company_offers", Looper.getMainLooper()));
		connHand.get(getResources().getString(R.string.url) + "/andr/mmb/main_offers.php?t=company&id="
				+ Settings.companies.get(position).id + "&v=4");
	}

	public void loadFinished(String result) {
		MainTab.showOffers(result, offers, recyclerView);
	}
}
