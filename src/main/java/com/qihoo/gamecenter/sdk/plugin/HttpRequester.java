/*
 * Every public call builds its request and goes through execute, which makes a new
 * DefaultHttpClient with fresh parameters each time, so requests share no client or connection
 * state. Time-outs, redirect handling, proxy and cookie are all applied there. The raw
 * HttpResponse is returned, leaving status and body to the caller. Time-outs surface as
 * TimeoutException, other I/O failures as IOException.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs the plug-in's HTTP requests (Apache HttpClient). Redirects are not followed: the login
 * calls read the 302 Location themselves. The saved Q/T cookie goes with every request. The
 * system's HTTP proxy (as Android gives it) is used when one is set.
 */
public final class HttpRequester {

    private static final String TAG = "HttpRequester";
    /**
     * Milliseconds: 20 s to open a connection, 30 s of silence while reading.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int SO_TIMEOUT = 30000;

    private final Context context;
    /** "default" or the insdk version of the caller; kept for the log. */
    private final String tag;

    /**
     * The second argument is stored only as the log tag; it does not choose a proxy.
     */
    public HttpRequester(Context context, String proxyHost) {
        this.context = context;
        this.tag = proxyHost;
    }

    public HttpResponse get(String url) throws IOException, TimeoutException {
        return execute(new HttpGet(url));
    }

    public HttpResponse get(String headerName, String headerValue, String url) throws IOException, TimeoutException {
        HttpGet get = new HttpGet(url);
        // A null value sends no header at all.
        if (headerValue != null) {
            get.addHeader(headerName, headerValue);
        }
        return execute(get);
    }

    /** GET with the params appended to the URL's query. */
    public HttpResponse get(ArrayList params, String url) throws IOException, TimeoutException {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            String query = org.apache.http.client.utils.URLEncodedUtils.format(params, "UTF-8");
            // Picks the separator for the query: "p?" or "p?x=1&" get nothing, "p?x=1" gets "&",
            // "p" gets "?". For example "p?x=1" with y=2 becomes "p?x=1&y=2".
            sb.append(url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
            sb.append(query);
        }
        return execute(new HttpGet(sb.toString()));
    }

    public HttpResponse post(ArrayList params, String url) throws IOException, TimeoutException {
        HttpPost post = new HttpPost(url);
        if (params != null) {
            // Form-encoded as UTF-8; null params post with no body.
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        }
        return execute(post);
    }

    public HttpResponse post(String url, String body) throws IOException, TimeoutException {
        HttpPost post = new HttpPost(url);
        if (body != null) {
            post.setEntity(new StringEntity(body, "UTF-8"));
        }
        return execute(post);
    }

    private HttpResponse execute(HttpUriRequest request) throws IOException, TimeoutException {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        // With redirects off, a 302 is returned as the response itself.
        HttpClientParams.setRedirecting(params, false);
        String proxyHost = android.net.Proxy.getDefaultHost();
        int proxyPort = android.net.Proxy.getDefaultPort();
        // The proxy is used only when a host and a positive port are both set.
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
        }
        // Read from the shared static field on each request, so a cookie saved by one call goes
        // with all later ones.
        String cookie = CookieUtils.cookie;
        if (!TextUtils.isEmpty(cookie)) {
            request.addHeader("Cookie", cookie);
        }
        PluginLog.debug(TAG, "[" + tag + "] " + request.getMethod() + " " + request.getURI());
        DefaultHttpClient client = new DefaultHttpClient(params);
        try {
            // Time-outs are rethrown as TimeoutException with the original as cause, so callers
            // can tell them apart from other I/O errors, which pass through unchanged.
            return client.execute(request);
        } catch (InterruptedIOException e) {
            // connect and read time-outs
            TimeoutException te = new TimeoutException(e.getMessage());
            te.initCause(e);
            throw te;
        }
    }
}
