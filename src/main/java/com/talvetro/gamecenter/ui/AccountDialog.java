/*
 * Builds the activation confirmation entirely in code: a vertical layout holding a title, a
 * message that names the account's nickname when one is known, and a row of two buttons. Both
 * buttons share one DialogButtonClickListener and carry the ids BUTTON_CONFIRM and BUTTON_CANCEL.
 * The dialog cannot be cancelled, so it ends only through those buttons. listener stays null until
 * setListener is called, so it should be set before the dialog is shown.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetro.gamecenter.resource.Player;
import com.talvetro.lib.util.LibLog;

/**
 * Confirmation asked before a carrier activation charge (ActiveWrapper, when the confirm dialog
 * is enabled): it names the player's account and offers confirm (id 1006) and cancel (id 1007).
 * Confirm runs the listener's onPositive; cancel runs onNegative and hands the account to the
 * account handler.
 */
final class AccountDialog extends Dialog {
	private static final String TAG = "AccountDialog";

	/**
	 * Button view ids set in the constructor. Both buttons share one click listener, so the id is
	 * what separates a confirm click from a cancel click.
	 */
	static final int BUTTON_CONFIRM = 1006;
	static final int BUTTON_CANCEL = 1007;

	/** Answer of the player. */
	interface ResponseListener {
		void onPositive();

		void onNegative();
	}

	/** What is done with the shown account when the player declines. */
	interface AccountHandler {
		Player getAccountInfo();

		void handle(Player accountInfo);
	}

	/**
	 * Not final and null after construction; it is only filled by setListener.
	 */
	ResponseListener listener;

	/**
	 * Built in the constructor over this dialog's own accountInfo; its handle only logs the given
	 * player's id, or null when no player is given.
	 */
	final AccountHandler accountHandler;

	final Player accountInfo;

	AccountDialog(Activity activity, Player accountInfo) {
		super(activity);
		this.accountInfo = accountInfo;
		this.accountHandler = new AccountHandler() {
			public Player getAccountInfo() {
				return AccountDialog.this.accountInfo;
			}

			public void handle(Player player) {
				LibLog.info(TAG, "activation declined, account "
						+ (player != null ? player.id : null));
			}
		};
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable: Back and outside touches do not close the dialog, so one of the two
		// buttons must answer it.
		setCancelable(false);
		float density = activity.getResources().getDisplayMetrics().density;
		// 15 dp of padding in pixels, truncated by the int cast: density 2.0 gives 30 px, and
		// density 1.5 gives 22.5, so 22 px. The same value is reused as the top margin of the
		// message and the button row.
		int padding = (int) (15 * density);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(activity);
		title.setTextSize(18);
		title.setText("感谢您支持正版游戏");
		layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView message = new TextView(activity);
		message.setTextSize(16);
		StringBuilder text = new StringBuilder();
		// The account line is added only when both the player and its nickname are present;
		// otherwise the message holds the question alone.
		if (accountInfo != null && accountInfo.nickname != null) {
			text.append("当前帐号：").append(accountInfo.nickname).append("\n");
		}
		text.append("确认激活本游戏吗？");
		message.setText(text.toString());
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageParams.topMargin = padding;
		layout.addView(message, messageParams);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.CENTER);
		DialogButtonClickListener clickListener = new DialogButtonClickListener(this);
		Button confirm = new Button(activity);
		confirm.setId(BUTTON_CONFIRM);
		confirm.setText("确定");
		confirm.setOnClickListener(clickListener);
		// Width 0 with weight 1 on both buttons splits the row evenly between confirm and cancel,
		// whatever their text lengths.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		buttons.addView(confirm, buttonParams);
		Button cancel = new Button(activity);
		cancel.setId(BUTTON_CANCEL);
		cancel.setText("取消");
		cancel.setOnClickListener(clickListener);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		// The row fills the layout's width so the equal weights have room to share; with
		// WRAP_CONTENT the row would shrink to the buttons.
		LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonsParams.topMargin = padding;
		layout.addView(buttons, buttonsParams);

		setContentView(layout);
	}

	void setListener(ResponseListener listener) {
		this.listener = listener;
	}
}
