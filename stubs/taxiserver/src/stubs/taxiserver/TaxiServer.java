// Stand-in for the taxi company's server, which can't be had here.
package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the taxi company's server, which can't be had here: a small HTTPS server that
 * answers the app's protocol (POST {@code <prefix>taxiclient/2/<path>} with a JSON body, JSON
 * answers) from the data files in stubs/taxiserver/data. It speaks protocol version 2 and answers
 * 418 to any other; a request the server refuses gets 420 with the PublicException it names.
 * Its certificate is the one the app ships as res/raw/servercert; the key is stubs/taxiserver/server.p12.
 *
 * It runs in a JVM of its own (the tests start it so, see StandInServers), never beside
 * Robolectric, whose security provider breaks the JDK's TLS server. Arguments: [port [protocol version]].
 */
public class TaxiServer {

	/** The port that the app's setting config_app_serverurls points at. */
	public static final int DEFAULT_PORT = 18443;

	interface Handler {
		Object handle(JsonNode request) throws IOException;
	}

	/** A refusal the app reads as the PublicException subclass {@code type}. */
	static class PublicError extends RuntimeException {
		final String type;

		PublicError(String type, String message) {
			super(message);
			this.type = type;
		}
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private final File dataDir;
	private final HttpsServer server;
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Map<String, java.util.function.Consumer<String>> adminSettings = new HashMap<>();
	private final Map<Integer, JsonNode> districts = new HashMap<>();
	private final ArrayNode districtList;
	final Registration registration;
	/** The users' finished trips. */
	final TripRecords trips;
	private final AddressBaseArchive addressBases;
	/** The protocol version this server speaks; requests for another one get 418. */
	private volatile int protocolVersion;

	public TaxiServer(int port, int protocolVersion, File home) throws Exception {
		this.protocolVersion = protocolVersion;
		dataDir = new File(home, "data");
		districtList = mapper.createArrayNode();
		for (JsonNode d : mapper.readTree(new File(dataDir, "districts.json")).get("districts")) {
			districts.put(d.get("district").get("idx").asInt(), d);
			districtList.add(d.get("district"));
		}

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(home, "server.p12"))) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/taxiclient/", this::serve);
		// what a test may set on the stand-in: POST /admin/<setting> with the value as the body
		server.createContext("/admin/", this::admin);

		handlers.put("getdistricts", request -> {
			ObjectNode answer = mapper.createObjectNode();
			answer.set("districtList", districtList);
			return answer;
		});
		handlers.put("getconfig", this::config);
		trips = new TripRecords(this);
		new Referrals(this);
		new WebPages(this, new File(dataDir, "pages"), new File("target/uploads"));
		registration = new Registration(this, new File("target/taxiserver-outbox.txt"));
		addressBases = new AddressBaseArchive(this, new File(dataDir, "addressbase.json"));
		Orders orders = new Orders(this, new Fleet(this, new File(dataDir, "fleet.json")), new File(dataDir, "tariffs.json"),
				new File(dataDir, "addressbase.json"), new File("target/taxiserver-pushes.txt"));
		new Payments(this, orders, new Bank(this, Bank.url(port)));
	}

	/** Serves POST taxiclient/<version>/<path> with the handler. */
	void handle(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** Lets a test set the setting with POST /admin/<setting>. */
	void adminSetting(String setting, java.util.function.Consumer<String> handler) {
		adminSettings.put(setting, handler);
	}

	/** The district's entry of the data file (its district info and config). */
	JsonNode district(int idx) {
		return districts.get(idx);
	}

	ObjectMapper mapper() {
		return mapper;
	}

	/** Serves the path with a handler of its own, outside the protocol (pages, uploads). */
	void context(String path, com.sun.net.httpserver.HttpHandler handler) {
		server.createContext(path, handler);
	}

	public TaxiServer start() {
		server.start();
		return this;
	}

	private JsonNode district(JsonNode idx) {
		JsonNode district = idx == null || idx.isNull() ? null : districts.get(idx.asInt());
		if (district == null) throw new PublicError("PublicException", "Район не обслуживается");
		return district;
	}

	/** The district's config, with the user's own part for a registered user. */
	private Object config(JsonNode authRec) {
		JsonNode district = district(authRec.get("districtIdx"));
		ObjectNode config = ((ObjectNode) district.get("config")).deepCopy();
		config.set("districtInfo", district.get("district"));
		config.put("addressBase_md5hash", addressBases.md5(district.get("district").get("idx").asInt()));
		config.set("clientInfo", registration.clientInfo(registration.user(authRec)));
		return config;
	}

	private void admin(HttpExchange exchange) throws IOException {
		String value = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
		String setting = exchange.getRequestURI().getPath().substring("/admin/".length());
		int status = 200;
		if ("protocolversion".equals(setting)) protocolVersion = Integer.parseInt(value);
		else if (adminSettings.containsKey(setting)) adminSettings.get(setting).accept(value);
		else status = 404;
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		// "", "taxiclient", version, target
		int status = 200;
		Object answer;
		try {
			if (path.length != 4) {
				status = 404;
				answer = "no such path";
			} else if (!String.valueOf(protocolVersion).equals(path[2])) {
				status = 418;
				answer = "protocol version " + protocolVersion + " expected";
			} else {
				Handler handler = handlers.get(path[3]);
				if (handler == null) {
					status = 404;
					answer = "no such path";
				} else {
					byte[] body = readAll(exchange.getRequestBody());
					JsonNode request = body.length == 0 ? mapper.nullNode() : mapper.readTree(body);
					// a GET (getorderimage) asks with its query: refid=... becomes {"refid": "..."}
					String query = exchange.getRequestURI().getQuery();
					if (body.length == 0 && query != null) {
						ObjectNode params = mapper.createObjectNode();
						for (String pair : query.split("&")) {
							String[] kv = pair.split("=", 2);
							params.put(kv[0], kv.length > 1 ? kv[1] : "");
						}
						request = params;
					}
					answer = handler.handle(request);
				}
			}
		} catch (PublicError e) {
			status = 420;
			ObjectNode error = mapper.createObjectNode();
			error.put("@type", e.type);
			error.put("message", e.getMessage());
			answer = error;
		} catch (RuntimeException e) {
			status = 500;
			answer = String.valueOf(e);
		}
		byte[] bytes;
		if (answer instanceof byte[]) {
			bytes = (byte[]) answer;
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		} else if (answer instanceof String) {
			bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		} else {
			bytes = mapper.writeValueAsBytes(answer);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		int protocolVersion = args.length > 1 ? Integer.parseInt(args[1]) : 2;
		new TaxiServer(port, protocolVersion, new File("stubs/taxiserver")).start();
		System.out.println("Taxi server stand-in listening on https://localhost:" + port + "/");
	}
}
