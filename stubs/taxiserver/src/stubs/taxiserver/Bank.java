// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The bank's card registration, plain HTTP under URL: processform.do, which takes the card the
 * app posts and answers in JSON naming the 3-D Secure page, the 3-D Secure page (acs), and the
 * bank's end of it (term), which binds the card and sends the browser on to the return page, a
 * URL with "_blank" in it, and "_error" too when the card was not bound. The bank
 * declines every registration until a test sets POST /admin/cardregistration to "accept".
 */
class Bank {

	/** The bank's address that the taxi server on the port hands the app: its own port, two above. */
	static String url(int taxiServerPort) {
		return "http://localhost:" + (taxiServerPort + 2) + "/payment";
	}

	/** A registration the taxi server opened: the user's phone, then the card processform.do took. */
	private static class Registration {
		final String phone;
		String pan;
		String expiry;
		String paReq;

		Registration(String phone) {
			this.phone = phone;
		}
	}

	private final TaxiServer server;
	private final String url;
	private final Map<String, Registration> registrations = new ConcurrentHashMap<>();
	private volatile boolean registers;
	Payments payments;

	Bank(TaxiServer server, String url) throws IOException {
		this.server = server;
		this.url = url;
		URI uri = URI.create(url);
		HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext(uri.getPath() + "/", this::serve);
		http.start();
		server.adminSetting("cardregistration", value -> registers = "accept".equals(value));
	}

	/** Opens a registration for the user: the bank's order and the bank's address. */
	ObjectNode register(String phone) {
		String order = UUID.randomUUID().toString();
		registrations.put(order, new Registration(phone));
		ObjectNode answer = server.mapper().createObjectNode();
		answer.put("orderId", order);
		answer.put("urlSbrf", url);
		return answer;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(URI.create(url).getPath().length());
		Map<String, String> in = fields(exchange.getRequestURI().getRawQuery());
		in.putAll(fields(new String(TaxiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		Registration registration = registrations.get(in.getOrDefault("MDORDER", in.getOrDefault("MD", "")));
		if (registration == null) {
			send(exchange, 404, "text/plain", "Нет такой регистрации");
		} else if (path.equals("/processform.do")) {
			send(exchange, 200, "application/json", server.mapper().writeValueAsString(processForm(registration, in)));
		} else if (path.equals("/acs") && in.getOrDefault("PaReq", "").equals(registration.paReq)) {
			send(exchange, 200, "text/html", "<html><body><p>Введите пароль из SMS</p><form action='" + url + "/acs/confirm' method='post'>"
					+ "<input type='hidden' name='MD' value='" + in.get("MD") + "'/>"
					+ "<input type='hidden' name='TermUrl' value='" + in.get("TermUrl") + "'/>"
					+ "<input type='password' name='password'/><input type='submit'/></form></body></html>");
		} else if (path.equals("/acs/confirm")) {
			// the card holder's bank answers the merchant's bank: the page's password proves the holder
			String paRes = in.getOrDefault("password", "").isEmpty() ? "" : registration.paReq;
			redirect(exchange, in.get("TermUrl") + "?MD=" + in.get("MD") + "&PaRes=" + paRes);
		} else if (path.equals("/term")) {
			boolean bound = registers && registration.paReq != null && registration.paReq.equals(in.get("PaRes"));
			registrations.remove(in.get("MD"));
			if (bound) payments.bind(registration.phone, registration.pan, registration.expiry);
			redirect(exchange, url + (bound ? "/finish_blank" : "/finish_blank_error"));
		} else {
			send(exchange, 404, "text/plain", "Нет такой страницы");
		}
	}

	/** The card the app posts: refused when its number, expiry or CVC can't be a card's. */
	private ObjectNode processForm(Registration registration, Map<String, String> in) {
		String pan = in.getOrDefault("$PAN", "");
		String expiry = in.getOrDefault("YYYY", "") + in.getOrDefault("MM", "");
		ObjectNode answer = server.mapper().createObjectNode();
		String error = null;
		if (!pan.matches("\\d{16,19}") || !luhn(pan)) error = "Неверный номер карты";
		else if (!expiry.matches("\\d{4}(0[1-9]|1[0-2])") || expiry.compareTo(new SimpleDateFormat("yyyyMM").format(new Date())) < 0)
			error = "Неверный срок действия карты";
		else if (!in.getOrDefault("$CVC", "").matches("\\d{3}")) error = "Неверный CVC";
		answer.put("errorCode", error == null ? 0 : 1);
		answer.put("error", error);
		if (error != null) {
			answer.put("info", error + ". Проверьте данные карты");
			return answer;
		}
		registration.pan = pan;
		registration.expiry = expiry;
		registration.paReq = UUID.randomUUID().toString();
		answer.put("acsUrl", url + "/acs");
		answer.put("paReq", registration.paReq);
		answer.put("termUrl", url + "/term");
		return answer;
	}

	private static boolean luhn(String pan) {
		int sum = 0;
		for (int i = 0; i < pan.length(); i++) {
			int digit = pan.charAt(pan.length() - 1 - i) - '0';
			if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			sum += digit;
		}
		return sum % 10 == 0;
	}

	private static Map<String, String> fields(String encoded) throws IOException {
		Map<String, String> fields = new HashMap<>();
		if (encoded == null) return fields;
		for (String pair : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return fields;
	}

	private static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
