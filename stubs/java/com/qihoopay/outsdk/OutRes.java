// Stand-in for the 360 pay SDK ("outsdk") string table com.qihoopay.outsdk.OutRes.
package com.qihoopay.outsdk;

/**
 * The pay SDK's own strings, looked up by R-style int ids.
 */
public class OutRes {

    public static final class string {
        public static final int waiting_for_recharge = 1;
        public static final int pay_fail_repeate_order = 2;
    }

    public static String getString(int id) {
        switch (id) {
            case string.waiting_for_recharge:
                return "正在充值，请稍候...";
            case string.pay_fail_repeate_order:
                return "订单重复提交，支付失败";
            default:
                return "";
        }
    }
}
