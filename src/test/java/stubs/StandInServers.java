package stubs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.geocoder.GeocoderServer;
import stubs.taxiserver.TaxiServer;

/**
 * Starts the stand-in servers of stubs/, each in a JVM of its own (never beside Robolectric, whose
 * security provider breaks the JDK's TLS server), once per port for the whole test run.
 */
public final class StandInServers {

	private static final Map<Integer, Process> running = new HashMap<>();
	/** The application of the test each server was started for. */
	private static final Map<Integer, Object> startedFor = new HashMap<>();

	private StandInServers() {
	}

	/** The taxi server that the app's setting config_app_serverurls names. */
	public static int taxiServer() throws Exception {
		return taxiServer(TaxiServer.DEFAULT_PORT, 2);
	}

	public static int taxiServer(int port, int protocolVersion) throws Exception {
		return start(TaxiServer.class, port, String.valueOf(protocolVersion));
	}

	/** The geocoders that the app's geocoder settings name. */
	public static int geocoder() throws Exception {
		return start(GeocoderServer.class, GeocoderServer.DEFAULT_PORT);
	}

	private static synchronized int start(Class<?> main, int port, String... args) throws Exception {
		// each test gets servers of its own, as fresh as its app: no orders, cars or settings of an earlier test
		if (running.containsKey(port) && startedFor.get(port) != org.robolectric.RuntimeEnvironment.getApplication()) stop(port);
		if (running.containsKey(port) || answers(port)) return port;
		File log = new File("target/" + main.getSimpleName() + "-" + port + ".log");
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), main.getName(), String.valueOf(port)));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		running.put(port, process);
		startedFor.put(port, org.robolectric.RuntimeEnvironment.getApplication());
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (long end = System.currentTimeMillis() + 30000; !answers(port); Thread.sleep(50)) {
			if (!process.isAlive() || System.currentTimeMillis() > end)
				throw new IllegalStateException(main.getSimpleName() + " did not start, see " + log);
		}
		return port;
	}

	/** Sets one of a stand-in's settings, as a test may: POST /admin/<setting> on the test's taxi server. */
	public static void setTaxiServer(String setting, String value) throws Exception {
		taxiServer();
		javax.net.ssl.HttpsURLConnection connection = (javax.net.ssl.HttpsURLConnection)
				new java.net.URL("https://localhost:" + TaxiServer.DEFAULT_PORT + "/admin/" + setting).openConnection();
		javax.net.ssl.SSLContext trusting = lime.taxi.key.lib.web.TlsClientFactory.createSslContext();
		connection.setSSLSocketFactory(trusting.getSocketFactory());
		connection.setHostnameVerifier((host, session) -> true);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.getOutputStream().write(value.getBytes("UTF-8"));
		if (connection.getResponseCode() != 200) throw new IllegalStateException("no setting " + setting);
	}

	/** How many requests the geocoders' stand-in has answered so far. */
	public static int geocoderRequests() throws Exception {
		try (java.util.Scanner in = new java.util.Scanner(new java.net.URL("http://localhost:" + GeocoderServer.DEFAULT_PORT + "/admin/requests").openStream(), "UTF-8")) {
			return in.nextInt();
		}
	}

	/** Stops a stand-in, so that the app can't reach it until it is started again. */
	public static synchronized void stop(int port) throws InterruptedException {
		Process process = running.remove(port);
		if (process != null) {
			process.destroy();
			process.waitFor();
		}
	}

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static boolean answers(int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("localhost", port), 200);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
