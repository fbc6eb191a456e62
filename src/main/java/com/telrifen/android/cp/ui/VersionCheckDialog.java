/*
 * Builds the dialog from its layout in onCreate, wiring the update button to callBack.onComplete
 * and both the later and close buttons to callBack.onCancel. Whether the update is forced is
 * decided once from updateType. That flag hides the escape buttons, blocks cancelling, and keeps
 * the dialog showing after an update click, so the user cannot get past it.
 */
package com.telrifen.android.cp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvetro.birzzlefever.R;

/**
 * New-version dialog of Wyx.checkVersion: the message, an update button and a later button. For
 * a forced update (updateType "2") there is no later or close button and the dialog cannot be
 * cancelled; it stays open after the update button.
 */
public class VersionCheckDialog extends Dialog {

	/** updateType of a forced update */
	public static final String UPDATE_TYPE_FORCE = "2";

	public interface CallBack {
		/** The update button was pressed; input is the update type. */
		void onComplete(String input);

		/** The later or close button was pressed. */
		void onCancel();
	}

	private String message;
	private String updateType;
	private CallBack callBack;

	public VersionCheckDialog(Activity activity, String message, String updateType, CallBack callBack) {
		super(activity, R.style.sinasdk_common_dialog);
		this.message = message;
		this.updateType = updateType;
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sinasdk_version_check_dialog);

		// equals is called on the constant, so a null updateType counts as not forced instead of
		// throwing.
		final boolean force = UPDATE_TYPE_FORCE.equals(updateType);

		TextView text = (TextView) findViewById(R.id.dialog_text);
		Button yes = (Button) findViewById(R.id.dialog_yes_btn);
		Button no = (Button) findViewById(R.id.dialog_no_btn);
		View close = findViewById(R.id.dialog_close_btn);

		text.setText(message);
		yes.setText(R.string.confirm);
		no.setText(R.string.cancel);

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A forced dialog stays open after the click, so the user remains blocked while
				// the update proceeds; the callback gets updateType in both cases.
				if (!force) {
					dismiss();
				}
				callBack.onComplete(updateType);
			}
		});

		// One listener serves both the later and close buttons. It does not dismiss the dialog, so
		// closing it after onCancel is up to the callback.
		View.OnClickListener cancel = new View.OnClickListener() {
			public void onClick(View v) {
				callBack.onCancel();
			}
		};
		no.setOnClickListener(cancel);
		close.setOnClickListener(cancel);

		if (force) {
			no.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
			// This also ignores the back key, so with the later and close buttons gone, the update
			// button is the only way forward.
			setCancelable(false);
		}
	}
}
