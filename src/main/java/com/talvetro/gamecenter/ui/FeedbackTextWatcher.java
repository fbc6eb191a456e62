/*
 * Re-evaluates the feedback screen's confirm button after every edit of the text box; the two
 * other TextWatcher callbacks do nothing.
 */
package com.talvetro.gamecenter.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the feedback screen's confirm button only while the text box holds some text.
 */
final class FeedbackTextWatcher implements TextWatcher {
	final SkynetFeedbackActivity activity;

	FeedbackTextWatcher(SkynetFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Looked up by id on each edit; if the layout has no such button, nothing happens.
		View button = activity.findViewById(SkynetFeedbackActivity.BUTTON_ID);
		if (button != null) {
			// Trimmed first, so text of spaces only, such as "   ", leaves the button disabled.
			button.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
		}
	}
}
