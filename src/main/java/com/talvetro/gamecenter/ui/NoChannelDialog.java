/*
 * Builds a non-cancelable alert that names the product when the item carries one, and whose only
 * button reports a failed activation to the activate listener held by DGCInternal. The dialog is
 * built once in the constructor and shown later with show.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;

/**
 * Shown by ActiveWrapper when no carrier billing channel fits the SIM card: the game cannot be
 * activated here. Closing it tells the activate listener that the activation failed.
 */
final class NoChannelDialog {
	private final AlertDialog dialog;

	NoChannelDialog(Activity activity, Item item) {
		// Either a null item or a null product falls back to the generic message, so neither one
		// throws here.
		String name = item != null && item.product != null ? item.product.name : null;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(name != null ? "您的手机卡暂不支持激活《" + name + "》" : "您的手机卡暂不支持激活本游戏");
		// Back presses and outside touches cannot close it, so the failure is always reported
		// through the button.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				DGCInternal dgc = DGCInternal.getInstance();
				dgc.notifyActivateFailed(dgc.getActivateListener());
			}
		});
		dialog = builder.create();
	}

	void show() {
		dialog.show();
	}
}
