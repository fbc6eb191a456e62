/*
 * Button that switches its background between two drawables by hand while touched: pressed on
 * down, normal on up, cancel, or a move past its right or bottom edge. setDrawables must be called
 * first; until then both drawables are null.
 */
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button that shows a pressed background while it is touched.
 */
public final class StateButton extends Button {
	protected static final String TAG = "StateButton";

	private Drawable normalDrawable = null;
	private Drawable pressedDrawable = null;

	private StateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateButton(Context context) {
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
			// Only the right and bottom edges are checked, so moving past the left or top edge
			// (negative coordinates) keeps the pressed background.
			if (x > width || y > height) {
				this.setBackgroundDrawable(normalDrawable);
			}
			break;

		case MotionEvent.ACTION_DOWN:
			this.setBackgroundDrawable(pressedDrawable);
			break;

		default:
			break;
		}

		// The superclass still handles every event, so clicks and the return value behave as for a
		// normal button.
		return super.onTouchEvent(event);
	}
}
