package com.raldevex.aearoffers;

import com.raldevex.aearoffers.processing.Settings;
import com.raldevex.aearoffers.structure.Offer;

import org.junit.Test;

/**
 * The start command, mvn test -Dtest=StartExample: launches the app on the stand-in server as
 * Android would and prints what the main screen lists.
 */
public class StartExample extends AppTest {

	@Test
	public void start() throws Exception {
		startApp();
		for (Offer offer : Settings.main_offers)
			System.out.println(offer.title + " - " + offer.market_name);
	}
}
