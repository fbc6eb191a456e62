/*
 * Builds one DefaultHttpClient per instance over a thread-safe connection manager with http and
 * https schemes, UTF-8 content and fixed timeouts. get and post only shape the request; both go
 * through execute, which reads the whole body as UTF-8 text. Every outcome ends as either a
 * Response or an HttpException. On an I/O failure the request is aborted. A non-2xx reply is
 * parsed as JSON so the API's own error code wins over the HTTP status.
 */
package com.telrifen.android.http;

import android.util.Log;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client of the Weibo game API calls. Parameters go out form-encoded in UTF-8 (GET: in the
 * query string, POST: in the body). Each instance has its own connection manager, which the
 * caller shuts down when the call is over. The route honours the system proxy settings.
 *
 * A reply with a 2xx status comes back as a Response; any other status throws HttpException with
 * the API's "error" and "error_code" when the body carries them, else the HTTP status.
 */
public class HttpClient {
	private static final String TAG = "HttpClient";

	/**
	 * Milliseconds: up to 20 s to open a connection, and up to 30 s without data while reading.
	 */
	private static final int CONNECTION_TIMEOUT = 20000;
	private static final int SOCKET_TIMEOUT = 30000;

	private final ThreadSafeClientConnManager connManager;
	private final DefaultHttpClient client;

	public HttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// The port here is the default used when a URL names none.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(connManager, params);
		// The route planner asks the default ProxySelector for each request URI, so system proxy
		// settings apply without further setup.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry,
				ProxySelector.getDefault()));
	}

	/**
	 * Exposed so callers can shut the pool down after a call and so SSLClient can reach its scheme
	 * registry.
	 */
	public ThreadSafeClientConnManager getThreadSafeClientConnManager() {
		return connManager;
	}

	public Response get(String url, List<BasicNameValuePair> params) throws HttpException {
		String fullUrl = url;
		// Null or empty params leave the URL exactly as given.
		if (params != null && params.size() > 0) {
			String query = URLEncodedUtils.format(params, HTTP.UTF_8);
			// Joins with '&' when the URL already has a query: "a?x=1" plus y=2 gives "a?x=1&y=2";
			// otherwise "a" gives "a?y=2".
			fullUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return execute(new HttpGet(fullUrl));
	}

	public Response post(String url, List<BasicNameValuePair> params) throws HttpException {
		return post(url, params, null);
	}

	public Response post(String url, List<BasicNameValuePair> params,
			List<BasicNameValuePair> headers) throws HttpException {
		HttpPost post = new HttpPost(url);
		// Headers are added, not set, so repeated names are all sent.
		if (headers != null) {
			for (BasicNameValuePair header : headers) {
				post.addHeader(header.getName(), header.getValue());
			}
		}
		try {
			if (params != null) {
				// A null params list sends a POST with no body.
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
		} catch (IOException e) {
			throw new HttpException(e.toString());
		}
		return execute(post);
	}

	private Response execute(HttpUriRequest request) throws HttpException {
		Log.d(TAG, request.getMethod() + " " + request.getURI());
		int statusCode;
		String body;
		try {
			HttpResponse response = client.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// The body is read fully into a String here, so the returned Response holds no open
			// stream; a reply without an entity gives "".
			body = entity == null ? "" : EntityUtils.toString(entity, HTTP.UTF_8);
		} catch (IOException e) {
			// Aborting drops the connection instead of leaving a half-read one in the pool; the
			// IOException is kept as the cause.
			request.abort();
			HttpException ex = new HttpException(e.toString());
			ex.initCause(e);
			throw ex;
		}

		// Any 2xx status counts as success, e.g. 201 or 204; a 3xx that reaches this point is
		// treated as an error.
		if (statusCode >= 200 && statusCode < 300) {
			return new Response(statusCode, body);
		}

		Log.w(TAG, "HTTP " + statusCode + ": " + body);
		try {
			// Example: status 400 with body {"error":"expired token","error_code":38} throws
			// HttpException("expired token", 38). optString reads the code as text whether it is a
			// number or a string. The HttpException thrown here passes through these catch blocks
			// unchanged.
			JSONObject json = new JSONObject(body);
			String errorCode = json.optString("error_code");
			if (errorCode.length() > 0) {
				throw new HttpException(json.optString("error"), Integer.parseInt(errorCode));
			}
		} catch (JSONException e) {
			// not an API error reply
		} catch (NumberFormatException e) {
			// not a numeric API error code
		}
		// Fallback for non-JSON bodies, a missing error_code, or a non-numeric one: the message
		// carries status and body, and the code is the HTTP status, e.g. 502.
		throw new HttpException("HTTP " + statusCode + ": " + body, statusCode);
	}
}
