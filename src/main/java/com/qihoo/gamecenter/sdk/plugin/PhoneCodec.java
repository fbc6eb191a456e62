/*
 * Passes a phone number through Md5Util.md5 and returns that result unchanged.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * The form a phone number is handed to the game in: its MD5. DisplayUtils.lookupPhone finds the
 * number again among the phone's contacts and the cached friends.
 */
public final class PhoneCodec {

    public static String encode(String phone) {
        return Md5Util.md5(phone);
    }
}
