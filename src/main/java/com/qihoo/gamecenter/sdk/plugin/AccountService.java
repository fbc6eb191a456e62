/*
 * Declares the three calls of the account-center binder service. Each call returns an int status
 * and writes its answer strings into the result array that the caller passes in, so that array
 * must be allocated before the call.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.RemoteException;

/**
 * Client side of the account-center app's binder service (AccountServiceFactory.asInterface).
 * Each call fills result[0] and result[1] (JSON) and returns 0 on success.
 */
public interface AccountService {

    /** result[1]: {"qt","qid","auth_code","state"}. */
    int authorize(String callerPkg, String mid, String sdkVersion, int accountType, String loginUrl, String authUrl,
            String[] result) throws RemoteException;

    /** result[1]: {"account":"a;b;c"} (newest first). */
    int getUserList(String callerPkg, String appKey, int max, String[] result) throws RemoteException;

    int callService(String callerPkg, String account, String appKey, int type, String extra, String url,
            String[] result) throws RemoteException;
}
