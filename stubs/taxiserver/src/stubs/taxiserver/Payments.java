// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's bound cards and the trip's payment: by cash (paybycash), or by a bound card with
 * the tip variant chosen (paybindcard), charged at the bank; a new card is bound through the
 * bank (registercard opens the registration there, see Bank). The bank declines every card
 * payment until a test sets POST /admin/cardpayment to "accept". POST /admin/boundcard with
 * "phone\npan\nyyyyMM" stands for a card the user bound some time ago.
 */
class Payments {

	private final TaxiServer server;
	private final Orders orders;
	private final Bank bank;
	/** The user's bound cards: phone to the cards, each {bindingId, maskedPan, expiryDate yyyyMM}. */
	private final Map<String, List<ObjectNode>> cards = new ConcurrentHashMap<>();
	private volatile boolean bankPays;

	Payments(TaxiServer server, Orders orders, Bank bank) {
		this.server = server;
		this.orders = orders;
		this.bank = bank;
		bank.payments = this;
		server.handle("getcardbinds", request -> {
			ObjectNode answer = server.mapper().createObjectNode();
			answer.putArray("cardBindList").addAll(cards(server.registration.requireUser(request)));
			return answer;
		});
		server.handle("registercard", request -> bank.register(server.registration.requireUser(request)));
		server.handle("deletebindcard", request -> {
			List<ObjectNode> own = cards(server.registration.requireUser(request.get("authRec")));
			synchronized (own) {
				return success(own.removeIf(card -> card.path("bindingId").asText().equals(request.path("bindingId").asText())));
			}
		});
		server.handle("paybindcard", this::payByCard);
		server.handle("paybycash", request -> {
			Orders.Order order = orders.unpaid(request);
			if (order != null) orders.paid(order);
			return success(order != null);
		});
		server.adminSetting("cardpayment", value -> bankPays = "accept".equals(value));
		server.adminSetting("boundcard", value -> {
			String[] lines = value.split("\n");
			bind(lines[0], lines[1], lines[2]);
		});
	}

	private ObjectNode success(boolean success) {
		ObjectNode answer = server.mapper().createObjectNode();
		answer.put("success", success);
		return answer;
	}

	private List<ObjectNode> cards(String phone) {
		return cards.computeIfAbsent(phone, p -> new ArrayList<>());
	}

	/** Binds the card to the user: the bank keeps its number, the user sees it masked. */
	void bind(String phone, String pan, String expiry) {
		ObjectNode card = server.mapper().createObjectNode();
		card.put("bindingId", UUID.randomUUID().toString());
		card.put("maskedPan", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
		card.put("expiryDate", expiry);
		List<ObjectNode> own = cards(phone);
		synchronized (own) {
			own.add(card);
		}
	}

	/** The trip's cost to pay in money with the tip of the variant chosen (from 1) of the district's tip variants. */
	private double sum(Orders.Order order, int tipVariant) {
		double cost = order.tripInfo.path("costWithoutBonus").asDouble();
		JsonNode tips = server.district(order.district).path("config").path("payByCardInfo");
		String[] variants = tips.path("tipVariants").asText("0").split(",");
		if (tips.path("tipMode").asInt() == 0 || tipVariant < 1 || tipVariant > variants.length) return cost;
		double tip = Double.parseDouble(variants[tipVariant - 1]);
		return cost + (tips.path("tipMode").asInt() == 1 ? Math.round(cost * tip / 100) : tip);
	}

	/** success 0 is paid; any other is the bank's refusal, its errorMessage for the user. */
	private Object payByCard(JsonNode request) {
		Orders.Order order = orders.unpaid(request);
		ObjectNode answer = server.mapper().createObjectNode();
		String refusal = null;
		ObjectNode card = null;
		if (order != null) {
			for (ObjectNode c : cards(order.phone)) {
				if (c.path("bindingId").asText().equals(request.path("bindingId").asText())) card = c;
			}
		}
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		if (order == null) refusal = "Заказ не ждёт оплаты";
		else if (card == null) refusal = "Карта не привязана";
		else if (card.path("expiryDate").asText().compareTo(month) < 0) refusal = "Срок действия карты истёк";
		else if (!bankPays) refusal = String.format(java.util.Locale.ROOT, "Банк отклонил платёж на сумму %.2f: недостаточно средств", sum(order, request.path("bindingType").asInt()));
		answer.put("success", refusal == null ? 0 : 1);
		answer.put("errorMessage", refusal);
		if (refusal == null) orders.paid(order);
		return answer;
	}
}
