/*
 * Stand-in for the 360 relation, rank and social servers and the 360 CDN files the plug-in
 * (com.qihoo.gamecenter.sdk.plugin) reads: relation.gamebox.360.cn, relation.example,
 * relation.api.example (friends, contacts, invites, messages, notices), social.api.example and
 * rank.example (ranks, Weibo recommendations), relation.gamebox.example (login statistics),
 * openboxcdn.mobilem.360.cn and openboxcdn.example (invite text, minimum account-service version).
 * Served through GameServer.useAsProxy(). Users, access tokens, friends, invites, messages, notices,
 * Weibo bindings and scores are kept in memory.
 * The protocol as the plug-in speaks it (DisplayUtils.buildSignedUrl / decrypt): plain parameters in
 * clear, the protected ones DES-encrypted into "m" with the request's key "k", "sign" the MD5 of all
 * parameters sorted by name; the reply {"errno","errmsg","data"} is DES-encrypted with k, Base64.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class QihooSocialRoutes {

	/** errno of a request whose access token is unknown or expired (the game logs in again). */
	public static final int TOKEN_INVALID = 4010202;

	private static final class User {
		final String qid;
		final String nick;
		final String phone;
		boolean weibo;

		User(String qid, String nick, String phone) {
			this.qid = qid;
			this.nick = nick;
			this.phone = phone;
		}
	}

	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	/** Q cookie of a login -> qid (requests without an access token are the cookie's user's). */
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	/** appid -> qids who play that game. */
	private static final Map<String, Set<String>> players = new HashMap<String, Set<String>>();
	/** qid -> (invited qid or phone -> time in seconds). */
	private static final Map<String, Map<String, Long>> invites = new HashMap<String, Map<String, Long>>();
	private static final List<JSONObject> messages = new ArrayList<JSONObject>();
	private static final List<JSONObject> notices = new ArrayList<JSONObject>();
	/** topnid -> (qid -> best score). */
	private static final Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();
	private static final List<String> weiboPosts = new ArrayList<String>();
	private static final Set<String> statMids = new LinkedHashSet<String>();
	private static final Set<String> appsWithoutInviteDialog = new LinkedHashSet<String>();
	private static String inviteText = "\u9080\u8bf7\u597d\u53cb\u9700\u8981\u8bfb\u53d6\u624b\u673a\u901a\u8baf\u5f55\uff0c\u662f\u5426\u7ee7\u7eed\uff1f";
	private static int minServiceVersion = 1;
	private static int nextMessageId = 1;

	private QihooSocialRoutes() {
	}

	static void register() {
		route("relation.gamebox.360.cn/2/friend/get", QihooSocialRoutes::mutualFriends);
		route("relation.example/2/friend/getallfriend", QihooSocialRoutes::allFriends);
		route("relation.example/2/friend/getother", QihooSocialRoutes::otherFriends);
		route("relation.example/2/contact/sync", QihooSocialRoutes::syncContacts);
		route("relation.api.example/2/friend/invite", QihooSocialRoutes::invite);
		route("relation.api.example/2/friend/batchinvite", QihooSocialRoutes::batchInvite);
		route("relation.example/2/message/getlist", QihooSocialRoutes::messageList);
		route("relation.example/2/message/getmessage", QihooSocialRoutes::message);
		route("relation.example/2/message/getnotice", QihooSocialRoutes::notice);
		route("rank.example/2/rank/up", QihooSocialRoutes::uploadScore);
		route("social.api.example/2/rank/get", (self, p) -> rank(self, p, true));
		route("social.api.example/2/rank/getall", (self, p) -> rank(self, p, false));
		route("social.api.example/2/sinaweibo/getrflist", QihooSocialRoutes::weiboRecommended);
		route("social.api.example/2/sinaweibo/getbind", (self, p) -> new JSONObject().put("status", self.weibo ? "1" : "0"));
		route("social.api.example/2/sinaweibo/post", QihooSocialRoutes::weiboPost);
		route("relation.api.example/2/message/send", QihooSocialRoutes::sendMessage);
		route("social.api.example/2/sinaweibo/bind", (self, p) -> {
			self.weibo = true;
			return new JSONObject().put("status", "1");
		});
		GameServer.route("GET", "relation.gamebox.example/system/login", QihooSocialRoutes::loginStat);
		GameServer.route("GET", "openboxcdn.mobilem.360.cn/html/gamecenter/invitetext.json", r -> inviteText(r));
		GameServer.route("GET", "openboxcdn.example/html/gamecenter/zssdkver.json",
				r -> new GameServer.Raw(new JSONObject().put("minver", minServiceVersion).toString()));
	}

	// ------------------------------------------------------------------ state set up by a session

	/** A 360 user; returns its qid. */
	public static synchronized String addUser(String qid, String nick, String phone) {
		User old = users.put(qid, new User(qid, nick, phone));
		users.get(qid).weibo = old != null && old.weibo;
		return qid;
	}

	/** A new access token of user qid (as the 360 OAuth server gives it at login). */
	public static synchronized String issueToken(String qid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, qid);
		return token;
	}

	/** Makes token known as an access token of qid (for tokens another stand-in issued). */
	public static synchronized void addToken(String token, String qid) {
		tokens.put(token, qid);
	}

	/** Makes the login cookie Q=q known as qid's (as the 360 login server sets it). */
	public static synchronized void addSession(String q, String qid) {
		sessions.put(q, qid);
	}

	public static synchronized void expireToken(String token) {
		tokens.remove(token);
	}

	public static synchronized void makeFriends(String a, String b) {
		friendsOf(a).add(b);
		friendsOf(b).add(a);
	}

	/** User qid has played the game appid (it shows among the game's app friends). */
	public static synchronized void addPlayer(String appid, String qid) {
		playersOf(appid).add(qid);
	}

	public static synchronized void bindWeibo(String qid) {
		users.get(qid).weibo = true;
	}

	public static synchronized void addNotice(String title, String content) {
		JSONObject notice = new JSONObject();
		try {
			notice.put("id", String.valueOf(nextMessageId++)).put("title", title).put("content", content)
					.put("time", System.currentTimeMillis() / 1000);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		notices.add(notice);
	}

	/** Games whose key is listed in invitetext.json with "1" show no consent prompt. */
	public static synchronized void hideInviteDialog(String appid) {
		appsWithoutInviteDialog.add(appid);
	}

	public static synchronized void setMinServiceVersion(int version) {
		minServiceVersion = version;
	}

	/** The qids and phones user qid has invited. */
	public static synchronized Set<String> invitedBy(String qid) {
		return new LinkedHashSet<String>(invitesOf(qid).keySet());
	}

	/** "qid: text" of every Weibo post made through the server. */
	public static synchronized List<String> weiboPosts() {
		return new ArrayList<String>(weiboPosts);
	}

	/** "type: content" of the messages qid has received. */
	public static synchronized List<String> messagesTo(String qid) throws Exception {
		List<String> out = new ArrayList<String>();
		for (JSONObject message : messages) {
			if (message.getString("to").equals(qid)) {
				out.add(message.getString("type") + ": " + message.getString("content"));
			}
		}
		return out;
	}

	public static synchronized boolean weiboBound(String qid) {
		return users.get(qid).weibo;
	}

	public static synchronized String phoneOf(String qid) {
		return users.get(qid).phone;
	}

	/** The best score of qid in board topnid ("" when the game names none), or null. */
	public static synchronized Integer bestScore(String topnid, String qid) {
		return scoresOf(topnid).get(qid);
	}

	/** The hashed device ids the login statistics ping has reported. */
	public static synchronized Set<String> loginStats() {
		return new LinkedHashSet<String>(statMids);
	}

	// ------------------------------------------------------------------ protocol

	private interface Handler {
		Object handle(User self, Map<String, String> params) throws Exception;
	}

	private static void route(String path, Handler handler) {
		GameServer.route("GET", path, request -> answer(request, handler));
	}

	private static Object answer(GameServer.Request request, Handler handler) throws Exception {
		String key = request.param("k");
		if (key == null || key.length() < 8) {
			return new GameServer.Error(400, 400, "no key");
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : request.params.entrySet()) {
			if (!e.getKey().equals("m") && !e.getKey().equals("k") && !e.getKey().equals("sign")) {
				params.put(e.getKey(), e.getValue());
			}
		}
		String m = request.param("m");
		if (m != null) {
			String text = new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(m)), "UTF-8");
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		JSONObject reply;
		if (!sign(params).equalsIgnoreCase(String.valueOf(request.param("sign")))) {
			reply = error(4010201, "sign error");
		} else {
			User self;
			Object data;
			synchronized (QihooSocialRoutes.class) {
				String qid = params.containsKey("access_token") ? tokens.get(params.get("access_token"))
						: sessions.get(cookieQ(request.headers.get("cookie")));
				self = qid == null ? null : users.get(qid);
				data = self == null ? null : handler.handle(self, params);
			}
			if (self == null) {
				reply = error(TOKEN_INVALID, "access token invalid or expired");
			} else if (data instanceof JSONObject && ((JSONObject) data).has("errno")) {
				reply = (JSONObject) data;
			} else {
				reply = new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", data);
			}
		}
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(reply.toString().getBytes("UTF-8"));
		return new GameServer.Raw(Base64.getEncoder().encodeToString(out));
	}

	/** The Q value of a "Q=...; T=...;" cookie header, or null. */
	private static String cookieQ(String cookie) {
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith("Q=")) {
					return part.trim().substring(2);
				}
			}
		}
		return null;
	}

	private static JSONObject error(int errno, String errmsg) throws Exception {
		return new JSONObject().put("errno", errno).put("errmsg", errmsg);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	private static String sign(Map<String, String> params) throws Exception {
		List<String> names = new ArrayList<String>(params.keySet());
		Collections.sort(names);
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(name).append('=').append(params.get(name));
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	// ------------------------------------------------------------------ answers

	private static Object mutualFriends(User self, Map<String, String> p) throws Exception {
		JSONArray list = new JSONArray();
		for (String qid : friendsOf(self.qid)) {
			list.put(describe(users.get(qid)));
		}
		return page(list, p.get("start"), p.get("count"));
	}

	private static Object allFriends(User self, Map<String, String> p) throws Exception {
		JSONArray app = new JSONArray();
		JSONArray other = new JSONArray();
		JSONArray invited = new JSONArray();
		Map<String, Long> mine = invitesOf(self.qid);
		for (String qid : friendsOf(self.qid)) {
			// is_friend: already a friend in this game (plays it); the others can be invited
			boolean plays = playersOf(p.get("appid")).contains(qid);
			(plays ? app : other).put(inviteEntry(users.get(qid), qid, null, plays ? 1 : 0, mine.get(qid)));
		}
		for (Map.Entry<String, Long> e : mine.entrySet()) {
			User user = users.get(e.getKey());
			if (user != null && friendsOf(self.qid).contains(user.qid)) {
				continue;
			}
			invited.put(user != null ? inviteEntry(user, user.qid, null, 0, e.getValue())
					: inviteEntry(null, "", e.getKey(), 0, e.getValue()));
		}
		return new JSONObject().put("appfriends", app).put("otherfriends", other).put("invitedfriends", invited);
	}

	private static Object otherFriends(User self, Map<String, String> p) throws Exception {
		JSONArray list = new JSONArray();
		for (String qid : friendsOf(self.qid)) {
			if (!playersOf(p.get("appid")).contains(qid)) {
				list.put(describe(users.get(qid)));
			}
		}
		return list;
	}

	private static Object syncContacts(User self, Map<String, String> p) throws Exception {
		JSONArray found = new JSONArray();
		for (String phone : split(p.get("phones"))) {
			for (User user : users.values()) {
				if (phone.equals(user.phone) && !user.qid.equals(self.qid)) {
					found.put(new JSONObject().put("phone", phone).put("qid", user.qid).put("nick", user.nick));
				}
			}
		}
		return found;
	}

	/** Invites a 360 user: a message to them; status "1" when the inviter should also send the SMS. */
	private static Object invite(User self, Map<String, String> p) throws Exception {
		User to = users.get(p.get("uid"));
		if (to == null) {
			return error(4040, "no such user");
		}
		boolean fresh = recordInvite(self, to.qid);
		if (fresh) {
			addMessage(to.qid, self.qid, "1", "\u597d\u53cb\u9080\u8bf7", self.nick + " \u9080\u8bf7\u4f60\u4e00\u8d77\u73a9\u6e38\u620f");
		}
		return new JSONObject().put("status", fresh ? "1" : "0");
	}

	/** Invites phone numbers; status "1" when at least one of them was not invited in the last day. */
	private static Object batchInvite(User self, Map<String, String> p) throws Exception {
		boolean fresh = false;
		for (String phone : split(p.get("phones"))) {
			fresh |= recordInvite(self, phone);
		}
		return new JSONObject().put("status", fresh ? "1" : "0");
	}

	private static Object messageList(User self, Map<String, String> p) throws Exception {
		JSONArray list = new JSONArray();
		String type = p.get("type");
		for (JSONObject message : messages) {
			if (message.getString("to").equals(self.qid) && (type == null || type.isEmpty() || type.equals(message.getString("type")))) {
				JSONObject item = new JSONObject(message.toString());
				item.remove("content");
				item.put("nick", users.get(item.getString("from")).nick);
				list.put(item);
			}
		}
		return page(list, p.get("start"), p.get("count"));
	}

	private static Object message(User self, Map<String, String> p) throws Exception {
		for (JSONObject message : messages) {
			if (message.getString("id").equals(p.get("msgid")) && message.getString("to").equals(self.qid)) {
				message.put("read", 1);
				return new JSONObject(message.toString());
			}
		}
		return error(4040, "no such message");
	}

	private static Object notice(User self, Map<String, String> p) throws Exception {
		for (JSONObject notice : notices) {
			if (notice.getString("id").equals(p.get("msgid"))) {
				return notice;
			}
		}
		return error(4040, "no such notice");
	}

	private static Object uploadScore(User self, Map<String, String> p) throws Exception {
		int score;
		try {
			score = Integer.parseInt(p.get("score"));
		} catch (NumberFormatException e) {
			return error(400, "score invalid");
		}
		addPlayer(p.get("appid"), self.qid);
		Map<String, Integer> board = scoresOf(p.get("topnid"));
		Integer best = board.get(self.qid);
		if (best == null || score > best) {
			board.put(self.qid, score);
		}
		List<String> order = ranked(board, board.keySet(), true);
		return new JSONObject().put("score", board.get(self.qid)).put("rank", order.indexOf(self.qid) + 1);
	}

	/** Friends' ranking (self and friends) or the whole board, paged. */
	private static Object rank(User self, Map<String, String> p, boolean friendsOnly) throws Exception {
		Map<String, Integer> board = scoresOf(p.get("topnid"));
		Set<String> who = new LinkedHashSet<String>(board.keySet());
		if (friendsOnly) {
			who.retainAll(friendsOf(self.qid));
			if (board.containsKey(self.qid)) {
				who.add(self.qid);
			}
		}
		List<String> order = ranked(board, who, !"asc".equals(p.get("orderby")));
		JSONArray all = new JSONArray();
		for (int i = 0; i < order.size(); i++) {
			all.put(describe(users.get(order.get(i))).put("score", board.get(order.get(i))).put("rank", i + 1));
		}
		JSONObject me = describe(self).put("rank", order.indexOf(self.qid) + 1);
		if (board.containsKey(self.qid)) {
			me.put("score", board.get(self.qid));
		}
		return new JSONObject().put("self", me).put("all", page(all, p.get("start"), p.get("count")));
	}

	private static Object weiboRecommended(User self, Map<String, String> p) throws Exception {
		JSONArray list = new JSONArray();
		if (self.weibo) {
			for (User user : users.values()) {
				if (user.weibo && user != self && !friendsOf(self.qid).contains(user.qid)) {
					list.put(describe(user));
				}
			}
		}
		return list;
	}

	private static Object weiboPost(User self, Map<String, String> p) throws Exception {
		if (!self.weibo) {
			return error(4030, "weibo not bound");
		}
		String content = p.get("content");
		if (content == null || content.isEmpty()) {
			return error(400, "content empty");
		}
		weiboPosts.add(self.qid + ": " + content);
		return new JSONObject().put("id", String.valueOf(weiboPosts.size()));
	}

	/** A message (a gift, ...) from self to a friend. */
	private static Object sendMessage(User self, Map<String, String> p) throws Exception {
		String to = p.get("uid");
		if (!friendsOf(self.qid).contains(to)) {
			return error(4040, "not a friend");
		}
		addMessage(to, self.qid, p.get("type"), p.get("type"), p.get("content"));
		messages.get(messages.size() - 1).put("addfield", p.get("addfield"));
		return new JSONObject().put("id", messages.get(messages.size() - 1).getString("id"));
	}

	private static Object loginStat(GameServer.Request request) throws Exception {
		String mid = request.param("mid");
		boolean ok = mid != null && !mid.isEmpty() && !mid.equals("null");
		if (ok) {
			synchronized (QihooSocialRoutes.class) {
				statMids.add(mid);
			}
		}
		return new GameServer.Raw(new JSONObject().put("status", ok ? 1 : 0).toString());
	}

	private static synchronized Object inviteText(GameServer.Request request) throws Exception {
		JSONObject json = new JSONObject().put("text", inviteText);
		for (String appid : appsWithoutInviteDialog) {
			json.put(appid, "1");
		}
		return new GameServer.Raw(json.toString());
	}

	// ------------------------------------------------------------------ helpers

	private static JSONObject describe(User user) throws Exception {
		return new JSONObject().put("id", user.qid).put("nick", user.nick).put("phone", user.phone == null ? "" : user.phone)
				.put("face", "http://u.qhimg.example/face/" + user.qid + ".png");
	}

	private static JSONObject inviteEntry(User user, String qid, String phone, int isFriend, Long invitedAt) throws Exception {
		return new JSONObject().put("qid", qid)
				.put("phone", user != null ? (user.phone == null ? "" : user.phone) : phone)
				.put("nick", user != null ? user.nick : "")
				.put("face", user != null ? "http://u.qhimg.example/face/" + qid + ".png" : "")
				.put("is_friend", isFriend).put("is_invited", invitedAt != null ? 1 : 0)
				.put("last_invited_time", invitedAt != null ? invitedAt : 0);
	}

	/** Records an invite; false when the same target was invited by self within the last day. */
	private static boolean recordInvite(User self, String target) {
		long now = System.currentTimeMillis() / 1000;
		Long last = invitesOf(self.qid).get(target);
		if (last != null && now - last < 24 * 60 * 60) {
			return false;
		}
		invitesOf(self.qid).put(target, now);
		return true;
	}

	private static void addMessage(String to, String from, String type, String title, String content) throws Exception {
		messages.add(new JSONObject().put("id", String.valueOf(nextMessageId++)).put("to", to).put("from", from)
				.put("type", type).put("title", title).put("content", content)
				.put("time", System.currentTimeMillis() / 1000).put("read", 0));
	}

	private static List<String> ranked(final Map<String, Integer> board, Set<String> who, final boolean desc) {
		List<String> order = new ArrayList<String>(who);
		Collections.sort(order, new Comparator<String>() {
			public int compare(String a, String b) {
				return desc ? board.get(b) - board.get(a) : board.get(a) - board.get(b);
			}
		});
		return order;
	}

	/** Entries [start, start + count) of list, start counted from 1; all of it when not given. */
	private static JSONArray page(JSONArray list, String start, String count) {
		int from = 0;
		int n = list.length();
		try {
			if (start != null && !start.isEmpty()) {
				from = Math.max(0, Integer.parseInt(start) - 1);
			}
			if (count != null && !count.isEmpty()) {
				n = Integer.parseInt(count);
			}
		} catch (NumberFormatException e) {
			// unreadable paging gives the whole list
		}
		JSONArray out = new JSONArray();
		for (int i = from; i < list.length() && i < from + n; i++) {
			out.put(list.opt(i));
		}
		return out;
	}

	private static List<String> split(String list) {
		List<String> out = new ArrayList<String>();
		if (list != null) {
			for (String s : list.split(",")) {
				if (!s.trim().isEmpty()) {
					out.add(s.trim());
				}
			}
		}
		return out;
	}

	private static Set<String> friendsOf(String qid) {
		Set<String> set = friends.get(qid);
		if (set == null) {
			friends.put(qid, set = new LinkedHashSet<String>());
		}
		return set;
	}

	private static Set<String> playersOf(String appid) {
		Set<String> set = players.get(String.valueOf(appid));
		if (set == null) {
			players.put(String.valueOf(appid), set = new LinkedHashSet<String>());
		}
		return set;
	}

	private static Map<String, Long> invitesOf(String qid) {
		Map<String, Long> map = invites.get(qid);
		if (map == null) {
			invites.put(qid, map = new LinkedHashMap<String, Long>());
		}
		return map;
	}

	private static Map<String, Integer> scoresOf(String topnid) {
		String key = topnid == null ? "" : topnid;
		Map<String, Integer> map = scores.get(key);
		if (map == null) {
			scores.put(key, map = new HashMap<String, Integer>());
		}
		return map;
	}
}
