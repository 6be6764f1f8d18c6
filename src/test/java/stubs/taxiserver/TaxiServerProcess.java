package stubs.taxiserver;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the stand-in taxi server in a JVM of its own, once per port for the whole test run.
 */
public final class TaxiServerProcess {

	private static final Map<Integer, Process> running = new HashMap<>();

	private TaxiServerProcess() {
	}

	/** The server the app's setting config_app_serverurls names. */
	public static int start() throws Exception {
		return start(TaxiServer.DEFAULT_PORT, 2);
	}

	public static synchronized int start(int port, int protocolVersion) throws Exception {
		if (running.containsKey(port) || answers(port)) return port;
		File log = new File("target/taxiserver-" + port + ".log");
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), TaxiServer.class.getName(),
				String.valueOf(port), String.valueOf(protocolVersion))
				.redirectErrorStream(true).redirectOutput(log).start();
		running.put(port, process);
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (long end = System.currentTimeMillis() + 30000; !answers(port); Thread.sleep(50)) {
			if (!process.isAlive() || System.currentTimeMillis() > end)
				throw new IllegalStateException("the taxi server stand-in did not start, see " + log);
		}
		return port;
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
