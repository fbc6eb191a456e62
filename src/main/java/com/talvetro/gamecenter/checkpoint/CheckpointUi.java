/*
 * Turns the player's dialog choice into an Intent for the purchase screen or a toast, and posts
 * work to a Handler bound to the main looper. Each purchase is described by an Item built in
 * toItem, whose price and name are also sealed into its params. When no Activity is set or the
 * item cannot be built, the flow ends at once as failed through manager.setCheckpointState.
 */
package com.talvetro.gamecenter.checkpoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talvetro.gamecenter.bean.ActionInfo;
import com.talvetro.gamecenter.bean.Checkpoint;
import com.talvetro.gamecenter.bean.CpGroup;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gamecenter.ui.PurchageActivity;
import com.talvetro.lib.util.ParamsCipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager's UI side: runs tasks on the main thread and carries out the player's choice in a
 * checkpoint dialog. Buying goes through PurchageActivity (product_type 4 for a checkpoint, 5 for
 * a group), whose result reaches DGCInternal.onCheckpointPurchased / onCheckpointGroupPurchased
 * and from there CheckpointManager.
 */
final class CheckpointUi {
	final CheckpointManager manager;
	/**
	 * Bound to the main looper when created, so post() can be called from any thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	CheckpointUi(CheckpointManager manager) {
		this.manager = manager;
	}

	void post(Runnable task) {
		handler.post(task);
	}

	/**
	 * Buys the single checkpoint. The flag is false at every call site.
	 */
	void report(Checkpoint checkpoint, boolean flag) {
		Intent intent = purchaseIntent(PurchageActivity.TYPE_PRODUCT_CHECKPOINT,
				toItem(checkpoint.id, checkpoint.name, checkpoint.desc, checkpoint.price));
		// No Activity yet, or no item could be built: the checkpoint fails at once instead of
		// waiting for a purchase result that would never come.
		if (intent == null) {
			manager.setCheckpointState(checkpoint.id, false);
			return;
		}
		// cp_id is the key setCheckpointState uses to find the callback, so it must be the
		// checkpoint's own id.
		intent.putExtra("cp_id", checkpoint.id);
		manager.getActivity().startActivity(intent);
	}

	/**
	 * Buys the group; group.cpId is the checkpoint the group dialog was opened for. The flag is
	 * false at every call site.
	 */
	void report(CpGroup group, boolean flag) {
		Intent intent = purchaseIntent(PurchageActivity.TYPE_PRODUCT_CPGROUP,
				toItem(group.groupId, group.groupName, group.groupDesc, group.groupPrice));
		if (intent == null) {
			// Failure is reported under group.cpId, not the group id, because callbacks are kept
			// per checkpoint.
			manager.setCheckpointState(group.cpId, false);
			return;
		}
		intent.putExtra("cp_group_id", group.groupId);
		intent.putExtra("cp_id", group.cpId);
		manager.getActivity().startActivity(intent);
	}

	/**
	 * Has the player do the outstanding action of the checkpoint: the action is done in the game,
	 * so the player is told which one and the checkpoint stays closed until the server reports
	 * the action achieved. The flag is false at every call site.
	 */
	void report(Checkpoint checkpoint, ActionInfo action, boolean flag) {
		Activity activity = manager.getActivity();
		if (activity != null && action != null) {
			Toast.makeText(activity, "请先完成任务：" + action.name, Toast.LENGTH_LONG).show();
		}
		// Always reports failure, even when no toast could be shown.
		manager.setCheckpointState(checkpoint.id, false);
	}

	private Intent purchaseIntent(int productType, Item item) {
		Activity activity = manager.getActivity();
		if (activity == null || item == null) {
			return null;
		}
		Intent intent = new Intent(activity, PurchageActivity.class);
		intent.putExtra("product_type", productType);
		intent.putExtra("item", item);
		return intent;
	}

	/**
	 * An Item the purchase screen can sell: the price travels in the item's encrypted params, as
	 * for the products of products.txt.
	 */
	private static Item toItem(String id, String name, String desc, float price) {
		Item item = new Item();
		Product product = new Product();
		product.id = id;
		// The same id serves as both id and identifier.
		product.identifier = id;
		product.name = name;
		product.description = desc;
		product.price = price;
		product.type = Product.PRODUCT_TYPE_1;
		item.product = product;
		try {
			JSONObject params = new JSONObject();
			params.put("price", String.valueOf(price));
			params.put("product_name", name);
			// The JSON, e.g. {"price":"6.0","product_name":"..."} for a price of 6, is encrypted
			// with ParamsCipher and stored as the item's params.
			item.params = new ParamsCipher("skynet_p").encrypt(params.toString());
		} catch (JSONException e) {
			// A JSON error makes the whole item null, which the report methods treat as a failed
			// purchase.
			return null;
		}
		return item;
	}
}
