// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's record of the users' finished trips: the trip history (gettriphistory), the track
 * of a past trip (gettrackdata) and taking a trip out of the history (deletehistorytrip). A trip is
 * a TripInfo as the protocol sends it (endtime "yyyy-MM-dd HH:mm:ss"), its coords the recorded
 * track. Whoever finishes a trip adds it with add(phone, trip); a test may too, with the admin
 * setting "trip": {"phone": ..., "trip": {...}}.
 */
class TripRecords {

	private final TaxiServer server;
	/** Phone to the user's trips. */
	private final Map<String, List<ObjectNode>> trips = new HashMap<>();

	TripRecords(TaxiServer server) {
		this.server = server;
		server.handle("gettriphistory", this::history);
		server.handle("deletehistorytrip", this::delete);
		server.adminSetting("trip", value -> {
			JsonNode request = json(value);
			add(request.path("phone").asText(), request.get("trip"));
		});
	}

	private JsonNode json(String value) {
		try {
			return server.mapper().readTree(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Records the user's finished trip. */
	synchronized void add(String phone, JsonNode trip) {
		if (!(trip instanceof ObjectNode) || !trip.hasNonNull("refid")) throw new IllegalArgumentException("a trip needs its refid");
		trips.computeIfAbsent(phone, p -> new ArrayList<>()).add(((ObjectNode) trip).deepCopy());
	}

	/** The user's trips, the latest first. */
	synchronized List<ObjectNode> list(String phone) {
		List<ObjectNode> list = new ArrayList<>(trips.getOrDefault(phone, new ArrayList<ObjectNode>()));
		list.sort((a, b) -> b.path("endtime").asText().compareTo(a.path("endtime").asText()));
		return list;
	}

	private synchronized ObjectNode find(String phone, String refId) {
		for (ObjectNode trip : trips.getOrDefault(phone, new ArrayList<ObjectNode>())) {
			if (trip.path("refid").asText().equals(refId)) return trip;
		}
		return null;
	}

	/** The list holds the trips without their tracks, which come one trip at a time. */
	private Object history(JsonNode authRec) {
		ArrayNode list = server.mapper().createArrayNode();
		for (ObjectNode trip : list(server.registration.requireUser(authRec))) list.add(trip.deepCopy().without("coords"));
		ObjectNode answer = server.mapper().createObjectNode();
		answer.set("tripList", list);
		return answer;
	}

	/** A finished trip's track (gettrackdata, for a trip no longer running) is whole: all of it, whatever point the app has. */
	Object track(JsonNode request) {
		ObjectNode trip = find(server.registration.requireUser(request.get("authRec")), request.path("refId").asText());
		if (trip == null) throw new TaxiServer.PublicError("PublicException", "Поездка не найдена");
		ObjectNode answer = server.mapper().createObjectNode();
		answer.set("coords", trip.has("coords") ? trip.get("coords") : server.mapper().createArrayNode());
		return answer;
	}

	private Object delete(JsonNode request) {
		String phone = server.registration.requireUser(request.get("authRec"));
		boolean removed;
		synchronized (this) {
			removed = trips.getOrDefault(phone, new ArrayList<ObjectNode>()).remove(find(phone, request.path("refId").asText()));
		}
		ObjectNode answer = server.mapper().createObjectNode();
		answer.put("success", removed);
		answer.put("msg", removed ? null : "Поездка не найдена");
		return answer;
	}
}
