/*
 * Text view that switches its background between normal and pressed drawables by hand during
 * touches; setDrawables must be called first, since both drawables start null.
 */
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text view that shows a pressed background while it is touched.
 */
public final class TabTextView extends TextView {
	protected static final String TAG = "TabView";

	private Drawable normalDrawable = null;
	private Drawable pressedDrawable = null;

	private TabTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabTextView(Context context) {
		super(context);
	}

	public final void setDrawables(Drawable normal, Drawable pressed) {
		normalDrawable = normal;
		pressedDrawable = pressed;

		this.setBackgroundDrawable(normalDrawable);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.setBackgroundDrawable(normalDrawable);
			break;

		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			final int width = this.getWidth();
			final int height = this.getHeight();
			// Only overshoot past the right or bottom edge restores the normal background; leaving
			// by the left or top keeps the pressed one.
			if (x > width || y > height) {
				this.setBackgroundDrawable(normalDrawable);
			}
			break;

		case MotionEvent.ACTION_DOWN:
			// The pressed background is shown on touch down, whatever the view's enabled or
			// clickable state.
			this.setBackgroundDrawable(pressedDrawable);
			break;

		default:
			break;
		}

		// Passing the event to TextView keeps normal click handling and its return value.
		return super.onTouchEvent(event);
	}

}
