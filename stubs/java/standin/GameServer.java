/*
 * Stand-in for the game-center API server (not available here). A small in-process HTTP server on a
 * free localhost port. Each area of the API registers its paths in a Routes class of its own
 * (AccountRoutes, ...), keeps its state in memory and answers from it in the JSON shapes the game
 * code reads: {"result": ...} on success, a non-200 status with {"code", "message"} on error.
 * start() points the game code's server settings (DebugConfig) at it; the named hosts stay as written.
 * The same server also answers as an HTTP proxy for the other named hosts (the Weibo and 360 servers):
 * useAsProxy() sets the JVM's proxy properties, and a request for another host is routed by
 * "METHOD host/path" (route("GET", "api.weibo.com/game/1/user/show", ...)).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvetro.gamecenter.config.DebugConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class GameServer {

	/** Answers one request: a value for "result", or an Error. */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	/** A failed call: the HTTP status and the body's code and message. */
	public static final class Error {
		public final int status;
		public final int code;
		public final String message;

		public Error(int status, int code, String message) {
			this.status = status;
			this.code = code;
			this.message = message;
		}
	}

	/** A reply body sent as it is (not wrapped in "result"), for servers with other reply formats. */
	public static final class Raw {
		public final String body;

		/** The reply's status, extra headers (a name may repeat) and, for binary bodies, its bytes. */
		public int status = 200;
		public final List<String[]> headers = new ArrayList<String[]>();
		public byte[] bytes;

		public Raw(String body) {
			this.body = body;
		}

		public Raw header(String name, String value) {
			headers.add(new String[] {name, value});
			return this;
		}
	}

	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;
		public final Map<String, String> headers;
		public final String body;

		Request(String method, String path, Map<String, String> params, Map<String, String> headers, String body) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.headers = headers;
			this.body = body;
		}

		public String param(String name) {
			return params.get(name);
		}

		/** A field of the Authorization header (app_key, token, signature ...), or "". */
		public String auth(String field) {
			String header = headers.get("authorization");
			if (header == null) {
				return "";
			}
			int at = header.indexOf(field + "=\"");
			if (at < 0) {
				return "";
			}
			int start = at + field.length() + 2;
			return header.substring(start, header.indexOf('"', start));
		}
	}

	private static final Map<String, Route> routes = new HashMap<String, Route>();
	private static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;

	private GameServer() {
	}

	/** Starts the server once (later calls keep it) and points DebugConfig at it; returns its base URL. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", GameServer::serve);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			AccountRoutes.register();
			ScoreRoutes.register();
			ScreenRoutes.register();
			QihooSocialRoutes.register();
			QihooAccountRoutes.register();
			PaymentRoutes.register();
			CheckpointRoutes.register();
			WeiboRoutes.register();
		}
		String base = baseUrl();
		DebugConfig.serverHost = base;
		DebugConfig.serverPath = base;
		DebugConfig.serverToken = base;
		DebugConfig.addressUrl = base + "address";
		DebugConfig.tencentCallbackUrl = base + "tencent_sns_callback?";
		return base;
	}

	/** Sends the JVM's plain-HTTP traffic for every host through this server (see route keys above). */
	public static void useAsProxy() throws IOException {
		start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		QihooAccountRoutes.tunnelHttps(server.getAddress().getPort());
	}

	public static String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static void route(String method, String path, Route route) {
		routes.put(method + " " + path, route);
	}

	/** "METHOD path" of every request served so far, in order. */
	public static List<String> requests() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		String host = exchange.getRequestURI().getHost();
		if (host == null) {
			host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*$", "");
		}
		if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
			path = host + "/" + path;
		}
		Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String body = read(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(body, params);
		}
		Map<String, String> headers = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
		}
		log.add(method + " " + path);
		int status = 200;
		String reply;
		Raw raw = null;
		Route route = routes.get(method + " " + path);
		try {
			Object result = route == null ? new Error(404, 404, "no such path: " + path)
					: route.handle(new Request(method, path, params, headers, body));
			if (result instanceof Raw) {
				raw = (Raw) result;
				reply = raw.body;
				status = raw.status;
				for (String[] header : raw.headers) {
					exchange.getResponseHeaders().add(header[0], header[1]);
				}
			} else if (result instanceof Error) {
				Error error = (Error) result;
				status = error.status;
				reply = new JSONObject().put("code", error.code).put("message", error.message).toString();
			} else {
				reply = new JSONObject().put("result", result == null ? JSONObject.NULL : result).toString();
			}
		} catch (Exception e) {
			status = 500;
			reply = "{\"code\":500,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		byte[] bytes = raw != null && raw.bytes != null ? raw.bytes : reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parse(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toString("UTF-8");
	}
}
