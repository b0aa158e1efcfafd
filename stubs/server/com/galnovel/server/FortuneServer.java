package com.galnovel.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The replacement backend: a small HTTP server on 127.0.0.1 that answers the app's pages
 * (/?main_page=NAME, and the helper host's paths) from the in-memory Store. Each module
 * registers its pages in {@link #FortuneServer(Store)}.
 */
public class FortuneServer {

	/** A page: answers a request with a compact XML (or other) body. */
	public interface Page {
		Object answer(Request request) throws Exception;
	}

	/** A request's parameters: query string and form body (url-encoded or multipart). */
	public static class Request {
		public final String path;
		/** host:port the client asked for, to build absolute links. */
		public String host = "";
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int getInt(String name) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public final Store store;
	private final Map<String, Page> pages = new HashMap<>();
	private final Map<String, Page> paths = new HashMap<>();
	private HttpServer server;

	public FortuneServer(Store store) {
		this.store = store;
		CorePages.register(this);
		AccountPages.register(this);
		RewardPages.register(this);
		QiFuPages.register(this);
		PsyPages.register(this);
		WishPages.register(this);
		XiaoZuPages.register(this);
		XinWenPages.register(this);
		JoyPages.register(this);
		MsgPages.register(this);
		FortunePages.register(this);
		JieMengPages.register(this);
		TarotPages.register(this);
		MissionPages.register(this);
		WealthPages.register(this);
		ShopPages.register(this);
		BuyPages.register(this);
		AdByZyyPages.register(this);
	}

	/** Starts a server on a free port of 127.0.0.1 with the seed data. */
	public static FortuneServer start() throws IOException {
		FortuneServer fortuneServer = new FortuneServer(Store.seeded());
		fortuneServer.listen();
		return fortuneServer;
	}

	public void page(String name, Page page) {
		pages.put(name, page);
	}

	/** A page reached by path (helper host pages, files); the longest registered prefix wins. */
	public void path(String prefix, Page page) {
		paths.put(prefix, page);
	}

	/** host:port, as HttpUtils.sDomainName holds it. */
	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void listen() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		byte[] body;
		try {
			Request request = parse(exchange);
			Page page = request.params.containsKey("main_page") && ("/".equals(request.path) || "/index.php".equals(request.path))
					? pages.get(request.get("main_page")) : pathPage(request.path);
			Object answer = page == null ? null : page.answer(request);
			if (answer == null) {
				code = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			} else {
				body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Page pathPage(String path) {
		String best = null;
		for (String prefix : paths.keySet()) {
			if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		return best == null ? null : paths.get(best);
	}

	private static Request parse(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestURI().getPath());
		request.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
		decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
		} else {
			decodeForm(new String(body, StandardCharsets.UTF_8), request.params);
		}
		return request;
	}

	private static void decodeForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
