// Stand-in for the geocoders the app asks (Yandex's and Google's services), which can't be reached here.
package stubs.geocoder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the geocoders the app calls, which can't be reached here: Yandex's geocoder and
 * suggest service, and Google's geocoding, place autocomplete and place details. It answers the
 * requests as the app builds them, in those services' JSON, from the named places and streets in
 * stubs/geocoder/data/places.json: search by text, reverse geocoding to the nearest entry,
 * details by id. Plain HTTP on this machine; the app's settings config_*_url point at it.
 * Arguments: [port].
 */
public class GeocoderServer {

	public static final int DEFAULT_PORT = 18444;

	private final ObjectMapper mapper = new ObjectMapper();
	private final List<JsonNode> places = new ArrayList<>();
	private final HttpServer server;
	/** The requests the services have answered, which a test may ask for (GET /admin/requests). */
	private final AtomicInteger requests = new AtomicInteger();

	public GeocoderServer(int port, File home) throws IOException {
		for (JsonNode place : mapper.readTree(new File(home, "data/places.json")).get("places")) places.add(place);
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/1.x/", exchange -> answer(exchange, "application/json", mapper.writeValueAsString(yandexGeocode(query(exchange)))));
		server.createContext("/suggest-geo", exchange -> answer(exchange, "application/javascript",
				"suggest.apply(" + mapper.writeValueAsString(yandexSuggest(query(exchange))) + ")"));
		server.createContext("/maps/api/geocode/json", exchange -> answer(exchange, "application/json", mapper.writeValueAsString(googleGeocode(query(exchange)))));
		server.createContext("/maps/api/place/autocomplete/json", exchange -> answer(exchange, "application/json", mapper.writeValueAsString(googleAutocomplete(query(exchange)))));
		server.createContext("/maps/api/place/details/json", exchange -> answer(exchange, "application/json", mapper.writeValueAsString(googleDetails(query(exchange)))));
		server.createContext("/admin/requests", exchange -> answer(exchange, "text/plain", String.valueOf(requests.get())));
	}

	public GeocoderServer start() {
		server.start();
		return this;
	}

	private Map<String, String> query(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		Map<String, String> params = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw == null) return params;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static void answer(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The entries whose name and place (city, region, country) hold every word of the text, nearest to the point first. */
	private List<JsonNode> search(String text, double[] near) {
		String[] words = text.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
		List<JsonNode> found = new ArrayList<>();
		if (text.trim().isEmpty()) return found;
		for (JsonNode place : places) {
			String name = (place.get("name").asText() + ", " + description(place)).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : words) all &= name.contains(word);
			if (all) found.add(place);
		}
		if (near != null) found.sort(byDistanceTo(near));
		return found;
	}

	/** The entry nearest to the point, of the kind asked for, if any. */
	private List<JsonNode> nearest(double[] point, String kind) {
		List<JsonNode> found = new ArrayList<>();
		for (JsonNode place : places) if (kind == null || kind.equals(place.get("kind").asText())) found.add(place);
		found.sort(byDistanceTo(point));
		return found.isEmpty() ? found : found.subList(0, 1);
	}

	private static Comparator<JsonNode> byDistanceTo(double[] point) {
		return Comparator.comparingDouble(p -> distanceKm(point, p));
	}

