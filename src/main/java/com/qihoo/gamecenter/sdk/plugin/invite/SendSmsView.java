/*
 * Builds a centered dialog that shows an invitation text and offers to send it by SMS to the
 * numbers it was given. The Intent supplies "sms", "phones" and "insdk_version". The text is shown
 * in a scrollable body and is kept, together with the numbers, for sending. Both buttons share one
 * click listener that receives this view. Through the static methods, outside code can reach the
 * send button and the activity, and can run the private send. That send returns whether the
 * SmsManager calls finished without an exception.
 */
package com.qihoo.gamecenter.sdk.plugin.invite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import com.qihoo.gamecenter.sdk.plugin.SendSmsClickListener;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;

/**
 * The outer layout fills its parent and centers the fixed-width dialog inside it, so the area
 * around the dialog still belongs to this view.
 */
public class SendSmsView extends LinearLayout {

	private LinearLayout dialogLayout;

	private Button sendButton;

	private Button cancelButton;

	private TextView titleView;

	private TextView messageView;

	private Activity activity;

	private ResourceLoader skinManager;

	private String smsText = null;

	private String phoneNumbers = null;

	private String insdkVersion;

	/**
	 * One listener instance is attached to both buttons, so a click on either reaches the same
	 * object, which gets the clicked view as its argument.
	 */
	private View.OnClickListener clickListener = new SendSmsClickListener(this);

	public SendSmsView(Activity paramActivity, Intent paramIntent) {
		super(paramActivity);
		this.activity = paramActivity;

		this.insdkVersion = paramIntent.getStringExtra("insdk_version");
		// Either extra may be absent, which leaves the field null; the body then shows no text and
		// sendSms returns false without sending.
		this.smsText = paramIntent.getStringExtra("sms");
		this.phoneNumbers = paramIntent.getStringExtra("phones");
		this.skinManager = ResourceLoader.getInstance(activity);

		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);

		this.dialogLayout = new LinearLayout(this.activity);
		// The dialog width is fixed at 320dp through dpToPx instead of following the screen, and
		// its height wraps the caption, body and buttons.
		this.dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtils.dpToPx(this.activity,
						320.0f),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.dialogLayout.setOrientation(LinearLayout.VERTICAL);
		this.dialogLayout.setBackgroundDrawable(skinManager.getDrawable(
				"dialog_bg.9.png", insdkVersion));

		int title_layout_height = DisplayUtils.dpToPx(activity,
				40.0f);

		int title_layout_marginleft = DisplayUtils.dpToPx(activity,
				13.0f);

