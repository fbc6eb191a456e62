/*
 * Sends one POST on whichever thread runs it. The request goes to host and port and carries data
 * under partName, with the current LibraryImpl instance as configurator and listener. The parsed
 * response is then handed to the callback through HttpClient2's handler.
 */
package com.talvetro.lib.internal;

import com.talvetro.lib.http.HttpResponse;

final class HttpPostTask implements Runnable {
	private final String host;
	private final int port;
	private final String partName;
	private final byte[] data;
	private final ResponseCallback callback;
	
	HttpPostTask(String host, int port, String partName, byte[] data, ResponseCallback callback) {
		this.host = host;
		this.port = port;
		this.partName = partName;
		this.data = data;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		final HttpClient2.HttpRequestBuilder builder = new HttpClient2.HttpRequestBuilder();
		builder.setMethod("POST");
		//创建url
		final String url = HttpClient2.HttpRequestBuilder.buildUrl(host, port);
		builder.setUrl(url);
		builder.setFlags(port);
		builder.addPart(partName, data);
		builder.setConfigurator(LibraryImpl.instance);
		builder.setRequestListener(LibraryImpl.instance);
		builder.setErrorListener(LibraryImpl.instance);
		final HttpResponse response = builder.build().execute(HttpClient2.getDefaultClient());
		//解析数据
		final ResponseParser parser = new ResponseParser(response);
		final Object result = parser.parse(-1);
		// With no callback the request still runs but the parsed result is dropped; PostedResult
		// picks success or failure from the result's type.
		if (callback != null) {
			HttpClient2.handler.post(new PostedResult(this, result, callback));
		}
	}
}
