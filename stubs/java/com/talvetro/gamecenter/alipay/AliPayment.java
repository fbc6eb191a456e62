/*
 * Stand-in for the game center's Alipay billing wrapper (com.talvetro.gamecenter.alipay.AliPayment)
 * and the Alipay client app it hands the order to (package com.alipay.android.app). The Alipay
 * client library is not available, so this class plays both parts.
 *
 * As the real wrapper does, pay() needs the Alipay app: when it is not installed the player is
 * asked to install it (DGCPaymentActivity retries pay() when the package is added) or to give up,
 * which closes the payment screen without a result. When it is installed the order goes to
 * "the Alipay app", which answers unpaid: a toast says so and the payment screen closes without a
 * result, so PurchageActivity reports the purchase as failed. Only a test may make the next
 * payment answer paid (answerPaidOnce), and then, as Alipay tells the game server of the paid order
 * (the game-server stand-in, PaymentRoutes), the success task runs on the main thread.
 */
package com.talvetro.gamecenter.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class AliPayment {
	private static final String TAG = "AliPayment";

	/** Package name of the Alipay client app. */
	public static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	private static boolean answerPaid;

	private final Activity activity;
	private final Intent intent;
	private final float price;

	public AliPayment(Activity act, Intent it, float price) {
		this.activity = act;
		this.intent = it;
		this.price = price;
	}

	/** For tests only: the next order the Alipay app receives is answered as paid. */
	public static synchronized void answerPaidOnce() {
		answerPaid = true;
	}

	private static synchronized boolean takePaidAnswer() {
		boolean paid = answerPaid;
		answerPaid = false;
		return paid;
	}

	/**
	 * Pays the order of the payment screen's intent ("order.id", "name", price) with the Alipay
	 * app; onSuccess runs on the main thread once the order is paid.
	 */
	public void pay(final Runnable onSuccess) {
		if (!isAlipayInstalled()) {
			askForInstall();
			return;
		}
		final String orderId = intent != null ? intent.getStringExtra("order.id") : null;
		String subject = intent != null ? intent.getStringExtra("name") : null;
		Log.i(TAG, "alipay order " + orderId + " subject=" + subject + " total_fee=" + price);

		final boolean paid = takePaidAnswer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					standin.PaymentRoutes.alipayPaid(orderId);
					onSuccess.run();
				} else {
					Toast.makeText(activity, "支付宝支付失败", Toast.LENGTH_LONG).show();
					activity.finish();
				}
			}
		});
	}

	private boolean isAlipayInstalled() {
		try {
			activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void askForInstall() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("使用支付宝支付需要先安装支付宝客户端，安装完成后将继续支付。");
		builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ ALIPAY_PACKAGE)));
				} catch (Exception e) {
					Toast.makeText(activity, "无法打开应用市场，请手动安装支付宝客户端", Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				activity.finish();
			}
		});
		builder.show();
	}
}
