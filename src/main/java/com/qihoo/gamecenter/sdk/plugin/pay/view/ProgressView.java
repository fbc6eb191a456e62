/*
 * Builds a centred horizontal box holding a 30dp spinner and a tip label on a skinned background.
 * Callers set the text with setViewTips and toggle the whole frame with show and dismiss.
 */
package com.qihoo.gamecenter.sdk.plugin.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;

/**
 * A waiting overlay: a spinner and a tip text in a box, centred. It takes the touches under it
 * while shown.
 */
public class ProgressView extends FrameLayout {

    private final String skinKey;

    private final LinearLayout box;

    private final TextView tipsView;

    public ProgressView(Context context, String skinKey) {
        super(context);
        this.skinKey = skinKey;
        // Being clickable, the frame swallows taps around the box instead of passing them to views
        // behind it.
        setClickable(true);

        // The same 12dp value pads the box on every side and separates the label from the spinner.
        int padding = DisplayUtils.dpToPx(context, 12.0F);
        this.box = new LinearLayout(context);
        this.box.setOrientation(LinearLayout.HORIZONTAL);
        this.box.setGravity(Gravity.CENTER_VERTICAL);
        this.box.setPadding(padding, padding, padding, padding);
        // The nine-patch background is looked up for the given skinKey, so the box follows the
        // caller's skin.
        this.box.setBackgroundDrawable(ResourceLoader.getInstance(context).getDrawable("dialog_bg.9.png", skinKey));
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(this.box, boxParams);

        ProgressBar spinner = new ProgressBar(context);
        int size = DisplayUtils.dpToPx(context, 30.0F);
        this.box.addView(spinner, new LinearLayout.LayoutParams(size, size));

        this.tipsView = new TextView(context);
        this.tipsView.setTextColor(Color.BLACK);
        this.tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        // Only left padding is set, giving the gap between the spinner and the text.
        this.tipsView.setPadding(padding, 0, 0, 0);
        this.box.addView(this.tipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setViewTips(String tips) {
        this.tipsView.setText(tips);
    }

    public void show() {
        // show and dismiss change visibility only; the tip text stays as it was last set.
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }
}
