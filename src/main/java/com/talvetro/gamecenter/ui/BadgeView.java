/*
 * An image view that, when given a positive count, paints a notice bitmap near its top centre and
 * writes the count in white over it. setCount stores the number and asks for a redraw, and onDraw
 * paints the badge on top of the normal image.
 */
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.DGCInternal;

/**
 * badge view
 */

public final class BadgeView extends ImageView {
	/**
	 * Pixel offset of the badge's top edge from the view's top; both the bitmap and the text
	 * baseline are placed from it.
	 */
	private static final float BADGE_Y_OFFSET = 15.0f;

	private int count;

	private Context context;

	private Bitmap badgeBitmap;

	public BadgeView(Context context) {
		this(context, null);
	}

	private BadgeView(Context context, AttributeSet attrs) {
		super(context, null);
		BitmapDrawable drawable = (BitmapDrawable) DGCInternal.getInstance()
				.getDrawable("dgc_bg_notice.png");
		// If the drawable cannot be loaded, badgeBitmap stays null and onDraw never shows a badge.
		badgeBitmap = drawable != null ? drawable.getBitmap() : null;
		this.context = context;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();

		Paint paint = new Paint();
		Matrix matrix = new Matrix();

		if (count > 0 && badgeBitmap != null) {
			// save/restore undoes the translation, so the text below is placed in the view's own
			// coordinates.
			canvas.save();
			canvas.translate(width / 2, BADGE_Y_OFFSET);
			canvas.drawBitmap(badgeBitmap, matrix, paint);
			canvas.restore();

			String countText = "" + count;
			paint.setColor(Color.WHITE);
			paint.setTextSize(20.0f * DebugConfig.getDensity(context));
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();

			// Centres the text across the badge width: a 30 px wide badge and 12 px wide text give
			// an offset of 9.
			float xOffset = (badgeBitmap.getWidth() - paint.measureText(
					countText)) / 2.0f;

			float fontHeight = fontMetrics.descent - fontMetrics.ascent;
			// A quarter of the font height pushes the baseline below the badge's middle so the
			// digits sit roughly centred on it.
			float yOffset = fontHeight / 4.0f;
			canvas.drawText(countText, width / 2 + xOffset, BADGE_Y_OFFSET
					+ badgeBitmap.getHeight() / 2 + yOffset, paint);
		}
	}

	public final void setCount(int count) {
		this.count = count;
		// invalidate makes onDraw run again with the new count.
		invalidate();
	}

	@SuppressWarnings("unused")
	private int getCount() {
		return count;
	}
}
