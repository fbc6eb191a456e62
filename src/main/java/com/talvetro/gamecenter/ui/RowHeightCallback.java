/*
 * Applies a measured height to a product row's layout. The height is written into the captured
 * TableRow params, which are then set on the layout again so the change takes effect.
 */
package com.talvetro.gamecenter.ui;

import android.widget.LinearLayout;
import android.widget.TableRow;

import com.talvetro.lib.util.LibLog;

final class RowHeightCallback implements SkynetProductActivity.HeightCallback {
    final SkynetProductActivity.ProductAdapter holder;
    private final int position;
    private final TableRow.LayoutParams params;
    private final LinearLayout layout;

    RowHeightCallback(SkynetProductActivity.ProductAdapter holder, int position, TableRow.LayoutParams params, LinearLayout layout) {
        this.holder = holder;
        this.position = position;
        this.params = params;
        this.layout = layout;
    }

    @Override
    public void onHeightMeasured(int height)
    {
        // A height of 0 is logged with the row position but still applied, so that row's layout
        // gets zero height.
        if(height == 0) {
            LibLog.debug("SkynetProductActivity", " " + position);
        }
        params.height = height;
        layout.setLayoutParams(params);
    }
}
