/*
 * Coordinates one flow per checkpoint id. checkpoint() stores the caller's callback under the id,
 * shows a progress dialog and hands the server reply to CheckpointLoadCallback, while dialogs and
 * purchases run through CheckpointUi on the main thread. Shared state is the callback map and the
 * map of shown checkpoints, each locked on itself, plus the group list that GroupListCallback
 * fills. Results are written to a local SQLite table keyed by user id and checkpoint id, so a
 * later call can show the recorded name and price and count actions of passed checkpoints as done.
 */
package com.talvetro.gamecenter.checkpoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.Checkpoint;
import com.talvetro.gamecenter.bean.CpGroup;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gamecenter.social.SkynetDatabaseHelper;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.parse.TypeRegistry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 检查点（付费过关）管理。
 * <p>
 * checkpoint() loads the checkpoint from the server (GET checkpoint?cp_id=). A complete checkpoint,
 * or one whose actions are achieved (on the server or, for actions of checkpoints passed before,
 * locally), passes at once. Otherwise the checkpoint dialog offers to buy the checkpoint or to look
 * at its group; the group dialog offers to buy the group or to do the outstanding action. Every
 * flow ends in setCheckpointState, which tells the callback given to checkpoint() and records the
 * result in the "checkpoints" table.
 */
public final class CheckpointManager {
	private static final String TAG = "Checkpoint";

	/** Type id of the group list reply (an array of CpGroup). */
	static final int TYPE_CP_GROUPS = 205;

	/**
	 * One row per user and checkpoint id; the columns used here are user_id, id, name, desc,
	 * price, actions1_id, actions2_id and complete.
	 */
	private static final String TABLE = "checkpoints";

	static {
		// Registered in the static initializer, so id 205 is tied to CpGroup before loadGroups
		// passes the same id to HttpClient2.request.
		TypeRegistry.register(TYPE_CP_GROUPS, CpGroup.class);
	}

	/** Groups from the last successful group list request (GroupListCallback). */
	ArrayList<CpGroup> groups;

	/** Whether the last group list request succeeded. */
	boolean groupsLoaded;

	/** Runs dialogs and starts purchases and actions for the player's choices. */
	final CheckpointUi ui;

	/**
	 * Used only for database access; taking the application context keeps it from holding the
	 * Activity passed to checkpoint().
	 */
	private final Context appContext;

	/**
	 * Null until checkpoint() is first called; every call replaces it, so all open flows then
	 * build dialogs and intents on the newest Activity.
	 */
	private Activity activity;

	/** Callbacks of the flows in progress, by checkpoint id. */
	private final HashMap<String, DGC.CheckpointCallback> callbacks = new HashMap<String, DGC.CheckpointCallback>();

	/** Checkpoints shown in a dialog, by id, so their data can be recorded when they end. */
	private final HashMap<String, Checkpoint> known = new HashMap<String, Checkpoint>();

	public CheckpointManager(Context context) {
		this.appContext = context.getApplicationContext();
		// CheckpointUi keeps a reference back to this manager and owns the main-looper Handler
		// that the dialog methods post to.
		this.ui = new CheckpointUi(this);
	}

	/**
	 * 处理检查点
	 * 
	 * @param activity 显示对话框的Activity
	 * @param cpId 检查点id
	 * @param callback 检查点的回调
	 */
	public void checkpoint(Activity activity, String cpId, DGC.CheckpointCallback callback) {
		this.activity = activity;
		// Stored before any request so setCheckpointState can find it from whatever thread the
		// result arrives on; a second call with the same id replaces the earlier callback, which
		// is then never told.
		synchronized (callbacks) {
			callbacks.put(cpId, callback);
		}

		// Requested again on every call until one request succeeds; it is not awaited, so groups
		// may still be null when a dialog needs them.
		if (!groupsLoaded) {
			loadGroups();
		}

		// Read before the network request so the recorded name, description and price are ready as
		// a fallback; for an id never seen it carries only the id.
		final Checkpoint checkpoint = loadLocalCheckpoint(cpId);
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage("正在加载...");
		// The back key cannot dismiss it; the dialog is handed to CheckpointLoadCallback with the
		// fallback checkpoint and the caller's callback.
		progress.setCancelable(false);
		progress.show();
		final CheckpointLoadCallback loadCallback = new CheckpointLoadCallback(this, checkpoint, callback, cpId, progress);
		// Runs ahead of CheckpointLoadCallback only to refresh the local copy, then forwards the
		// reply unchanged on both success and failure.
		Checkpoint.loadCheckpoint(cpId, new ResponseCallback() {
			@SuppressWarnings("unchecked")
			public void onSuccess(Object data) {
				// The recorded checkpoint shown when the fetched one is not used takes the
				// server's current description.
				if (data != null && !((ArrayList<Checkpoint>) data).isEmpty()) {
					copyInfo(((ArrayList<Checkpoint>) data).get(0), checkpoint);
				}
				loadCallback.onSuccess(data);
			}

			public void onFail(BaseInfo error) {
				loadCallback.onFail(error);
			}
		});
	}

