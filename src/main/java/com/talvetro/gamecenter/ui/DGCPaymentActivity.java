/*
 * Runs one purchase from launch to result. onCreate first calls checkArgs, which validates the
 * launching intent and fills the price, name and code fields from its extras and its decrypted
 * params. It then branches on the numeric method to one of several flows: a redeem dialog, an
 * Alipay payment, a carrier billing SDK, a wrapped SDK activity, or a direct SMS. Every flow ends
 * in notifyPaymentTransactionSuccess or notifyPaymentTransactionError, which pack the order fields
 * into a result intent, set it with a custom result code and finish. Broadcast receivers
 * registered in onCreate for SMS-sent and package-install events are released in onDestroy.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.game189.sms.SMS;

import com.talvetro.gamecenter.alipay.AliPayment;
import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.payment.PaymentDB;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.ParamsCipher;
import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.linktech.linksmspayment.utiltools.ResourceTool;
import com.multimode_billing_sms.ui.MultiModePay;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity Show when purchasing, send sms, deal with redeem and so on.
 */
public class DGCPaymentActivity extends Activity {
    
    private static final String LOG_TAG = "DGCPaymentLibraryActivity";
    
    /**
     * Custom codes passed to setResult instead of the platform RESULT_OK/RESULT_CANCELED. The
     * caller gets 110 for a normal success, 112 for a subscription success and 102 for any
     * failure.
     */
    private static final int RESULT_SUCCESS = 110;
    private static final int RESULT_WAIT = 111;
    private static final int RESULT_SUCCESS_SERVER = 112;
    private static final int RESULT_ERROR = 102;
    
    /* -----------------------------
     * Variables that stores the data
     * -----------------------------
     */
    /** Payment method. */
    private int payMethod;
    /**
     * Returned to the caller under the extra key "smsStatue" and starts at 888.
     */
    int smsStatus=888;
    
    /** Payment type. */
    private int payType;
    
    /** Product information */
    String productName;
    /**
     * Filled by checkArgs from the "desc" extra, which must be non-null. It is also passed as the
     * description argument to the SMS SDK in performCT.
     */
    private String productDesc;
    private float quantity;
    /**
     * Comes only from the decrypted params. checkArgs sets it from "price", then overrides it with
     * the method-specific price key when that string parses. With no params it stays 0, and
     * notifyPaymentTransaction returns it under both "price" and "wapMoney".
     */
    float price;
    /**
     * Read from the "product_id" extra, then replaced by the "product_id" key of the extras JSON
     * when present. initCMContentView matches it against stored payments.
     */
    String productId;


    /**
     * Raw string from the intent, returned to the caller unchanged; checkArgs also tries to parse
     * it as JSON for product ids.
     */
    private String extras;
    /**
     * -1 when the extra is missing. performAliPay treats types 2 and 3 separately, and it is
     * returned to the caller as "product_type".
     */
    private int productType;
    String productIdentifier;
    
    /** Order Id and product identifier */
    String orderId;
    /**
     * Taken from "order.extra" and passed back unchanged in the result intent.
     */
    private String orderExtra;
    
    /** Will be shown to the user when purchase */
    private String gameName;
    /**
     * Read from the "product_name" key of params rather than from the "name" extra. It is the item
     * name shown in the confirmation text and passed to every billing SDK.
     */
    private String goodsName;
    /**
     * Billing code for method 26. checkArgs rejects an empty one, and performCMBase sends only its
     * last three characters to the SDK.
     */
    String cmCode;
    /**
     * Code for method 7, required non-empty by checkArgs and passed to SMS.checkFee.
     */
    private String ctCode;
    /**
     * Price as text for SDKs that take strings. It starts as the "price" value and is replaced by
     * the method-specific price string only when that string parses as a float, so it always
     * agrees with price.
     */
    String priceText;

    //移动MM购买信息
    private String mmAppId;
    /**
     * Method 16 credentials; checkArgs fails unless appid, appkey and paycode are all non-empty.
     */
    private String mmAppKey;
    String mmPayCode;
    
    //联通计费点
    private String cuCode;

    //联通沃游戏购买信息
    private String wgameSoftCode;
    /**
     * Method 34 values; all three must be non-empty or checkArgs shows a toast and fails.
     */
    private String wgameSoftKey;
    private String wgameGoodSubId;
    
    /** Value of is_active from the params. */
    String isActive;
    
    /**
     * Holds the decrypted JSON string once checkArgs has run, not the encrypted extra. The
     * per-method branches parse it again.
     */
    private String params;
    
