/*
 * An ImageLoader callback for a product row: when the loaded Drawable arrives, it is set directly
 * on the ImageView captured at construction.
 */
package com.talvetro.gamecenter.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageDrawableCallback implements ImageLoader.Callback {
    final SkynetProductActivity.ProductAdapter holder;
    private final ImageView imageView;

    ImageDrawableCallback(SkynetProductActivity.ProductAdapter holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onDrawableLoaded(final Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
