/*
 * Stand-in for the China Mobile MM purchase SDK (mm.purchasesdk.Purchase): init with the app's
 * id/key, then order a product by its pay code.
 *
 * The MM billing server is not reachable here, so every order answers failed
 * (onBillingFinish(BILL_FAILED, null)) on the main thread. Only a test may make the next order
 * answer paid (answerPaidOnce: code 102 with the order's data).
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	private static final String TAG = "Purchase";

	/** init finished. */
	private static final int INIT_OK = 100;
	/** order paid. */
	private static final int ORDER_OK = 102;
	/** product already ordered. */
	private static final int ORDER_OK_TIMEOUT = 104;
	/** order failed: the billing server could not be reached. */
	private static final int BILL_FAILED = 401;
	/** init without app info. */
	private static final int APPINFO_ERROR = 411;

	private static Purchase instance;

	private static boolean answerPaid;

	private String appId;
	private String appKey;
	private int orderCount;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: the next order answers paid. */
	public static synchronized void answerPaidOnce() {
		answerPaid = true;
	}

	private static synchronized boolean takePaidAnswer() {
		boolean paid = answerPaid;
		answerPaid = false;
		return paid;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** Initializes the SDK; the listener's onInitFinish runs on the main thread. */
	public void init(Context context, final OnPurchaseListener listener) {
		final int code = (appId == null || appKey == null) ? APPINFO_ERROR : INIT_OK;
		Log.i(TAG, "init appId=" + appId + " -> " + code);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	/** Orders the product with the pay code; the listener's onBillingFinish runs on the main thread. */
	public void order(Context context, final String payCode, final OnPurchaseListener listener) {
		Log.i(TAG, "order payCode=" + payCode);
		final boolean paid = takePaidAnswer();
		final int serial = ++orderCount;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					HashMap<String, String> info = new HashMap<String, String>();
					info.put("Paycode", payCode);
					info.put("OrderId", appId + "-" + serial);
					info.put("TradeID", appId + "-" + serial);
					listener.onBillingFinish(ORDER_OK, info);
				} else {
					listener.onBillingFinish(BILL_FAILED, null);
				}
			}
		});
	}

	/** The text for a result code. */
	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_OK_TIMEOUT:
			return "已订购";
		case APPINFO_ERROR:
			return "应用信息错误";
		case BILL_FAILED:
			return "计费服务器无法连接";
		default:
			return "未知错误(" + code + ")";
		}
	}
}
