package com.raldevex.aearoffers.processing;

import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a text body or a picture off the main thread and hands the result, null on any failure,
 * to the ResponseHandler.
 */
public class ConnectionHandler {

	private final ResponseHandler handler;

	public ConnectionHandler(ResponseHandler handler) {
		this.handler = handler;
	}

	public void get(String url) {
		fetch(url, false);
	}

	public void bitmap(String url) {
		fetch(url, true);
	}

	private void fetch(final String url, final boolean picture) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					try {
						if (picture) {
							result = BitmapFactory.decodeStream(in);
						} else {
							// The server's answers are single lines, so line breaks are dropped.
							BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
							StringBuilder body = new StringBuilder();
							for (String line; (line = reader.readLine()) != null;)
								body.append(line);
							result = body.toString();
						}
					} finally {
						in.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(0, result));
			}
		}).start();
	}
}
