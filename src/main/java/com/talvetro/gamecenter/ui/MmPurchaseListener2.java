/*
 * Listens to the MM purchase SDK for an ActiveWrapper and keeps the Purchase instance it was
 * created with. When init finishes it places the order for the wrapper's payCode, and the same
 * listener then receives the billing result. Result codes 102 and 104 both count as success:
 * activation is marked, the purchased item's count rises in the cached product list and the
 * products file is rewritten. Only 102 also builds device details and calls createOrder under
 * channel code 16. Any other code logs the SDK's reason and exits the game.
 */
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.SerializeUtil;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.PermissionUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

final class MmPurchaseListener2 implements OnPurchaseListener {
    final ActiveWrapper activeWrapper;

    private final Purchase purchase;

    MmPurchaseListener2(ActiveWrapper activeWrapper, Purchase purchase) {
        this.activeWrapper = activeWrapper;
        this.purchase = purchase;
    }

    /**
     * The four download and apply hooks do nothing; only the init and billing results drive
     * activation.
     */
    @Override // mm.purchasesdk.OnPurchaseListener
    public final void onAfterApply() {
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public final void onAfterDownload() {
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public final void onBeforeApply() {
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public final void onBeforeDownload() {
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public final void onBillingFinish(int i, HashMap hashMap) {
        // Logged in every build, not only debug ones.
        Log.d("ActiveWrapper", "billing finish, status code = " + i);
        String str = "订购结果：订购成功";
        // Both success codes run the shared activation steps below; the details map may be null,
        // and then only those steps run.
        if (i == 102 || i == 104) {
            if (hashMap != null) {
                String str2 = (String) hashMap.get("LeftDay");
                // Each optional field is appended to str only when present and not blank; a
                // missing or whitespace-only value leaves str unchanged.
                if (str2 != null && str2.trim().length() != 0) {
                    str = String.valueOf("订购结果：订购成功") + ",剩余时间 ： " + str2;
                }
                String str3 = (String) hashMap.get("OrderId");
                if (str3 != null && str3.trim().length() != 0) {
                    str = String.valueOf(str) + ",OrderID ： " + str3;
                }
                String str4 = (String) hashMap.get("Paycode");
                if (str4 != null && str4.trim().length() != 0) {
                    str = String.valueOf(str) + ",Paycode:" + str4;
                }
                String str5 = (String) hashMap.get("TradeID");
                if (str5 != null && str5.trim().length() != 0) {
                    String.valueOf(str).concat(",tradeID:" + str5);
                }
            }
            // Activation is marked for both 102 and 104 before the product list is touched.
            this.activeWrapper.dgcInternal.markActivated();
            DGCInternal.showToast("激活成功");
            List<Item> productsList = PaymentAPI.getInstance(this.activeWrapper.activity).productsList();
            // Every cached item gets the current user id, and items matching the purchased
            // identifier gain one count.
            for (Item item : productsList) {
                if (item.product.identifier.equals(this.activeWrapper.item.product.identifier)) {
                    item.itemCount++;
                }
                item.myId = this.activeWrapper.dgcInternal.getUserId();
            }
            try {
                // Mode 0 overwrites the products file; an IOException is only printed in debug
                // builds.
                SerializeUtil.writeObject(this.activeWrapper.dgcInternal.getContext().openFileOutput("products", 0), productsList);
            } catch (IOException e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            // Only 102 builds order details, so a 104 result activates and rewrites the products
            // file without calling createOrder.
            if (i == 102) {
                HashMap hashMap2 = new HashMap();
                hashMap2.put("product_identifier", this.activeWrapper.item.product.identifier);
                hashMap2.put("product_id", this.activeWrapper.item.product.id);
                long clientTime = this.activeWrapper.dgcInternal.getPrefLong("client_time");
                // Milliseconds since ActiveWrapper saved client_time; both values are sent in
                // whole seconds, truncated.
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
                // The MM branch of activate() leaves smsAction empty, so sms_statue is left out on
                // this path.
                if (!TextUtils.isEmpty(this.activeWrapper.smsAction)) {
                    hashMap2.put("sms_statue", Integer.valueOf(this.activeWrapper.smsResultCode));
                }
                this.activeWrapper.createOrder(16, 2, 1.0f, this.activeWrapper.price, hashMap2);
            }
        } else {
            // Purchase.getReason turns the status code into text for the log before the game exits
            // through the wrapper's activity.
            LibLog.error("ActiveWrapper", "订购失败：" + Purchase.getReason(i));
            DGCInternal.showToast("激活失败");
            this.activeWrapper.dgcInternal.exitGame(this.activeWrapper.activity);
        }
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public final void onInitFinish(int i) {
        // The order is placed whatever status code init reports. It uses the payCode parsed by
        // activate(), and this listener receives the billing result.
        this.purchase.order(this.activeWrapper.activity, this.activeWrapper.payCode, this);
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public final void onQueryFinish(int i, HashMap hashMap) {
    }
}
