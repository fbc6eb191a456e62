/*
 * Stand-in for the game-center API's checkpoint part (see GameServer): GET checkpoint?cp_id (the
 * checkpoint as a list of one) and GET checkpoint/groups (the game's checkpoint groups). The
 * checkpoints and groups a game has are kept in memory (a test adds them with addCheckpoint /
 * addGroup); a checkpoint reads as complete when it was marked so or when an order reported paid, or
 * a used redeem code, names it or its group (PaymentRoutes), and an action as achieved when it was
 * marked so (achieve).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CheckpointRoutes {

	private static final Map<String, JSONObject> checkpoints = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();

	private CheckpointRoutes() {
	}

	static void register() {
		GameServer.route("GET", "checkpoint", CheckpointRoutes::checkpoint);
		GameServer.route("GET", "checkpoint/groups", CheckpointRoutes::groups);
	}

	/**
	 * Adds a checkpoint; groupId may be null, actionId (its one action, not yet achieved) too.
	 */
	public static synchronized void addCheckpoint(String id, String name, String desc, float price, String groupId,
			String actionId, String actionName) throws Exception {
		JSONObject cp = new JSONObject().put("id", id).put("name", name).put("desc", desc).put("price", price)
				.put("complete", false);
		if (groupId != null) {
			cp.put("group_id", groupId);
		}
		if (actionId != null) {
			cp.put("actions1", new JSONObject().put("id", actionId).put("name", actionName).put("type", 1)
					.put("is_achieve", false));
		}
		checkpoints.put(id, cp);
	}

	public static synchronized void addGroup(String id, String name, String desc, float price) throws Exception {
		groups.put(id, new JSONObject().put("group_id", id).put("group_name", name).put("group_desc", desc)
				.put("group_price", price));
	}

	/** Marks the action achieved in every checkpoint that has it. */
	public static synchronized void achieve(String actionId) throws Exception {
		for (JSONObject cp : checkpoints.values()) {
			for (String key : new String[] {"actions1", "actions2"}) {
				JSONObject action = cp.optJSONObject(key);
				if (action != null && actionId.equals(action.optString("id"))) {
					action.put("is_achieve", true);
				}
			}
		}
	}

	private static synchronized Object checkpoint(GameServer.Request request) throws Exception {
		JSONArray list = new JSONArray();
		JSONObject cp = checkpoints.get(request.param("cp_id"));
		if (cp != null) {
			JSONObject answer = new JSONObject(cp.toString());
			String group = cp.optString("group_id", null);
			if (PaymentRoutes.ordered(cp.getString("id")) || (group != null && PaymentRoutes.ordered(group))) {
				answer.put("complete", true);
			}
			list.put(answer);
		}
		return list;
	}

	private static synchronized Object groups(GameServer.Request request) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject group : groups.values()) {
			list.put(group);
		}
		return list;
	}
}
