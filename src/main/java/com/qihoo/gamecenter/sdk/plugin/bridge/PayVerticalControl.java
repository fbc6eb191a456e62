/*
 * Drives the vertical pay screen through its activity lifecycle, storing what it builds in the
 * PayVertical fields it shares with the other bridge classes. onCreateControl must run first,
 * because it creates payMainLayout and stateParamHelper, which the back, key, result and pause
 * handlers all read. Restored state is merged into the intent before the layout is built, so the
 * layout sees the saved extras.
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
import com.qihoopay.outsdk.pay.verticalview.PayMainLayout;
import com.qihoopay.outsdk.state.StateParamHelper;

/**
 * Lifecycle callbacks for the PayVertical screen, the same as PayControl with the vertical layout.
 */
class PayVerticalControl extends BaseActivityControl {

    /**
     * The screen whose container, intent, handler and layout fields this control reads and fills.
     */
    final PayVertical vertical;

    public PayVerticalControl(PayVertical vertical, ActivityControlInterface aci) {
        super(aci);
        this.vertical = vertical;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        PayTypeItemChangesCallBack callBack = new PayVerticalTypeCallBack(vertical);
        PayTplOperationChanges operationChanges = new PayVerticalTplOperationChangesImpl(vertical);
        // Saved extras are merged into mIntent before PayMainLayout reads it; on a first launch
        // the intent is used as it came.
        if (null != savedInstanceState) {
            vertical.mIntent.putExtras(savedInstanceState);
        }
        vertical.payMainLayout = new PayMainLayout(vertical.mContainer, vertical.mIntent, vertical.mHandler);
        vertical.payMainLayout.setPayType(vertical.mContainer, callBack);
        vertical.payMainLayout.setPayTplOperationChanges(operationChanges);
        vertical.mContainer.setContentView(vertical.payMainLayout);
        PluginLog.debug("PayVertical", "new PayMainLayout");

        // The helper is fetched for this intent and container after the layout exists, and
        // stateEnterPayChongzhi is then called once per creation.
        vertical.stateParamHelper = StateParamHelper.getInstance(vertical.mIntent, vertical.mContainer);
        vertical.stateParamHelper.stateEnterPayChongzhi();
    }

    @Override
    public void onDestroyControl() {
        super.onDestroyControl();
    }

    @Override
    public void onBackPressedControl() {
        // payMainLayout decides first; only when it returns true does the base back handling run,
        // so the layout can consume back for its own views.
        if (vertical.payMainLayout.onBackPressed()) {
            super.onBackPressedControl();
        }
    }

    @Override
    public boolean onKeyDownControl(int keyCode, KeyEvent event) {
        // Back while the progress, explain/error or card-money view is up closes all three at once
        // and returns true, so the key never reaches the base class and the screen stays open.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && (vertical.isShowProgress() || vertical.isExplainOrErrorViewVisibility()
                        || vertical.isChoiceCardMoneyViewVisibility())) {
            vertical.payMainLayout.choicMoneyViewHide();
            vertical.payMainLayout.hideProgressView();
            vertical.payMainLayout.explainOrErrorViewHide();
            PluginLog.debug("PayVertical", "Key Down!-->");
            return true;
        } else {
            PluginLog.debug("PayVertical", "Key Down!");
            return super.onKeyDownControl(keyCode, event);
        }
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
        PluginLog.debug("PayVertical", "onActivityResult");

        // Only request codes 2 and 1048577 reach onPayComplete; any other result gets only the
        // base class call above.
        switch (requestCode) {
            case 2:
            case 1048577:
                vertical.payMainLayout.onPayComplete(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPauseControl() {
        // Relies on onCreateControl having set stateParamHelper; a pause before creation would
        // find it null.
        vertical.stateParamHelper.saveStateInfo(vertical.mContainer);
        super.onPauseControl();
    }
}
