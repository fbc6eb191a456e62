// Stand-in for the 360 pay SDK ("outsdk") callback com.qihoopay.outsdk.pay.interfaces.PayTypeItemChangesCallBack.
package com.qihoopay.outsdk.pay.interfaces;

import com.qihoopay.outsdk.pay.QiHooPayType;

public interface PayTypeItemChangesCallBack {
    void payTypeItemChanges(QiHooPayType payType);
}
