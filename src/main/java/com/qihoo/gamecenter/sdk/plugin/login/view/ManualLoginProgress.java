/*
 * A full-screen translucent overlay that centres a 320dp ProgressView. It is built hidden; show()
 * sets the tip, raises the overlay above its siblings and makes it visible until hide() is called.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

/**
 * The dim overlay shown over the login panels while a login, a phone check or a password reset
 * runs. The login screen adds it to its root layout; it starts hidden.
 */
public class ManualLoginProgress extends RelativeLayout {

    private final ProgressView progressView;

    public ManualLoginProgress(Activity activity, String skinKey) {
        super(activity);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // An alpha of 80 out of 255 gives a dark tint at roughly a third opacity, so the panels
        // stay visible underneath.
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        // Because the overlay is clickable, it takes the taps itself and the panels beneath cannot
        // be used while it shows.
        setClickable(true);
        this.progressView = new ProgressView(activity, skinKey);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 320.0F),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(this.progressView, params);
        setVisibility(GONE);
    }

    public void show(String message) {
        this.progressView.setViewTips(message);
        this.progressView.show();
        // bringToFront moves the overlay to the top of its parent's child order, so views added
        // after it do not cover it.
        bringToFront();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
