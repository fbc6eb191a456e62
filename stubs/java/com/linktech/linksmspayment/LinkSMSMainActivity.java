/*
 * Stand-in for the China Unicom Wo game SMS payment SDK's screen
 * (com.linktech.linksmspayment.LinkSMSMainActivity), started for result with the extras softcode,
 * goodname, goodsubid, company, costmoney, channelid, gamename, softkey, servicephone.
 *
 * No SMS reaches the carrier here: the screen answers at once with a result Intent whose int
 * "result" is non-zero (failed) and whose "errorstr" says why. Only a test may make the next
 * payment answer paid (answerPaidOnce: "result" 0).
 */
package com.linktech.linksmspayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LinkSMSMainActivity extends Activity {
	private static final String TAG = "LinkSMSMainActivity";

	private static boolean answerPaid;

	/** For tests only: the next payment answers paid. */
	public static synchronized void answerPaidOnce() {
		answerPaid = true;
	}

	private static synchronized boolean takePaidAnswer() {
		boolean paid = answerPaid;
		answerPaid = false;
		return paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String softCode = in.getStringExtra("softcode");
		String goodSubId = in.getStringExtra("goodsubid");
		String money = in.getStringExtra("costmoney");
		Log.i(TAG, "pay softcode=" + softCode + " goodsubid=" + goodSubId + " costmoney=" + money);
		Intent data = new Intent();
		if (takePaidAnswer()) {
			data.putExtra("result", 0);
		} else {
			data.putExtra("result", 1);
			data.putExtra("errorstr", "短信发送失败");
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
