/*
 * Handles clicks on a pay method. It starts the native purchase for its ProductInfo on the
 * adapter's outer PurchageActivity, then logs a statistics event for a few specific product codes.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.gamecenter.bean.ProductInfo;
import com.talvetro.stats.StatisticsHelper;

final class PurchaseClickListener implements View.OnClickListener {
    final PurchageActivity.PayMethodAdapter activity;
    private final ProductInfo product;

    PurchaseClickListener(PurchageActivity.PayMethodAdapter activity, ProductInfo product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        activity.outer.nativePurcharseProduct(product.identifier);
        
        String k = null;

        // statistics key for the clicked product code
        switch (Integer.parseInt(product.identifier)) {
            case 7:
                k = "105";
                break;
            case 26:
                k = "103";
                break;
            case 31:
                k = "106";
                break;
            case 1001:
                k = "107";
        }

        if (k != null) {
            StatisticsHelper.onEvent(k);
        }

    }
}
