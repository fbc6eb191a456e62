/*
 * Sends the SDK's HTTP calls. newRequest turns method, path, params and flags into a signed
 * HttpRequest through HttpRequestBuilder. HttpRequest.execute repeats send as its retry settings
 * allow, and send does the HttpURLConnection work and reports to the request and error listeners,
 * which newRequest sets to the running LibraryImpl. The asynchronous path runs the same work on
 * the shared executor and posts results through handler. The client keeps no state per call; all
 * of it lives in the HttpRequest.
 */
package com.talvetro.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.http.HttpRequest;
import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.http.ResponseHandler;
import com.talvetro.lib.request.RequestConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The HTTP layer of the SDK. request runs one call on the executor and hands the parsed result to
 * the callback on the main thread; createRequest runs one call on the calling thread. Both build
 * the URL with HttpRequestBuilder.buildUrl, sign it (Authorization header from the app key and the
 * token pair of the running LibraryImpl) and send the User-Agent of the LibraryImpl.
 */
public final class HttpClient2 {
	private static final String TAG = "HttpClient2";

	/** Bit of the flags: the call goes to the secure base URL. */
	public static final int FLAG_SECURE = 0x1000;

	/**
	 * Milliseconds, used as both the connect and the read timeout when a call gives none.
	 */
	static final int DEFAULT_TIMEOUT = 15000;

	/**
	 * Told of every answer that came back (any status).
	 */
	public interface RequestListener {
		public void onRequestFinished(String url, int statusCode);
	}

	/**
	 * Told of every call that failed: no answer (statusCode 0, error set) or a status other than 200.
	 */
	public interface ErrorListener {
		public void onRequestFailed(String url, int statusCode, Exception error);
	}

