/*
 * Shows a full-screen, dimmed overlay that absorbs touches, with a ProgressView showing the given
 * text centered in it.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

public class CheckBindStateProgress extends RelativeLayout {
    private ProgressView progressView;
    private boolean checking;

    public CheckBindStateProgress(Context context, String text) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // An alpha of 80 out of 255 makes the dark gray layer about 31 percent opaque, so the
        // screen underneath stays visible.
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        setGravity(Gravity.CENTER);
        // A clickable view consumes the touch events it receives, so taps on the overlay do not
        // reach views behind it while it is shown.
        setClickable(true);
        this.progressView = new ProgressView(context, text);
        // Fixes the progress panel at 320 dp, converted to pixels for this display, with its
        // height following its content.
        this.progressView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 320.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(this.progressView);
        this.checking = false;
    }
}