	/** Distance in km between a (lat, lon) point and an entry. */
	private static double distanceKm(double[] point, JsonNode place) {
		double dLat = Math.toRadians(place.get("lat").asDouble() - point[0]);
		double dLon = Math.toRadians(place.get("lon").asDouble() - point[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(point[0]))
				* Math.cos(Math.toRadians(place.get("lat").asDouble())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** "a,b" as two numbers, or null. */
	private static double[] pair(String value) {
		if (value == null || !value.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*")) return null;
		String[] parts = value.split(",");
		return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
	}

	/** Yandex writes points as "lon,lat". */
	private static double[] lonLat(String value) {
		double[] p = pair(value);
		return p == null ? null : new double[]{p[1], p[0]};
	}

	private static String description(JsonNode place) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[]{"city", "region", "country"}) {
			if (place.has(part)) sb.append(sb.length() == 0 ? "" : ", ").append(place.get(part).asText());
		}
		return sb.toString();
	}

	private Object yandexGeocode(Map<String, String> q) {
		String geocode = q.getOrDefault("geocode", "");
		double[] point = lonLat(geocode);
		List<JsonNode> found = point != null ? nearest(point, q.get("kind")) : search(geocode, lonLat(q.get("ll")));
		ArrayNode members = mapper.createArrayNode();
		for (JsonNode place : found) {
			ObjectNode geo = members.addObject().putObject("GeoObject");
			ObjectNode meta = geo.putObject("metaDataProperty").putObject("GeocoderMetaData");
			meta.put("kind", place.get("kind").asText());
			// Precision is always "exact" here, unlike Yandex's geocoder, which reports a lesser
			// precision such as "street" or "near" when it could not match the place to a house.
			meta.put("precision", "exact");
			geo.put("name", place.get("name").asText());
			geo.put("description", description(place));
			geo.putObject("Point").put("pos", place.get("lon").asText() + " " + place.get("lat").asText());
		}
		ObjectNode answer = mapper.createObjectNode();
		answer.putObject("response").putObject("GeoObjectCollection").set("featureMember", members);
		return answer;
	}

	private Object yandexSuggest(Map<String, String> q) {
		double[] centre = lonLat(q.get("ll"));
		int limit = Integer.parseInt(q.getOrDefault("n", "5"));
		ArrayNode results = mapper.createArrayNode();
		for (JsonNode place : search(q.getOrDefault("part", ""), centre)) {
			if (results.size() == limit) break;
			ObjectNode item = results.addObject();
			item.put("uri", "ymapsbm1://geo?ll=" + place.get("lon").asText() + "%2C" + place.get("lat").asText() + "&z=17");
			item.putObject("title").put("text", place.get("name").asText());
			item.putObject("subtitle").put("text", description(place));
			String kind = place.get("kind").asText();
			item.putArray("tags").add("railway".equals(kind) ? "railway station" : kind);
			double km = centre == null ? 0 : distanceKm(centre, place);
			item.putObject("distance").put("text", String.format(Locale.ROOT, "%.1f км", km));
		}
		ObjectNode answer = mapper.createObjectNode();
		answer.put("part", q.getOrDefault("part", ""));
		answer.set("results", results);
		return answer;
	}

	private static String googleType(JsonNode place) {
		switch (place.get("kind").asText()) {
			case "house": return "street_address";
			case "street": return "route";
			case "railway": return "transit_station";
			default: return place.get("kind").asText();
		}
	}

	/** Google's parts of an address: number, street, city, region, country. */
	private ArrayNode components(JsonNode place) {
		ArrayNode components = mapper.createArrayNode();
		String[][] parts = {{"house", "street_number"}, {"street", "route"}, {"city", "locality"},
				{"region", "administrative_area_level_1"}, {"country", "country"}};
		for (String[] part : parts) {
			if (!place.has(part[0])) continue;
			ObjectNode c = components.addObject();
			c.put("long_name", place.get(part[0]).asText());
			// short_name repeats long_name, unlike Google, which gives an abbreviation where one
			// exists, such as a country's two-letter code.
			c.put("short_name", place.get(part[0]).asText());
			// "political" is added to every component, street_number and route included, unlike
			// Google, which gives that type only to administrative parts of the address.
			c.putArray("types").add(part[1]).add("political");
		}
		return components;
	}

	private ObjectNode googlePlace(ObjectNode target, JsonNode place) {
		target.set("address_components", components(place));
		ObjectNode geometry = target.putObject("geometry");
		geometry.putObject("location").put("lat", place.get("lat").asDouble()).put("lng", place.get("lon").asDouble());
		geometry.put("location_type", "house".equals(place.get("kind").asText()) ? "ROOFTOP" : "APPROXIMATE");
		target.putArray("types").add(googleType(place));
		return target;
	}

	private Object googleGeocode(Map<String, String> q) {
		// Only reverse geocoding by latlng is served, with at most the one nearest entry; a
		// request by address gets ZERO_RESULTS here, unlike Google, which geocodes the address and
		// may return several results.
		double[] point = pair(q.get("latlng"));
		ArrayNode results = mapper.createArrayNode();
		if (point != null) for (JsonNode place : nearest(point, null)) googlePlace(results.addObject(), place);
		ObjectNode answer = mapper.createObjectNode();
		answer.set("results", results);
		answer.put("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
		return answer;
	}

	private Object googleAutocomplete(Map<String, String> q) {
		ArrayNode predictions = mapper.createArrayNode();
		// Every matching entry becomes a prediction, with no cap, unlike Google's place
		// autocomplete, which returns at most five predictions.
		for (JsonNode place : search(q.getOrDefault("input", ""), pair(q.get("location")))) {
			ObjectNode p = predictions.addObject();
			p.put("place_id", place.get("id").asText());
			p.put("description", place.get("name").asText() + ", " + description(place));
			p.putArray("types").add(googleType(place));
			ObjectNode formatting = p.putObject("structured_formatting");
			formatting.put("main_text", place.get("name").asText());
			formatting.put("secondary_text", description(place));
		}
		ObjectNode answer = mapper.createObjectNode();
		answer.set("predictions", predictions);
		answer.put("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
		return answer;
	}

	private Object googleDetails(Map<String, String> q) {
		ObjectNode answer = mapper.createObjectNode();
		for (JsonNode place : places) {
			if (place.get("id").asText().equals(q.get("placeid"))) {
				googlePlace(answer.putObject("result"), place).put("name", place.get("name").asText());
			}
		}
		answer.put("status", answer.has("result") ? "OK" : "NOT_FOUND");
		return answer;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new GeocoderServer(port, new File("stubs/geocoder")).start();
		System.out.println("Geocoder stand-in listening on http://localhost:" + port + "/");
	}
}