    /**
     * Set only for methods 26 and 7. Whether it is empty decides both registering
     * payResultReceiver in onCreate and unregistering it in unregisterReceivers, so the two stay
     * paired.
     */
    private String sentAction;
    
    /**
     * Copied from dgcInternal in onCreate. It decides between the confirmation view and direct
     * billing for method 26, and picks the success result code.
     */
    private boolean isSubscription;
    
    /**
     * Returned to the caller. It is false only for method 31 and for subscription purchases
     * through method 26; every other handled method sets it true.
     */
    private boolean noNeedServerSupported;
    
    /** Dialog for entering the redeem code */
    AlertDialog redeemDialog;
    
    /**
     * Obtained in onCreate before any branch runs, because isSubscription and the main-thread
     * posting helpers come from it.
     */
    DGCInternal dgcInternal;
    
    /** Shows a message on the main thread. */
    
     void showMessage(final String message, final Object... params) {
        // Posts to mainHandler so it may be called from SDK callback threads. message is a
        // String.format pattern, so a literal percent sign in it must be written as %%.
        mainHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(DGCPaymentActivity.appContext, String.format(message, params), Toast.LENGTH_LONG).show();
            }
        });
    }
    void showMessage(final String message) {
        mainHandler.post(new Runnable() {
            // Shows the text as given, with no formatting, so percent signs need no escaping here.
            public void run() {
                Toast.makeText(DGCPaymentActivity.appContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it run
     * there.
     */
    private final Handler mainHandler = new Handler();
    
    /**
     * Static and overwritten on each onCreate. It stores the application context, not the
     * activity, so a queued toast does not hold a finished activity.
     */
    static Context appContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // An empty full-screen layout stays visible while an SDK or dialog runs on top. Only the
        // method 26 subscription path replaces it.
        RelativeLayout layout = new RelativeLayout(this);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        DGCPaymentActivity.appContext = getApplicationContext();
        
        dgcInternal = DGCInternal.getInstance(this);
        
        // Final because the delayed method 7 runnable captures it.
        final Intent it = getIntent();
        //check arguments
        if( !checkArgs(it) ){
            // On invalid arguments the screen finishes at once with RESULT_ERROR. No receiver is
            // registered and no payment starts.
            Log.e(LOG_TAG, "unknown arguments from this activity");
            notifyPaymentTransactionError();
        } else {
            // Read before the branch because method 26 and notifyPaymentTransactionSuccess both
            // depend on it.
            isSubscription = dgcInternal.isSubscription();
            // Method 1001 is the redeem-code flow, and 31 is the Alipay flow. 26, 32, 7, 16 and 34
            // each go to a different billing SDK. Any other number matches no branch, which leaves
            // the empty layout with no result set.
            if( payMethod == 1001 ) {
                noNeedServerSupported = true;
                performRedeem();
            } else if (payMethod == 31) {
                noNeedServerSupported = false;
                // Registered before the first attempt. If the package "com.alipay.android.app" is
                // installed while this screen is open, performAliPay runs again with the original
                // intent.
                registerPackageAddedReceiver();
                performAliPay(this, it);
            } else if (payMethod == 26) {
                if (isSubscription) {
                    noNeedServerSupported = false;
                } else {
                    noNeedServerSupported = true;
                }
                // payResultReceiver is registered for this action at the end of onCreate.
                sentAction = "cn.emagsoftware.telephony.SMS_SENT";
                performCMBase(this, it);
            } else if (payMethod == 32) {
               noNeedServerSupported = true;
                performCUPay(this, it); 
            } else if (payMethod == 7) {
                noNeedServerSupported = true;
                sentAction = "EGAME_SMS_SENT";
                // Runs 100 ms later on the main thread. By then onCreate has returned and
                // payResultReceiver is already registered for "EGAME_SMS_SENT".
                dgcInternal.postDelayedToMain(new Runnable() {
                    public void run() {
                        performCT(DGCPaymentActivity.this, it);
                    }
                }, 100L);
            } else if (payMethod == 16) {
                noNeedServerSupported = true;
                performCMMM(this, it);
            } else if (payMethod == 34) {
                noNeedServerSupported = true;
                // Posted so that startActivityForResult in performWgame runs after onCreate has
                // returned.
                dgcInternal.postToMain(new Runnable() {
                    public void run() {
                        performWgame();
                    }
                });
            }
            //register receiver to get the result of the sent sms
            if (!TextUtils.isEmpty(sentAction)) {
                // Registering only when sentAction is set keeps this in step with the check in
                // unregisterReceivers.
                registerReceiver(payResultReceiver, new IntentFilter(sentAction));
            }
        }
    }
    
    private void performCUPay(Activity act, Intent it) {
        // Sending is enabled before sms() is called. The result goes to a MultiModeSmsCallback
        // built on this activity.
        MultiModePay.getInstance().setEnableSend(true);
        MultiModePay.getInstance().sms(
                act,
                "示例游戏工作室",
                "000-00000000",
                gameName,
                goodsName,
                priceText,
                cuCode, new MultiModeSmsCallback(this));
    }
    private BroadcastReceiver packageAddedReceiver;
    private void registerPackageAddedReceiver() {
        // The receiver object is created once and reused; unregisterReceivers clears the field so
        // a later registration builds a new one.
        if (packageAddedReceiver == null) {
            packageAddedReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    // For package: URIs the scheme-specific part is the bare package name, for
                    // example "com.alipay.android.app".
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    // Alipay apk id = com.alipay.android.app
                    if ("com.alipay.android.app".equals(packageName)) {
                        performAliPay(DGCPaymentActivity.this, DGCPaymentActivity.this.getIntent());
                    }
                }
            };           
        }
        IntentFilter pkgIntentFilter = new IntentFilter();
        pkgIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: data URI, so the filter needs this scheme or it
        // matches nothing.
        pkgIntentFilter.addDataScheme("package");
        registerReceiver (packageAddedReceiver, pkgIntentFilter);
        
    }
    private void unregisterReceivers() {
        // Clearing the field after unregistering lets registerPackageAddedReceiver build a fresh
        // receiver if it is called again.
        if (packageAddedReceiver != null) {
            unregisterReceiver(packageAddedReceiver);
            packageAddedReceiver = null;
        }
        if (!TextUtils.isEmpty(sentAction)) {
            // Any exception from unregistering payResultReceiver is swallowed, so onDestroy always
            // completes.
            try {
                 unregisterReceiver(payResultReceiver);
            } catch (Exception e) {
                //ignore
            }
        }
    }
    
    /**This function is used to notice the Developer the result of this transaction. */
    final void notifyPaymentTransaction(int requestCode) {
        // Builds the result from the current fields. Both "price" and "wapMoney" carry the same
        // float, which is the params price rather than the wapMoney extra.
        Intent it = new Intent();
        it.putExtra("method", payMethod);
        it.putExtra("type", payType);
        it.putExtra("wapMoney", this.price);
        it.putExtra("price", this.price);
        it.putExtra("quantity", this.quantity);
        it.putExtra("order.id", this.orderId);
        it.putExtra("noNeedServerSupported", noNeedServerSupported);
        
        //extra params
        it.putExtra("extras", this.extras);
        it.putExtra("product_type", this.productType);
        it.putExtra("order.extra",this.orderExtra);
        it.putExtra("smsStatue", this.smsStatus);
        // Product ids are added only when non-null, so the caller finds the extra absent instead
        // of set to null.
        if(this.productId != null) {
            it.putExtra("product.id", this.productId);
        }
        if(this.productIdentifier != null) {
            it.putExtra("product.identifier", this.productIdentifier);
        }
        // setResult must come before finish for the code and intent to reach the caller's
        // onActivityResult.
        setResult(requestCode, it);
        finish();
    }
    
    private void notifyPaymentTransactionError() {
        notifyPaymentTransaction(RESULT_ERROR);
    }

    /** Ends the payment screen with the error result (the billing SDK failed or was cancelled). */
    static void finishPayment(DGCPaymentActivity activity) {
        // Static entry that lets code holding only the activity reference end the screen with
        // RESULT_ERROR.
        activity.notifyPaymentTransactionError();
    }
    
    final void notifyPaymentTransactionSuccess() {
        // Subscriptions report 112 and skip activation. Other purchases call markActivated when
        // isActive is "true" (in any case), then report 110.
        if (isSubscription) {
            notifyPaymentTransaction(RESULT_SUCCESS_SERVER);
        } else {
            if ("true".equalsIgnoreCase(isActive)) {
                dgcInternal.markActivated();
            }
            notifyPaymentTransaction(RESULT_SUCCESS);
        }
    }

    /**
     * Only the request code used by performWgame is handled. A null intent, or one without
     * "result", defaults to 1 and counts as failure; only 0 is success. For example, data carrying
     * result=2 and errorstr "timeout" logs " timeout" and reports error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(DebugConfig.DEBUG) Log.i(LOG_TAG, "onActivityResult");
        if(requestCode == ResourceTool.SDK_DATA_REQ){
            // result 0 means the payment succeeded
            int resultNum = data != null ? data.getIntExtra("result", 1) : 1;
            if(resultNum == 0){
                notifyPaymentTransactionSuccess();
            } else {
                LibLog.info(LOG_TAG, " " + (data != null ? data.getStringExtra("errorstr") : null));
                notifyPaymentTransactionError();
            }
        }
    }

    /**
     * The fields are reset after super.onDestroy, so a callback arriving later reads -1 or null.
     * The receivers are then released so none outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(DebugConfig.DEBUG) Log.i(LOG_TAG, "onDestroy");
        this.payMethod = -1;
        this.payType = -1;
        this.productName = null;
        this.productDesc = null;
        this.quantity = -1;
        this.orderId = null;
        this.productIdentifier = null;
        unregisterReceivers();
    }

    /* -----------------------------
     *   Private methods
     * -----------------------------
     */
    private boolean checkArgs(Intent it) {
        // Validation only ever clears result and never returns early, so every problem is logged
        // and the fields are still filled. Method and type must not be -1; wapMoney, price and
        // quantity must be above 0; name and desc must be non-null. The intent's price is only
        // checked here, while the stored price comes from params.
        int payMethod = it.getIntExtra("method", -1);
        boolean result = true;
        if( -1 == payMethod ) {
            if(DebugConfig.DEBUG) Log.e(LOG_TAG, "Unknown method " + payMethod);
            result = false;
        }
        int payType = it.getIntExtra("type", -1);
        if( -1 == payType ){
            if(DebugConfig.DEBUG) Log.e(LOG_TAG, "Unknown type " + payType);
            result = false;
        }
        float wapPrice = it.getFloatExtra("wapMoney", 0.0f);
        if( wapPrice <= 0 ){
            if(DebugConfig.DEBUG) Log.e(LOG_TAG, "wapMoney is not valid.");
            result = false;
        }
        float price = it.getFloatExtra("price", 0.0f);
        float quantity = it.getFloatExtra("quantity", 0.0f);
        if( price <= 0 || quantity <= 0){
            if(DebugConfig.DEBUG) Log.e(LOG_TAG, "Price or quantity or both two is not valid.");
            result = false;
        }
        String productName = it.getStringExtra("name");
        String productDesc = it.getStringExtra("desc");
        if( productName==null || productDesc==null ){
            if(DebugConfig.DEBUG) Log.e(LOG_TAG, "Name and desc should not be null.");
            result = false;
        }
        // These optional extras are stored without validation. The extras JSON below may override
        // the two product ids.
        orderId = it.getStringExtra("order.id");
        productIdentifier = it.getStringExtra("product.identifier");
        productId = it.getStringExtra("product_id");
        productType = it.getIntExtra("product_type", -1);
        extras = it.getStringExtra("extras");
        orderExtra = it.getStringExtra("order.extra");
        // productIdentifier is assigned before productId is read. So if the extras JSON has
        // "product_identifier" but lacks "product_id", getString throws after the first override
        // and productId keeps the intent value. Null or malformed extras are only logged.
        try {
            JSONObject json = new JSONObject(extras);
            productIdentifier = json.getString("product_identifier");
            productId = json.getString("product_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        this.payMethod = payMethod;
        this.payType = payType;
        this.productName = productName;
        this.productDesc = productDesc;
        this.quantity = quantity;

        params = it.getStringExtra("params");
        if (params != null) {
            // The params extra is decrypted with ParamsCipher and must yield JSON. An empty result
            // fails validation. When no params extra is present, the whole block and the
            // per-method branches are skipped, which leaves price at 0 and the codes null.
            params = new ParamsCipher("skynet_p").decrypt(params.trim());
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject json = new JSONObject(params);
                    gameName = json.optString("game_name");
                    goodsName = json.optString("product_name");
                    isActive = json.optString("is_active");
                    priceText = json.optString("price");
                    // optString returns "" for a missing key, and parsing "" throws. So a missing
                    // or non-numeric "price" fails validation, while a malformed params JSON one
                    // level up is only logged.
                    try {
                        this.price = Float.parseFloat(priceText);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "price error");
                        result = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if(DebugConfig.DEBUG) Log.e(LOG_TAG, "on params for this item");
                result = false;
            }
        }
        
        // Each carrier branch re-parses params, requires its own code, and overrides price and
        // priceText with its own price key when that parses. For example,
        // {"price":"6","price_cm":"4","cm_code":"X123"} gives price 4.0 and priceText "4". If
        // "price_cm" is missing, the 6.0 from "price" stays.
        if (payMethod == 26) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject json = new JSONObject(params);
                    cmCode = json.optString("cm_code");
                    if (TextUtils.isEmpty(cmCode)) {
                        showMessage("该道具暂不支持移动短信购买");
                        result = false;
                    }
                    String priceCm = json.optString("price_cm");
                    try {
                        this.price = Float.parseFloat(priceCm);
                        priceText = priceCm;
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    // Unlike the generic parse above, a JSONException here fails validation.
                    if (DebugConfig.DEBUG) e.printStackTrace();
                    result = false;
                }
            }
        } else if (payMethod == 32) {
            // Method 32 follows the same pattern with "cu_code" and "price_cu".
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject json = new JSONObject(params);
                    cuCode = json.optString("cu_code");
                    if (TextUtils.isEmpty(cuCode)) {
                        showMessage("此商品暂时无法购买\n请选择其他商品");
                        result = false;
                    }
                    String priceCu = json.optString("price_cu");
                    try {
                        this.price = Float.parseFloat(priceCu);
                        priceText = priceCu;
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    if (DebugConfig.DEBUG) e.printStackTrace();
                    result = false;
                }
            }
        } else if (payMethod == 7) {
            // Method 7 follows the same pattern with "ct_code" and "price_ct".
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject json = new JSONObject(params);
                    ctCode = json.optString("ct_code");
                    if (TextUtils.isEmpty(ctCode)) {
                        showMessage("该道具暂不支持电信短信购买");
                        result = false;
                    }
                    String priceCt = json.optString("price_ct");
                    try {
                        this.price = Float.parseFloat(priceCt);
                        priceText = priceCt;
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    if (DebugConfig.DEBUG) e.printStackTrace();
                    result = false;
                }
            }
        } else if (payMethod == 16) {
            // Method 16 follows the same pattern but needs three keys, with the price from
            // "price_mm".
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject json = new JSONObject(params);
                    mmAppId = json.optString("appid");
                    mmAppKey = json.optString("appkey");
                    mmPayCode = json.optString("paycode");
                    if(TextUtils.isEmpty(mmAppId) || TextUtils.isEmpty(mmAppKey)|| TextUtils.isEmpty(mmPayCode)) {
                        showMessage("该道具暂不支持移动MM购买");
                        result = false;
                    }
                    String priceMm = json.optString("price_mm");
                    try {
                        this.price = Float.parseFloat(priceMm);
                        priceText = priceMm;
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    if (DebugConfig.DEBUG) e.printStackTrace();
                    result = false;
                }
            }
        } else if (payMethod == 34) {
            // Method 34 needs "softcode", "softkey" and "cu_wgame_code", with the price from
            // "price_wg".
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject json = new JSONObject(params);
                    wgameSoftCode = json.optString("softcode");
                    wgameSoftKey = json.optString("softkey");
                    wgameGoodSubId = json.optString("cu_wgame_code");
                    if(TextUtils.isEmpty(wgameSoftCode) || TextUtils.isEmpty(wgameSoftKey) || TextUtils.isEmpty(wgameGoodSubId)) {
                        showMessage("该道具暂不支持联通沃游戏购买");
                        result = false;
                    }
                    String priceWg = json.optString("price_wg");
                    try {
                        this.price = Float.parseFloat(priceWg);
                        priceText = priceWg;
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    if (DebugConfig.DEBUG) e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }
    
    //CMBase
    private void performCMBase(Activity act, Intent it) {
        // Subscriptions go through an in-activity confirmation view; one-off purchases go straight
        // to GameInterface.doBilling.
        if (isSubscription) {
			showCMBaseSocialPayView(act, "示例游戏工作室", "000-00000000");
		} else {
			ChinaMobileBillingCallback callback = new ChinaMobileBillingCallback(this);
			// The SDK's quit dialog is requested unless isActive is "true".
			boolean popUpQuitDialog = !("true".equalsIgnoreCase(isActive));
			// billing index: the last three characters of the cm code
			String ph = cmCode;
			// The billing index is the code's last three characters: "X123456" gives "456". A code
			// of three or fewer characters is passed whole.
			String smscode = (null != ph && ph.length() > 3) ? ph.substring(ph.length() - 3) : ph;
			// The callback is built on this activity, so the billing outcome can be routed back to
			// it.
			GameInterface.doBilling(this, true, popUpQuitDialog, smscode, callback);
			
		}
    }
    /**
	 * Shows the view that confirms the CM base payment.
	 */
    private void showCMBaseSocialPayView(Context context, String companyName, String tel) {
		// Orientation is read once at build time. Portrait stacks title, content and buttons
		// vertically. Landscape uses the default horizontal layout, with content on the left and a
		// title column on the right that also holds the buttons.
		setTitle("感谢您支持正版游戏");
		int orientation = context.getResources().getConfiguration().orientation;
		Log.d(LOG_TAG, "orientation:" + orientation);

		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.WHITE);

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			layout.setOrientation(LinearLayout.VERTICAL);
			initCMTitleView(orientation, layout, context);
			initCMContentView(orientation, layout, context, companyName, tel);
			initCMBottomView(orientation, layout, context);

		} else {
			initCMContentView(orientation, layout, context, companyName, tel);
			initCMTitleView(orientation, layout, context);
		}
		this.setContentView(layout);
	}

	/**
	 * In portrait it adds a full-width row with the logo and title images. In landscape it adds a
	 * divider and a vertical column with the same images, followed by the buttons.
	 */
	private void initCMTitleView(int orientation, ViewGroup rootLayout, Context context) {
		LinearLayout.LayoutParams layoutParams;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout panel = new LinearLayout(context);
			rootLayout.addView(panel, layoutParams);

			panel.setGravity(Gravity.CENTER);
			ImageView bigLogo = new ImageView(context);
			bigLogo.setImageDrawable(getCMBaseDrawable(context, "g_logo_cmcc.png"));
			panel.addView(bigLogo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			ImageView title = new ImageView(context);
			title.setImageDrawable(getCMBaseDrawable(context, "g_cmcc_title.png"));
			panel.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		} else {
			// This one params object is shared by the divider and the title column, so both are
			// wrap-width, full-height and vertically centred.
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

			ImageView divider = new ImageView(context);
			divider.setImageDrawable(getCMBaseDrawable(context, "g_divider_land.png"));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			rootLayout.addView(divider, layoutParams);

			LinearLayout titlePanel = new LinearLayout(context);
			titlePanel.setOrientation(LinearLayout.VERTICAL);
			rootLayout.addView(titlePanel, layoutParams);

			titlePanel.setGravity(Gravity.CENTER);
			ImageView bigLogo = new ImageView(context);
			bigLogo.setImageDrawable(getCMBaseDrawable(context, "g_logo_cmcc.png"));
			titlePanel.addView(bigLogo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			ImageView title = new ImageView(context);
			title.setImageDrawable(getCMBaseDrawable(context, "g_cmcc_title.png"));
			titlePanel.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// In landscape the buttons go inside the title column, so showCMBaseSocialPayView does
			// not add them separately.
			initCMBottomView(orientation, titlePanel, context);
		}

	}

	/**
	 * Weight 1 lets the scroll view take whatever space the title and button rows leave. The text
	 * inside changes depending on whether this product was bought before.
	 */
	private void initCMContentView(int orientation, ViewGroup rootLayout, Context context, String conpanyName, String tel) {

		ScrollView scrollView = new ScrollView(context);
		LinearLayout.LayoutParams layoutParams;

		layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.weight = 1;

		rootLayout.addView(scrollView, layoutParams);

		TextView tvContent = new TextView(context);
		FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		if (orientation != Configuration.ORIENTATION_PORTRAIT)
			scrollViewParams.gravity = Gravity.CENTER_VERTICAL;

		scrollView.addView(tvContent, scrollViewParams);

		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(18);
		tvContent.setLineSpacing(5, 1);

		// has this product already been paid with method 26 before?
		ArrayList<PaymentItem> items = PaymentDB.getInstance(context).getAllPayments();
		// Becomes true when any stored payment has this productId and method 26. A null productId
		// or product throws inside the try, is logged, and counts as not bought.
		boolean valid = false;
		try {
			for (PaymentItem item : items) {
				if ((productId.equals(item.product.id)) && (item.payMethod == 26)) {
					valid = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (valid) {
			// Price is shown in yuan and as points at 100 per unit, truncated by the int cast: 6.0
			// shows "6.0" and 600. This branch uses the repeat-purchase wording; the else branch
			// differs only in that sentence.
			tvContent.setText(Html.fromHtml("尊敬的用户，您刚刚已购买：<br>&nbsp;&nbsp;&nbsp;&nbsp;" + goodsName + "<br>共需支付话费" + price + "元（折合" + (int) (price * 100) + "点）<br>请点击《确定》发送短信确认再次购买。<br><br>游戏名称：" + gameName + "<br>游戏提供商：" + conpanyName + "<br>客服电话：" + tel));
		} else {
			tvContent.setText(Html.fromHtml("尊敬的用户，您即将购买：<br>&nbsp;&nbsp;&nbsp;&nbsp;" + goodsName + "<br>共需支付话费" + price + "元（折合" + (int) (price * 100) + "点）<br>请点击《确定》发送短信确认购买。<br><br>游戏名称：" + gameName + "<br>游戏提供商：" + conpanyName + "<br>客服电话：" + tel));
		}
	}

	/**
	 * The confirm button hands off to SimCheckClickListener built with this activity. The cancel
	 * button only finishes without setResult, so the caller receives RESULT_CANCELED rather than
	 * RESULT_ERROR.
	 */
	private void initCMBottomView(int orientation, ViewGroup rootLayout, Context context) {

		LinearLayout bottomPanel = new LinearLayout(context);
		rootLayout.addView(bottomPanel, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		bottomPanel.setGravity(Gravity.CENTER);
		Button confirmButton = new Button(context);
		confirmButton.setTextSize(18);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new SimCheckClickListener(this, context));

		bottomPanel.addView(confirmButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		Button canceButton = new Button(context);
		LinearLayout.LayoutParams cancleButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancleButtonParams.leftMargin = 30;
		bottomPanel.addView(canceButton, cancleButtonParams);
		canceButton.setTextSize(16);
		canceButton.setText("取消");
		canceButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});
	}

	/**
	 * Images are loaded from the assets folder "OpeningAnimation". A missing file leaves the
	 * stream null, so the method returns null and the ImageView shows nothing.
	 */
	public Drawable getCMBaseDrawable(Context context, String resName) {
		AssetManager am = context.getAssets();
		String drawablePath = "OpeningAnimation"+ "/"+ resName;
		InputStream is = null;
		try {
			is = am.open(drawablePath);
		} catch (IOException e) {
			if (DebugConfig.DEBUG)
				e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (bitmap != null) {
			return new BitmapDrawable(context.getResources(), bitmap);
		}
		return null;
	}

    private void performRedeem() {
     // open the dialog to input the redeem code
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog's positive button stays disabled until the code field is non-empty. Both the
        // negative button and back-cancel report an error result.
        dialog.setTitle("兑换码");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        
        TextView promt = new TextView(this);
        promt.setText("请输入兑换码");
        content.addView(promt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        final EditText passwordText = new EditText(this);
        passwordText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The watcher can fire before redeemDialog is created, hence the null check. The
                // button is re-enabled on every edit that leaves at least one character.
                if (redeemDialog != null) {
                    redeemDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled( (s != null && s.length() > 0) );
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });
        content.addView(passwordText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setView(content);
        // PromoCodeSubmitListener receives the text field itself, so it reads the code at click
        // time.
        dialog.setPositiveButton("确定", new PromoCodeSubmitListener(this, passwordText));
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                notifyPaymentTransactionError();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                notifyPaymentTransactionError();
            }
        });
        redeemDialog = dialog.create();
        redeemDialog.show();
        // getButton returns a button only after show, so disabling has to follow show.
        redeemDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }
    
    final void performAliPay(Activity act, Intent it) {
        // Product types 2 and 3 pass the price after a round trip through its decimal string; all
        // other types pass price directly. In both cases success runs
        // notifyPaymentTransactionSuccess. The method can run again from the package-added
        // receiver.
        if (productType != 2 && productType != 3) {
            AliPayment aliPay = new AliPayment(this, it, price);
            aliPay.pay(new Runnable() {
                public void run() {
                    notifyPaymentTransactionSuccess();
                }
            });
        } else {
            AliPayment aliPay = new AliPayment(this, it, Float.parseFloat(String.valueOf(price)));
            aliPay.pay(new Runnable() {
                public void run() {
                    notifyPaymentTransactionSuccess();
                }
            });
        }
    }
    
    /**
     * Starts the LinkSMSMainActivity SDK with a bundle of names, codes and the priceText. Its
     * outcome arrives in onActivityResult under SDK_DATA_REQ. If building or starting it throws,
     * the error is only logged and no result is set.
     */
    final void performWgame(){
        try {
            Intent intentPay = new Intent(DGCPaymentActivity.this, LinkSMSMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putCharSequence("softcode",wgameSoftCode);//软件code
            bundle.putCharSequence("goodname",goodsName); //商品名称
            bundle.putCharSequence("goodsubid",wgameGoodSubId); //商品二级代码
            bundle.putCharSequence("company","示例游戏工作室"); //公司名称
            bundle.putCharSequence("costmoney",priceText);
            bundle.putCharSequence("channelid", "001"); //渠道ID
            bundle.putCharSequence("gamename", gameName); //游戏名称
            bundle.putCharSequence("softkey", wgameSoftKey);
            bundle.putCharSequence("servicephone", "000-00000000"); //公司服务电话
            intentPay.putExtras(bundle);
            // The request code must stay ResourceTool.SDK_DATA_REQ, because onActivityResult
            // ignores every other code.
            startActivityForResult(intentPay, ResourceTool.SDK_DATA_REQ);
            LibLog.info(LOG_TAG, "startActive");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // China Mobile MM
    private void performCMMM(final Activity act, Intent it) {
        // A non-cancelable progress dialog is shown before the SDK is initialised.
        // MmPurchaseListener receives the dialog and the Purchase instance along with this
        // activity. If setAppInfo or init throws, the error is only logged and the dialog stays
        // up.
        final Purchase purchase = Purchase.getInstance();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请求中...");
        progressDialog.show();

        try {
            purchase.setAppInfo(mmAppId, mmAppKey);
            purchase.init(this, new MmPurchaseListener(this, purchase, progressDialog));
       } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    final void performCT(Activity act, Intent it) {
        // append the current time so that the fee name differs each time
        if(isActive.equalsIgnoreCase("false")) {
            // Applies only when isActive is "false"; for example "Gold" becomes "Gold" followed by
            // the current millisecond count.
            goodsName = goodsName + System.currentTimeMillis();
        }
        // The final flag is true unless isActive is "true". The result also arrives through
        // payResultReceiver on "EGAME_SMS_SENT", which onCreate registered before this call.
        SMS.checkFee(goodsName, DGCPaymentActivity.this, new SmsPaymentListener(this), ctCode, productDesc, "购买成功", !("true".equalsIgnoreCase(isActive)));
    }
    /**
     * 发送短信
     * 
     * @param msg
     */
    final void sendSmsAndWait(String msg, final Context context) {
        // The destination is a fixed number. Only the sent status is tracked: the delivery
        // PendingIntent is null, so delivery failures are not reported.
        String receiver = "106588992";
        if(DebugConfig.DEBUG) Log.e(LOG_TAG, "receiver is " + receiver + ", message is " + msg);
        // The action is prefixed with the package name, so this receiver matches only the sent
        // broadcast created below.
        final String SENT = getPackageName() + ":SMS_SENT";

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("发送短信中，请稍候");
        progressDialog.show();
        // A one-shot receiver dismisses the progress dialog and unregisters itself, then maps
        // RESULT_OK to success and any other code to error.
        context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context arg0, Intent arg1) {
                if(DebugConfig.DEBUG) Log.e(LOG_TAG, "sms sent is " + getResultCode() + " " + Activity.RESULT_OK);
                progressDialog.dismiss();
                context.unregisterReceiver(this);
                
                switch (getResultCode()) {
                    case Activity.RESULT_OK://发送短信成功
                        notifyPaymentTransactionSuccess();
                        break;
                    default://发送短信失败
                        notifyPaymentTransactionError();
                        break;
                }
            }
        }, new IntentFilter(SENT));

        SmsManager sms = SmsManager.getDefault();
        // Request code 1001 with flags 0 means an existing matching PendingIntent is reused rather
        // than duplicated.
        sms.sendTextMessage(receiver, null, msg, PendingIntent.getBroadcast(context, 1001, new Intent(SENT), 0), null);

    }

    
    
    /**短信发送结果监听**/
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        // Registered in onCreate for sentAction. Result code -1 equals Activity.RESULT_OK and
        // reports success; any other code reports an error and finishes.
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
            case -1:
                notifyPaymentTransactionSuccess();
                break;

            default:
                notifyPaymentTransactionError();
                break;
            }
        }
    };
    
    
}
