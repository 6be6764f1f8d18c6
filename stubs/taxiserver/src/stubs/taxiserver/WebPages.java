// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * What the server has besides the protocol: the info pages the config links to (the tariffs and
 * the extra pages), GET /pages/<name> from the data's pages folder; and the app's log upload,
 * POST /uploadlog?filename=<name> with the zipped log as the body, kept in the uploads folder.
 */
class WebPages {

	private final File pages;
	private final File uploads;

	WebPages(TaxiServer server, File pages, File uploads) {
		this.pages = pages;
		this.uploads = uploads;
		server.context("/pages/", this::page);
		server.context("/uploadlog", this::upload);
	}

	private void page(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/pages/".length());
		File page = new File(pages, name);
		if (!"GET".equals(exchange.getRequestMethod()) || !name.matches("[\\w-]+\\.html") || !page.isFile()) {
			reply(exchange, 404);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, page.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(page.toPath(), out);
		}
	}

	/** The file keeps the name the app gives it, less anything that would lead out of the folder. */
	private void upload(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String name = query == null || !query.startsWith("filename=") ? "" : query.substring("filename=".length());
		name = name.replaceAll("[^\\w.+@-]", "_");
		if (!"POST".equals(exchange.getRequestMethod()) || name.isEmpty() || name.startsWith(".")) {
			reply(exchange, 400);
			return;
		}
		uploads.mkdirs();
		try (InputStream in = exchange.getRequestBody()) {
			Files.copy(in, new File(uploads, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		reply(exchange, 200);
	}

	private static void reply(HttpExchange exchange, int status) throws IOException {
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
