/*
 * Stand-in game-center API (see GameServer): the registered games and channels, accounts and players, the
 * token pair (issue, refresh, a 401 for an unknown or expired token, a checked request signature), name and
 * social logins, openid, the server address and server list, the version check, the game config and icon.
 * Everything is kept in memory in the static fields below and answered from them.
 */
package standin;

import com.talvetro.lib.util.ParamsCipher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccountRoutes {

	/** A game registered with the server: its app key and secret, definitions and settings. */
	public static final class Game {
		public final String id;
		public final String key;
		public final String secret;
		public final String name;
		public final LinkedHashMap<String, String> leaderboards = new LinkedHashMap<String, String>();
		public final LinkedHashMap<String, String> achievements = new LinkedHashMap<String, String>();
		/** What GET games/config answers. */
		public final JSONObject config = new JSONObject();
		/** The login types offered (app/get_game_login_list): 1 Sina, 2 360. */
		public int loginTypes = 1;
		/** The newest release: its internal version, download path (on this server) and whether it is forced. */
		public String releaseVersion;
		public String releasePath;
		public boolean releaseForced;
		public byte[] releaseApk;

		Game(String id, String key, String secret, String name) {
			this.id = id;
			this.key = key;
			this.secret = secret;
			this.name = name;
		}

		JSONObject toJson() throws Exception {
			return new JSONObject().put("id", id).put("key", key).put("name", name)
					.put("icon_url", GameServer.baseUrl() + "games/icon?game_key=" + key);
		}
	}

	public static final class Player {
		public final String id;
		public String nickname;
		public String loginName;
		public String password;
		public String device;
		public int gender = -1;
		public long birthdate;
		public String message = "";
		public final Map<Integer, String> sns = new HashMap<Integer, String>();

		Player(String id, String nickname) {
			this.id = id;
			this.nickname = nickname;
		}

		JSONObject toJson() throws Exception {
			JSONObject json = new JSONObject().put("id", id).put("nickname", nickname)
					.put("has_password", password != null).put("message", message).put("total_friends", 0);
			if (gender >= 0) {
				json.put("gender", gender);
			}
			if (birthdate > 0) {
				json.put("birthdate", birthdate);
			}
			return json;
		}
	}

	static final class Token {
		final String key;
		final String secret;
		final String playerId;
		final long expires;

		Token(String key, String secret, String playerId, long expires) {
			this.key = key;
			this.secret = secret;
			this.playerId = playerId;
			this.expires = expires;
		}
	}

	/** How long a token pair is good for account calls (refresh still works after). */
	static long tokenLifetimeMs = 3600 * 1000L;

	private static final Map<String, Game> games = new LinkedHashMap<String, Game>();
	private static final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private static final Map<String, Token> tokens = new HashMap<String, Token>();
	private static final Map<String, JSONObject> channels = new HashMap<String, JSONObject>();
	private static final SecureRandom random = new SecureRandom();
	private static int nextPlayerId = 10001;
	/** What the address service hands out; null: this server's own base URL. */
	static String serviceAddress;

	private AccountRoutes() {
	}

	static synchronized void register() {
		if (games.isEmpty()) {
			Game game = registerGame("1001", "YOUR_DGC_APP_KEY", "YOUR_DGC_APP_SECRET", "Birzzle Fever");
			game.leaderboards.put("com.talvetro.birzzlefeverA", "High Score");
			game.achievements.put("com.talvetro.birzzlefever.first", "First Game");
		}
		GameServer.route("POST", "account/token", AccountRoutes::token);
		GameServer.route("POST", "account/refresh_token", AccountRoutes::refreshToken);
		GameServer.route("POST", "account/login", AccountRoutes::nameLogin);
		GameServer.route("GET", "account/info", AccountRoutes::info);
		GameServer.route("POST", "account/register", AccountRoutes::registerAccount);
		GameServer.route("POST", "account/update", AccountRoutes::updateAccount);
		GameServer.route("POST", "account/openid_sessionid", AccountRoutes::openId);
		GameServer.route("POST", "players/update", AccountRoutes::updatePlayer);
		GameServer.route("POST", "sns/social_login", AccountRoutes::socialLogin);
		GameServer.route("POST", "sns/sinaGrantUrl", request -> new JSONObject().put("url", GameServer.baseUrl() + "sns/sina_grant"));
		GameServer.route("POST", "sns/unbind", AccountRoutes::unbind);
		GameServer.route("GET", "app/server_list", AccountRoutes::serverList);
		GameServer.route("GET", "app/get_game_login_list", AccountRoutes::loginList);
		GameServer.route("GET", "version/checkupdate", AccountRoutes::checkUpdate);
		GameServer.route("GET", "games/config", request -> {
			Game game = gameByKey(request.param("game_key"));
			return game == null ? new GameServer.Error(404, 404, "no such game") : game.config;
		});
		GameServer.route("GET", "games/icon", request -> {
			Game game = gameByKey(request.param("game_key"));
			if (game == null) {
				return new GameServer.Error(404, 404, "no such game");
			}
			GameServer.Raw icon = new GameServer.Raw(""); // the game's name drawn as its picture
			icon.bytes = QihooAccountRoutes.png(game.name);
			return icon;
		});
		GameServer.route("GET", "address", AccountRoutes::address);
		GameServer.route("GET", "leaderboards", request -> names(request, true));
		GameServer.route("GET", "achievements", request -> names(request, false));
	}

	public static synchronized Game registerGame(String id, String key, String secret, String name) {
		Game game = new Game(id, key, secret, name);
		games.put(key, game);
		return game;
	}

	public static synchronized Player newPlayer(String nickname) {
		String id = String.valueOf(nextPlayerId++);
		Player player = new Player(id, nickname != null ? nickname : "Player" + id);
		players.put(id, player);
		return player;
	}

	public static synchronized Player playerById(String id) {
		return players.get(id);
	}

	/** A new token pair for the player: {token_key, token_secret}. */
	public static synchronized String[] issueToken(String playerId) {
		Token token = new Token("tk" + Long.toHexString(random.nextLong() & Long.MAX_VALUE),
				"ts" + Long.toHexString(random.nextLong() & Long.MAX_VALUE), playerId,
				System.currentTimeMillis() + tokenLifetimeMs);
		tokens.put(token.key, token);
		return new String[] {token.key, token.secret};
	}

	/**
	 * A token pair for the player bound to this SNS user (1 Sina, 2 360), made on first sight: what the game
	 * server hands out when an SNS login is bound to the game (bindSinaGame, bind360Game).
	 */
	public static synchronized String[] snsLogin(int snsType, String snsUserId, String nickname) {
		Player found = null;
		for (Player player : players.values()) {
			if (snsUserId.equals(player.sns.get(snsType))) {
				found = player;
			}
		}
		if (found == null) {
			found = newPlayer(nickname);
			found.sns.put(snsType, snsUserId);
		}
		return issueToken(found.id);
	}

	/** The player bound to this SNS user (1 Sina, 2 360), or null. */
	public static synchronized Player playerBySns(int snsType, String snsUserId) {
		for (Player player : players.values()) {
			if (snsUserId.equals(player.sns.get(snsType))) {
				return player;
			}
		}
		return null;
	}

	/** Lets every token pair handed out so far run out (a refresh still renews it). */
	public static synchronized void expireTokens() {
		for (Map.Entry<String, Token> entry : tokens.entrySet()) {
			Token old = entry.getValue();
			entry.setValue(new Token(old.key, old.secret, old.playerId, 0L));
		}
	}

	/** Publishes a release: the version check offers it to clients with an older internal version. */
	public static synchronized void publishRelease(String version, byte[] apk, boolean forced) {
		Game game = games.values().iterator().next();
		game.releaseVersion = version;
		game.releasePath = "downloads/" + game.key + "-" + version + ".apk";
		game.releaseApk = apk;
		game.releaseForced = forced;
		final byte[] bytes = apk;
		GameServer.route("GET", game.releasePath, request -> {
			GameServer.Raw raw = new GameServer.Raw("");
			raw.bytes = bytes;
			return raw;
		});
	}

	/** The game of the request's app key, or null. */
	public static synchronized Game game(GameServer.Request request) {
		return gameByKey(request.auth("app_key"));
	}

	/** The player of the request's valid, unexpired token, or null. */
	public static synchronized Player player(GameServer.Request request) {
		Token token = tokens.get(request.auth("token"));
		if (token == null || token.expires < System.currentTimeMillis() || !signed(request, token)) {
			return null;
		}
		return token.playerId == null ? null : players.get(token.playerId);
	}

	public static GameServer.Error unauthorized() {
		return new GameServer.Error(401, 401, "invalid or expired token");
	}

	private static Game gameByKey(String key) {
		return key == null ? null : games.get(key);
	}

	/**
	 * The Authorization signature: HMAC-SHA1 keyed with app secret & token secret over METHOD&url&timestamp&nonce.
	 */
	private static boolean signed(GameServer.Request request, Token token) {
		Game game = gameByKey(request.auth("app_key"));
		if (game == null) {
			return false;
		}
		String key = game.secret + "&" + (token != null ? token.secret : "");
		String text = request.method + "&" + GameServer.baseUrl() + request.path + "&" + request.auth("timestamp") + "&"
				+ request.auth("nonce");
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString().equalsIgnoreCase(request.auth("signature"));
		} catch (Exception e) {
			return false;
		}
	}

	/** The app signs a call made without a token with its own secret only. */
	private static boolean appSigned(GameServer.Request request) {
		String token = request.auth("token");
		return token.isEmpty() ? signed(request, null) : tokens.containsKey(token) && signed(request, tokens.get(token));
	}

	private static JSONObject pair(String[] token) throws Exception {
		return new JSONObject().put("token_key", token[0]).put("token_secret", token[1]);
	}

	/** A pair for this device's player; a device seen the first time gets a guest player. */
	private static synchronized Object token(GameServer.Request request) throws Exception {
		if (!appSigned(request)) {
			return new GameServer.Error(401, 401, "bad signature");
		}
		String device = request.param("device_identifier");
		if (device == null || device.isEmpty()) {
			return new GameServer.Error(400, 400, "device_identifier missing");
		}
		Player found = null;
		for (Player player : players.values()) {
			if (device.equals(player.device)) {
				found = player;
			}
		}
		if (found == null) {
			found = newPlayer(null);
			found.nickname = "Guest" + found.id;
			found.device = device;
		}
		return pair(issueToken(found.id));
	}

	private static synchronized Object refreshToken(GameServer.Request request) throws Exception {
		Token old = tokens.get(request.param("token_key"));
		if (old == null || !old.secret.equals(request.param("token_secret"))) {
			return new GameServer.Error(401, 401, "unknown token");
		}
		tokens.remove(old.key);
		return pair(issueToken(old.playerId));
	}

	private static Player byLoginName(String name) {
		for (Player player : players.values()) {
			if (name != null && name.equals(player.loginName)) {
				return player;
			}
		}
		return null;
	}

	private static synchronized Object nameLogin(GameServer.Request request) throws Exception {
		Player player = byLoginName(request.param("login_name"));
		if (player == null || player.password == null || !player.password.equals(request.param("login_password"))) {
			return new GameServer.Error(403, 1002, "wrong user name or password");
		}
		return pair(issueToken(player.id));
	}

	private static synchronized Object info(GameServer.Request request) throws Exception {
		Player player = player(request);
		if (player == null) {
			return unauthorized();
		}
		Game game = gameByKey(request.param("game_key"));
		if (game == null) {
			game = game(request);
		}
		String channelId = request.param("channel_id");
		JSONObject channel = channels.get(channelId);
		if (channel == null) {
			channel = new JSONObject().put("show_login", true).put("show_other_toast", true).put("show_game_tab", true)
					.put("show_install", true).put("enable_coin_payment", false);
			channels.put(channelId, channel);
		}
		JSONObject account = new JSONObject().put("player", player.toJson()).put("game", game.toJson())
				.put("channel", channel).put("security", new JSONObject().put("phone", ""));
		if (player.sns.containsKey(1)) {
			account.put("sina", new JSONObject().put("id", player.sns.get(1)).put("name", player.nickname));
		}
		return account;
	}

	/** Registers a name and password: a new player, or (type 1, a quick login) the device's guest taking them. */
	private static synchronized Object registerAccount(GameServer.Request request) throws Exception {
		String name = request.param("nickname");
		String password = request.param("password");
		if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
			return new GameServer.Error(400, 1003, "name and password needed");
		}
		if (byLoginName(name) != null) {
			return new GameServer.Error(400, 1004, "name taken");
		}
		Player player = newPlayer(name);
		player.loginName = name;
		player.password = password;
		String[] token = issueToken(player.id);
		return new JSONObject().put("token", token[0]).put("token_secret", token[1]);
	}

	private static synchronized Object updateAccount(GameServer.Request request) throws Exception {
		Player player = player(request);
		if (player == null) {
			return unauthorized();
		}
		String name = request.param("login_name");
		Player other = byLoginName(name);
		if (other != null && other != player) {
			return new GameServer.Error(400, 1004, "name taken");
		}
		if (player.password != null && !player.password.equals(request.param("old_password"))) {
			return new GameServer.Error(403, 1002, "wrong password");
		}
		player.loginName = name;
		player.nickname = name;
		player.password = request.param("password");
		return player.toJson();
	}

	private static synchronized Object updatePlayer(GameServer.Request request) throws Exception {
		Player player = player(request);
		if (player == null) {
			return unauthorized();
		}
		if (request.param("nickname") != null) {
			player.nickname = request.param("nickname");
		}
		if (request.param("gender") != null) {
			player.gender = Integer.parseInt(request.param("gender"));
		}
		if (request.param("birthdate") != null) {
			player.birthdate = Long.parseLong(request.param("birthdate"));
		}
		if (request.param("message") != null) {
			player.message = request.param("message");
		}
		return player.toJson();
	}

	private static synchronized Object openId(GameServer.Request request) throws Exception {
		Player player = player(request);
		if (player == null) {
			return unauthorized();
		}
		if (!player.id.equals(request.param("player_id"))) {
			return new GameServer.Error(403, 403, "not your player");
		}
		return new JSONObject().put("openid", "oid" + player.id).put("sessionid", request.auth("token"));
	}

	/** Type 2: a name login; other types (an SNS such as QQ, 4) get the SNS's authorization page. */
	private static synchronized Object socialLogin(GameServer.Request request) throws Exception {
		if ("2".equals(request.param("type"))) {
			Player player = byLoginName(request.param("nickname"));
			if (player == null || player.password == null || !player.password.equals(request.param("password"))) {
				return new GameServer.Error(403, 1002, "wrong user name or password");
			}
			String[] token = issueToken(player.id);
			return pair(token).put("user_id", player.id);
		}
		return new JSONObject().put("url", GameServer.baseUrl() + "sns/authorize?type=" + request.param("type"));
	}

	private static synchronized Object unbind(GameServer.Request request) throws Exception {
		Player player = player(request);
		if (player == null) {
			return unauthorized();
		}
		int type = Integer.parseInt(request.param("sns_type"));
		if (player.sns.remove(type) == null) {
			return new GameServer.Error(400, 1005, "not bound");
		}
		return new JSONObject();
	}

	private static Object serverList(GameServer.Request request) throws Exception {
		return new JSONArray().put(new JSONObject().put("id", 1).put("name", "default").put("url", address()));
	}

	private static synchronized Object loginList(GameServer.Request request) throws Exception {
		Game game = gameByKey(request.param("app_key"));
		return game == null ? new GameServer.Error(404, 404, "no such game") : new JSONObject().put("list", game.loginTypes);
	}

	private static synchronized Object checkUpdate(GameServer.Request request) throws Exception {
		Game game = game(request);
		if (game == null) {
			return new GameServer.Error(401, 401, "unknown app");
		}
		if (game.releasePath == null || !older(request.param("internal_version"), game.releaseVersion)) {
			return new JSONObject();
		}
		return new JSONObject().put("url", GameServer.baseUrl() + game.releasePath).put("is_force", game.releaseForced);
	}

	/** Whether the dotted version a is older than b ("1.0" < "1.1" < "1.10"); a missing part counts as 0. */
	private static boolean older(String a, String b) {
		String[] left = (a == null ? "" : a).split("\\.");
		String[] right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			int l = i < left.length ? number(left[i]) : 0;
			int r = i < right.length ? number(right[i]) : 0;
			if (l != r) {
				return l < r;
			}
		}
		return false;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String address() {
		return serviceAddress != null ? serviceAddress : GameServer.baseUrl();
	}

	/** The addresses as the address service sends them: "01", an 8-character key, then the cipher text. */
	private static Object address(GameServer.Request request) throws Exception {
		String base = address();
		String json = new JSONObject().put("result", new JSONObject().put("service", base).put("feed", base)
				.put("secure", base).put("exp", 3600)).toString();
		String key = Long.toHexString((random.nextLong() & 0x7fffffffL) | 0x10000000L);
		return new GameServer.Raw("01" + key + new ParamsCipher(key).encrypt(json));
	}

	private static synchronized Object names(GameServer.Request request, boolean leaderboards) throws Exception {
		Game game = null;
		for (Game each : games.values()) {
			if (each.id.equals(request.param("game_id"))) {
				game = each;
			}
		}
		if (game == null) {
			return new GameServer.Error(404, 404, "no such game");
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String> entry : (leaderboards ? game.leaderboards : game.achievements).entrySet()) {
			list.put(new JSONObject().put("identifier", entry.getKey()).put(leaderboards ? "name" : "title", entry.getValue()));
		}
		return list;
	}
}
