/*
 * Holds the app key, secret, redirect URL and scope that setConfig hands to the manager.
 */
package com.talvetro.gamecenter.sns.qihoo;

public final class QihooConfig {
    public String appKey;
    public String appSecret;
    public String redirectUrl;
    public String scope;
}
