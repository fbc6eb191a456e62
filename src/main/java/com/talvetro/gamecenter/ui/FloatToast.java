/*
 * Builds a toast-like floating view for an activity: a LinearLayout with the system toast frame,
 * holding a small white TextView with a dark shadow. Construction fetches the activity's
 * WindowManager and the shared DGCInternal, whose main-thread posting is used for showing and
 * removing the view. show posts AddToastViewTask at once and RemoveToastTask after duration;
 * scheduleRemoval posts only a delayed removal.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetro.gamecenter.social.DGCInternal;

public final class FloatToast {

	private Activity activity;
	private long duration;
	public static final int SHORT_DURATION = 2000;
	public static final int LONG_DURATION = 3500;

	CharSequence text;
	LinearLayout layout;
	TextView textView;
	WindowManager windowManager;
	private DGCInternal internal;

	private FloatToast(Activity activity, CharSequence text, long duration) {
		this.activity = activity;
		this.duration = duration;
		this.text = text;
		// createView must run here, because the remove tasks read layout and windowManager.
		createView();
	}

	private void createView() {
		windowManager = (WindowManager) this.activity
				.getSystemService(Context.WINDOW_SERVICE);
		internal = DGCInternal.getInstance(this.activity);
		buildLayout();
	}

	private void buildLayout() {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout
				.setBackgroundResource(android.R.drawable.toast_frame);
		layout = linearLayout;
		TextView tv = new TextView(activity);
		tv.setTextAppearance(activity, android.R.style.TextAppearance_Small);
		tv.setTextColor(Color.WHITE);
		// Shadow radius 2.75 with no offset; alpha 187 of 255 makes the black about 73% opaque.
		tv.setShadowLayer(2.75f, 0.0f, 0.0f, Color.argb(187, 0, 0, 0));
		linearLayout.addView(tv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView = tv;
	}

	private void show() {
		internal.postToMain(new AddToastViewTask(this));
		// The removal delay counts from when show is called, not from when the view is actually
		// added.
		internal.postDelayedToMain(new RemoveToastTask(this), this.duration);
	}

	private void scheduleRemoval() {
		internal.postDelayedToMain(new RemoveToastDelayedTask(this), this.duration);
	}
}
