/*
 * A Runnable that reads target's height at the moment it runs and passes it to callback, for
 * example a RowHeightCallback. It should be posted after layout, because the height reads 0 before
 * then.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class ProductHeightRunnable implements Runnable {
    final SkynetProductActivity activity;
    private final SkynetProductActivity.HeightCallback callback;
    private final View target;

    ProductHeightRunnable(SkynetProductActivity activity, SkynetProductActivity.HeightCallback callback, View target) {
        this.activity = activity;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void run()
    {
        callback.onHeightMeasured(target.getHeight());        
    }
}
