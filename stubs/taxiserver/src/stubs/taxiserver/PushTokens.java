package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The users' push tokens (updateclientinfo), which the server sends order updates to. */
class PushTokens {

	private final TaxiServer server;
	/** Phone to the device's push token. */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();

	PushTokens(TaxiServer server) {
		this.server = server;
		server.handle("updateclientinfo", this::update);
	}

	private Object update(JsonNode request) {
		String phone = server.registration.requireUser(request.get("authRec"));
		String token = request.path("pushToken").asText("");
		ObjectNode answer = server.mapper().createObjectNode();
		if (token.isEmpty()) {
			answer.put("success", false);
			answer.put("msg", "Нет токена");
		} else {
			tokens.put(phone, token);
			answer.put("success", true);
		}
		return answer;
	}

	/** The push token of the user's device; null when none was sent. */
	String token(String phone) {
		return tokens.get(phone);
	}
}
