/*
 * Passed to the layout by PayControl, it turns template operations into calls on that same layout
 * and on Pay's state helper. Both fields are read at each call, so onCreateControl must already
 * have set them.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import com.qihoopay.outsdk.OutRes;
import com.qihoopay.outsdk.pay.interfaces.PayTplOperationChanges;

class PayTplOperationChangesImpl implements PayTplOperationChanges {

    final Pay pay;

    PayTplOperationChangesImpl(Pay pay) {
        this.pay = pay;
    }

    /**
     * 错误提示显示
     */
    @Override
    public void payExplain(boolean isQuit, String msg, String checkmsg) {
        pay.payMainLayout.payExplain(isQuit, msg, checkmsg);
    }

    @Override
    public void showProgress(String str) {
        // A null text falls back to the waiting_for_recharge string resource.
        if (str == null)
            pay.payMainLayout.showProgressView(OutRes.getString(OutRes.string.waiting_for_recharge));
        else
            pay.payMainLayout.showProgressView(str);
    }

    @Override
    public void hideProgress() {
        pay.payMainLayout.hideProgressView();
    }

    @Override
    public void hideExplain() {
        pay.payMainLayout.explainOrErrorViewHide();
    }

    @Override
    public void showChoiceMoney(String param) {
        pay.payMainLayout.choicMoneyViewShow();
    }

    @Override
    public void payErrorStatus(int status, String message) {
        // Status 4009909 shows the fixed pay_fail_repeate_order text instead of the caller's
        // message and records an invalid-order state. Every other status shows the given message
        // with isQuit false.
        if (4009909 == status) {
            pay.payMainLayout.payExplain(false, OutRes.getString(OutRes.string.pay_fail_repeate_order), null);
            pay.stateParamHelper.statePayInvalidOrder();
            return;
        }
        pay.payMainLayout.payExplain(false, message, null);
    }
}
