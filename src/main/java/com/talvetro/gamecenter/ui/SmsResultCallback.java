/*
 * Handles the result of an SMS payment flow for ActiveWrapper. Codes 1 and 3 mark the activation
 * and record event "31". They then raise the matching product's count in the products list, save
 * that list to the private file "products", and create an order carrying device and timing
 * details. Every other code records an event, shows a toast, dismisses the progress dialog and
 * closes the activity.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.stats.StatisticsHelper;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.SerializeUtil;
import com.talvetro.lib.util.PermissionUtil;
import com.multimode_billing_sms.ui.MultiModePay;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

final class SmsResultCallback implements MultiModePay.SMSCallBack {

	final ActiveWrapper wrapper;

	SmsResultCallback(ActiveWrapper wrapper) {
		this.wrapper = wrapper;
	}

	/**
	 * Button clicks from the payment UI are ignored.
	 */
	public void ButtonCLick(int index) {

	}

	public void SmsResult(int Result, String Des) {
		if (DebugConfig.DEBUG)
			Log.i("ActiveWrapper", "SmsResult:" + Result + " desc:" + Des);
		// Parsing the decimal text of the int gives back the same value.
		int i = Integer.parseInt(String.valueOf(Result));
		if (1 == i || 3 == i) {
			wrapper.dgcInternal.markActivated();
			// With no stored "cu_count" the default 1 is used, so the event sends count "0"; a
			// stored 5 sends "4".
			int count = wrapper.prefs.getInt("cu_count", 1);
			HashMap<String, String> params = new HashMap();
			params.put("count", String.valueOf(count - 1));
			StatisticsHelper.onEvent("31", params);
			DGCInternal.showToast("激活成功");
			List<Item> listItems = PaymentAPI.getInstance(wrapper.activity)
					.productsList();
			// Every item gets the current user id, but only items whose identifier matches the
			// activated product get one added to itemCount.
			for (Item item : listItems) {
				if (item.product.identifier
						.equals(wrapper.item.product.identifier)) {
					item.itemCount += 1;
				}
				item.myId = wrapper.dgcInternal.getUserId();
			}
			// The updated list replaces the "products" file. A write failure is printed only in
			// debug builds and does not stop order creation.
			try {
				SerializeUtil.writeObject(
						wrapper.dgcInternal.getContext().openFileOutput("products",
								Context.MODE_PRIVATE), listItems);
			} catch (IOException e) {
				if (DebugConfig.DEBUG)
					e.printStackTrace();
			}
			MultiModePay.getInstance().DismissProgressDialog();

			long clientTime;
			long startTime;
			String astrNetType;
			String astrIp;
			HashMap<String, Object> orderMap;
			orderMap = new HashMap(1);
			orderMap.put("product_identifier", wrapper.item.product.identifier);
			orderMap.put("product_id", wrapper.item.product.id);
			clientTime = wrapper.dgcInternal.getPrefLong("client_time");
			// Elapsed time since the stored client_time.
			startTime = System.currentTimeMillis() - clientTime;
			astrNetType = PermissionUtil.getNetworkType(wrapper.activity);
			astrIp = PermissionUtil.getIpAddress();
			// Both times are sent in whole seconds by integer division, so 12500 ms becomes 12.
			orderMap.put("client_time", clientTime / 1000);
			orderMap.put("callback_use_time", startTime / 1000);
			orderMap.put("net_type", astrNetType);
			orderMap.put("ip", astrIp);
			orderMap.put("security_software",
					wrapper.dgcInternal.getSecuritySoftware(wrapper.activity));
			orderMap.put("os", DGCInternal.getOsInfo(wrapper.activity));
			orderMap.put("imsi", PermissionUtil.getImsi(wrapper.activity));
			orderMap.put("imei", PermissionUtil.getImei(wrapper.activity));
			orderMap.put("apk_sign", PermissionUtil.getApkSignature(wrapper.activity));
			// sms_statue is added only when ActiveWrapper has a non-empty smsAction.
			if (!TextUtils.isEmpty(wrapper.smsAction))
				orderMap.put("sms_statue", wrapper.smsResultCode);
			wrapper.createOrder(32, 2, 1.0f, wrapper.price, orderMap);
		} else if (2 == i) {
			StatisticsHelper.onEvent("32");
			DGCInternal.showToast("激活失败");
			MultiModePay.getInstance().DismissProgressDialog();
			wrapper.dgcInternal.closeActivity((Activity) null);
		} else if (4 == i) {
			StatisticsHelper.onEvent("33");
			DGCInternal.showToast("激活取消");
			MultiModePay.getInstance().DismissProgressDialog();
			wrapper.dgcInternal.closeActivity((Activity) null);
		} else {
			StatisticsHelper.onEvent("32");
			DGCInternal.showToast("激活失败");
			MultiModePay.getInstance().DismissProgressDialog();
			wrapper.dgcInternal.closeActivity((Activity) null);
		}
	}
}