		LinearLayout.LayoutParams title_layout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, title_layout_height);

		LinearLayout captionLayout = new LinearLayout(this.activity);
		captionLayout.setLayoutParams(title_layout_params);
		captionLayout.setGravity(Gravity.CENTER_VERTICAL);
		skinManager.setBackground(captionLayout, "title_bg.9.png", insdkVersion);

		LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		title_params.leftMargin = title_layout_marginleft;
		this.titleView = new TextView(this.activity);
		this.titleView.setLayoutParams(title_params);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setText(StringResolver
				.getString(ResourceIds.invite_sms));
		this.titleView
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						17.0f);
		this.titleView.setTextColor(-12105913);
		captionLayout.addView(this.titleView);
		this.dialogLayout.addView(captionLayout);

		int text_padding = DisplayUtils.dpToPx(activity,
				13.0f);
		ScrollView scrollView = new ScrollView(activity);
		LinearLayout.LayoutParams scroll_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the scroll view give up space when the text is taller than the room
		// available, so the text scrolls inside the dialog and the buttons stay on screen.
		scroll_params.weight = 1f;
		scrollView.setLayoutParams(scroll_params);
		this.dialogLayout.addView(scrollView);
		this.messageView = new TextView(this.activity);
		this.messageView.setSingleLine(false);
		this.messageView.setPadding(text_padding, text_padding, text_padding,
				text_padding);
		this.messageView.setText(smsText);
		this.messageView
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						15.0f);
		this.messageView.setTextColor(-12105913);
		scrollView.addView(this.messageView);

		int button_layout_margin = DisplayUtils.dpToPx(this.activity,
				13.0f);
		int button_buttom_margin = DisplayUtils.dpToPx(this.activity,
				10.0f);
		LinearLayout buttonLayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams buttonLayout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayout_params.leftMargin = button_layout_margin;
		buttonLayout_params.rightMargin = button_layout_margin;
		buttonLayout_params.bottomMargin = button_buttom_margin;

		buttonLayout.setLayoutParams(buttonLayout_params);

		int button_height = DisplayUtils.dpToPx(this.activity,
				40.0f);

		int button_left_margin = DisplayUtils.dpToPx(this.activity,
				6.0f);

		LinearLayout.LayoutParams log_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, button_height);

		// Both buttons ask for the full row width with weight 1, so LinearLayout shares out the
		// shortfall evenly. In a 294dp row each button ends up 141dp wide, and the 6dp margins on
		// each side leave a 12dp gap between them.
		log_params.weight = 1f;

		log_params.rightMargin = button_left_margin;
		this.sendButton = new Button(this.activity);
		this.sendButton.setLayoutParams(log_params);
		this.sendButton.setText(StringResolver.getString(ResourceIds.send));
		this.sendButton.setOnClickListener(this.clickListener);
		this.sendButton.setTextColor(Color.WHITE);
		// On mdpi screens the three background states come from the Mdpi/ asset paths; the cancel
		// button below makes the same choice.
		if (DisplayUtils.isMdpi(this.activity)) {
			skinManager.setBackground(this.sendButton,
					"Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png",insdkVersion);
		} else {
			skinManager.setBackground(this.sendButton,
					"zc_btn_normal.9.png", "zc_btn_press.9.png",
					"zc_btn_press.9.png",insdkVersion);
		}
		buttonLayout.addView(this.sendButton);

		button_left_margin = DisplayUtils.dpToPx(this.activity,
				6.0f);

		// A fresh LayoutParams is needed because the send button still holds the previous object;
		// changing that one would move the send button's margin as well.
		log_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, button_height);

		log_params.weight = 1f;

		log_params.leftMargin = button_left_margin;
		this.cancelButton = new Button(this.activity);
		this.cancelButton.setLayoutParams(log_params);
		this.cancelButton.setText(StringResolver
				.getString(ResourceIds.cancel));
		this.cancelButton.setOnClickListener(this.clickListener);
		this.cancelButton.setTextColor(Color.BLACK);
		if (DisplayUtils.isMdpi(this.activity)) {
			skinManager.setBackground(this.cancelButton,
					"Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png",
					"Mdpi/known_btn_press.9.png",insdkVersion);
		} else {
			skinManager.setBackground(this.cancelButton,
					"known_btn_normal.9.png", "known_btn_press.9.png",
					"known_btn_press.9.png",insdkVersion);
		}
		buttonLayout.addView(this.cancelButton);
		this.dialogLayout.addView(buttonLayout);

		addView(this.dialogLayout);
	}

	/**
	 * 返回"发送"Button对象
	 */
	public static Button getSendButton(SendSmsView paramSendSmsView) {
		return paramSendSmsView.sendButton;
	}

	/**
	 * 尝试调用短信接口直接发送短信
	 * 
	 * @return 是否发送成功
	 */
	private boolean sendSms() {

		try {
			// Null or empty text or numbers return false before SmsManager is touched.
			if (TextUtils.isEmpty(this.smsText)
					|| TextUtils.isEmpty(this.phoneNumbers)) {
				return false;
			}
			SmsManager manager = SmsManager.getDefault();
			PendingIntent pi = PendingIntent.getBroadcast(this.activity, 0,
					new Intent(), 0);

			// 内容超过70个字符时分段发送
			if (this.smsText.length() > 70) {
				// divideMessage returns the parts, and each part is sent as a separate message to
				// the same destination with the same sent-intent, so a 200-character text goes out
				// as several messages.
				ArrayList<String> parts = manager.divideMessage(this.smsText);
				for (String messagePart : parts) {
					// The whole phones string is passed as a single destination address, exactly
					// as it arrived in the Intent.
					manager.sendTextMessage(this.phoneNumbers, null,
							messagePart, pi, null);
				}
			} else {
				manager.sendTextMessage(this.phoneNumbers, null, this.smsText,
						pi, null);
			}
			// 直接发送成功
			return true;
		} catch (Exception e) {
			// Any exception, including a SecurityException when SMS permission is missing, becomes
			// false. The caller therefore cannot tell an empty input from a failed send.
			return false;
		}

	}

	/**
	 * Static bridge that runs the private send from outside the class and returns its result
	 * unchanged.
	 */
	public static boolean trySendSms(SendSmsView paramSendSmsView) {
		return paramSendSmsView.sendSms();
	}

	public static Activity getActivity(SendSmsView paramSendSmsView) {
		return paramSendSmsView.activity;
	}

}
