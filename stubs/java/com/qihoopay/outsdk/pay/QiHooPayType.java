// Stand-in for the 360 pay SDK ("outsdk") pay-type value com.qihoopay.outsdk.pay.QiHooPayType.
package com.qihoopay.outsdk.pay;

/**
 * One payment type the user can pick; the empty type stands for the pay record view.
 */
public class QiHooPayType {

    private final String payType;

    public QiHooPayType(String payType) {
        this.payType = payType == null ? "" : payType;
    }

    public String getPayType() {
        return payType;
    }

    @Override
    public String toString() {
        return "QiHooPayType[" + payType + "]";
    }
}
