/*
 * Holds stateless helpers for the plug-in's screens and network calls; the only shared state is
 * one SecureRandom for nonces and keys. The request helpers form a chain: generateNonce and
 * generateDesKey give fresh values, and buildSignedUrl joins, encrypts and signs parameters
 * through joinParams, appendParam and encrypt. decrypt then reads the reply with the same key, so
 * the caller must keep that key from URL building until the reply is read. The phone helpers all
 * go through normalizePhone, so numbers match only in their 11-digit form. The view helpers build
 * dialog parts in code, sized in dp through dpToPx, with images chosen by isMdpi and loaded
 * through ResourceLoader for the given skin.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers of the plug-in: result JSON, the signed and DES-protected request URLs of the
 * relation/social/rank APIs, nick and phone handling, network state, screen metrics and the soft
 * keyboard.
 *
 * Request protocol (buildSignedUrl): the plain parameters go in clear; the parameters to protect
 * are DES-encrypted with the per-request key into "m" (Base64); "k" carries that key so the
 * server can encrypt its reply with it; "sign" is the MD5 of the plain and signed parameters,
 * sorted by name, as name=value joined by '&'. Replies come back DES-encrypted with the same
 * key, Base64-encoded (decrypt).
 */
public class DisplayUtils {

    private static final String TAG = "DisplayUtils";
    /**
     * The 62 letters and digits that DES key characters are drawn from.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    // ---------------------------------------------------------------- result JSON

    /** {"errno":errno,"errmsg":errmsg} */
    public static String buildErrorJson(int errno, String errmsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            json.put("errmsg", errmsg);
        } catch (JSONException e) {
            // The object's text is returned whatever happens, so the result is never null.
            e.printStackTrace();
        }
        return json.toString();
    }

    // ---------------------------------------------------------------- request protocol

    /** A one-time request number: 16 random hex digits. */
    public static String generateNonce() {
        // Setting the top bit makes the value negative, so toHexString always gives exactly 16
        // digits; without it, a small value like 0x1F would give "1f".
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    /** A fresh 8-character DES key for one request and its reply. */
    public static String generateDesKey() {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            // Each of the 8 characters is one byte in UTF-8, matching the 8 key bytes DESKeySpec
            // reads.
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Builds baseUrl plus the plain parameters in clear, then "m" (encryptParams joined and
     * encrypted with desKey), then "k", and last "sign". The sign covers plainParams and
     * signParams but not "m" or "k". Example: plain [appid=a, nonce=n] with sign [phones=p,
     * access_token=t] is hashed as access_token=t&appid=a&nonce=n&phones=p.
     */
    public static String buildSignedUrl(String baseUrl, List plainParams, List signParams, List encryptParams, String desKey) {
        StringBuilder url = new StringBuilder(baseUrl);
        // all gathers the signed parameters and is sorted below, leaving the caller's lists in
        // their own order.
        List all = new ArrayList();
        if (plainParams != null) {
            all.addAll(plainParams);
            for (int i = 0; i < plainParams.size(); i++) {
                NameValuePair p = (NameValuePair) plainParams.get(i);
                appendParam(url, p.getName(), p.getValue());
            }
        }
        if (signParams != null) {
            all.addAll(signParams);
        }
        // A null or empty encryptParams adds no "m" at all.
        if (encryptParams != null && !encryptParams.isEmpty()) {
            // When encrypt fails it returns null, which appendParam writes as an empty value.
            appendParam(url, "m", encrypt(joinParams(encryptParams), desKey));
        }
        appendParam(url, "k", desKey);
        // Sorts by name only; Collections.sort is stable, so parameters with the same name keep
        // their given order.
        Collections.sort(all, new Comparator() {
            public int compare(Object a, Object b) {
                return ((NameValuePair) a).getName().compareTo(((NameValuePair) b).getName());
            }
        });
        // The signed text holds the raw values, while the URL carries them URL-encoded.
        appendParam(url, "sign", Md5Util.md5(joinParams(all)));
        return url.toString();
    }

    private static String joinParams(List params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair p = (NameValuePair) params.get(i);
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is written as empty, giving "name=".
            sb.append(p.getName()).append('=').append(p.getValue() == null ? "" : p.getValue());
        }
        return sb.toString();
    }

    private static void appendParam(StringBuilder url, String name, String value) {
        // No '&' is added after a URL ending in '?' or '&'. Example: "…/sync?" plus appid gives
        // "…/sync?appid=…", and the next parameter adds "&nonce=…".
        char last = url.length() == 0 ? '?' : url.charAt(url.length() - 1);
        if (last != '?' && last != '&') {
            url.append('&');
        }
        try {
            url.append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    private static Cipher desCipher(int mode, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        // DESKeySpec takes the first 8 bytes of the key and throws for fewer, which makes encrypt
        // or decrypt return null.
        SecretKey secret = factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        // ECB with PKCS5 padding rounds the output up to the next multiple of 8 bytes, so 13 input
        // bytes become 16.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secret);
        return cipher;
    }

    /** DES-encrypts text with key, Base64 without line breaks; null on failure. */
    static String encrypt(String text, String key) {
        try {
            // A null text or key fails here as well, and the method returns null.
            byte[] out = desCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(out);
        } catch (Exception e) {
            PluginLog.error(TAG, "encrypt failed: " + e);
            return null;
        }
    }

    /** The text of a reply DES-encrypted with key (Base64); null when it does not decrypt. */
    public static String decrypt(String body, String key) {
        // A null body, as from a failed request, or a null key gives null without logging.
        if (body == null || key == null) {
            return null;
        }
        try {
            // trim drops whitespace and line breaks around the reply before Base64 decoding.
            byte[] in = Base64.decodeString(body.trim(), 0);
            return new String(desCipher(Cipher.DECRYPT_MODE, key).doFinal(in), "UTF-8");
        } catch (Exception e) {
            PluginLog.error(TAG, "decrypt failed: " + e);
            return null;
        }
    }

    // ---------------------------------------------------------------- nicks and phones

    /**
     * Rewrites the nick of every entry of the reply's "data" array (or of data's "list"/"all"
     * arrays) for display.
     */
    public static String resolveNicks(Context context, String json) {
        // Empty input and unreadable JSON come back unchanged.
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            JSONObject full = new JSONObject(json);
            Object data = full.opt("data");
            // data may be an array of users or an object holding "list" and "all" arrays; any
            // other shape is returned untouched.
            if (data instanceof JSONArray) {
                resolveNicks(context, (JSONArray) data);
            } else if (data instanceof JSONObject) {
                JSONObject obj = (JSONObject) data;
                resolveNicks(context, obj.optJSONArray("list"));
                resolveNicks(context, obj.optJSONArray("all"));
            }
            return full.toString();
        } catch (JSONException e) {
            return json;
        }
    }

    private static void resolveNicks(Context context, JSONArray list) throws JSONException {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // "id" wins over "qid" when both are present.
            String uid = item.optString("id", item.optString("qid", ""));
            String phone = item.optString("phone", "");
            if (!TextUtils.isEmpty(phone)) {
                phone = normalizePhone(context, phone);
            }
            // No contact map is passed, so the result is the nick, else the masked phone, else the
            // id.
            String nick = buildNickName(context, item.optString("nick", ""), uid, phone, null, false);
            // An empty result leaves the entry's original nick in place.
            if (!TextUtils.isEmpty(nick)) {
                item.put("nick", nick);
            }
        }
    }

    /**
     * The name to show for a user: the phone's contact name when the number is among the
     * contacts, else the nick, else the masked phone number, else the id.
     */
    public static String buildNickName(Context context, String nick, String uid, String phone, Map phoneToName, boolean isSelf) {
        if (!TextUtils.isEmpty(phone) && phoneToName != null) {
            // Only the last 11 characters are used as the map key, so "+8613912345678" looks up
            // "13912345678".
            String key = phone.length() > 11 ? phone.substring(phone.length() - 11) : phone;
            Object name = phoneToName.get(key);
            if (name != null && !TextUtils.isEmpty(name.toString())) {
                return name.toString();
            }
        }
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            // Example: "13912345678" becomes "139****5678". Numbers shorter than 11 characters are
            // not masked and fall through to the id.
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        // Reaching here means nick is empty, so an empty nick comes back, and null stays null.
        return nick;
    }

    /**
     * The last 11 digits when text is a mobile phone number (separators and country code
     * allowed), else "".
     */
    public static String normalizePhone(Context context, String text) {
        if (text == null) {
            return "";
        }
        String digits = text.replace("-", "").replace(" ", "");
        // Accepts an optional 86 or +86, then 1, a digit from 3 to 8 and nine more digits.
        // Example: "+86 139-1234-5678" becomes "+8613912345678" and yields "13912345678", while
        // "12912345678" gives "".
        if (!digits.matches("^(\\+?86)?1[3-8][0-9]{9}$")) {
            return "";
        }
        return digits.substring(digits.length() - 11);
    }

    /**
     * Turns the comma-separated encoded phones handed to the game (PhoneCodec) back into numbers,
     * looking them up among the phone's contacts; "" when none is found. The server's friends
     * reach the game with their plain numbers, which stand for themselves.
     */
    public static String lookupPhone(Context context, String encodedPhones) {
        List wanted = splitList(encodedPhones);
        List found = new ArrayList();
        for (int i = 0; i < wanted.size(); i++) {
            // Entries that already normalize to a mobile number count as found right away; the
            // rest are matched by their encoding below.
            String plain = normalizePhone(context, (String) wanted.get(i));
            if (!TextUtils.isEmpty(plain) && !found.contains(plain)) {
                found.add(plain);
            }
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Only column data1, the number, is read. Any failure, such as a missing permission,
            // is logged, and the numbers found so far are still returned.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {"data1"}, null, null, null);
            if (cursor != null) {
                // The scan stops once found holds as many numbers as were asked for, or when the
                // contacts run out.
                while (cursor.moveToNext() && found.size() < wanted.size()) {
                    String phone = normalizePhone(context, cursor.getString(0));
                    // A contact counts when its encoded number is among the wanted entries; a
                    // number held by several contacts is added once.
                    if (!TextUtils.isEmpty(phone) && wanted.contains(PhoneCodec.encode(phone)) && !found.contains(phone)) {
                        found.add(phone);
                    }
                }
            }
        } catch (Exception e) {
            PluginLog.error(TAG, "lookupPhone: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Numbers come out in the order found: plain entries first, then contacts.
        return TextUtils.join(",", found);
    }

    /**
     * Like lookupPhone, from the phones of the cached friends and synced contacts.
     */
    public static String lookupPhoneFallback(Context context, String encodedPhones) {
        List wanted = splitList(encodedPhones);
        List found = new ArrayList();
        List phones = FriendCache.getInstance(context).getPhones();
        List contacts = ContactCache.getContactsCache(context);
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                phones.add(((JSONObject) contacts.get(i)).optString("phone", ""));
            }
        }
        // Unlike lookupPhone, plain numbers among the wanted entries are not taken directly; only
        // cached numbers whose encoding is wanted are returned.
        for (int i = 0; i < phones.size(); i++) {
            String phone = normalizePhone(context, (String) phones.get(i));
            if (!TextUtils.isEmpty(phone) && wanted.contains(PhoneCodec.encode(phone)) && !found.contains(phone)) {
                found.add(phone);
            }
        }
        return TextUtils.join(",", found);
    }

    private static List splitList(String list) {
        List out = new ArrayList();
        if (list != null) {
            String[] parts = list.split(",");
            for (int i = 0; i < parts.length; i++) {
                // Blank and whitespace-only entries are dropped, so "a,,b" gives two entries.
                if (parts[i].trim().length() > 0) {
                    out.add(parts[i].trim());
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- accounts

    /** Whether userName is the account the saved "qt" login belongs to. */
    public static boolean isAccountValid(Context context, String userName) {
        // An empty name is rejected, even if the saved value is empty too.
        return !TextUtils.isEmpty(userName)
                && userName.equals(SharedPrefs.getPluginString(context, "qt_login_user"));
    }

    /** Remembers the account the saved "qt" login belongs to. */
    public static void saveLastLogin(Context context, String userName) {
        SharedPrefs.putPluginString(context, "qt_login_user", userName);
    }

    /** Whether account is a mail address or a mobile number. */
    public static boolean isValidAccount(String account) {
        // null is rejected before the call, and any account for which checkAccountType returns 4
        // is rejected.
        return account != null && AccountUtils.checkAccountType(account) != 4;
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection.
        return info != null && info.isConnected();
    }

    /**
     * Whether the network is up; when it is not, shows offlineText as a toast.
     */
    public static boolean checkNetwork(Context context, String offlineText, String skin) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        ToastHelper.showToast(context, skin, offlineText, Toast.LENGTH_SHORT, Gravity.CENTER);
        return false;
    }

    /** Whether the active connection goes through a WAP access point. */
    public static boolean isApnWap(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only mobile connections are checked, so Wi-Fi always gives false.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String apn = info.getExtraInfo();
        // Matches an APN name containing "wap" in any case, such as "cmwap".
        return apn != null && apn.toLowerCase().contains("wap");
    }

    // ---------------------------------------------------------------- screen

    /** landscape: the "screen_orientation" launch extra (true for a landscape game). */
    public static void setScreenOrientation(boolean landscape, Activity activity) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5, so 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the screen is medium density or lower (the plug-in's "Mdpi/" images). */
    public static boolean isMdpi(Context context) {
        // DENSITY_MEDIUM is 160 dpi, so ldpi screens count as well.
        return context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Falls back to the decor view's token when no view has focus.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Readies a plug-in screen before its control sets the content view: the orientation of the
     * launch extra "screen_orientation", and no title bar.
     */
    public static void prepareScreen(Activity activity, Intent launchIntent) {
        // A missing extra gives false, which means portrait.
        setScreenOrientation(launchIntent.getBooleanExtra("screen_orientation", false), activity);
        // window features must be requested before the control sets the content view
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Installs the activity control on the host activity by reflection (its setActivityControl). */
    public static void installActivityControl(Activity activity, ActivityControlInterface control) {
        try {
            // getDeclaredMethod finds only methods declared on the activity's own class, not
            // inherited ones. Every failure is only printed, and the control then stays
            // uninstalled.
            Method setMethod = activity.getClass().getDeclaredMethod(
                    "setActivityControl", ActivityControlInterface.class);
            setMethod.invoke(activity, control);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- dialog parts

    /** Makes panel a vertical dialog panel (padding, login_bg background); returns the padding. */
    public static int setDialogFrame(Activity activity, LinearLayout panel, String skin) {
        panel.setOrientation(LinearLayout.VERTICAL);
        // 16dp is used both as padding and as the return value, so callers can match their margins
        // to it.
        int padding = dpToPx(activity, 16.0F);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("login_bg.9.png", skin));
        return padding;
    }

    /**
     * Makes dialog a 320dp dialog centred in its parent (login_bg background) and adds its padded
     * vertical content panel; returns that panel.
     */
    public static LinearLayout addCenteredDialogContent(Activity activity, RelativeLayout dialog, String skin,
            int padding) {
        // 320dp wide with content height, so the dialog grows with what the panel holds.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dpToPx(activity, 320.0F),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        dialog.setLayoutParams(lp);
        dialog.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("login_bg.9.png", skin));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        dialog.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        return content;
    }

    /** Adds the dialog's centred bold orange title line to parent. */
    public static TextView addDialogTitle(Activity activity, LinearLayout parent, String text) {
        TextView title = new TextView(activity);
        title.setText(text);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        title.setTextColor(Color.parseColor("#FF7F16"));
        title.getPaint().setFakeBoldText(true);
        parent.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return title;
    }

    /**
     * Adds a title row to parent: back button (left), bold orange title (centre), close button
     * (right); returns {back, close}.
     */
    public static View[] addTitleRow(Activity activity, LinearLayout parent, String text, String skin) {
        ResourceLoader loader = ResourceLoader.getInstance(activity);
        RelativeLayout titleRow = new RelativeLayout(activity);
        parent.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(activity, 32.0F)));
        // A 28dp square back button holding a 10×14dp arrow.
        int iconSize = dpToPx(activity, 28.0F);
        LinearLayout back = new LinearLayout(activity);
        back.setGravity(Gravity.CENTER);
        loader.setBackground(back, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png",
                "reg_title_btn_back_press.png", skin);
        ImageView backImage = new ImageView(activity);
        backImage.setImageDrawable(loader.getDrawable("reg_title_back.png", skin));
        back.addView(backImage, new LinearLayout.LayoutParams(dpToPx(activity, 10.0F), dpToPx(activity, 14.0F)));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleRow.addView(back, backParams);

        TextView title = new TextView(activity);
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        title.setTextColor(Color.parseColor("#FF7F16"));
        title.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleRow.addView(title, titleParams);

        ImageView close = new ImageView(activity);
        loader.setBackground(close, "close_btn_normal.png", "close_btn_press.png", "close_btn_press.png", skin);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dpToPx(activity, 20.0F),
                dpToPx(activity, 20.0F));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleRow.addView(close, closeParams);
        // Callers attach their own click handlers to the returned views.
        return new View[] { back, close };
    }

    /** A red error tip line, hidden until a tip is set. */
    public static TextView createTipView(Activity activity) {
        TextView tipView = new TextView(activity);
        tipView.setTextColor(Color.RED);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        // GONE, so the tip takes no space until it is shown.
        tipView.setVisibility(View.GONE);
        return tipView;
    }

    /** Adds a single-line input box (42dp high, full width) with the hint to parent. */
    public static EditText addInputBox(Activity activity, LinearLayout parent, String hint, String skin,
            int topMargin) {
        // On mdpi and lower screens, images come from the "Mdpi/" folder.
        String prefix = isMdpi(activity) ? "Mdpi/" : "";
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setHint(hint);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        input.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable(prefix + "input_box_.9.png", skin));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(activity, 42.0F));
        // topMargin is in pixels, as given by the caller.
        params.topMargin = topMargin;
        parent.addView(input, params);
        return input;
    }

    /** Adds the dialog's full-width orange button (42dp high, white text) to parent. */
    public static Button addDialogButton(Activity activity, LinearLayout parent, String text, String skin,
            int topMargin) {
        String prefix = isMdpi(activity) ? "Mdpi/" : "";
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        ResourceLoader.getInstance(activity).setBackground(button, prefix + "dr_btn_normal.9.png",
                prefix + "dr_btn_press.9.png", prefix + "dr_btn_press.9.png", skin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(activity, 42.0F));
        params.topMargin = topMargin;
        parent.addView(button, params);
        return button;
    }

    /**
     * The tip for a server reply (JSON with "errno" and "errmsg"): null when errno is 0, else its
     * errmsg, or fallback when the reply has none or is not readable.
     */
    public static String replyFailureText(String result, String fallback) {
        int errno = -1;
        String errmsg = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // getInt throws when errno is absent, which leaves errno at -1, so that reply
                // counts as a failure.
                errno = json.getInt("errno");
                errmsg = json.optString("errmsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (errno == 0) {
            return null;
        }
        // Example: {"errno":1} without errmsg gives fallback, while {"errno":0} gives null.
        return TextUtils.isEmpty(errmsg) ? fallback : errmsg;
    }

    // ---------------------------------------------------------------- log

    /** Appends a line to fileName in the app's external files directory (when there is one). */
    public static void writeLog(String fileName, String tag, String msg) {
        // Nothing is written unless debug logging is on.
        if (!PluginLog.isDebugEnabled()) {
            return;
        }
        File dir = android.os.Environment.getExternalStorageDirectory();
        if (dir == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // The file is opened in append mode, and each call writes one line starting with a
            // millisecond timestamp.
            writer = new FileWriter(new File(dir, fileName), true);
            writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // the log is best effort
        } finally {
            // The writer is closed on every path, including after a write failure.
            StreamUtils.closeQuietly(writer);
        }
    }
}
