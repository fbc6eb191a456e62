// Stand-in for the 360 pay SDK ("outsdk") web pay view com.qihoopay.outsdk.pay.web.WebPayView.
package com.qihoopay.outsdk.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The web pay page. The stand-in has no pay server to load, so it shows that the pay is
 * unavailable; the order stays unpaid.
 */
public class WebPayView extends FrameLayout {

    public WebPayView(Activity activity, Intent intent) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        TextView text = new TextView(activity);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setText("支付服务不可用");
        addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
