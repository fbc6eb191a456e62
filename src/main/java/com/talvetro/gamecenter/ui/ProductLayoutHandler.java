/*
 * A Handler that applies layout changes to product views on its looper's thread, choosing the
 * change by message code.
 */
package com.talvetro.gamecenter.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

final class ProductLayoutHandler extends Handler {
    final SkynetProductActivity activity;

    ProductLayoutHandler(SkynetProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 21862 carries a HeightUpdate, and its params are set on its view.
        if (msg.what == 21862) {
            SkynetProductActivity.HeightUpdate obj = (SkynetProductActivity.HeightUpdate) msg.obj;
            obj.view.setLayoutParams(obj.params);
        } else if (msg.what == 21863) {
            TextView title = (TextView) msg.obj;
            title.setMaxLines(1);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            title.setTag(Boolean.valueOf(false));
        }
    }
}
