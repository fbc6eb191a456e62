/*
 * An item click listener for a product AdapterView; onItemClick ignores all of its arguments and
 * takes no action.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;
import android.widget.AdapterView;

final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final SkynetProductActivity activity;

    ProductItemClickListener(SkynetProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
}
