/*
 * Lays out one saved-account row, with the name filling the spare width and a square delete icon
 * at the right edge, both sized by the shared item height. The delete tap goes to
 * DropDownItemClickListener, which reads the callback and the row text through the static
 * accessors.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.DropDownItemClickListener;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringCallback;

/**
 * One row of the saved-accounts drop-down: the account name and a delete icon. Tapping the icon
 * hands the row's account name to the callback.
 */
public class DropDownItemView extends LinearLayout {

    /**
     * Row height in dp; getItemHeight converts it and is public, so other code can size the list
     * with the same pixel value.
     */
    private static final float ITEM_HEIGHT_DP = 40.0F;

    private final TextView textView;

    private final ImageView deleteButton;

    private final StringCallback callback;

    public DropDownItemView(Context context, String skinKey, StringCallback callback) {
        super(context);
        this.callback = callback;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dpToPx(context, 10.0F);
        setPadding(padding, 0, 0, 0);
        // The minimum height, the text height and the icon size all use getItemHeight, so the row
        // is exactly one item tall.
        setMinimumHeight(getItemHeight(context));

        this.textView = new TextView(context);
        this.textView.setSingleLine(true);
        this.textView.setTextColor(Color.parseColor("#333333"));
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        // Zero width with weight 1 gives the text all the width left after the icon.
        addView(this.textView, new LinearLayout.LayoutParams(0, getItemHeight(context), 1.0F));
        this.textView.setGravity(Gravity.CENTER_VERTICAL);

        this.deleteButton = new ImageView(context);
        this.deleteButton.setScaleType(ImageView.ScaleType.CENTER);
        this.deleteButton.setImageDrawable(ResourceLoader.getInstance(context).getDrawable("del.png", skinKey));
        // Square icon with the item height on both sides, e.g. 40 dp becomes 80 px at density 2.
        addView(this.deleteButton, new LinearLayout.LayoutParams(getItemHeight(context), getItemHeight(context)));
        this.deleteButton.setOnClickListener(new DropDownItemClickListener(this));
    }

    public static int getItemHeight(Context context) {
        return DisplayUtils.dpToPx(context, ITEM_HEIGHT_DP);
    }

    public static StringCallback getCallback(DropDownItemView view) {
        return view.callback;
    }

    public static String getItemText(DropDownItemView view) {
        // Reads the text being shown, so the callback gets whatever setItemText last set, or an
        // empty string if it was never called.
        return view.textView.getText().toString();
    }

    public void setItemText(String text) {
        this.textView.setText(text);
    }
}
