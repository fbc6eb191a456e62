/*
 * Reacts to a pay-type selection in the horizontal layout. It always hides the soft keyboard
 * first, then switches the layout between its record view and the chosen type.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoopay.outsdk.pay.QiHooPayType;
import com.qihoopay.outsdk.pay.interfaces.PayTypeItemChangesCallBack;

class PayTypeCallBack implements PayTypeItemChangesCallBack {

    final Pay pay;

    PayTypeCallBack(Pay pay) {
        this.pay = pay;
    }

    @Override
    public void payTypeItemChanges(QiHooPayType sPayType) {
        DisplayUtils.hideSoftInput(pay.mContainer);
        // An empty type shows the record view and hides the bubble. Any other type, including
        // null, since the literal is the receiver, hides the record and passes the type and launch
        // intent to the layout.
        if ("".equals(sPayType.getPayType())) {
            pay.payMainLayout.ShowRecord(true);
            pay.payMainLayout.bubbleViewHide();
        } else {
            pay.payMainLayout.ShowRecord(false);
            PluginLog.debug("Pay", "current pay type -> " + sPayType.toString());
            pay.payMainLayout.currentPayTypeChanges(sPayType, pay.mIntent);
        }
    }
}
