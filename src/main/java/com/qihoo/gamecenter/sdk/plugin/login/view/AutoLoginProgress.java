/*
 * Builds a centered, fixed-width panel for an automatic login in progress and sends the cancel tap
 * through AutoLoginClickListener. That listener reaches the task listener through the static
 * getTaskListener accessor. show() rewrites the message with the account name on every call, and
 * hide() only sets the panel GONE, so the same instance can be shown again.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.AutoLoginClickListener;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

/**
 * The panel shown while a remembered account logs in by itself: a spinner, the text and a cancel
 * button. Cancel tells the task listener (code 2).
 */
public class AutoLoginProgress extends LinearLayout {

    /**
     * Receives the cancel event; it is private and reached only through the static accessor used
     * by the click listener.
     */
    private final TaskListener taskListener;

    private final TextView messageView;

    private final Button cancelButton;

    public AutoLoginProgress(Activity activity, String skinKey, TaskListener taskListener) {
        super(activity);
        this.taskListener = taskListener;
        ResourceLoader loader = ResourceLoader.getInstance(activity);
        // RelativeLayout params with CENTER_IN_PARENT, which take effect only when the parent is a
        // RelativeLayout; the width is a fixed 320 dp converted to pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 320.0F),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(lp);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // One 16 dp value serves as the panel padding, as the gap before the text (half of it) and
        // as the button's top margin.
        int padding = DisplayUtils.dpToPx(activity, 16.0F);
        setPadding(padding, padding, padding, padding);
        // Images are loaded by file name together with skinKey, here and for the button below.
        setBackgroundDrawable(loader.getDrawable("login_bg.9.png", skinKey));

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int size = DisplayUtils.dpToPx(activity, 24.0F);
        row.addView(new ProgressBar(activity), new LinearLayout.LayoutParams(size, size));

        this.messageView = new TextView(activity);
        this.messageView.setTextColor(Color.BLACK);
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.messageView.setPadding(padding / 2, 0, 0, 0);
        // Default text shown until show() appends the account name.
        this.messageView.setText(StringResolver.getString(ResourceIds.login_ongoing));
        row.addView(this.messageView);

        this.cancelButton = new Button(activity);
        this.cancelButton.setText(StringResolver.getString(ResourceIds.cancel));
        this.cancelButton.setTextColor(Color.WHITE);
        // On mdpi screens the button images are looked up with the Mdpi/ prefix; the press image
        // fills both of the last two image slots.
        String prefix = DisplayUtils.isMdpi(activity) ? "Mdpi/" : "";
        loader.setBackground(this.cancelButton, prefix + "zc_btn_normal.9.png", prefix + "zc_btn_press.9.png",
                prefix + "zc_btn_press.9.png", skinKey);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 120.0F),
                DisplayUtils.dpToPx(activity, 40.0F));
        buttonParams.topMargin = padding;
        addView(this.cancelButton, buttonParams);
        this.cancelButton.setOnClickListener(new AutoLoginClickListener(this));
    }

    public static TaskListener getTaskListener(AutoLoginProgress progress) {
        return progress.taskListener;
    }

    /** Shows the panel with the account being logged in. */
    public void show(String userName) {
        // Built from the resource on each call, so names from earlier calls never pile up; a null
        // name shows as the text null.
        this.messageView.setText(StringResolver.getString(ResourceIds.login_ongoing) + " " + userName);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
