// Stand-in for the 360 pay SDK ("outsdk") portrait pay screen com.qihoopay.outsdk.pay.verticalview.PayMainLayout.
package com.qihoopay.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

/**
 * The portrait variant of the pay screen; the stand-in shares the landscape one's behaviour.
 */
public class PayMainLayout extends com.qihoopay.outsdk.pay.view.PayMainLayout {

    public PayMainLayout(Activity activity, Intent intent, Handler handler) {
        super(activity, intent, handler);
    }
}
