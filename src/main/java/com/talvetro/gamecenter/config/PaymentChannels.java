/*
 * Lists the pay method numbers the payment screen accepts and checks a number against them; the
 * four operator channels carry their number in BillingChannel.method.
 */
package com.talvetro.gamecenter.config;

import com.talvetro.gamecenter.bean.BillingChannel;

/**
 * The pay methods this build supports. The operator SMS channels have their own BillingChannel
 * constants; the other methods are Alipay (31) and redeeming with game coins (1001).
 */
public final class PaymentChannels {

    /** China Mobile SMS billing. */
    public static final BillingChannel CM = new BillingChannel(26, "CM");

    /** China Mobile Mobile Market billing. */
    public static final BillingChannel MM = new BillingChannel(16, "MM");

    /** China Unicom SMS billing. */
    public static final BillingChannel CU = new BillingChannel(32, "CU");

    /** China Telecom SMS billing. */
    public static final BillingChannel CT = new BillingChannel(7, "CT");

    /** China Unicom Wo game billing. */
    public static final int METHOD_CU_WGAME = 34;

    public static final int METHOD_ALIPAY = 31;

    public static final int METHOD_REDEEM = 1001;

    private PaymentChannels() {
    }

    /**
     * Whether the payment screen can pay with this method.
     */
    public static boolean isPayMethodEnabled(int method) {
        // A plain chain of comparisons: 31 and 1001 pass, 34 passes as Wo game, and any unlisted
        // number such as 0 is rejected.
        return method == CM.method || method == MM.method || method == CU.method || method == CT.method
                || method == METHOD_CU_WGAME || method == METHOD_ALIPAY || method == METHOD_REDEEM;
    }
}
