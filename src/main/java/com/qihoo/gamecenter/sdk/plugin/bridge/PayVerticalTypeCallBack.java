/*
 * Switches PayVertical's layout between its record view and a chosen pay type whenever the
 * selection changes, and logs each non-empty choice.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import com.qihoopay.outsdk.pay.QiHooPayType;
import com.qihoopay.outsdk.pay.interfaces.PayTypeItemChangesCallBack;
import com.qihoopay.outsdk.utils.LogUtil;
import com.qihoopay.outsdk.utils.Utils;

class PayVerticalTypeCallBack implements PayTypeItemChangesCallBack {

    final PayVertical vertical;

    PayVerticalTypeCallBack(PayVertical vertical) {
        this.vertical = vertical;
    }

    @Override
    public void payTypeItemChanges(QiHooPayType sPayType) {
        // Unlike the horizontal version, the keyboard is hidden only for the empty type, which
        // shows the record view and closes the bubble. A null type does not equal the literal, so
        // it takes the else branch.
        if ("".equals(sPayType.getPayType())) {
            vertical.payMainLayout.ShowRecord(true);
            Utils.inputMethodHideNotAlways(vertical.mContainer);
            vertical.payMainLayout.bubbleViewHide();
        } else {
            vertical.payMainLayout.ShowRecord(false);
            LogUtil.d("PayVertical", "current pay type -> " + sPayType.toString());
            vertical.payMainLayout.currentPayTypeChanges(sPayType, vertical.mIntent);
        }
    }
}
