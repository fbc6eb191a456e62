/*
 * Runnable that displays a FloatToast: it copies the toast's text into its text view, then adds
 * the toast's layout as its own translucent, wrap-content window that uses the system toast
 * animation and is centered horizontally near the bottom edge.
 */
package com.talvetro.gamecenter.ui;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Shows the toast: puts its text in the text view and adds its layout to the activity's window
 * manager as a non-touchable panel near the bottom, as a system toast shows.
 */
final class AddToastViewTask implements Runnable {
	final FloatToast toast;

	AddToastViewTask(FloatToast toast) {
		this.toast = toast;
	}

	@Override
	public final void run() {
		toast.textView.setText(toast.text);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = android.R.style.Animation_Toast;
		// Not focusable and not touchable, so key and touch input keep reaching the activity
		// beneath; the screen stays on while the toast shows.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		// Raised 64 dp above the bottom edge; at density 2.0 that is 128 px.
		params.y = (int) (64 * toast.textView.getResources().getDisplayMetrics().density);
		toast.windowManager.addView(toast.layout, params);
	}
}
