/*
 * Static helpers around the account service and its login server. Service checks go through
 * PackageManager: verifyServicePublicKey resolves the services an intent matches,
 * getPackageSignatures picks the one whose uid owns the expected package, and md5Hex turns each
 * signing certificate's public key into uppercase hex MD5 for comparison. Other helpers read
 * version data of installed packages, classify account strings and build signed login-server URLs,
 * with encrypt feeding buildAccountUrl. Head-shot flags are kept per qid in plugin preferences
 * through SharedPrefs.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public final class AccountUtils {

    /**
     * Uppercase digits, so md5Hex output is uppercase; verifyServicePublicKey compares ignoring
     * case anyway.
     */
    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /** indict account type */
    public static int checkAccountType(String account) {
        // 1:mail; 2:mobile; 4:none
        int result = 4;
        if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account)) {
            result = 1;
        } else if (Pattern.matches("^1\\d{10}", account)) {
            result = 2;
        }
        return result;
    }

    /**
     * Returns the MD5 of data as 32 uppercase hex characters, or null if the MD5 algorithm is
     * unavailable.
     */
    private static String md5Hex(byte[] data) {
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            // The parameter is reused to hold the 16-byte digest.
            data = md.digest();
            StringBuilder hex = new StringBuilder(data.length * 2);
            for (int i = 0; i < data.length; i++) {
                // Each byte gives two characters, high nibble first; masking before the unsigned
                // shift keeps negative bytes in 0..15, e.g. byte 0xA7 gives 'A' then '7'.
                hex.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
                hex.append(HEX_DIGITS[data[i] & 0x0f]);
            }
            hash = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    public static boolean isAccountCenterInstalled(Context context) {
        return isPackageInstalled(context, "com.qihoo.accountcenter");
    }

    /**
     * Returns true only if a service matching intent runs under a uid that owns
     * expectedPackageName and one of that package's certificates has a public-key MD5 equal,
     * ignoring case, to expectedSignature. No matching service or owning package gives false;
     * expectedSignature must not be null.
     */
    public static boolean verifyServicePublicKey(Context context, Intent intent, String expectedPackageName, String expectedSignature) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        String[] signatures = getPackageSignatures(pm, pm.queryIntentServices(intent, 0), expectedPackageName);
        if(signatures != null) {
            // Any single matching certificate is enough, so the scan stops at the first hit.
            for (int i = signatures.length - 1; i >= 0; i--) {
                String signature = signatures[i];
                if (expectedSignature.equalsIgnoreCase(signature)) {
                    result = true;
                    PluginLog.debug("AccountUtils", "foundLegalPublicKey=" + expectedSignature);
                    break;
                }
            }
        }

        return result;
    }

    private static boolean isPackageInstalled(Context context, String pkgName) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            PluginLog.debug("AccountUtils", pkgName + "已安装!!");
            result = true;
        }
        return result;
    }

    /**
     * Walks resolveInfos from the last entry and stops at the first service whose uid includes
     * expectedPackageName (compared ignoring case). It then returns one public-key MD5 per signing
     * certificate of that package, or null if no package matched or its info can't be read. If a
     * certificate fails to parse, that slot and every later one stay null.
     */
    private static String[] getPackageSignatures(PackageManager pm, List resolveInfos, String expectedPackageName) {
        String[] signatures = null;
        String foundPackageName = null;
        if (resolveInfos != null) {
            ResolveInfo info;
            String packageName;
            for (int j = resolveInfos.size() - 1; j >= 0; j--) {
                info = (ResolveInfo) resolveInfos.get(j);
                packageName = null;
                // Several packages can share a uid, so every package of the service's uid is
                // checked, not only the service's own.
                String[] packages = pm.getPackagesForUid(info.serviceInfo.applicationInfo.uid);
                if (packages != null) {
                    for (int i = packages.length - 1; i >= 0; i--) {
                        PluginLog.debug("AccountUtils", "package" + j + "|" + i + "=" + packages[i]);
                        if (expectedPackageName.equalsIgnoreCase(packages[i])) {
                            packageName = expectedPackageName;
                            PluginLog.debug("AccountUtils", "\u5305\u540d\u5339\u914d:" + expectedPackageName);
                            break;
                        }
                    }
                }

                if (packageName != null) {
                    foundPackageName = packageName;
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(foundPackageName)) {
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(foundPackageName, 
                        PackageManager.GET_SIGNATURES);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                signatures = new String[pkgInfo.signatures.length];
                for (int i = 0; i < signatures.length; i++) {
                    X509Certificate x509Cert = (X509Certificate) cf
                            .generateCertificate(new ByteArrayInputStream(pkgInfo.signatures[i]
                                    .toByteArray()));

                    // Only the public key is hashed, not the whole certificate, so certificates
                    // reusing one key give the same value.
                    signatures[i] = md5Hex(x509Cert.getPublicKey().getEncoded());
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }

        return signatures;
    }

    /**
     * get Account Service Version
     */
    public static int getAccountServiceVersion(Context context) {
        // Reads the integer meta-data ACCOUNT_SERVICE_VERSION_CODE of com.qihoo.appstore; stays -1
        // if the package is absent, has no meta-data, lacks the key or any lookup throws.
        int accountServiceVersion = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfotemp = pm.getPackageInfo(
                    "com.qihoo.appstore", PackageManager.GET_META_DATA);
            if(packageInfotemp != null && 
                    packageInfotemp.applicationInfo != null &&
                    packageInfotemp.applicationInfo.metaData != null) {
                accountServiceVersion = packageInfotemp.applicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountServiceVersion;
    }

    public static int getGameCenterVersionCode(Context context) {
        // Stays -1 when com.qihoo.gamecenter is not installed or the lookup throws.
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfotemp = pm.getPackageInfo(
                    "com.qihoo.gamecenter", 0);
            if(packageInfotemp != null) {
                versionCode = packageInfotemp.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * URL of the user-info request for account (type "q": the logged-in user, identified by the
     * Q/T cookie the request carries). Reply: {"errno","errmsg","data":{"secmobile":{"number"},"head_flag"}}.
     */
    public static String encrypt(String account, String type) {
        // Insertion order doesn't matter: buildAccountUrl copies these pairs into a TreeMap before
        // signing.
        Map<String, String> args = new HashMap<String, String>();
        args.put("account", account);
        args.put("type", type);
        args.put("fields", "secmobile,head_flag");
        return buildAccountUrl("CommonAccount.getUserInfo", args);
    }

    /**
     * URL of an account-server call on the logged-in user (the Q/T cookie the request carries
     * identifies it): method and args; the signature is over the sorted key=value pairs followed by
     * the signing secret, as LoginUrls.
     */
    public static String buildAccountUrl(String method, Map<String, String> extra) {
        // The TreeMap sorts keys, so signature and query string share one ascending key order
        // whatever order extra had; the fixed keys put next overwrite same-named entries from
        // extra.
        Map<String, String> args = new TreeMap<String, String>(extra);
        args.put("method", method);
        args.put("from", LoginConfig.getAppTag());
        args.put("format", "json");
        args.put("des", "0");
        // signed joins raw key=value pairs with nothing between them, while url holds UTF-8
        // URL-encoded values each followed by '&', so sig lands last. E.g. with only a=1 and b=x
        // y, signed is a=1b=x y and the url reads a=1&b=x+y&sig=...
        StringBuilder signed = new StringBuilder();
        StringBuilder url = new StringBuilder("https://login.gamesdk.example/intf.php?");
        for (Map.Entry<String, String> e : args.entrySet()) {
            // A null value is signed and sent as empty text, so a null and an empty value give the
            // same URL.
            String value = e.getValue() == null ? "" : e.getValue();
            signed.append(e.getKey()).append('=').append(value);
            try {
                url.append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
            } catch (UnsupportedEncodingException ex) {
                // Every Java platform supports UTF-8, so this is not expected; it is rethrown
                // unchecked instead of returning a partial URL.
                throw new IllegalStateException(ex);
            }
        }
        // The digest covers the signed text with the signing secret appended; the secret itself is
        // not put in the URL.
        url.append("sig=").append(Md5Util.md5(signed.toString() + "SIGN_SECRET_PLACEHOLDER"));
        return url.toString();
    }

    /** Whether the user with this qid has changed the head shot (as the last check found). */
    public static boolean isHeadShotModified(Context context, String qid) {
        // The key embeds the qid, so each user keeps a separate flag written by
        // setHeadShotModified.
        return SharedPrefs.getPluginBoolean(context, "headshot_modified_" + qid);
    }

    public static void setHeadShotModified(Context context, String qid, boolean modified) {
        SharedPrefs.putPluginBoolean(context, "headshot_modified_" + qid, modified);
    }
}
