package com.talvetro.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.DGCInternal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.AccountRoutes;
import standin.GameServer;

/**
 * The HTTP layer against a local server: GET and POST parameters, the signed Authorization
 * header, an error reply read into BaseInfo, a 401 that starts a token refresh, no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClient2Test {

	private final List<Object> results = new ArrayList<Object>();

	private Object call(String method, String path, HashMap<String, String> params) throws Exception {
		HttpClient2.request(method, path, params, 257, -1, new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				results.add(result);
			}

			@Override
			public void onFail(BaseInfo error) {
				results.add(error);
			}
		});
		GameTestSupport.waitFor(() -> !results.isEmpty());
		return results.remove(0);
	}

	@Test
	public void paramsHeaderErrorsAnd401() throws Exception {
		String base = GameServer.start();
		GameServer.route("GET", "t/echo", r -> new JSONObject(r.params).put("auth", r.headers.get("authorization")));
		GameServer.route("POST", "t/echo", r -> new JSONObject(r.params).put("type", r.headers.get("content-type")));
		GameServer.route("GET", "t/fail", r -> new GameServer.Error(400, 2001, "bad thing"));
		GameServer.route("GET", "t/private", r -> AccountRoutes.player(r) == null ? AccountRoutes.unauthorized() : "ok");
		DGCInternal library = DGCInternal.getInstance(RuntimeEnvironment.getApplication());
		library.setAccessToken("tk1", "ts1");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("q", "a b&c=d");

		JSONObject echo = new JSONObject((String) call("GET", "t/echo", params)).getJSONObject("result");
		assertEquals("a b&c=d", echo.getString("q"));
		String auth = echo.getString("auth");
		assertTrue(auth, auth.startsWith("SkyNet app_key=\"") && auth.contains("token=\"tk1\""));
		String timestamp = field(auth, "timestamp");
		String nonce = field(auth, "nonce");
		assertEquals(AuthorizationSigner.hmacSha1("&ts1", "GET&" + base + "t/echo&" + timestamp + "&" + nonce),
				field(auth, "signature"));

		JSONObject posted = new JSONObject((String) call("POST", "t/echo", params)).getJSONObject("result");
		assertEquals("a b&c=d", posted.getString("q"));
		assertTrue(posted.getString("type").startsWith("application/x-www-form-urlencoded"));

		BaseInfo error = (BaseInfo) call("GET", "t/fail", null);
		assertEquals(2001, error.code);
		assertEquals("bad thing", error.message);

		// an unknown token: 401, and the library asks for a new token pair
		assertEquals(401, ((BaseInfo) call("GET", "t/private", null)).code);
		GameTestSupport.waitFor(() -> GameServer.requests().contains("POST account/refresh_token"));

		DebugConfig.serverHost = "http://127.0.0.1:9/";
		assertEquals(ResponseParser.CONNECTION_ERROR, call("GET", "t/echo", params));
	}

	private static String field(String header, String name) {
		int start = header.indexOf(name + "=\"") + name.length() + 2;
		return header.substring(start, header.indexOf('"', start));
	}
}
