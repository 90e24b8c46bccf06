package com.raldevex.aearoffers.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's offers server. It serves the app's protocol (config, offer lists,
 * companies, catalogue pictures) on 127.0.0.1:8089 from stubs/data/offers.txt and
 * stubs/data/config.txt. offers.txt holds one offer a line:
 * id#market id#market name#picture count#thumb name#title#date#views#star (1 or 0).
 * Pictures are plain solid-colour JPEGs whose colour depends on the offer and the page.
 */
public class OffersServer {

	private final HttpServer server;
	private final List<String[]> offers = new ArrayList<String[]>();
	private final String config;

	private OffersServer() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/data/offers.txt"), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) {
				offers.add(line.trim().split("#"));
			}
		}
		config = new String(Files.readAllBytes(Paths.get("stubs/data/config.txt")), StandardCharsets.UTF_8).trim();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		server.createContext("/", this::handle);
	}

	public static OffersServer start() throws IOException {
		OffersServer s = new OffersServer();
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			if (path.equals("/andr/mmb/config.php")) {
				sendText(ex, config);
			} else if (path.equals("/andr/mmb/main_offers.php")) {
				sendOffers(ex, query);
			} else if (path.equals("/andr/mmb/companies.php")) {
				Map<String, String> companies = new LinkedHashMap<String, String>();
				for (String[] o : offers) {
					companies.putIfAbsent(o[1], o[2]);
				}
				StringBuilder sb = new StringBuilder().append(companies.size());
				for (Map.Entry<String, String> c : companies.entrySet()) {
					sb.append('#').append(c.getKey()).append('#').append(c.getValue());
				}
				sendText(ex, sb.toString());
			} else if (path.startsWith("/offers/")) {
				sendPicture(ex, path.substring("/offers/".length()).split("/"));
			} else {
				notFound(ex);
			}
		} finally {
			ex.close();
		}
	}

	private void sendOffers(HttpExchange ex, Map<String, String> query) throws IOException {
		String t = query.get("t");
		if (!Arrays.asList("long", "star", "fav", "company").contains(t)) {
			notFound(ex);
			return;
		}
		String ids = query.containsKey("ids") ? query.get("ids") : "";
		List<String> favIds = Arrays.asList(ids.split(","));
		List<String[]> chosen = new ArrayList<String[]>();
		for (String[] o : offers) {
			if ("long".equals(t)
					|| ("star".equals(t) && o[8].equals("1"))
					|| ("fav".equals(t) && favIds.contains(o[0]))
					|| ("company".equals(t) && o[1].equals(query.get("id")))) {
				chosen.add(o);
			}
		}
		StringBuilder sb = new StringBuilder().append(chosen.size());
		for (String[] o : chosen) {
			// the first 8 fields, as the app reads them; the star flag stays here
			for (int i = 0; i < 8; i++) {
				sb.append('#').append(o[i]);
			}
		}
		sendText(ex, sb.toString());
	}

	private void sendPicture(HttpExchange ex, String[] parts) throws IOException {
		String[] offer = null;
		for (String[] o : offers) {
			if (parts.length == 2 && o[0].equals(parts[0])) {
				offer = o;
			}
		}
		int key = -1;
		if (offer != null && parts[1].equals(offer[4])) {
			key = 0; // the thumbnail
		} else if (offer != null && parts[1].matches("[0-9]{1,3}\\.jpg")) {
			int page = Integer.parseInt(parts[1].substring(0, parts[1].length() - 4));
			if (page >= 1 && page <= Integer.parseInt(offer[3])) {
				key = page;
			}
		}
		if (key < 0) {
			notFound(ex);
			return;
		}
		// 47 is prime to 360, so each offer and page gets its own hue
		float hue = Math.floorMod((offer[0].hashCode() * 6 + key) * 47, 360) / 360f;
		BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor(hue, 0.7f, 0.9f));
		g.fillRect(0, 0, 120, 160);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		send(ex, 200, "image/jpeg", out.toByteArray());
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return map;
	}

	private static void sendText(HttpExchange ex, String text) throws IOException {
		send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
