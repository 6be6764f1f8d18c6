// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Registering as a friend (registerasfriend): a user enters the referral code of another
 * registered user, once. The user's own code, a code of no one's and a second friend are refused
 * with a message.
 */
class Referrals {

	private final TaxiServer server;

	Referrals(TaxiServer server) {
		this.server = server;
		server.handle("registerasfriend", this::registerAsFriend);
	}

	private synchronized Object registerAsFriend(JsonNode request) {
		Registration users = server.registration;
		String phone = users.requireUser(request.get("authRec"));
		String inviter = users.inviter(request.path("refInviterCode").asText("").trim());
		String refusal = null;
		if (inviter == null) refusal = "Промокод не найден";
		else if (inviter.equals(phone)) refusal = "Нельзя ввести свой собственный промокод";
		else if (users.friends.containsKey(phone)) refusal = "Вы уже ввели промокод друга";
		else users.friends.put(phone, inviter);
		ObjectNode answer = server.mapper().createObjectNode();
		answer.put("success", refusal == null);
		answer.put("msg", refusal);
		return answer;
	}
}
