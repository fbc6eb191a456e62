/*
 * Vertical counterpart of PayTplOperationChangesImpl. It forwards progress, explain, money-choice
 * and error requests to PayVertical's layout and records invalid orders through its state helper.
 * Both fields are read at each call, so they must be set by then.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import com.qihoopay.outsdk.OutRes;
import com.qihoopay.outsdk.pay.interfaces.PayTplOperationChanges;

class PayVerticalTplOperationChangesImpl implements PayTplOperationChanges {

    final PayVertical vertical;

    PayVerticalTplOperationChangesImpl(PayVertical vertical) {
        this.vertical = vertical;
    }

    /**
     * 错误提示显示
     */
    @Override
    public void payExplain(boolean isQuit, String msg, String checkmsg) {
        vertical.payMainLayout.payExplain(isQuit, msg, checkmsg);
    }

    @Override
    public void showProgress(String str) {
        // A null text picks the waiting_for_recharge resource.
        if (str == null)
            vertical.payMainLayout.showProgressView(OutRes.getString(OutRes.string.waiting_for_recharge));
        else
            vertical.payMainLayout.showProgressView(str);
    }

    @Override
    public void hideProgress() {
        vertical.payMainLayout.hideProgressView();
    }

    @Override
    public void hideExplain() {
        vertical.payMainLayout.explainOrErrorViewHide();
    }

    @Override
    public void showChoiceMoney(String param) {
        vertical.payMainLayout.choicMoneyViewShow();
    }

    @Override
    public void payErrorStatus(int status, String message) {
        // Status 4009909 replaces the message with the pay_fail_repeate_order resource and marks
        // the order invalid before returning. Other statuses show the caller's message with isQuit
        // false.
        if (4009909 == status) {
            vertical.payMainLayout.payExplain(false, OutRes.getString(OutRes.string.pay_fail_repeate_order), null);
            vertical.stateParamHelper.statePayInvalidOrder();
            return;
        }
        vertical.payMainLayout.payExplain(false, message, null);
    } 
}
