/*
 * A Drawable that paints nothing and ignores color filters and alpha changes, so any area it is
 * assigned to stays blank; getOpacity returns 0.
 */
package com.talvetro.gamecenter.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

final class EmptyDrawable extends Drawable {
    final SkynetProductActivity activity;

    EmptyDrawable(SkynetProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
