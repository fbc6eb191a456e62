/*
 * Stand-in game-center API (see GameServer): scores and leaderboards, achievement progress, game
 * properties (players/set_gameinfo, get_gameinfo), the licence check (it always refuses), friends and
 * followers, SNS status posts, and the Sina login and the bound Sina user's followers, followees and
 * bilateral friends (Weibo users and follows from WeiboRoutes). Players, games and their leaderboard
 * and achievement ids come from AccountRoutes; a call needs the token of a player (401 otherwise). State
 * is kept in memory below.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScoreRoutes {

	/** One posted score: the player's best on a leaderboard and when it was made. */
	private static final class Entry {
		final String playerId;
		final float score;
		final long created;

		Entry(String playerId, float score, long created) {
			this.playerId = playerId;
			this.score = score;
			this.created = created;
		}
	}

	/** Page size of the friends, followers and bilateral lists. */
	private static final int PAGE_SIZE = 20;

	/** leaderboard id -> player id -> best score. */
	private static final Map<String, Map<String, Entry>> scores = new HashMap<String, Map<String, Entry>>();
	/** player id -> achievement id -> percentage. */
	private static final Map<String, Map<String, Float>> progress = new HashMap<String, Map<String, Float>>();
	/** player id -> game properties. */
	private static final Map<String, Map<String, String>> gameInfo = new HashMap<String, Map<String, String>>();
	/** player id -> ids of the players they added as friends. */
	private static final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	/** player id -> SNS types bound by a post with a token; player id -> statuses posted. */
	private static final Map<String, Set<Integer>> snsBound = new HashMap<String, Set<Integer>>();
	private static final Map<String, List<String>> statuses = new HashMap<String, List<String>>();

	private ScoreRoutes() {
	}

	static void register() {
		GameServer.route("POST", "scores/create", ScoreRoutes::createScore);
		GameServer.route("GET", "scores/global", r -> leaderboard(r, false));
		GameServer.route("GET", "scores/friends", r -> leaderboard(r, true));
		GameServer.route("GET", "scores/player", ScoreRoutes::playerScore);
		GameServer.route("GET", "scores/sampling", ScoreRoutes::sampling);
		GameServer.route("POST", "playerachievements/update", ScoreRoutes::updateAchievement);
		GameServer.route("POST", "players/set_gameinfo", ScoreRoutes::setGameInfo);
		GameServer.route("GET", "players/get_gameinfo", ScoreRoutes::getGameInfo);
		GameServer.route("GET", "license/check", r -> new JSONObject().put("legal", false));
		GameServer.route("GET", "players/friends", r -> players(r, "friends"));
		GameServer.route("GET", "players/followers", r -> players(r, "followers"));
		GameServer.route("GET", "players/bilateral", r -> players(r, "bilateral"));
		GameServer.route("POST", "players/add_friend", ScoreRoutes::addFriend);
		GameServer.route("POST", "sns/update_status", ScoreRoutes::updateStatus);
		GameServer.route("POST", "sns/sina_status", ScoreRoutes::sinaStatus);
		GameServer.route("GET", "sns/sina_followers", r -> sinaPlayers(r, "followers"));
		GameServer.route("GET", "sns/sina_followees", r -> sinaPlayers(r, "followees"));
		GameServer.route("GET", "sns/sina_bilateral", r -> sinaPlayers(r, "bilateral"));
		GameServer.route("POST", "sns/sina_login", ScoreRoutes::sinaLogin);
	}

	/** A score of another player, as if that player had posted it (a test's other players). */
	public static synchronized void postScore(String playerId, String leaderboardId, float score) {
		Entry best = board(leaderboardId).get(playerId);
		if (best == null || score > best.score) {
			board(leaderboardId).put(playerId, new Entry(playerId, score, System.currentTimeMillis()));
		}
	}

	/** The player adds friendId as a friend, as players/add_friend does (a test's other players). */
	public static synchronized void follow(String playerId, String friendId) {
		Set<String> own = friends.get(playerId);
		if (own == null) {
			own = new HashSet<String>();
			friends.put(playerId, own);
		}
		own.add(friendId);
	}

	private static synchronized Object createScore(GameServer.Request r) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		String board = r.param("leaderboard_id");
		if (!AccountRoutes.game(r).leaderboards.containsKey(board)) {
			return new GameServer.Error(404, 404, "no such leaderboard: " + board);
		}
		float score;
		try {
			score = Float.parseFloat(r.param("score"));
		} catch (Exception e) {
			return new GameServer.Error(400, 400, "bad score");
		}
		postScore(player.id, board, score);
		Entry best = board(board).get(player.id);
		return toScore(best, ranked(board(board).values(), 0).indexOf(best) + 1);
	}

	private static Map<String, Entry> board(String id) {
		Map<String, Entry> board = scores.get(id);
		if (board == null) {
			board = new HashMap<String, Entry>();
			scores.put(id, board);
		}
		return board;
	}

	/** Best first; ties go to the earlier score. days > 0 keeps the scores of the last days only. */
	private static List<Entry> ranked(Iterable<Entry> entries, int days) {
		long since = days > 0 ? System.currentTimeMillis() - days * 86400000L : Long.MIN_VALUE;
		List<Entry> list = new ArrayList<Entry>();
		for (Entry entry : entries) {
			if (entry.created >= since) {
				list.add(entry);
			}
		}
		Collections.sort(list, new Comparator<Entry>() {
			@Override
			public int compare(Entry a, Entry b) {
				int byScore = Float.compare(b.score, a.score);
				return byScore != 0 ? byScore : Long.compare(a.created, b.created);
			}
		});
		return list;
	}

	private static JSONObject toScore(Entry entry, int rank) throws Exception {
		return new JSONObject()
				.put("player", AccountRoutes.playerById(entry.playerId).toJson())
				.put("score", entry.score)
				.put("rank", rank)
				.put("created", entry.created / 1000L);
	}

	/** The player and the players they added. */
	private static Set<String> circle(String playerId) {
		Set<String> circle = new HashSet<String>(following(playerId));
		circle.add(playerId);
		return circle;
	}

	private static Set<String> following(String playerId) {
		Set<String> set = friends.get(playerId);
		return set == null ? Collections.<String>emptySet() : set;
	}

	/**
	 * A ranked page: start (first rank, from 1) and count, or page (from 1), scale (page size) and
	 * time_scope (days back, 0 = all time). The friends board ranks the player and their friends.
	 */
	private static synchronized Object leaderboard(GameServer.Request r, boolean ofFriends) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		String board = r.param("leaderboard_id");
		if (!AccountRoutes.game(r).leaderboards.containsKey(board)) {
			return new GameServer.Error(404, 404, "no such leaderboard: " + board);
		}
		int from;
		int count;
		int days = 0;
		if (r.param("page") != null) {
			count = Integer.parseInt(r.param("scale"));
			from = (Math.max(1, Integer.parseInt(r.param("page"))) - 1) * count;
			days = Integer.parseInt(r.param("time_scope"));
		} else {
			from = Math.max(1, Integer.parseInt(r.param("start"))) - 1;
			count = Integer.parseInt(r.param("count"));
		}
		List<Entry> entries = new ArrayList<Entry>(board(board).values());
		if (ofFriends) {
			Set<String> circle = circle(player.id);
			for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
				if (!circle.contains(it.next().playerId)) {
					it.remove();
				}
			}
		}
		List<Entry> ranked = ranked(entries, days);
		JSONArray page = new JSONArray();
		for (int i = from; i < ranked.size() && i < from + count; i++) {
			page.put(toScore(ranked.get(i), i + 1));
		}
		return page;
	}

	/** The calling player's score and rank on a board, globally or among friends ("friend"). */
	private static synchronized Object playerScore(GameServer.Request r) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		String board = r.param("leaderboard_id");
		if (!AccountRoutes.game(r).leaderboards.containsKey(board)) {
			return new GameServer.Error(404, 404, "no such leaderboard: " + board);
		}
		String id = player.id;
		List<Entry> entries = new ArrayList<Entry>(board(board).values());
		if ("friend".equals(r.param("type"))) {
			Set<String> circle = circle(id);
			for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
				if (!circle.contains(it.next().playerId)) {
					it.remove();
				}
			}
		}
		List<Entry> ranked = ranked(entries, 0);
		JSONObject result = new JSONObject();
		for (int i = 0; i < ranked.size(); i++) {
			Entry entry = ranked.get(i);
			if (entry.playerId.equals(id)) {
				result.put("score", new JSONObject().put("player_id", id).put("nickname", player.nickname)
						.put("score", entry.score).put("rank", i + 1));
			}
		}
		return result;
	}

	/** Mean and standard deviation of the best scores on the game's boards. */
	private static synchronized Object sampling(GameServer.Request r) throws Exception {
		if (AccountRoutes.player(r) == null) {
			return AccountRoutes.unauthorized();
		}
		double sum = 0;
		double squares = 0;
		int n = 0;
		for (Map<String, Entry> board : scores.values()) {
			for (Entry entry : board.values()) {
				sum += entry.score;
				squares += (double) entry.score * entry.score;
				n++;
			}
		}
		double mean = n == 0 ? 0 : sum / n;
		double dev = n == 0 ? 0 : Math.sqrt(Math.max(0, squares / n - mean * mean));
		return new JSONObject().put("meanValue", mean).put("devValue", dev);
	}

	/** Progress only grows; a finished achievement answers "has_got_before". */
	private static synchronized Object updateAchievement(GameServer.Request r) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		String achievement = r.param("achievement_id");
		AccountRoutes.Game game = AccountRoutes.game(r);
		if (!game.achievements.containsKey(achievement)) {
			return new GameServer.Error(404, 404, "no such achievement: " + achievement);
		}
		float percentage = Float.parseFloat(r.param("percentage"));
		if (!(percentage >= 0 && percentage <= 1)) {
			return new GameServer.Error(400, 400, "bad percentage");
		}
		String id = player.id;
		Map<String, Float> own = progress.get(id);
		if (own == null) {
			own = new HashMap<String, Float>();
			progress.put(id, own);
		}
		Float before = own.get(achievement);
		if (before != null && before >= 1f) {
			return new GameServer.Error(400, 400, "has_got_before");
		}
		own.put(achievement, before == null ? percentage : Math.max(before, percentage));
		return new JSONObject().put("achievement", new JSONObject().put("identifier", achievement)
				.put("title", game.achievements.get(achievement))).put("percentage", own.get(achievement));
	}

	/** A player sets their own properties only (403 for another player's). */
	private static synchronized Object setGameInfo(GameServer.Request r) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		String id = player.id;
		if (!id.equals(r.param("player_id"))) {
			return new GameServer.Error(403, 403, "not your player: " + r.param("player_id"));
		}
		Map<String, String> own = gameInfo.get(id);
		if (own == null) {
			own = new HashMap<String, String>();
			gameInfo.put(id, own);
		}
		for (Map.Entry<String, String> param : r.params.entrySet()) {
			if (!param.getKey().equals("player_id")) {
				own.put(param.getKey(), param.getValue());
			}
		}
		return new JSONObject(own);
	}

	private static synchronized Object getGameInfo(GameServer.Request r) throws Exception {
		if (AccountRoutes.player(r) == null) {
			return AccountRoutes.unauthorized();
		}
		String id = r.param("player_id");
		if (AccountRoutes.playerById(id) == null) {
			return new GameServer.Error(404, 404, "no such player: " + id);
		}
		Map<String, String> own = gameInfo.get(id);
		return new JSONObject(own == null ? new HashMap<String, String>() : own);
	}

	/**
	 * friends: the players the player added; followers: those who added the player; bilateral:
	 * both. Pages of PAGE_SIZE from page 1.
	 */
	private static synchronized Object players(GameServer.Request r, String which) throws Exception {
		if (AccountRoutes.player(r) == null) {
			return AccountRoutes.unauthorized();
		}
		String id = r.param("player_id");
		if (AccountRoutes.playerById(id) == null) {
			return new GameServer.Error(404, 404, "no such player: " + id);
		}
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> other : friends.entrySet()) {
			if (other.getValue().contains(id)) {
				ids.add(other.getKey());
			}
		}
		if (which.equals("friends")) {
			ids = new ArrayList<String>(following(id));
		} else if (which.equals("bilateral")) {
			ids.retainAll(following(id));
		}
		Collections.sort(ids);
		int from = (Math.max(1, Integer.parseInt(r.param("page"))) - 1) * PAGE_SIZE;
		JSONArray list = new JSONArray();
		for (int i = from; i < ids.size() && i < from + PAGE_SIZE; i++) {
			list.put(AccountRoutes.playerById(ids.get(i)).toJson());
		}
		return new JSONObject().put("list", list);
	}

	private static synchronized Object addFriend(GameServer.Request r) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		String id = player.id;
		String friend = r.param("friend_id");
		if (AccountRoutes.playerById(friend) == null) {
			return new GameServer.Error(404, 404, "no such player: " + friend);
		}
		if (friend.equals(id) || following(id).contains(friend)) {
			return new GameServer.Error(400, 400, "already a friend: " + friend);
		}
		follow(id, friend);
		return new JSONObject().put("friend_id", friend);
	}

	/**
	 * A post with a token (from the bind dialog) binds the SNS; without one the SNS must be bound
	 * already (the account's "sina" for type 1), else code 2000.
	 */
	private static synchronized Object updateStatus(GameServer.Request r) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		int type = Integer.parseInt(r.param("sns_type"));
		String id = player.id;
		if (r.param("token") != null && !r.param("token").isEmpty()) {
			Set<Integer> bound = snsBound.get(id);
			if (bound == null) {
				bound = new HashSet<Integer>();
				snsBound.put(id, bound);
			}
			bound.add(type);
		}
		return post(player, type, r.param("status"));
	}

	private static synchronized Object sinaStatus(GameServer.Request r) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		return post(player, 1, r.param("status"));
	}

	/**
	 * The Weibo users (WeiboRoutes) following the player's bound Sina user, followed by it, or both;
	 * PAGE_SIZE from the cursor (an offset). Code 2000 when the player has no Sina user bound.
	 */
	private static synchronized Object sinaPlayers(GameServer.Request r, String which) throws Exception {
		AccountRoutes.Player player = AccountRoutes.player(r);
		if (player == null) {
			return AccountRoutes.unauthorized();
		}
		String uid = player.sns.get(1);
		if (uid == null) {
			return new GameServer.Error(400, 2000, "sns not bound: 1");
		}
		Map<String, Set<String>> follows = WeiboRoutes.follows();
		Set<String> followees = follows.containsKey(uid) ? follows.get(uid) : Collections.<String>emptySet();
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> other : follows.entrySet()) {
			if (other.getValue().contains(uid)) {
				ids.add(other.getKey());
			}
		}
		if (which.equals("followees")) {
			ids = new ArrayList<String>(followees);
		} else if (which.equals("bilateral")) {
			ids.retainAll(followees);
		}
		Collections.sort(ids);
		int from = Math.max(0, Integer.parseInt(r.param("cursor")));
		JSONArray list = new JSONArray();
		for (int i = from; i < ids.size() && i < from + PAGE_SIZE; i++) {
			JSONObject user = WeiboRoutes.findUser(ids.get(i));
			list.put(new JSONObject().put("id", ids.get(i)).put("nickname", user.optString("screen_name"))
					.put("avatar", user.optString("profile_image_url")));
		}
		return new JSONObject().put("list", list);
	}

	/**
	 * Logs in a Weibo user (WeiboRoutes, by uid or screen name; the stand-in's users have no password)
	 * and answers the token pair of the player bound to it (made on first sight) and the player's id.
	 */
	private static synchronized Object sinaLogin(GameServer.Request r) throws Exception {
		// Only login_name is read and matched against a uid or a screen name; no password
		// parameter is checked, unlike a Sina login, which requires the account's password.
		JSONObject user = WeiboRoutes.findUser(r.param("login_name"));
		if (user == null) {
			return new GameServer.Error(403, 1002, "wrong user name or password");
		}
		String uid = user.getString("id");
		String[] token = AccountRoutes.snsLogin(1, uid, user.optString("screen_name"));
		return new JSONObject().put("token_key", token[0]).put("token_secret", token[1]).put("access_token", token[0])
				.put("user_id", AccountRoutes.playerBySns(1, uid).id);
	}

	private static Object post(AccountRoutes.Player player, int type, String status) throws Exception {
		String id = player.id;
		Set<Integer> bound = snsBound.get(id);
		boolean sina = type == 1 && player.sns.containsKey(1);
		if (!sina && (bound == null || !bound.contains(type))) {
			return new GameServer.Error(400, 2000, "sns not bound: " + type);
		}
		if (status == null || status.isEmpty()) {
			return new GameServer.Error(400, 400, "empty status");
		}
		List<String> posted = statuses.get(id);
		if (posted == null) {
			posted = new ArrayList<String>();
			statuses.put(id, posted);
		}
		posted.add(status);
		return new JSONObject().put("id", posted.size()).put("text", status);
	}
}