	/**
	 * Copies only the server-described fields; id is left alone, so the local checkpoint keeps the
	 * id the caller asked for, and the action objects are shared by reference.
	 */
	private static void copyInfo(Checkpoint from, Checkpoint to) {
		if (from == null) {
			return;
		}
		to.name = from.name;
		to.desc = from.desc;
		to.price = from.price;
		to.groupId = from.groupId;
		to.actions1 = from.actions1;
		to.actions2 = from.actions2;
	}

	/**
	 * Reported by the purchase screen (through DGCInternal.onCheckpointPurchased) after the player
	 * bought, or failed to buy, a single checkpoint.
	 */
	public void onCheckpointPurchased(String cpId, boolean success) {
		setCheckpointState(cpId, success);
	}

	/**
	 * Reported by the purchase screen (through DGCInternal.onCheckpointGroupPurchased) after the
	 * player bought, or failed to buy, the group of a checkpoint.
	 */
	public void onCheckpointGroupPurchased(String cpId, String groupId, boolean success) {
		// The group id plays no part: buying a group settles only the checkpoint whose dialog led
		// to it.
		setCheckpointState(cpId, success);
	}

	/**
	 * Requests the checkpoint groups of the game; the reply goes to GroupListCallback.
	 */
	void loadGroups() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The parameter map is empty; 257 goes to HttpClient2 unchanged and TYPE_CP_GROUPS selects
		// CpGroup as the reply type.
		HttpClient2.request("GET", "checkpoint/groups", params, 257, TYPE_CP_GROUPS, new GroupListCallback(this));
	}

	Activity getActivity() {
		return activity;
	}

	/**
	 * Shows the checkpoint dialog: buy the checkpoint, or see its group. Cancelling it fails the
	 * checkpoint.
	 */
	static void showCheckpointDialog(final CheckpointManager manager, final Checkpoint checkpoint,
			final DGC.CheckpointCallback callback) {
		// Network callbacks may call this off the main thread, so it reposts itself to the main
		// looper and the builder below always runs there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			manager.ui.post(new Runnable() {
				public void run() {
					showCheckpointDialog(manager, checkpoint, callback);
				}
			});
			return;
		}
		// Remembered before the dialog appears so saveState can store this checkpoint's name,
		// price and action ids whichever button ends the flow.
		manager.remember(checkpoint);

		AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity);
		// A null or empty name gets the default title; the price line is left out when price is 0
		// or less.
		builder.setTitle(TextUtils.isEmpty(checkpoint.name) ? "关卡" : checkpoint.name);
		StringBuilder message = new StringBuilder();
		if (!TextUtils.isEmpty(checkpoint.desc)) {
			message.append(checkpoint.desc).append("\n");
		}
		if (checkpoint.price > 0) {
			message.append("价格：").append(checkpoint.price).append("元");
		}
		builder.setMessage(message.toString());
		builder.setPositiveButton("购买", new ConfirmListener(manager, checkpoint));
		// The 更多 button is offered only to checkpoints that belong to a group.
		if (!TextUtils.isEmpty(checkpoint.groupId)) {
			builder.setNegativeButton("更多", new CheckpointClickListener(manager, checkpoint, callback));
		}
		builder.setOnCancelListener(new CancelListener(manager, checkpoint));
		AlertDialog dialog = builder.create();
		// Even on the main thread the show step is posted as a ShowDialogTask instead of run here,
		// so it happens after the current message finishes.
		manager.ui.post(new ShowDialogTask(manager, dialog));
	}

	/**
	 * Shows the group dialog of a checkpoint: buy the whole group, or do the checkpoint's
	 * outstanding action. Cancelling it goes back to the checkpoint dialog.
	 */
	static void showGroupDialog(final CheckpointManager manager, final Checkpoint checkpoint, final CpGroup group,
			final DGC.CheckpointCallback callback) {
		// Same main-thread hop as in showCheckpointDialog.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			manager.ui.post(new Runnable() {
				public void run() {
					showGroupDialog(manager, checkpoint, group, callback);
				}
			});
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity);
		builder.setTitle(TextUtils.isEmpty(group.groupName) ? "关卡组" : group.groupName);
		StringBuilder message = new StringBuilder();
		if (!TextUtils.isEmpty(group.groupDesc)) {
			message.append(group.groupDesc).append("\n");
		}
		if (group.groupPrice > 0) {
			message.append("价格：").append(group.groupPrice).append("元");
		}
		builder.setMessage(message.toString());
		builder.setPositiveButton("购买", new CheckpointGroupConfirmListener(manager, group));
		// The 完成任务 button depends on actions1 alone; actions2 plays no part in this dialog.
		if (checkpoint.actions1 != null) {
			builder.setNeutralButton("完成任务", new GroupClickListener(manager, checkpoint));
		}
		builder.setOnCancelListener(new CancelCheckpointListener(manager, checkpoint, callback));
		AlertDialog dialog = builder.create();
		manager.ui.post(new ShowDialogTask(manager, dialog));
	}

	/**
	 * The loaded group with this id, or null (unknown id, or no groups loaded).
	 */
	CpGroup findGroup(String groupId) {
		// Read once into a local so a replacement of groups by GroupListCallback cannot change the
		// list during the loop.
		ArrayList<CpGroup> list = groups;
		if (groupId == null || list == null) {
			return null;
		}
		for (CpGroup group : list) {
			// Null entries are skipped; with duplicate group ids the first match wins.
			if (group != null && groupId.equals(group.groupId)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Ends the flow of a checkpoint: records the result and tells the callback given to
	 * checkpoint(), once.
	 */
	void setCheckpointState(String cpId, boolean passed) {
		logD("checkpoint " + cpId + " passed=" + passed);
		// Saved before the callback is taken, so the table already holds the result when the game
		// hears it.
		saveState(cpId, passed);

		DGC.CheckpointCallback callback;
		synchronized (callbacks) {
			// Removing the callback lets it fire at most once per checkpoint() call; a later
			// result for the same id still updates the table but tells no one.
			callback = callbacks.remove(cpId);
		}
		if (callback != null) {
			if (passed) {
				callback.onCheckPointFinished(cpId);
			} else {
				callback.onCheckPointFailed(cpId);
			}
		}
	}

	/**
	 * Whether the action was one of the actions of a checkpoint this player passed before.
	 */
	boolean isActionDone(String actionId) {
		if (actionId == null) {
			return false;
		}
		boolean done = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = SkynetDatabaseHelper.getReadableDb(appContext);
			// Only rows marked complete for the current user count, and both action columns are
			// checked. Example: a passed checkpoint with actions2_id a7 makes isActionDone("a7")
			// true for any other checkpoint that needs a7.
			cursor = db.rawQuery("select id from " + TABLE
					+ " where user_id = ? and complete = 1 and (actions1_id = ? or actions2_id = ?)",
					new String[] { userId(), actionId, actionId });
			done = cursor.moveToFirst();
		} catch (Exception e) {
			// Any database error is swallowed and reported as not done.
			if (DebugConfig.DEBUG) {
				Log.e(TAG, "query checkpoints error", e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return done;
	}

	private void remember(Checkpoint checkpoint) {
		if (checkpoint != null && checkpoint.id != null) {
			synchronized (known) {
				known.put(checkpoint.id, checkpoint);
			}
		}
	}

	/**
	 * The checkpoint as recorded the last time it was shown, or one with only its id.
	 */
	private Checkpoint loadLocalCheckpoint(String cpId) {
		// Starts from a bare checkpoint so the result is never null, even when the query throws.
		Checkpoint checkpoint = new Checkpoint();
		checkpoint.id = cpId;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = SkynetDatabaseHelper.getReadableDb(appContext);
			// desc is quoted because it is an SQL keyword.
			cursor = db.rawQuery("select name, \"desc\", price from " + TABLE + " where user_id = ? and id = ?",
					new String[] { userId(), cpId });
			if (cursor.moveToFirst()) {
				checkpoint.name = cursor.getString(0);
				checkpoint.desc = cursor.getString(1);
				try {
					// Price is kept as text by saveState; a null or unparsable value becomes 0,
					// which hides the price line in the dialog.
					checkpoint.price = Float.parseFloat(cursor.getString(2));
				} catch (Exception e) {
					checkpoint.price = 0;
				}
			}
		} catch (Exception e) {
			if (DebugConfig.DEBUG) {
				Log.e(TAG, "query checkpoints error", e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return checkpoint;
	}

	private void saveState(String cpId, boolean passed) {
		Checkpoint checkpoint;
		synchronized (known) {
			// Nothing here removes entries from known, so a checkpoint shown once keeps supplying
			// its data to later saves for the same id.
			checkpoint = known.get(cpId);
		}
		String userId = userId();
		try {
			SQLiteDatabase db = SkynetDatabaseHelper.getWritableDb(appContext);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("id", cpId);
			// Without a remembered checkpoint only the id and result are written, and an existing
			// row keeps its earlier name, price and action ids.
			if (checkpoint != null) {
				values.put("name", checkpoint.name);
				values.put("\"desc\"", checkpoint.desc);
				// Stored as text, e.g. 6.0 for a price of 6, which loadLocalCheckpoint parses
				// back.
				values.put("price", String.valueOf(checkpoint.price));
				values.put("actions1_id", checkpoint.actions1 != null ? checkpoint.actions1.id : null);
				values.put("actions2_id", checkpoint.actions2 != null ? checkpoint.actions2.id : null);
			}
			values.put("complete", passed ? 1 : 0);
			// Update first and insert only when no row matched keeps one row per user and
			// checkpoint. Example: the first result for checkpoint 12 updates 0 rows and inserts;
			// later results update that row.
			int rows = db.update(TABLE, values, "user_id = ? and id = ?", new String[] { userId, cpId });
			if (rows == 0) {
				db.insert(TABLE, null, values);
			}
		} catch (Exception e) {
			if (DebugConfig.DEBUG) {
				Log.e(TAG, "save checkpoint error", e);
			}
		}
	}

	private static String userId() {
		String id = DGCInternal.getInstance().getUserId();
		// A null user id becomes the empty string, so all players without an id read and write the
		// same rows.
		return id == null ? "" : id;
	}

	private static void logD(String msg) {
		if (DebugConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
