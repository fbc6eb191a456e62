/*
 * Builds a centered dialog offering three ways to get a lost password back, and hands every action
 * to helper listener classes. Back, close and the reset button share one
 * FindPasswordClickListener, while the e-mail and web lines are whole-text FindPasswordLinkSpan
 * spans. Those helpers reach the dialog's views, activity, intent and task listener through the
 * static accessors, so the fields stay private yet are readable from outside.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordClickListener;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordLinkSpan;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

/**
 * The ways to get a forgotten password back: reset by phone (opens the find-password input
 * screen), mail to customer service, or the account web site. Back and close go to the task
 * listener (2).
 */
public class FindPasswordDialog extends RelativeLayout {

    /**
     * Passed to each span twice, as both of its color arguments.
     */
    private static final int LINK_COLOR = Color.parseColor("#FF7F16");

    private final Activity activity;

    private final Intent intent;

    private final TaskListener taskListener;

    private final View backButton;

    private final View closeButton;

    private final Button resetView;

    private final TextView emailView;

    private final TextView webLinkView;

    public FindPasswordDialog(Activity activity, String skinKey, Intent intent, TaskListener taskListener) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.taskListener = taskListener;
        int padding = DisplayUtils.dpToPx(activity, 16.0F);
        LinearLayout content = DisplayUtils.addCenteredDialogContent(activity, this, skinKey, padding);

        View[] titleButtons = DisplayUtils.addTitleRow(activity, content,
                StringResolver.getString(ResourceIds.pay_login_forget_pwd), skinKey);
        // addTitleRow returns the back view at index 0 and the close view at index 1.
        this.backButton = titleButtons[0];
        this.closeButton = titleButtons[1];

        this.resetView = DisplayUtils.addDialogButton(activity, content,
                StringResolver.getString(ResourceIds.find_pwd_by_phone), skinKey, padding);

        // The customer-service address is appended after a space, so the label and the address
        // together form one link.
        this.emailView = buildLinkText(activity, StringResolver.getString(ResourceIds.find_pwd_by_email) + " "
                + StringResolver.getString(ResourceIds.kefu_email), content, padding);
        this.webLinkView = buildLinkText(activity, StringResolver.getString(ResourceIds.find_pwd_by_web), content, padding);

        // One shared instance; the e-mail and web lines get no click listener of their own, only
        // their spans.
        View.OnClickListener listener = new FindPasswordClickListener(this);
        this.backButton.setOnClickListener(listener);
        this.closeButton.setOnClickListener(listener);
        this.resetView.setOnClickListener(listener);
    }

    /**
     * Wraps the whole text in one span tied to this dialog, adds the view under parent with margin
     * as its top gap and returns it. LinkMovementMethod lets the text view pass taps on to the
     * span.
     */
    private TextView buildLinkText(Activity activity, String text, LinearLayout parent, int margin) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        view.setTextColor(Color.parseColor("#666666"));
        SpannableString spannable = new SpannableString(text);
        // The span runs from 0 to text.length(), so every character of the line belongs to it.
        spannable.setSpan(new FindPasswordLinkSpan(this, LINK_COLOR, LINK_COLOR), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        parent.addView(view, params);
        return view;
    }

    public static View getCloseButton(FindPasswordDialog dialog) {
        return dialog.closeButton;
    }

    public static View getBackButton(FindPasswordDialog dialog) {
        return dialog.backButton;
    }

    public static View getEmailView(FindPasswordDialog dialog) {
        return dialog.emailView;
    }

    public static View getResetView(FindPasswordDialog dialog) {
        return dialog.resetView;
    }

    public static View getWebLinkView(FindPasswordDialog dialog) {
        return dialog.webLinkView;
    }

    public static Activity getActivity(FindPasswordDialog dialog) {
        return dialog.activity;
    }

    public static Intent getIntent(FindPasswordDialog dialog) {
        return dialog.intent;
    }

    public static TaskListener getTaskListener(FindPasswordDialog dialog) {
        return dialog.taskListener;
    }
}