	/**
	 * A cached pool reuses idle threads and makes new ones on demand, so many calls can run at
	 * once. Its threads are daemons named HttpClient2-1, HttpClient2-2 and so on, so they do not
	 * keep the JVM alive.
	 */
	public static final Executor executor = Executors.newCachedThreadPool(new ThreadFactory() {
		private int count;

		@Override
		public Thread newThread(Runnable r) {
			final Thread thread = new Thread(r, "HttpClient2-" + (++count));
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Results of request are delivered here, on the main thread.
	 */
	public static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The only instance: the constructor is private and send holds no state, so every caller
	 * shares it.
	 */
	private static final HttpClient2 defaultClient = new HttpClient2();

	private HttpClient2() {
	}

	public static Executor getExecutor() {
		return executor;
	}

	public static HttpClient2 getDefaultClient() {
		return defaultClient;
	}

	public static void request(String method, String path, Map<String, String> params, int flags,
			int typeId, ResponseCallback callback) {
		// Delegates with the 15-second default timeout.
		request(method, path, params, flags, typeId, DEFAULT_TIMEOUT, callback);
	}

	public static void request(String method, String path, Map<String, String> params, int flags,
			int typeId, int timeoutMs, ResponseCallback callback) {
		// Returns at once; the RequestContext carries every argument, including typeId and
		// callback, to a pool thread.
		executor.execute(new RequestContext(method, path, params, flags, typeId, timeoutMs, callback));
	}

	/**
	 * Sends the call on the calling thread and returns the answer; never call it on the main thread.
	 */
	public static HttpResponse createRequest(String method, String path, Map<String, String> params, int flags) {
		// Uses the default timeout and the shared client. retry stays 0 and no response handler is
		// set, so a connection failure is not repeated.
		return newRequest(method, path, params, flags, DEFAULT_TIMEOUT).execute(defaultClient);
	}

	static HttpRequest newRequest(String method, String path, Map<String, String> params, int flags, long timeoutMs) {
		final HttpRequestBuilder builder = new HttpRequestBuilder();
		// The URL is fixed before signing because the signature covers it. Params are added later,
		// by send, so they never change the signature.
		final String url = HttpRequestBuilder.buildUrl(path, flags);
		builder.setMethod(method);
		builder.setUrl(url);
		builder.setFlags(flags);
		builder.setParams(params);
		builder.setTimeout(timeoutMs);
		// LibraryImpl.instance serves as the User-Agent source and as both listeners, so a call
		// made before a library exists gets none of them.
		final LibraryImpl library = LibraryImpl.instance;
		builder.setConfigurator(library);
		builder.setRequestListener(library);
		builder.setErrorListener(library);
		// Signed once, at build time; a retry in execute resends the same header with the same
		// timestamp and nonce.
		builder.addHeader("Authorization", AuthorizationSigner.sign(method, url));
		return builder.build();
	}

	/**
	 * Sends one request and reads the whole answer. Never throws: a failure is returned in
	 * HttpResponse.error.
	 */
	public final HttpResponse send(HttpRequest request) {
		// A call counts as a GET only when the method is null or GET and there are no file parts;
		// a request with parts always takes the body branch below.
		final boolean get = (request.method == null || "GET".equalsIgnoreCase(request.method))
				&& request.parts.isEmpty();
		String url = request.url;
		final String query = encodeParams(request.params);
		if (get && query.length() > 0) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		final HttpResponse response = new HttpResponse(url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// A timeout of 0 or less falls back to 15000 ms, and the long is cast to int for
			// HttpURLConnection.
			final int timeout = request.timeout > 0 ? (int) request.timeout : DEFAULT_TIMEOUT;
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			// A body request uses the method in upper case, so "post" becomes POST.
			connection.setRequestMethod(get ? "GET" : request.method.toUpperCase());
			final RequestConfigurator configurator = request.configurator;
			if (configurator != null) {
				final String agent = configurator.getUserAgent();
				if (agent != null) {
					connection.setRequestProperty("User-Agent", agent);
				}
			}
			// Headers are set after User-Agent, so a User-Agent entry here replaces the earlier
			// value; headers with a null value are skipped.
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				if (header.getValue() != null) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (!get) {
				final byte[] body;
				if (request.parts.isEmpty()) {
					// Without parts, the params travel form-encoded in the body, the same text a
					// GET would put in the URL.
					body = query.getBytes("UTF-8");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				} else {
					// The boundary is built from System.nanoTime in hex, so each send gets its
					// own.
					final String boundary = "----SkyNet" + Long.toHexString(System.nanoTime());
					body = multipart(boundary, request.params, request.parts);
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				}
				connection.setDoOutput(true);
				// Fixed-length streaming declares Content-Length from body.length before the body
				// is written.
				connection.setFixedLengthStreamingMode(body.length);
				final OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// Reading the status sends the request and waits for the answer; a timeout here raises
			// SocketTimeoutException.
			response.statusCode = connection.getResponseCode();
			InputStream in;
			// getInputStream throws for error statuses such as 404, so the error stream supplies
			// the body then. That stream can be null, which gives an empty body.
			try {
				in = connection.getInputStream();
			} catch (IOException e) {
				in = connection.getErrorStream();
			}
			response.body = in == null ? "" : readAll(in);
		} catch (SocketTimeoutException e) {
			response.error = e;
			response.timedOut = true;
		} catch (Exception e) {
			response.error = e;
		} finally {
			// disconnect runs on every path, including after a failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (DebugConfig.DEBUG) {
			Log.d(TAG, request.method + " " + url + " -> " + response.statusCode
					+ (response.error != null ? " " + response.error : ""));
		}
		// Listeners get request.url, without the query added above, and they run on the sending
		// thread.
		if (response.error == null && request.requestListener != null) {
			request.requestListener.onRequestFinished(request.url, response.statusCode);
		}
		// Any status other than 200 counts, so 201 or 304 also reach the error listener, with
		// error null.
		if ((response.error != null || response.statusCode != 200) && request.errorListener != null) {
			request.errorListener.onRequestFailed(request.url, response.statusCode, response.error);
		}
		return response;
	}

	/**
	 * Pairs are joined with '&' in map order. A null key is dropped and a null value is sent
	 * empty, so {a: null, b: "x y"} gives a= and b=x+y, in whatever order the map iterates.
	 */
	static String encodeParams(Map<String, String> params) {
		final StringBuilder builder = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() == null) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(encode(entry.getKey())).append('=')
						.append(encode(entry.getValue() == null ? "" : entry.getValue()));
			}
		}
		return builder.toString();
	}

	/**
	 * URLEncoder uses form encoding, so a space becomes '+' and '/' becomes %2F.
	 */
	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Writes each param as a text field, then each part as a file field whose filename is its
	 * name, typed application/octet-stream, and ends with the closing boundary. A null part is
	 * sent empty.
	 */
	private static byte[] multipart(String boundary, Map<String, String> params, Map<String, byte[]> parts)
			throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n").getBytes("UTF-8"));
				out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		for (Map.Entry<String, byte[]> part : parts.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
					+ "\"; filename=\"" + part.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			out.write(part.getValue() == null ? new byte[0] : part.getValue());
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/**
	 * Reads to the end in 4096-byte chunks and decodes the bytes as UTF-8; the finally block
	 * closes the stream even when reading fails.
	 */
	private static String readAll(InputStream in) throws IOException {
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Collects the parts of one request. build() gives the HttpRequest to execute.
	 */
	public static class HttpRequestBuilder {
		/**
		 * One builder fills one HttpRequest, and build returns that same object, so setters called
		 * after build still change it.
		 */
		private final HttpRequest request = new HttpRequest();

		public HttpRequestBuilder() {
		}

		/**
		 * An absolute URL ("http...") is kept as it is. A path is put after the base URL from
		 * DebugConfig: serverToken for calls with the FLAG_SECURE bit, serverHost for the others;
		 * the server URL of the running LibraryImpl when the field is empty.
		 */
		public static String buildUrl(String path, int flags) {
			if (path == null) {
				path = "";
			}
			if (path.startsWith("http://") || path.startsWith("https://")) {
				return path;
			}
			String base = (flags & FLAG_SECURE) != 0 ? DebugConfig.serverToken : DebugConfig.serverHost;
			if ((base == null || base.length() == 0) && LibraryImpl.instance != null) {
				base = LibraryImpl.instance.getServerUrl();
			}
			if (base == null) {
				base = "";
			}
			if (base.endsWith("/") && path.startsWith("/")) {
				return base + path.substring(1);
			}
			if (base.length() > 0 && !base.endsWith("/") && !path.startsWith("/")) {
				return base + "/" + path;
			}
			// Reached when exactly one side has the slash, or when the base is empty, in which
			// case the path comes back unchanged.
			return base + path;
		}

		public final void setMethod(String method) {
			request.method = method;
		}

		public final void setUrl(String url) {
			request.url = url;
		}

		public final void setFlags(int flags) {
			request.flags = flags;
		}

		public final void setParams(Map<String, String> params) {
			// The map is copied, so later changes by the caller do not reach the request; a null
			// map stays null and no params are sent.
			request.params = params == null ? null : new HashMap<String, String>(params);
		}

		public final void addHeader(String name, String value) {
			// A second header with the same name replaces the first but keeps the first one's
			// position.
			request.headers.put(name, value);
		}

		public final void addPart(String name, byte[] data) {
			// Any part turns the request into a multipart body request in send.
			request.parts.put(name, data);
		}

		public final void setTimeout(long timeoutMs) {
			request.timeout = timeoutMs;
		}

		public final void setRetry(int retry) {
			// Extra sends after a connection failure, used by HttpRequest.execute.
			request.retry = retry;
		}

		public final void setConfigurator(RequestConfigurator configurator) {
			request.configurator = configurator;
		}

		public final void setRequestListener(RequestListener listener) {
			request.requestListener = listener;
		}

		public final void setErrorListener(ErrorListener listener) {
			request.errorListener = listener;
		}

		public final void setResponseHandler(ResponseHandler handler) {
			request.responseHandler = handler;
		}

		public final HttpRequest build() {
			return request;
		}
	}
}
