/*
 * Builds a horizontal bar on a skinned background with a 42dp back button holding a small arrow,
 * and a title that fills the rest. A back click is forwarded to the OperationListener's onBack,
 * but only when a listener has been set. setTitle swaps the text for another resource id.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.OperationListener;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

/**
 * Title bar of the register screen: a back button and the page title. Back goes to the
 * operation listener.
 */
public class RegisterTitleBar extends LinearLayout implements View.OnClickListener {

    private final TextView titleView;

    private final LinearLayout backButton;

    private OperationListener operationListener;

    public RegisterTitleBar(Activity activity, String skinKey) {
        super(activity);
        ResourceLoader loader = ResourceLoader.getInstance(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Every image here comes from the ResourceLoader for the given skinKey.
        setBackgroundDrawable(loader.getDrawable("reg_title_bg.9.png", skinKey));

        // A clickable LinearLayout serves as the back button, centring the 10 by 14dp arrow within
        // its 42dp width and the bar's full height.
        this.backButton = new LinearLayout(activity);
        this.backButton.setGravity(Gravity.CENTER);
        loader.setBackground(this.backButton, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png",
                "reg_title_btn_back_press.png", skinKey);
        addView(this.backButton, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 42.0F),
                LinearLayout.LayoutParams.MATCH_PARENT));
        ImageView backImage = new ImageView(activity);
        backImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backImage.setImageDrawable(loader.getDrawable("reg_title_back.png", skinKey));
        this.backButton.addView(backImage, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 10.0F),
                DisplayUtils.dpToPx(activity, 14.0F)));
        this.backButton.setOnClickListener(this);

        this.titleView = new TextView(activity);
        this.titleView.setTextColor(Color.WHITE);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        // 5dp of left padding separates the title from the back button.
        this.titleView.setPadding(DisplayUtils.dpToPx(activity, 5.0F), 0, 0, 0);
        this.titleView.setText(StringResolver.getString(ResourceIds.page_title_reg));
        // Zero width with a weight of 1 lets the title take all the width left after the back
        // button.
        addView(this.titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setTitle(ResourceIds title) {
        // The text is resolved through StringResolver on each call, so callers pass a ResourceIds
        // value rather than a string.
        this.titleView.setText(StringResolver.getString(title));
    }

    @Override
    public void onClick(View view) {
        // A click with no listener set is ignored.
        if (view == this.backButton && this.operationListener != null) {
            this.operationListener.onBack();
        }
    }
}
