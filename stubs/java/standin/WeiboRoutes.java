/*
 * Stand-in for the Sina Weibo game API (not reachable here), as the Weibo client (Wyx) and the game's
 * Sina code call it through GameServer.useAsProxy():
 *   game.weibo.com   oauth/auth/checkaccesstoken (SSO token -> game session, over HTTPS),
 *                    api/1/direct_messages, api/2/friendships/create
 *   api.weibo.com    game/1/user/..., friendships/followers_active, search/geo_users, statuses/update,
 *                    notice/sendNotice, achievements/set|get, invite/send
 *   i.game.weibo.cn  pay.php (orders), appsvc/appsvc.php (version check)
 *   https://api.weibo.com/2/proxy/mcp/contact/by_phones.json and the HTTPS calls above (through the
 *                    HTTPS front of QihooAccountRoutes.tunnelHttps, whose certificate names both hosts)
 * It keeps apps, users, follows, sessions, statuses, invitations, messages, notices, achievements,
 * orders and published versions in memory and answers from them in the shapes Wyx reads: plain JSON
 * without a "result" wrapper, errors as {"error_code", "error"} (pay.php: {"code", "error_message"}).
 * Signed calls are checked as Wyx signs them: SHA-1 hex of the form-encoded parameters, in the order
 * sent, followed by the app secret (pay.php: the parameters sorted by name, not encoded).
 * The stand-in SSO (com.weibo.sdk.android.sso.SsoHandler) issues tokens "standin_<appKey>_<uid>".
 * The game server's GET bindSinaGame (Sina account binding) is answered here too, as it checks the
 * Weibo session.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class WeiboRoutes {

	/** Error codes of this stand-in; Wyx treats 38 and 39 as an expired session. */
	public static final int ERR_APP = 21;
	public static final int ERR_SESSION = 38;
	public static final int ERR_EXPIRED = 39;
	public static final int ERR_SIGNATURE = 40;
	public static final int ERR_TOKEN = 21332;
	public static final int ERR_PARAM = 10016;
	public static final int ERR_NO_USER = 20003;

	private static final long SESSION_SECONDS = 86400;

	private static final class Session {
		final String key;
		final String uid;
		final String appKey;
		long expires;

		Session(String key, String uid, String appKey, long expires) {
			this.key = key;
			this.uid = uid;
			this.appKey = appKey;
			this.expires = expires;
		}
	}

	/** One verified call: the caller's session (null for app-only calls) and the app. */
	private static final class Caller {
		final Session session;
		final String appKey;

		Caller(Session session, String appKey) {
			this.session = session;
			this.appKey = appKey;
		}
	}

	private static final Map<String, String> apps = new HashMap<String, String>();
	private static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	private static final Map<String, double[]> positions = new HashMap<String, double[]>();
	private static final Set<String> appUsers = new LinkedHashSet<String>();
	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	private static final List<JSONObject> statuses = new ArrayList<JSONObject>();
	private static final List<JSONObject> invitations = new ArrayList<JSONObject>();
	private static final List<JSONObject> messages = new ArrayList<JSONObject>();
	private static final List<JSONObject> notices = new ArrayList<JSONObject>();
	private static final Map<String, Set<String>> achievements = new HashMap<String, Set<String>>();
	private static final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, JSONObject> versions = new HashMap<String, JSONObject>();
	private static final Map<String, String> bindings = new HashMap<String, String>();
	private static final Map<String, String> phones = new LinkedHashMap<String, String>();
	/** The client product tag and key whose MD5 signs phone look-ups (the code's placeholders). */
	private static final String PRODUCT_SIGNATURE = "YOUR_PRODUCT_TAG" + "YOUR_SOURCE_KEY";
	private static long nextId = 3500000000L;
	/** The game server's invite text (sns/invite_friends_ad_content). */
	public static String inviteText = "我正在玩《Birzzle Fever》，快来和我一起玩吧！";

	private WeiboRoutes() {
	}

	static void register() {
		reset();
		GameServer.route("POST", "game.weibo.com/oauth/auth/checkaccesstoken", WeiboRoutes::checkAccessToken);
		GameServer.route("GET", "api.weibo.com/game/1/user/show.json", WeiboRoutes::userShow);
		GameServer.route("GET", "api.weibo.com/game/1/user/friends.json", WeiboRoutes::friends);
		GameServer.route("GET", "api.weibo.com/game/1/user/friend_ids.json", WeiboRoutes::friendIds);
		GameServer.route("GET", "api.weibo.com/game/1/user/app_friends.json", WeiboRoutes::appFriends);
		GameServer.route("GET", "api.weibo.com/game/1/user/app_friend_ids.json", WeiboRoutes::appFriendIds);
		GameServer.route("GET", "api.weibo.com/game/1/user/are_friends.json", WeiboRoutes::areFriends);
		GameServer.route("GET", "api.weibo.com/game/1/friendships/followers_active.json", WeiboRoutes::activeFollowers);
		GameServer.route("GET", "api.weibo.com/game/1/search/geo_users.json", WeiboRoutes::geoUsers);
		GameServer.route("POST", "api.weibo.com/game/1/statuses/update.json", WeiboRoutes::updateStatus);
		GameServer.route("POST", "api.weibo.com/game/1/notice/sendNotice.json", WeiboRoutes::sendNotice);
		GameServer.route("POST", "api.weibo.com/game/1/achievements/set.json", WeiboRoutes::setAchievement);
		GameServer.route("POST", "api.weibo.com/game/1/achievements/get.json", WeiboRoutes::getAchievements);
		GameServer.route("POST", "api.weibo.com/game/1/invite/send.json", WeiboRoutes::sendInvite);
		GameServer.route("POST", "game.weibo.com/api/1/direct_messages/create.json", WeiboRoutes::sendMessage);
		GameServer.route("POST", "game.weibo.com/api/2/friendships/create.json", WeiboRoutes::createFriendship);
		GameServer.route("GET", "i.game.weibo.cn/pay.php", WeiboRoutes::pay);
		GameServer.route("POST", "api.weibo.com/2/proxy/mcp/contact/by_phones.json", WeiboRoutes::byPhones);
		GameServer.route("GET", "i.game.weibo.cn/appsvc/appsvc.php", WeiboRoutes::appVersion);
		GameServer.route("GET", "bindSinaGame", WeiboRoutes::bindSinaGame);
		GameServer.route("GET", "sns/invite_friends_ad_content", WeiboRoutes::inviteAd);
	}

	// ---- state (tests and the launcher set it up and read it) ----

	/**
	 * Back to the starting state: the game's Wyx app ("YOUR_APP_KEY", the key SinaManager.init
	 * gives Wyx), the SSO stand-in's default user 1000000001 following three users, one of whom
	 * follows back and plays the game.
	 */
	public static synchronized void reset() {
		apps.clear();
		users.clear();
		follows.clear();
		positions.clear();
		appUsers.clear();
		sessions.clear();
		statuses.clear();
		invitations.clear();
		messages.clear();
		notices.clear();
		achievements.clear();
		orders.clear();
		versions.clear();
		bindings.clear();
		phones.clear();
		addApp("YOUR_APP_KEY", "YOUR_APP_SECRET");
		addUser("1000000001", "微博玩家");
		addUser("1000000002", "小明");
		addUser("1000000003", "小红");
		addUser("1000000004", "阿强");
		follow("1000000001", "1000000002");
		follow("1000000001", "1000000003");
		follow("1000000001", "1000000004");
		follow("1000000002", "1000000001");
		appUsers.add("YOUR_APP_KEY:1000000002");
	}

	public static synchronized void addApp(String appKey, String secret) {
		apps.put(appKey, secret);
	}

	public static synchronized void addUser(String uid, String screenName) {
		try {
			JSONObject user = new JSONObject();
			user.put("id", uid);
			user.put("screen_name", screenName);
			user.put("location", "北京");
			user.put("url", "http://weibo.com/u/" + uid);
			user.put("profile_image_url", "http://tp1.sinaimg.cn/" + uid + "/50/1");
			user.put("gender", "m");
			users.put(uid, user);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The phone number a user registered with Weibo (found by phone look-ups). */
	public static synchronized void setPhone(String uid, String phone) {
		phones.put(phone, uid);
	}

	/** uid starts following friendUid (a Weibo "friend" is someone one follows). */
	public static synchronized void follow(String uid, String friendUid) {
		following(uid).add(friendUid);
	}

	/** Lets every session end now (the next call answers "session expired"). */
	public static synchronized void expireSessions() {
		for (Session session : sessions.values()) {
			session.expires = 0;
		}
	}

	/** Publishes a new version of a package for the version check. */
	public static synchronized void publishVersion(String packageName, int versionCode, String versionName,
			String downloadUrl, String updateContent, String updateType) throws JSONException {
		versions.put(packageName, new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
				.put("downloadurl", downloadUrl).put("updateContent", updateContent).put("updateType", updateType));
	}

	public static synchronized List<JSONObject> statuses() {
		return new ArrayList<JSONObject>(statuses);
	}

	public static synchronized List<JSONObject> invitations() {
		return new ArrayList<JSONObject>(invitations);
	}

	public static synchronized List<JSONObject> messages() {
		return new ArrayList<JSONObject>(messages);
	}

	public static synchronized List<JSONObject> notices() {
		return new ArrayList<JSONObject>(notices);
	}

	/** The game server's Sina routes (ScoreRoutes): the user with this uid or screen name, or null. */
	static synchronized JSONObject findUser(String uidOrName) {
		for (JSONObject user : users.values()) {
			if (user.optString("id").equals(uidOrName) || user.optString("screen_name").equals(uidOrName)) {
				return user;
			}
		}
		return null;
	}

	/** The game server's Sina routes (ScoreRoutes): who follows whom (uid -> uids followed), a copy. */
	static synchronized Map<String, Set<String>> follows() {
		Map<String, Set<String>> copy = new HashMap<String, Set<String>>();
		for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
			copy.put(entry.getKey(), new LinkedHashSet<String>(entry.getValue()));
		}
		return copy;
	}

	// ---- game.weibo.com: SSO token -> game session ----

	private static synchronized Object checkAccessToken(GameServer.Request r) throws JSONException {
		String appKey = r.param("source");
		String secret = apps.get(appKey);
		if (secret == null || !secret.equals(r.param("secret"))) {
			return error(ERR_APP, "invalid app key or secret");
		}
		String uid = r.param("uid");
		if (uid == null || !("standin_" + appKey + "_" + uid).equals(r.param("accessToken"))) {
			return error(ERR_TOKEN, "invalid access token");
		}
		if (!users.containsKey(uid)) {
			addUser(uid, "微博用户" + uid);
		}
		appUsers.add(appKey + ":" + uid);
		Session session = new Session(Long.toHexString(nextId++) + "_" + uid, uid, appKey, now() + SESSION_SECONDS);
		sessions.put(session.key, session);
		return raw(new JSONObject().put("access_token", session.key).put("expires_in", SESSION_SECONDS).put("uid", uid));
	}

	// ---- api.weibo.com/game/1: users and friends ----

	private static synchronized Object userShow(GameServer.Request r) throws Exception {
		Object caller = caller(r, false);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		JSONObject user = user(r.param("uid"));
		return user == null ? error(ERR_NO_USER, "user does not exist") : raw(user);
	}

	private static synchronized Object friends(GameServer.Request r) throws Exception {
		Object caller = caller(r, false);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		List<String> ids = new ArrayList<String>(following(((Caller) caller).session.uid));
		JSONArray list = new JSONArray();
		for (String id : page(ids, r)) {
			list.put(user(id));
		}
		return raw(new JSONObject().put("users", list).put("total_number", ids.size()));
	}

	private static synchronized Object friendIds(GameServer.Request r) throws Exception {
		Object caller = caller(r, false);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		List<String> ids = new ArrayList<String>(following(((Caller) caller).session.uid));
		return raw(new JSONObject().put("ids", new JSONArray(page(ids, r))).put("total_number", ids.size()));
	}

	private static synchronized Object appFriends(GameServer.Request r) throws Exception {
		Object caller = caller(r, false);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		JSONObject list = new JSONObject();
		for (String id : appFriendsOf((Caller) caller)) {
			list.put(id, user(id));
		}
		return raw(list);
	}

	private static synchronized Object appFriendIds(GameServer.Request r) throws Exception {
		Object caller = caller(r, false);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		return raw(new JSONArray(appFriendsOf((Caller) caller)));
	}

	private static synchronized Object areFriends(GameServer.Request r) throws Exception {
		Object caller = caller(r, false);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		String uid1 = r.param("uid1");
		String uid2 = r.param("uid2");
		if (user(uid1) == null || user(uid2) == null) {
			return error(ERR_NO_USER, "user does not exist");
		}
		return raw(new JSONObject().put("uid1", uid1).put("uid2", uid2)
				.put("flag", following(uid1).contains(uid2) ? "1" : "0"));
	}

	private static synchronized Object activeFollowers(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		String uid = r.param("uid");
		int count = number(r.param("count"), 20);
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
			if (entry.getValue().contains(uid) && list.length() < count) {
				list.put(user(entry.getKey()));
			}
		}
		return raw(new JSONObject().put("users", list));
	}

	/** Users with a known position (set by a status with lat/long) within range metres, nearest first. */
	private static synchronized Object geoUsers(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		double lon = Double.parseDouble(r.param("longitude"));
		double lat = Double.parseDouble(r.param("latitude"));
		int range = number(r.param("range"), 2000);
		boolean appOnly = "1".equals(r.param("base_app"));
		TreeMap<Double, String> found = new TreeMap<Double, String>();
		for (Map.Entry<String, double[]> entry : positions.entrySet()) {
			double metres = distance(lat, lon, entry.getValue()[0], entry.getValue()[1]);
			if (metres <= range && (!appOnly || appUsers.contains(((Caller) caller).appKey + ":" + entry.getKey()))) {
				found.put(metres + entry.getKey().hashCode() * 1e-9, entry.getKey());
			}
		}
		JSONArray list = new JSONArray();
		for (String uid : page(new ArrayList<String>(found.values()), r)) {
			list.put(user(uid));
		}
		return raw(new JSONObject().put("users", list));
	}

	// ---- api.weibo.com/game/1: posts, notices, achievements, invitations ----

	private static synchronized Object updateStatus(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		String text = r.param("status");
		if (text == null || text.isEmpty()) {
			return error(ERR_PARAM, "status is empty");
		}
		String uid = ((Caller) caller).session.uid;
		JSONObject status = new JSONObject().put("id", String.valueOf(nextId++)).put("text", text)
				.put("created_at", now()).put("source", ((Caller) caller).appKey);
		for (String key : new String[] {"visible", "list_id", "annotations"}) {
			if (r.param(key) != null) {
				status.put(key, r.param(key));
			}
		}
		if (r.param("lat") != null && r.param("long") != null) {
			positions.put(uid, new double[] {Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("long"))});
		}
		statuses.add(status.put("user", user(uid)));
		return raw(status);
	}

	/** A notice from the app (no user session) to users of the app. */
	private static synchronized Object sendNotice(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		String uids = r.param("uids");
		if (uids == null || uids.isEmpty() || r.param("tpl_id") == null) {
			return error(ERR_PARAM, "uids or tpl_id missing");
		}
		JSONObject notice = new JSONObject().put("id", String.valueOf(nextId++)).put("uids", uids)
				.put("tpl_id", r.param("tpl_id")).put("action_url", r.param("action_url"))
				.put("devId", r.param("devId")).put("source", ((Caller) caller).appKey);
		notices.add(notice);
		return raw(notice);
	}

	private static synchronized Object setAchievement(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		String id = r.param("achv_id");
		if (id == null || id.isEmpty()) {
			return error(ERR_PARAM, "achv_id missing");
		}
		achievementsOf((Caller) caller).add(id);
		return raw(new JSONObject().put("achv_id", id).put("result", true));
	}

	private static synchronized Object getAchievements(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		return raw(new JSONArray(achievementsOf((Caller) caller)));
	}

	/** Invites the listed users the caller follows; answers the ids invited. */
	private static synchronized Object sendInvite(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		String from = ((Caller) caller).session.uid;
		JSONArray invited = new JSONArray();
		for (String uid : String.valueOf(r.param("to_uids")).split(",")) {
			if (following(from).contains(uid.trim())) {
				invited.put(uid.trim());
				invitations.add(new JSONObject().put("from", from).put("to", uid.trim())
						.put("content", r.param("content")).put("platform", r.param("platform"))
						.put("invite_callback", r.param("invite_callback")).put("source", ((Caller) caller).appKey));
			}
		}
		if (invited.length() == 0) {
			return error(ERR_PARAM, "no friend to invite in to_uids");
		}
		return raw(invited);
	}

	// ---- game.weibo.com/api: messages and follows ----

	private static synchronized Object sendMessage(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		String to = r.param("uid");
		if (user(to) == null) {
			return error(ERR_NO_USER, "user does not exist");
		}
		JSONObject message = new JSONObject().put("id", String.valueOf(nextId++)).put("text", r.param("text"))
				.put("sender_id", ((Caller) caller).session.uid).put("recipient_id", to).put("created_at", now());
		messages.add(message);
		return raw(message);
	}

	private static synchronized Object createFriendship(GameServer.Request r) throws Exception {
		Object caller = caller(r, true);
		if (!(caller instanceof Caller)) {
			return caller;
		}
		JSONObject user = user(r.param("uid"));
		if (user == null) {
			return error(ERR_NO_USER, "user does not exist");
		}
		follow(((Caller) caller).session.uid, r.param("uid"));
		return raw(user(r.param("uid")));
	}

	// ---- i.game.weibo.cn ----

	/** method=order (signed, sorted) creates an order; method=query reads one. */
	private static synchronized Object pay(GameServer.Request r) throws Exception {
		Session session = sessions.get(String.valueOf(r.param("sessionkey")));
		if (session == null || session.expires <= now()) {
			return payError(session == null ? ERR_SESSION : ERR_EXPIRED, "invalid sessionkey");
		}
		if ("order".equals(r.param("method"))) {
			String secret = apps.get(r.param("source"));
			TreeMap<String, String> sorted = new TreeMap<String, String>(r.params);
			sorted.remove("signature");
			StringBuilder base = new StringBuilder();
			for (Map.Entry<String, String> entry : sorted.entrySet()) {
				base.append(base.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
			}
			if (secret == null || !sha1(base + secret).equals(r.param("signature"))) {
				return payError(ERR_SIGNATURE, "invalid signature");
			}
			if (!session.uid.equals(r.param("uid")) || number(r.param("amount"), 0) <= 0) {
				return payError(ERR_PARAM, "bad uid or amount");
			}
			String id = String.valueOf(nextId++);
			orders.put(id, new JSONObject().put("order_id", id).put("amount", r.param("amount"))
					.put("order_uid", session.uid).put("order_status", "0").put("actual_amount", "0")
					.put("desc", r.param("desc")).put("source", r.param("source")));
			return raw(new JSONObject().put("order_id", id));
		}
		if ("query".equals(r.param("method"))) {
			JSONObject order = orders.get(String.valueOf(r.param("order_id")));
			if (order == null || !session.uid.equals(order.getString("order_uid"))) {
				return payError(ERR_PARAM, "no such order");
			}
			return raw(order);
		}
		return payError(ERR_PARAM, "unknown method");
	}

	/**
	 * Phone look-up (HTTPS, access_token of the Weibo SSO, header "signature" = MD5 hex of the
	 * product tag and key): one entry per phone, flag 1 with the user's data when the phone belongs
	 * to a Weibo user.
	 */
	private static synchronized Object byPhones(GameServer.Request r) throws Exception {
		String token = String.valueOf(r.param("access_token"));
		String uid = token.substring(token.lastIndexOf('_') + 1);
		if (user(uid) == null || !token.startsWith("standin_") || !apps.containsKey(token.substring(8, token.lastIndexOf('_')))) {
			return error(ERR_TOKEN, "invalid access token");
		}
		String signature = r.headers.get("signature");
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		StringBuilder expected = new StringBuilder();
		for (byte b : md5.digest(PRODUCT_SIGNATURE.getBytes("UTF-8"))) {
			expected.append(String.format("%02x", b & 0xff));
		}
		if (!expected.toString().equals(signature)) {
			return error(ERR_SIGNATURE, "invalid signature");
		}
		JSONArray list = new JSONArray();
		for (String phone : String.valueOf(r.param("phones")).split(",")) {
			JSONObject entry = new JSONObject().put("phone", phone.trim());
			JSONObject user = user(phones.get(phone.trim()));
			if (user == null) {
				list.put(entry.put("flag", 0));
				continue;
			}
			entry.put("flag", 1).put("id", user.getString("id")).put("name", user.getString("screen_name"))
					.put("profile_image_url", user.getString("profile_image_url")).put("description", "");
			for (int i = statuses.size() - 1; i >= 0; i--) {
				if (statuses.get(i).getJSONObject("user").getString("id").equals(user.getString("id"))) {
					entry.put("status_text", statuses.get(i).getString("text"))
							.put("status_created_at", statuses.get(i).get("created_at"));
					break;
				}
			}
			list.put(entry);
		}
		return raw(list);
	}

	/** The newest published version of the package, if newer than the caller's versionCode. */
	private static synchronized Object appVersion(GameServer.Request r) throws Exception {
		if (!"appversioninfo".equals(r.param("cmd"))) {
			return raw(new JSONObject().put("updateFlag", false));
		}
		JSONObject version = versions.get(String.valueOf(r.param("packageName")));
		if (version == null || version.getInt("versionCode") <= number(r.param("versionCode"), 0)) {
			return raw(new JSONObject().put("updateFlag", false));
		}
		return raw(new JSONObject(version.toString()).put("updateFlag", true));
	}

	// ---- game server: Sina account binding ----

	/**
	 * GET bindSinaGame: checks the Weibo session and its signature (SHA-1 hex of "wyx_session_key="
	 * + session key + app secret) and answers the game-center token pair of the player bound to the
	 * Weibo user (a game-center player made on first use, AccountRoutes), a new pair each time.
	 */
	private static synchronized Object bindSinaGame(GameServer.Request r) throws Exception {
		Session session = sessions.get(String.valueOf(r.param("wyx_session_key")));
		if (session == null || session.expires <= now()) {
			return new GameServer.Error(401, ERR_SESSION, "invalid weibo session");
		}
		if (!sha1("wyx_session_key=" + session.key + apps.get(session.appKey)).equals(r.param("wyx_signature"))) {
			return new GameServer.Error(403, ERR_SIGNATURE, "invalid signature");
		}
		if (!session.uid.equals(r.param("uid"))) {
			return new GameServer.Error(403, ERR_PARAM, "uid does not match the session");
		}
		String playerId = bindings.get(session.uid);
		if (playerId == null) {
			AccountRoutes.Player player = AccountRoutes.newPlayer(user(session.uid).getString("screen_name"));
			player.sns.put(1, session.uid);
			playerId = player.id;
			bindings.put(session.uid, playerId);
		}
		String[] tokens = AccountRoutes.issueToken(playerId);
		return new JSONObject().put("token_key", tokens[0]).put("token_secret", tokens[1]);
	}

	/**
	 * GET sns/invite_friends_ad_content (sns_type 1 Sina, 8 360): the invite text of the game and
	 * the page an invitee is sent to (invite_callback).
	 */
	private static synchronized Object inviteAd(GameServer.Request r) throws Exception {
		String type = r.param("sns_type");
		if (type == null || type.isEmpty()) {
			return new GameServer.Error(400, ERR_PARAM, "sns_type missing");
		}
		return new JSONObject().put("ad_content", inviteText)
				.put("tips_url", GameServer.baseUrl() + "invite/tips?sns_type=" + type);
	}

	// ---- helpers ----

	/**
	 * Checks source (a known app), session_key (live, unless the call is app-only like sendNotice)
	 * and, for signed calls, the signature. Answers a Caller or the error reply.
	 */
	private static Object caller(GameServer.Request r, boolean signed) throws Exception {
		String appKey = r.param("source");
		String secret = apps.get(appKey);
		if (secret == null) {
			return error(ERR_APP, "invalid source");
		}
		if (signed) {
			StringBuilder base = new StringBuilder();
			for (Map.Entry<String, String> entry : r.params.entrySet()) {
				if (!entry.getKey().equals("signature")) {
					base.append(base.length() > 0 ? "&" : "").append(encode(entry.getKey())).append('=')
							.append(encode(entry.getValue()));
				}
			}
			if (!sha1(base + secret).equals(r.param("signature"))) {
				return error(ERR_SIGNATURE, "invalid signature");
			}
		}
		Session session = null;
		if (r.params.containsKey("session_key") || !r.path.endsWith("sendNotice.json")) {
			session = sessions.get(String.valueOf(r.param("session_key")));
			if (session == null || !session.appKey.equals(appKey)) {
				return error(ERR_SESSION, "invalid session_key");
			}
			if (session.expires <= now()) {
				return error(ERR_EXPIRED, "session expired");
			}
		}
		return new Caller(session, appKey);
	}

	private static List<String> appFriendsOf(Caller caller) {
		List<String> ids = new ArrayList<String>();
		for (String id : following(caller.session.uid)) {
			if (appUsers.contains(caller.appKey + ":" + id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static Set<String> achievementsOf(Caller caller) {
		String key = caller.appKey + ":" + caller.session.uid;
		if (!achievements.containsKey(key)) {
			achievements.put(key, new LinkedHashSet<String>());
		}
		return achievements.get(key);
	}

	private static Set<String> following(String uid) {
		if (!follows.containsKey(uid)) {
			follows.put(uid, new LinkedHashSet<String>());
		}
		return follows.get(uid);
	}

	/** The user with counts taken from the state, or null. */
	private static JSONObject user(String uid) throws JSONException {
		JSONObject user = uid == null ? null : users.get(uid);
		if (user == null) {
			return null;
		}
		int followers = 0;
		for (Set<String> followed : follows.values()) {
			followers += followed.contains(uid) ? 1 : 0;
		}
		int posts = 0;
		for (JSONObject status : statuses) {
			posts += uid.equals(status.getJSONObject("user").getString("id")) ? 1 : 0;
		}
		return new JSONObject(user.toString()).put("followers_count", followers)
				.put("friends_count", following(uid).size()).put("statuses_count", posts);
	}

	/** The page'th slice of count items (page from 1, count default 50). */
	private static List<String> page(List<String> ids, GameServer.Request r) {
		int count = Math.max(1, number(r.param("count"), 50));
		int from = (Math.max(1, number(r.param("page"), 1)) - 1) * count;
		return from >= ids.size() ? Collections.<String>emptyList()
				: ids.subList(from, Math.min(ids.size(), from + count));
	}

	private static int number(String text, int otherwise) {
		try {
			return text == null ? otherwise : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String encode(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, "UTF-8");
	}

	static String sha1(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static GameServer.Raw raw(Object json) {
		return new GameServer.Raw(json.toString());
	}

	private static GameServer.Raw error(int code, String message) throws JSONException {
		return raw(new JSONObject().put("error_code", code).put("error", message));
	}

	private static GameServer.Raw payError(int code, String message) throws JSONException {
		return raw(new JSONObject().put("code", code).put("error_message", message));
	}
}
