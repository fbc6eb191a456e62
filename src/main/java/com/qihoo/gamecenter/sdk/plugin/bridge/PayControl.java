/*
 * Drives the horizontal payment screen through the container's lifecycle callbacks and writes its
 * results into the shared Pay object. onCreateControl must run before the other callbacks, because
 * it creates payMainLayout and stateParamHelper, which the back-key, result and pause handlers
 * dereference. Back handling has two stages: an open progress, explain or money-choice overlay is
 * closed first, and only when none is open does the key reach the base class.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoopay.outsdk.pay.interfaces.PayTplOperationChanges;
import com.qihoopay.outsdk.pay.interfaces.PayTypeItemChangesCallBack;
import com.qihoopay.outsdk.pay.view.PayMainLayout;
import com.qihoopay.outsdk.state.StateParamHelper;

class PayControl extends BaseActivityControl {

    final Pay pay;

    public PayControl(Pay pay, ActivityControlInterface aci) {
        super(aci);
        this.pay = pay;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        PayTypeItemChangesCallBack callBack = new PayTypeCallBack(pay);
        PayTplOperationChanges operationChanges = new PayTplOperationChangesImpl(pay);
        // After recreation, the saved bundle is merged into the launch intent, so the new layout
        // is built from the same extras.
        if (null != savedInstanceState) {
            pay.mIntent.putExtras(savedInstanceState);
        }
        pay.payMainLayout = new PayMainLayout(pay.mContainer, pay.mIntent, pay.mHandler);
        pay.payMainLayout.setPayType(pay.mContainer, callBack);
        pay.payMainLayout.setPayTplOperationChanges(operationChanges);
        pay.mContainer.setContentView(pay.payMainLayout);
        PluginLog.debug("Pay", "new PayMainLayout");

        // Created after the layout is set as content, and then used to record that the screen was
        // entered.
        pay.stateParamHelper = StateParamHelper.getInstance(pay.mIntent, pay.mContainer);
        pay.stateParamHelper.stateEnterPayChongzhi();
    }

    @Override
    public void onDestroyControl() {
        super.onDestroyControl();
    }

    @Override
    public void onBackPressedControl() {
        // A true result from the layout lets the base class handle the press; false keeps the
        // screen open.
        if (pay.payMainLayout.onBackPressed()) {
            super.onBackPressedControl();
        }
    }

    @Override
    public boolean onKeyDownControl(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode
                && (pay.isShowProgress() || pay.isExplainOrErrorViewVisibility() || pay.isChoiceCardMoneyViewVisibility())) {
            // All three overlays are hidden whichever one was visible, and returning true consumes
            // the key.
            pay.payMainLayout.choicMoneyViewHide();
            pay.payMainLayout.hideProgressView();
            pay.payMainLayout.explainOrErrorViewHide();
            PluginLog.debug("Pay", "Key Down!-->");
            return true;
        } else {
            PluginLog.debug("Pay", "Key Down!");
            return super.onKeyDownControl(keyCode, event);
        }
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
        PluginLog.debug("Pay", "onActivityResult");

        switch (requestCode) {

            // Only request codes 2 and 1048577 are forwarded to the layout; any other result
            // reaches only the base class call above.
            case 2:
            case 1048577:
                pay.payMainLayout.onPayComplete(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPauseControl() {
        // State is saved before the base pause runs, so it is written on every pause.
        pay.stateParamHelper.saveStateInfo(pay.mContainer);
        super.onPauseControl();
    }
}
