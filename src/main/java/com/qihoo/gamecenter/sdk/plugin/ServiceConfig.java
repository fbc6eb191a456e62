/*
 * Maps an SDK type to three strings: a package name, a service class name and a 32-digit uppercase
 * hex value in the form md5Hex produces. Types 0 and 1 are known; any other gives null.
 */
package com.qihoo.gamecenter.sdk.plugin;

public final class ServiceConfig {

    public final static String[] getServiceInfo(int sdkType) {
        switch(sdkType) {
        case 0: {
            return new String[] {"com.qihoo.accountcenter","com.qihoo.accountcenter.service.AccountService", "8340F3227AC666C19BDEF86BA1EDE666"};
        }
        case 1: {
            return new String[] {"com.qihoo.appstore","com.qihoo.accountcenter.service.AccountService", "63B1A5BBD1D766E79B878389DCC8355A"};
        }
        default:
            return null;
        }
    }

}
