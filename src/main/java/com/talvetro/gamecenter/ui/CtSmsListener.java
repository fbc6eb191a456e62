/*
 * Receives the CT channel checkFee result for an ActiveWrapper. Cancel and failure report an
 * event, show a toast and exit the game. Success marks activation, stores an SMS record under
 * channel code 7, raises the purchased item's count in the cached product list and rewrites the
 * products file. It then builds device and timing details for ActiveWrapper.createOrder.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.game189.sms.SMSListener;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.sms.SmsDataStore;
import com.talvetro.lib.util.SerializeUtil;
import com.talvetro.lib.util.PermissionUtil;
import com.talvetro.stats.StatisticsHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

final class CtSmsListener implements SMSListener {
    final ActiveWrapper activeWrapper;

    CtSmsListener(ActiveWrapper activeWrapper) {
        this.activeWrapper = activeWrapper;
    }

    @Override // cn.game189.sms.SMSListener
    public final void smsCancel(String str, int i) {
        if (DebugConfig.DEBUG) {
            Log.e("ActiveWrapper", "checkFee smsCancel");
        }
        StatisticsHelper.onEvent("20");
        DGCInternal.showToast("用户取消操作");
        // Cancel exits through DGCInternal's current activity, unlike smsFail, which passes null.
        this.activeWrapper.dgcInternal.exitGame(this.activeWrapper.dgcInternal.getCurrentActivity());
    }

    @Override // cn.game189.sms.SMSListener
    public final void smsOK(String str) {
        if (DebugConfig.DEBUG) {
            Log.e("ActiveWrapper", "checkFee smsOK");
        }
        // Activation is marked before any record, file or order work happens.
        this.activeWrapper.dgcInternal.markActivated();
        if (DebugConfig.DEBUG) {
            Log.i("Sms", "ct sms code is " + this.activeWrapper.smsResultCode);
        }
        // smsResultCode may still hold its initial value if the EGAME_SMS_SENT broadcast has not
        // come in yet.
        SmsDataStore.insertRecord(this.activeWrapper.smsResultCode, 7, this.activeWrapper.price);
        int i = this.activeWrapper.prefs.getInt("ct_count", 1);
        HashMap hashMap = new HashMap();
        // ct_count was raised when checkFee was called, so subtracting one names this attempt: a
        // stored 2 reports 1.
        hashMap.put("count", String.valueOf(i - 1));
        StatisticsHelper.onEvent("18", hashMap);
        DGCInternal.showToast("激活成功");
        List<Item> productsList = PaymentAPI.getInstance(this.activeWrapper.activity).productsList();
        // All cached items get the current user id; only those with the purchased identifier gain
        // one count.
        for (Item item : productsList) {
            if (item.product.identifier.equals(this.activeWrapper.item.product.identifier)) {
                item.itemCount++;
            }
            item.myId = this.activeWrapper.dgcInternal.getUserId();
        }
        try {
            // The whole list overwrites the products file; a write failure is only printed in
            // debug builds and does not stop the order below.
            SerializeUtil.writeObject(this.activeWrapper.dgcInternal.getContext().openFileOutput("products", 0), productsList);
        } catch (IOException e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        HashMap hashMap2 = new HashMap();
        hashMap2.put("product_identifier", this.activeWrapper.item.product.identifier);
        hashMap2.put("product_id", this.activeWrapper.item.product.id);
        long clientTime = this.activeWrapper.dgcInternal.getPrefLong("client_time");
        // Milliseconds since ActiveWrapper's constructor saved client_time; divided by 1000 below,
        // so 59,999 ms is sent as 59.
        long currentTimeMillis = System.currentTimeMillis() - clientTime;
        String netType = PermissionUtil.getNetworkType(this.activeWrapper.activity);
        String ip = PermissionUtil.getIpAddress();
        hashMap2.put("client_time", Long.valueOf(clientTime / 1000));
        hashMap2.put("callback_use_time", Long.valueOf(currentTimeMillis / 1000));
        hashMap2.put("net_type", netType);
        hashMap2.put("ip", ip);
        hashMap2.put("security_software", this.activeWrapper.dgcInternal.getSecuritySoftware(this.activeWrapper.activity));
        hashMap2.put("os", DGCInternal.getOsInfo((Context) this.activeWrapper.activity));
        hashMap2.put("imsi", PermissionUtil.getImsi(this.activeWrapper.activity));
        hashMap2.put("imei", PermissionUtil.getImei(this.activeWrapper.activity));
        hashMap2.put("apk_sign", PermissionUtil.getApkSignature(this.activeWrapper.activity));
        if (!TextUtils.isEmpty(this.activeWrapper.smsAction)) {
            // activate() sets smsAction on the CT path, so sms_statue is included here.
            hashMap2.put("sms_statue", Integer.valueOf(this.activeWrapper.smsResultCode));
        }
        this.activeWrapper.createOrder(7, 2, 1.0f, this.activeWrapper.price, hashMap2);
    }

    @Override // cn.game189.sms.SMSListener
    public final void smsFail(String str, int i) {
        if (DebugConfig.DEBUG) {
            Log.e("ActiveWrapper", "checkFee smsFail");
        }
        StatisticsHelper.onEvent("19");
        DGCInternal.showToast("激活失败");
        // Failure passes null to exitGame rather than an activity.
        this.activeWrapper.dgcInternal.exitGame((Activity) null);
    }
}
