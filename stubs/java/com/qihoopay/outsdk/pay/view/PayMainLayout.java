// Stand-in for the 360 pay SDK ("outsdk") pay screen com.qihoopay.outsdk.pay.view.PayMainLayout.
package com.qihoopay.outsdk.pay.view;

import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoopay.outsdk.pay.QiHooPayType;
import com.qihoopay.outsdk.pay.interfaces.PayTplOperationChanges;
import com.qihoopay.outsdk.pay.interfaces.PayTypeItemChangesCallBack;

/**
 * The pay screen. The stand-in has no pay channel: it shows the order, the pay types, a pay button
 * and its overlays (progress, explain/error, choose amount) as plain texts, and every pay completes
 * unpaid unless a test called answerPaidOnce().
 */
public class PayMainLayout extends LinearLayout {

    protected final Activity activity;

    protected final Intent intent;

    protected final Handler handler;

    private final TextView titleView;

    private final TextView payTypeView;

    private final TextView recordView;

    private final TextView bubbleView;

    private final TextView progressView;

    private final TextView explainView;

    private final TextView choiceMoneyView;

    private PayTypeItemChangesCallBack payTypeCallBack;

    private PayTplOperationChanges operationChanges;

    private boolean quitOnExplain;

    public PayMainLayout(Activity activity, Intent intent, Handler handler) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.handler = handler;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_HORIZONTAL);

        titleView = addText(orderText(intent), View.VISIBLE);
        LinearLayout types = new LinearLayout(activity);
        types.setGravity(Gravity.CENTER);
        for (int i = 0; i < PAY_TYPES.length; i++) {
            final String type = PAY_TYPES[i];
            Button button = new Button(activity);
            button.setText(type.length() > 0 ? type : RECORD);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (payTypeCallBack != null) {
                        payTypeCallBack.payTypeItemChanges(new QiHooPayType(type));
                    }
                }
            });
            types.addView(button);
        }
        addView(types);
        Button pay = new Button(activity);
        pay.setText(PAY_NOW);
        pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitOrder();
            }
        });
        addView(pay);
        payTypeView = addText("", View.GONE);
        recordView = addText("", View.GONE);
        bubbleView = addText("", View.GONE);
        progressView = addText("", View.GONE);
        explainView = addText("", View.GONE);
        choiceMoneyView = addText("", View.GONE);
    }

    /** The pay types offered; "" is the pay record. */
    private static final String[] PAY_TYPES = {"充值卡", "支付宝", ""};

    static final String RECORD = "\u5145\u503c\u8bb0\u5f55";

    static final String PAY_NOW = "立即支付";

    /** Error status of an order submitted a second time. */
    static final int STATUS_REPEATED_ORDER = 4009909;

    private static final Set<String> submittedOrders = new HashSet<String>();

    private static boolean paidOnce;

    /** Makes the next pay succeed (for a test's own call only; otherwise every pay fails unpaid). */
    public static synchronized void answerPaidOnce() {
        paidOnce = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = paidOnce;
        paidOnce = false;
        return paid;
    }

    /**
     * The pay button: the order ("app_order_id", else the whole launch) goes to the pay service,
     * which has no channel here: it fails unpaid, or tells a repeated order, unless a test made it
     * answer paid. A paid order ends the screen with {"error_code":0,...}.
     */
    private void submitOrder() {
        if (operationChanges == null) {
            return;
        }
        operationChanges.showProgress(null);
        String order = intent == null ? "" : String.valueOf(intent.getStringExtra("app_order_id"));
        boolean repeated;
        synchronized (PayMainLayout.class) {
            repeated = !submittedOrders.add(order);
        }
        operationChanges.hideProgress();
        if (repeated) {
            operationChanges.payErrorStatus(STATUS_REPEATED_ORDER, "");
        } else if (takePaid()) {
            operationChanges.payExplain(true, "支付成功", null);
            if (activity instanceof ActivityInitInterface) {
                ((ActivityInitInterface) activity).execCallback("{\"error_code\":0,\"error_msg\":\"pay ok\",\"app_order_id\":" + JSONObject.quote(order) + "}");
            }
        } else {
            operationChanges.payErrorStatus(-1, "支付失败");
        }
    }

    private static String orderText(Intent intent) {
        if (intent == null) {
            return "";
        }
        String name = intent.getStringExtra("product_name");
        String amount = intent.getStringExtra("amount");
        return (name == null ? "" : name) + (amount == null ? "" : " " + amount);
    }

    private TextView addText(String text, int visibility) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setVisibility(visibility);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setPayType(Activity activity, PayTypeItemChangesCallBack callBack) {
        this.payTypeCallBack = callBack;
    }

    public void setPayTplOperationChanges(PayTplOperationChanges operationChanges) {
        this.operationChanges = operationChanges;
    }

    /** True lets the host leave the screen; an explain view that asks to quit is closed first. */
    public boolean onBackPressed() {
        if (explainView.getVisibility() == View.VISIBLE && !quitOnExplain) {
            explainOrErrorViewHide();
            return false;
        }
        return true;
    }

    /** A pay activity came back: the stand-in has no channel, so the pay failed. */
    public void onPayComplete(int requestCode, int resultCode, Intent data) {
        hideProgressView();
        payExplain(false, "支付失败", null);
    }

    public int progressViewVisibility() {
        return progressView.getVisibility();
    }

    public int explainVisibility() {
        return explainView.getVisibility();
    }

    public int ChoiceMoneyVisibility() {
        return choiceMoneyView.getVisibility();
    }

    public void showProgressView(String text) {
        progressView.setText(text);
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        progressView.setVisibility(View.GONE);
    }

    public void payExplain(boolean isQuit, String msg, String checkMsg) {
        quitOnExplain = isQuit;
        explainView.setText(checkMsg == null ? msg : msg + "\n" + checkMsg);
        explainView.setVisibility(View.VISIBLE);
    }

    public void explainOrErrorViewHide() {
        explainView.setVisibility(View.GONE);
    }

    public void choicMoneyViewShow() {
        choiceMoneyView.setVisibility(View.VISIBLE);
    }

    public void choicMoneyViewHide() {
        choiceMoneyView.setVisibility(View.GONE);
    }

    public void ShowRecord(boolean show) {
        recordView.setVisibility(show ? View.VISIBLE : View.GONE);
        payTypeView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void bubbleViewHide() {
        bubbleView.setVisibility(View.GONE);
    }

    public void currentPayTypeChanges(QiHooPayType payType, Intent intent) {
        payTypeView.setText(payType.getPayType());
        payTypeView.setVisibility(View.VISIBLE);
    }
}
