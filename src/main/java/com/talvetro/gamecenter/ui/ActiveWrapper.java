/*
 * Drives a one-time paid activation of an item. activate() decrypts the item's params into channel
 * codes and a price, then picks one carrier billing channel. It either charges at once or first
 * shows an AccountDialog whose listener later calls startCharge with the same channel code. Each
 * charge method hands a callback (CmBillingCallback, MmPurchaseListener2, SmsResultCallback,
 * CtSmsListener) to its SDK, counts the attempt in the show_pay_count preferences and reports a
 * statistics event. The callbacks read this object's fields (price, item, prefs, smsAction,
 * smsResultCode), so activate() must fill them before any callback fires. For CM and CT a
 * SmsResultReceiver is registered to capture the SMS send result.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.talvetro.gamecenter.bean.BillingChannel;
import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.config.PaymentChannels;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.ParamsCipher;
import com.talvetro.lib.util.PermissionUtil;
import com.talvetro.stats.StatisticsHelper;
import com.multimode_billing_sms.ui.MultiModePay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActiveWrapper {
    private static final String LOG_TAG = "ActiveWrapper";
    /**
     * Package-private, like item, payCode, price, prefs, smsAction and smsResultCode, because the
     * callback classes in this package read and write these fields directly.
     */
    Activity activity;
    private String appId;
    private String appKey;
    private String cmCode;
    private String softCode;
    private String ctCode;
    private String softKey;
    private String cuCode;
    private String cuWgameCode;
    protected DGCInternal dgcInternal;
    private String gameName;
    Item item;
    String payCode;
    /**
     * Starts at 0 and is set from the decrypted params in activate(). It is then replaced by the
     * channel's price_cm, price_mm, price_cu or price_ct param when that parses. The final value
     * goes to SmsDataStore records and createOrder.
     */
    float price;
    private String productName;
    SharedPreferences prefs;
    /**
     * Stays empty unless the CM or CT branch is taken. Its emptiness decides both whether
     * smsReceiver is registered and whether the success callbacks send sms_statue.
     */
    String smsAction = "";
    /**
     * Keeps its initial value until SmsResultReceiver stores a broadcast result, so a success
     * callback that runs first records that initial value.
     */
    int smsResultCode = 888;
    private BroadcastReceiver smsReceiver = new SmsResultReceiver(this);

    public ActiveWrapper(Activity activity, Item item) {
        this.gameName = "";
        this.productName = "";
        this.price = 0.0f;
        this.dgcInternal = DGCInternal.getInstance(activity);
        this.activity = activity;
        this.item = item;
        // Mode 0 is Context.MODE_PRIVATE; this file holds the per-channel attempt counters
        // cm_count, cu_count and ct_count.
        this.prefs = this.activity.getSharedPreferences("show_pay_count", 0);
        // Baseline for callback_use_time in the success callbacks; it is stored through
        // DGCInternal, so each new wrapper resets it.
        this.dgcInternal.savePrefLong("client_time", System.currentTimeMillis());
    }

    private void chargeCt(String str) {
        boolean feeChecked;
        // An empty CT code aborts with an exception before any SDK call or counter update.
        if (TextUtils.isEmpty(str)) {
            throw new RuntimeException("Please, why ct_code is empty? Stupid boy/girl?");
        }
        if (DebugConfig.DEBUG) {
            Log.e(LOG_TAG, "checkFee begins...");
        }
        SMSListener ctSmsListener = new CtSmsListener(this);
        // The returned boolean is only logged; the actual outcome arrives later through
        // CtSmsListener.smsOK, smsFail or smsCancel.
        feeChecked = SMS.checkFee(this.item.product.name, this.activity, ctSmsListener, str, this.item.product.descCT, "激活成功", false);
        if (DebugConfig.DEBUG) {
            Log.e(LOG_TAG, "checkFee return " + feeChecked);
        }
        // Counter pattern shared by all charge methods: read with default 1, report it, then store
        // it plus one. The first attempt reports 1 and leaves 2, so the success callbacks subtract
        // one to name the attempt just made.
        int i = this.prefs.getInt("ct_count", 1);
        HashMap hashMap = new HashMap();
        hashMap.put("count", String.valueOf(i));
        StatisticsHelper.onEvent("25", hashMap);
        this.prefs.edit().putInt("ct_count", i + 1).commit();
    }

    public static String lastThreeChars(String str) {
        // Returns the last three characters, so "abc123" gives "123"; null and strings of three or
        // fewer characters come back unchanged.
        return (str == null || str.length() <= 3) ? str : str.substring(str.length() - 3);
    }

    private void startMm(String str, String str2, String str3) {
        // All three arguments must be non-empty, or the MM path fails with an exception before the
        // SDK is touched.
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str) || TextUtils.isEmpty(str3)) {
            Log.e(LOG_TAG, "mm appkey, appid, or paycode not found");
            throw new RuntimeException("mm params error");
        }
        Purchase purchase = Purchase.getInstance();
        purchase.setAppInfo(this.appId, this.appKey);
        // Only initialises the SDK; the order itself is placed from
        // MmPurchaseListener2.onInitFinish once init reports back.
        purchase.init(this.activity, new MmPurchaseListener2(this, purchase));
    }

    private void chargeCm(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new RuntimeException("Please, why cm_code is empty? Stupid boy/girl?");
        }
        // The result arrives later in CmBillingCallback; the counter below is raised as soon as
        // billing is requested, whatever the outcome.
        GameInterface.doBilling(this.activity, true, false, str, new CmBillingCallback(this));
        int i = this.prefs.getInt("cm_count", 1);
        HashMap hashMap = new HashMap();
        hashMap.put("count", String.valueOf(i));
        StatisticsHelper.onEvent("01", hashMap);
        this.prefs.edit().putInt("cm_count", i + 1).commit();
    }

    private void chargeCu(String str, String str2, String str3, String str4) {
        if (TextUtils.isEmpty(str)) {
            throw new RuntimeException("Please, why cu_code is empty? Stupid boy/girl?");
        }
        // Sending is enabled on the shared MultiModePay instance before each request; the result
        // is delivered to SmsResultCallback.
        MultiModePay.getInstance().setEnableSend(true);
        MultiModePay.getInstance().sms(this.activity, "Example Studio", "0000-00000000", str2, str3, str4, str, new SmsResultCallback(this));
        int i = this.prefs.getInt("cu_count", 1);
        HashMap hashMap = new HashMap();
        hashMap.put("count", String.valueOf(i));
        StatisticsHelper.onEvent("30", hashMap);
        this.prefs.edit().putInt("cu_count", i + 1).commit();
    }

    private static double floatToDouble(float f) {
        // Going through the decimal string keeps the value as printed. 0.1f widened directly is
        // 0.10000000149011612, but parsed from "0.1" it becomes 0.1.
        return new BigDecimal(String.valueOf(f)).doubleValue();
    }

    /**
     * Called by the success callbacks with their channel code, 2, 1.0f and the wrapper price. The
     * paid amount is recorded from this.price before the order request. The map's JSON text goes
     * to OrderCreateCallback together with the channel code and amount.
     */
    final void createOrder(int i, int i2, float f, float f2, HashMap<String, Object> hashMap) {
        double floatToDouble = floatToDouble(this.price);
        this.dgcInternal.addPaidAmount(i, floatToDouble);
        LibLog.info("ActiveWrapper", new JSONObject(hashMap).toString());
        if (DebugConfig.DEBUG) {
            LibLog.debug(LOG_TAG, "enter createOrder");
        }
        String jSONObject = new JSONObject(hashMap).toString();
        PaymentItem.createOrder(i, i2, f, f2, hashMap, new OrderCreateCallback(this, i, f2, jSONObject));
    }

    public final void activate() {
        String decoded = new ParamsCipher("skynet_p").decrypt(this.item.params.trim());
        try {
            JSONObject jSONObject = new JSONObject(decoded);
            this.gameName = jSONObject.optString("game_name");
            this.productName = jSONObject.optString("product_name");
            this.cmCode = jSONObject.optString("cm_code");
            this.cuCode = jSONObject.optString("cu_code");
            this.ctCode = jSONObject.optString("ct_code");
            this.appId = jSONObject.optString("appid");
            this.appKey = jSONObject.optString("appkey");
            this.payCode = jSONObject.optString("paycode");
            this.softCode = jSONObject.optString("softcode");
            this.softKey = jSONObject.optString("softkey");
            this.cuWgameCode = jSONObject.optString("cu_wgame_code");
            // optDouble returns NaN when price is missing, so price is NaN unless a
            // channel-specific price param later replaces it.
            this.price = (float) jSONObject.optDouble("price");
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, since the opt getters do not. The
            // codes then stay null, and whichever charge method runs throws on the empty code.
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        ArrayList<BillingChannel> channels = DGCInternal.getInstance().getChannels(this.item);
        // In a carrier version only the first configured channel is used and the SIM operator is
        // ignored; with no channels the game exits instead.
        boolean isCarrierVersion = DGCInternal.getInstance().getConfigValue("is_carrier_version").equalsIgnoreCase("true");
        BillingChannel carrierChannel = null;
        if (isCarrierVersion) {
            if (channels.size() == 0) {
                Log.e(LOG_TAG, "carrier version, no way to activate this game, exit");
                DGCInternal.getInstance().exitGame(this.activity);
                return;
            }
            carrierChannel = channels.get(0);
        }
        // carrier of the device's SIM card
        int operatorType = PermissionUtil.getOperatorType(this.activity);
        // Branches are tried in the order CM, MM, CU, CT, and the first match wins. For example,
        // outside a carrier version, with channels holding both CM and MM and operator type 512,
        // CM is chosen and MM is never tried.
        if (isCarrierVersion && carrierChannel == PaymentChannels.CM
                || channels.contains(PaymentChannels.CM) && operatorType == 512) {
            if (DebugConfig.DEBUG) {
                Log.i(LOG_TAG, "startCM");
            }
            try {
                // getParam may return null or non-numeric text; Float.parseFloat then throws, and
                // the catch leaves price as it was.
                this.price = Float.parseFloat(this.item.getParam("price_cm"));
            } catch (Exception e) {
                // keep the price from the params
            }
            // Only the CM and CT branches set an action, so only they register smsReceiver at the
            // end.
            this.smsAction = "cn.emagsoftware.telephony.SMS_SENT";
            if (this.dgcInternal.isConfirmDialogEnabled()) {
                // The code passed here is the one startCharge switches on: 26 is CM, 16 MM, 32 CU
                // and 7 CT.
                showDialog(26);
            } else {
                chargeCm(this.cmCode);
            }
        } else if (isCarrierVersion && carrierChannel == PaymentChannels.MM
                || channels.contains(PaymentChannels.MM) && operatorType == 512) {
            if (DebugConfig.DEBUG) {
                Log.i(LOG_TAG, "startMM");
            }
            try {
                this.price = Float.parseFloat(this.item.getParam("price_mm"));
            } catch (Exception e) {
                // keep the price from the params
            }
            if (this.dgcInternal.isConfirmDialogEnabled()) {
                showDialog(16);
            } else {
                startMm(this.appKey, this.appId, this.payCode);
            }
        } else if (isCarrierVersion && carrierChannel == PaymentChannels.CU
                || channels.contains(PaymentChannels.CU) && operatorType == 513) {
            if (DebugConfig.DEBUG) {
                Log.i(LOG_TAG, "startCU");
            }
            try {
                this.price = Float.parseFloat(this.item.getParam("price_cu"));
            } catch (Exception e) {
                // keep the price from the params
            }
            if (this.dgcInternal.isConfirmDialogEnabled()) {
                showDialog(32);
            } else {
                chargeCu(this.cuCode, this.gameName, this.productName, String.valueOf(this.price));
            }
        } else if (isCarrierVersion && carrierChannel == PaymentChannels.CT
                || channels.contains(PaymentChannels.CT) && operatorType == 515) {
            if (DebugConfig.DEBUG) {
                Log.i(LOG_TAG, "startCT");
            }
            try {
                this.price = Float.parseFloat(this.item.getParam("price_ct"));
            } catch (Exception e) {
                // keep the price from the params
            }
            this.smsAction = "EGAME_SMS_SENT";
            if (this.dgcInternal.isConfirmDialogEnabled()) {
                showDialog(7);
            } else {
                chargeCt(this.ctCode);
            }
        } else {
            // No channel fits the configuration and SIM, so no charge starts, smsAction stays
            // empty and nothing is registered.
            StatisticsHelper.onEvent("06");
            new NoChannelDialog(this.activity, this.item).show();
        }
        if (!TextUtils.isEmpty(this.smsAction)) {
            // Registered after the charge or dialog has been started; SmsResultReceiver
            // unregisters itself after the first matching broadcast.
            this.activity.registerReceiver(this.smsReceiver, new IntentFilter(this.smsAction));
        }
    }

    // Shows the confirmation dialog; charges directly if the dialog cannot be shown.
    private void showDialog(int i) {
        try {
            AccountDialog accountDialog = new AccountDialog(this.activity, this.dgcInternal.getAccountInfo());
            accountDialog.setListener(new ActiveDialogListener(this, accountDialog, i));
            accountDialog.show();
        } catch (Exception e) {
            LibLog.debug(LOG_TAG, e.getMessage(), e);
            // The fallback uses the same code, so the charge still goes to the channel activate()
            // picked.
            startCharge(i);
        }
    }

    // Starts the charge on the channel with the given code.
    void startCharge(int i) {
        // Any code other than these four is ignored and nothing is charged.
        switch (i) {
            case 7:
                chargeCt(this.ctCode);
                return;
            case 16:
                startMm(this.appKey, this.appId, this.payCode);
                return;
            case 26:
                chargeCm(this.cmCode);
                return;
            case 32:
                chargeCu(this.cuCode, this.gameName, this.productName, String.valueOf(this.price));
                return;
            default:
                return;
        }
    }
}
