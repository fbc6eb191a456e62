/*
 * Builds the web pay screen when the activity is created and leaves every other lifecycle callback
 * to BaseActivityControl.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoopay.outsdk.pay.web.WebPayView;

/**
 * Lifecycle callbacks for the PayWeb screen: builds the web pay view and shows it.
 */
class PayWebControl extends BaseActivityControl {

    final PayWeb payWeb;

    public PayWebControl(PayWeb payWeb, ActivityControlInterface aci) {
        super(aci);
        this.payWeb = payWeb;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        // Saved extras are merged into mIntent before WebPayView is built, so a recreated screen
        // sees them; on a first launch the intent is used as it came.
        if (null != savedInstanceState) {
            payWeb.mIntent.putExtras(savedInstanceState);
        }
        payWeb.mWebPayView = new WebPayView(payWeb.mContainer, payWeb.mIntent);
        payWeb.mContainer.setContentView(payWeb.mWebPayView);
        PluginLog.debug("PayWeb", "new WebPayView");
    }
}
