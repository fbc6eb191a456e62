/*
 * Turns the account-center service's IBinder into an AccountService. Inside the same process the
 * local object is returned as it is; otherwise a Proxy writes each call into a Parcel and sends it
 * as one binder transaction. It then reads back the status and the filled result array. All three
 * calls share one helper for sending and cleanup.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Makes an AccountService of the account-center service's binder (the AIDL proxy: each call is
 * one transaction, arguments in order, then the int result and the filled result array).
 */
public final class AccountServiceFactory {

    /**
     * Interface token written first in every request; queryLocalInterface uses it to find an
     * implementation in the same process.
     */
    static final String DESCRIPTOR = "com.qihoo.accountcenter.service.IAccountService";
    /**
     * Codes follow the service's method order from FIRST_CALL_TRANSACTION on, so they must keep
     * matching the remote side.
     */
    static final int TRANSACTION_authorize = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getUserList = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_callService = IBinder.FIRST_CALL_TRANSACTION + 2;

    public static AccountService asInterface(IBinder binder) {
        // A null binder gives null, not a proxy.
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof AccountService) {
            return (AccountService) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy implements AccountService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        /**
         * Reads the reply in AIDL order: first the exception marker, then the int status, then the
         * out array. Both parcels are recycled even when transact or readException throws, so
         * callers must not touch data afterwards.
         */
        private int call(int code, Parcel data, String[] result) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
                int ret = reply.readInt();
                if (result != null) {
                    // Fills the existing array; the length read must equal result.length or Parcel
                    // throws.
                    reply.readStringArray(result);
                }
                return ret;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Announces the out array to the service: -1 for null, otherwise its length, which sets
         * how many strings come back.
         */
        private static void writeResult(Parcel data, String[] result) {
            if (result == null) {
                data.writeInt(-1);
            } else {
                data.writeInt(result.length);
            }
        }

        @Override
        public int authorize(String callerPkg, String mid, String sdkVersion, int accountType, String loginUrl,
                String authUrl, String[] result) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(callerPkg);
            data.writeString(mid);
            data.writeString(sdkVersion);
            data.writeInt(accountType);
            data.writeString(loginUrl);
            data.writeString(authUrl);
            writeResult(data, result);
            return call(TRANSACTION_authorize, data, result);
        }

        @Override
        public int getUserList(String callerPkg, String appKey, int max, String[] result) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(callerPkg);
            data.writeString(appKey);
            data.writeInt(max);
            writeResult(data, result);
            return call(TRANSACTION_getUserList, data, result);
        }

        @Override
        public int callService(String callerPkg, String account, String appKey, int type, String extra, String url,
                String[] result) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(callerPkg);
            data.writeString(account);
            data.writeString(appKey);
            data.writeInt(type);
            data.writeString(extra);
            data.writeString(url);
            writeResult(data, result);
            return call(TRANSACTION_callService, data, result);
        }
    }
}
