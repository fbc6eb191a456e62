/*
 * Stand-in game-center API (see GameServer) for the paths of the game-center screens that
 * AccountRoutes does not serve: the Sina and QQ sign-in pages the login dialog opens (the address
 * AccountRoutes hands out leads to them), the Sina token exchange (sina_sns_callback: the access token
 * a page gave becomes a player with a game token pair), the QQ callback (tencent_sns_callback: the
 * same, handed to the app as a skynet://sns/tencent address), the web game center's payment-library address
 * and the feedback form. Register, guest (quick) register, name login, account change and the open id
 * are AccountRoutes'.
 */
package standin;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ScreenRoutes {

	/** Access tokens the sign-in pages gave: token -> SNS user id. */
	private static final Map<String, String> snsTokens = new HashMap<String, String>();
	/** Players made for SNS users: "type:uid" -> player id. */
	private static final Map<String, String> snsPlayers = new HashMap<String, String>();
	private static final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private static int nextUid = 777;

	private ScreenRoutes() {
	}

	/** The feedback sent so far (type, desc, email, player_id, game_id, sdk_version). */
	public static synchronized List<JSONObject> feedback() {
		return new ArrayList<JSONObject>(feedback);
	}

	/**
	 * A user signing in on the SNS page: a new uid and access token. The page's link sends the
	 * browser to the redirect address with them, as the SNS does.
	 */
	public static synchronized String[] signIn(int snsType) {
		String uid = String.valueOf(nextUid++);
		String token = UUID.randomUUID().toString().replace("-", "");
		snsTokens.put(token, snsType + ":" + uid);
		return new String[] {token, uid};
	}

	/** The "type:uid" of a known access token of that SNS, or null. */
	private static synchronized String snsUser(String accessToken, int snsType) {
		String user = snsTokens.get(accessToken);
		return user != null && user.startsWith(snsType + ":") ? user : null;
	}

	/** A game token pair for the SNS user's player, made on first use with the SNS bound. */
	private static synchronized JSONObject tokenPair(String user, String namePrefix) throws Exception {
		String playerId = snsPlayers.get(user);
		if (playerId == null) {
			String uid = user.substring(user.indexOf(':') + 1);
			AccountRoutes.Player player = AccountRoutes.newPlayer(namePrefix + uid);
			player.sns.put(Integer.parseInt(user.substring(0, user.indexOf(':'))), uid);
			playerId = player.id;
			snsPlayers.put(user, playerId);
		}
		String[] token = AccountRoutes.issueToken(playerId);
		return new JSONObject().put("token_key", token[0]).put("token_secret", token[1]);
	}

	static void register() {
		// The Sina address AccountRoutes gives leads to Sina's authorize page, which names where it
		// sends the browser back to.
		GameServer.route("GET", "sns/sina_grant", request -> {
			GameServer.Raw redirect = new GameServer.Raw("");
			redirect.status = 302;
			return redirect.header("Location", GameServer.baseUrl() + "sns/authorize?type=1&redirect_uri="
					+ GameServer.baseUrl() + "sina_sns_callback");
		});
		// The SNS sign-in page: one link signs a new user in and goes back with the token.
		GameServer.route("GET", "sns/authorize", request -> {
			int type = "1".equals(request.param("type")) ? 1 : 4;
			// Every request to this page makes a fresh uid and token without any sign-in, so two
			// visits give two different users; the Sina and QQ authorize pages instead have the
			// user sign in to an existing account.
			String[] user = signIn(type);
			String back = type == 1 ? GameServer.baseUrl() + "sina_sns_callback#access_token=" + user[0] + "&uid=" + user[1]
					: "auth://tauth.qq.com/tencentsns/callback#access_token=" + user[0] + "&openid=" + user[1];
			return new GameServer.Raw("<html><body><a href=\"" + back + "\">sign in</a></body></html>");
		});
		// The Sina answer handed on by the login dialog: a known access token gets its player (made
		// on first use) and a game token pair.
		GameServer.route("GET", "sina_sns_callback", request -> {
			String user = snsUser(request.param("access_token"), 1);
			if (user == null) {
				return new GameServer.Error(403, 1010, "授权失败");
			}
			return tokenPair(user, "sina_");
		});
		// The QQ answer the login dialog loads: its page sends the browser on to
		// skynet://sns/tencent|{flag, token_key, token_secret} (or {flag, msg}) for the app.
		GameServer.route("GET", "tencent_sns_callback", request -> {
			String user = snsUser(request.param("access_token"), 4);
			JSONObject answer = user == null ? new JSONObject().put("flag", "fail").put("msg", "授权失败")
					: tokenPair(user, "qq_").put("flag", "ok");
			String back = "skynet://sns/tencent|" + URLEncoder.encode(answer.toString(), "UTF-8");
			return new GameServer.Raw("<html><body><a href=\"" + back + "\">back</a></body></html>");
		});
		// The web game center's "retrieve address": where the payment library is downloaded.
		GameServer.route("GET", "payment/library", request -> new JSONObject()
				.put("url", GameServer.baseUrl() + "download/payment_library.apk")
				.put("is_lastest", !"1".equals(request.param("refresh"))));
		// Feedback form: kept with the player it came from.
		GameServer.route("POST", "feedback/create", request -> {
			String desc = request.param("desc");
			if (desc == null || desc.trim().isEmpty()) {
				return new GameServer.Error(400, 1011, "反馈内容不能为空");
			}
			synchronized (ScreenRoutes.class) {
				feedback.add(new JSONObject(request.params));
				return new JSONObject().put("id", feedback.size());
			}
		});
	}
}
