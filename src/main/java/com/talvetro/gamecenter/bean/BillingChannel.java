/*
 * Holds an immutable pair of a pay method id and a channel name. Its text form is name(method), so
 * name X with method 3 prints X(3).
 */
package com.talvetro.gamecenter.bean;

/**
 * An operator SMS billing channel and the pay method id it is paid with. The channels are the
 * constants of config.PaymentChannels and are compared by identity.
 */
public final class BillingChannel {

    /**
     * The pay method id, as in the "method" extra of the payment screen.
     */
    public final int method;

    public final String name;

    public BillingChannel(int method, String name) {
        this.method = method;
        this.name = name;
    }

    /**
     * equals is not overridden, so two channels with the same method and name are still unequal.
     */
    @Override
    public String toString() {
        return name + "(" + method + ")";
    }
}
