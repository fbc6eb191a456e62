package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

/**
 * The dim overlay of the bind-phone screen, shown by its dialogs while a request runs.
 */
public class VerifyProgress extends RelativeLayout {

    private final ProgressView progressView;

    public VerifyProgress(Activity activity, String insdkVersion) {
        super(activity);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        setClickable(true);
        this.progressView = new ProgressView(activity, insdkVersion);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 320.0F),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(this.progressView, params);
    }

    public void show(String message) {
        this.progressView.setViewTips(message);
        bringToFront();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
