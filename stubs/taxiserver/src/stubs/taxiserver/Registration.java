// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's users: a PIN sent by "SMS" for a phone (written to the console and to the
 * outbox file, where a person using the stand-in reads it), the phones registered with it, and the
 * push tokens their apps sent.
 */
class Registration {

	private final TaxiServer server;
	private final File outbox;
	private final SecureRandom random = new SecureRandom();
	/** PINs sent and not yet used: phone to PIN. */
	private final Map<String, String> sent = new ConcurrentHashMap<>();
	/** Registered users: phone to PIN. */
	private final Map<String, String> users = new ConcurrentHashMap<>();
	/** Users who registered as a friend: phone to the inviter's phone. */
	final Map<String, String> friends = new ConcurrentHashMap<>();
	/** The users' bonus balances: phone to bonuses; none until a paid trip earns some. */
	final Map<String, Double> bonuses = new ConcurrentHashMap<>();
	/** The push tokens the users' apps sent (updateclientinfo): phone to token. */
	final Map<String, String> pushTokens = new ConcurrentHashMap<>();

	Registration(TaxiServer server, File outbox) {
		this.server = server;
		this.outbox = outbox;
		server.handle("requestpin", this::requestPin);
		server.handle("registerpin", this::registerPin);
		server.handle("updateclientinfo", request -> {
			pushTokens.put(requireUser(request.get("authRec")), request.path("pushToken").asText());
			return answer(true, null);
		});
	}

	private ObjectNode answer(boolean success, String msg) {
		ObjectNode answer = server.mapper().createObjectNode();
		answer.put("success", success);
		answer.put("msg", msg);
		return answer;
	}

	private Object requestPin(JsonNode request) throws IOException {
		String phone = request.path("phone").asText("");
		if (!phone.matches("\\+\\d{10,15}")) return answer(false, "Неверный номер телефона");
		String pin = String.format("%04d", random.nextInt(10000));
		sent.put(phone, pin);
		String sms = "SMS to " + phone + ": PIN " + pin;
		System.out.println(sms);
		outbox.getParentFile().mkdirs();
		try (Writer out = new FileWriter(outbox, true)) {
			out.write(sms + "\n");
		}
		return answer(true, null);
	}

	private Object registerPin(JsonNode authRec) {
		String phone = authRec.path("phone").asText("");
		String pin = authRec.path("pin").asText("");
		if (!pin.equals(sent.get(phone))) return answer(false, "Неверный ПИН-код");
		sent.remove(phone);
		users.put(phone, pin);
		return answer(true, null);
	}

	/** The phone of a registered user the auth record names, or null for anyone else. */
	String user(JsonNode authRec) {
		String phone = authRec == null ? null : authRec.path("phone").asText(null);
		String pin = authRec == null ? null : authRec.path("pin").asText(null);
		return phone != null && pin != null && pin.equals(users.get(phone)) ? phone : null;
	}

	/** The user the auth record names; a phone or PIN the server doesn't know must register again. */
	String requireUser(JsonNode authRec) {
		String phone = user(authRec);
		if (phone == null) throw new TaxiServer.PublicError("NeedReloginError", "Требуется повторная регистрация");
		return phone;
	}

	/** The user's own part of the config: the referral code that invites friends; nothing for anyone else. */
	JsonNode clientInfo(String phone) {
		ObjectNode info = server.mapper().createObjectNode();
		info.put("canBecomeFriend", phone != null && !friends.containsKey(phone));
		info.put("bonusSum", phone == null ? 0 : bonuses.getOrDefault(phone, 0.0));
		info.put("refInviterCode", phone == null ? null : referralCode(phone));
		return info;
	}

	private static String referralCode(String phone) {
		return "R" + phone.substring(phone.length() - 6);
	}

	/** The registered user whose referral code this is; null for a code of no one's. */
	String inviter(String code) {
		for (String phone : users.keySet()) {
			if (referralCode(phone).equalsIgnoreCase(code)) return phone;
		}
		return null;
	}
}
