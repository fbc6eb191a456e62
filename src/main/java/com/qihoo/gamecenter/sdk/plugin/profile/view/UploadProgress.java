package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

/**
 * The dim overlay of the profile screen while a new head shot uploads.
 */
public class UploadProgress extends RelativeLayout {

    private final ProgressView progressView;

    private final Intent intent;

    private final int requestCode;

    public UploadProgress(Activity activity, String insdkVersion, Intent intent, int requestCode) {
        super(activity);
        this.intent = intent;
        this.requestCode = requestCode;
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        setClickable(true);
        this.progressView = new ProgressView(activity, insdkVersion);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 320.0F),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(this.progressView, params);
        setVisibility(GONE);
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
