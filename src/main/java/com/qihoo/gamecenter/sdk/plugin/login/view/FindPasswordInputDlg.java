/*
 * Collects an account name and starts a lookup of the phone number bound to it, keeping the result
 * in qid and mobileNumber. submit checks the field and the network, shows the progress overlay and
 * runs FindPasswordMobileTask. The task and the listener classes work only through the static
 * accessors and setters here. onRequestStart wipes qid and the number before each lookup and
 * setMobileNumber refills them, so qid names the account whose number was found last. Errors go to
 * the tip line through showError, or to the fixed invalid-account line through setErrorVisible.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordButtonListener;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordClearListener;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordEditorActionListener;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordFocusListener;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordMobileTask;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordShowRunnable;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordTextWatcher;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

/**
 * Find-password panel: the user types the account; submit looks up the phone number bound to it
 * (FindPasswordMobileTask), which then asks for an SMS code to that number. Back and close go to
 * the task listener (2 and 3).
 */
public class FindPasswordInputDlg extends RelativeLayout {

    private final Activity activity;

    private final Intent intent;

    /**
     * Passed as the skin argument to the image loads, the dialog helpers and checkNetwork.
     */
    private final String skinKey;

    private final TaskListener taskListener;

    private final EditText accountInput;

    private final ImageView clearButton;

    private final TextView tipView;

    private final TextView accountErrorView;

    private final Button submitButton;

    private final View backButton;

    private final View closeButton;

    private final ProgressView progressView;

    /** The account the SMS code is asked for; set once a bound number is found. */
    private String qid;

    /** The phone number bound to the account. */
    private String mobileNumber;

    public FindPasswordInputDlg(Activity activity, String skinKey, Intent intent, TaskListener taskListener) {
        super(activity);
        this.activity = activity;
        this.skinKey = skinKey;
        this.intent = intent;
        this.taskListener = taskListener;
        ResourceLoader loader = ResourceLoader.getInstance(activity);
        String prefix = DisplayUtils.isMdpi(activity) ? "Mdpi/" : "";
        int padding = DisplayUtils.dpToPx(activity, 16.0F);
        LinearLayout content = DisplayUtils.addCenteredDialogContent(activity, this, skinKey, padding);

        // title row: back, title, close
        View[] titleButtons = DisplayUtils.addTitleRow(activity, content,
                StringResolver.getString(ResourceIds.pay_login_forget_pwd), skinKey);
        // addTitleRow returns back at index 0 and close at index 1; close is then cast to
        // ImageView, so that view must be an ImageView.
        this.backButton = titleButtons[0];
        this.closeButton = titleButtons[1];
        ((ImageView) this.closeButton).setScaleType(ImageView.ScaleType.FIT_XY);

        // tip line (server errors)
        this.tipView = DisplayUtils.createTipView(activity);
        // The same kind of tip view as the error line below, given its own background here.
        this.tipView.setBackgroundDrawable(loader.getDrawable("tip_bg.9.png", skinKey));
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = padding / 2;
        content.addView(this.tipView, tipParams);

        // account input with its clear button
        FrameLayout inputFrame = new FrameLayout(activity);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 42.0F));
        inputParams.topMargin = padding / 2;
        content.addView(inputFrame, inputParams);
        this.accountInput = new EditText(activity);
        this.accountInput.setSingleLine(true);
        this.accountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.accountInput.setHint(StringResolver.getString(ResourceIds.pay_login_user_name_hint_tip));
        this.accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.accountInput.setBackgroundDrawable(loader.getDrawable(prefix + "input_box_.9.png", skinKey));
        // The 36 dp right padding matches the clear button's width, so typed text never runs under
        // the icon.
        this.accountInput.setPadding(padding / 2, 0, DisplayUtils.dpToPx(activity, 36.0F), 0);
        inputFrame.addView(this.accountInput, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        this.clearButton = new ImageView(activity);
        this.clearButton.setScaleType(ImageView.ScaleType.CENTER);
        this.clearButton.setImageDrawable(loader.getDrawable("del.png", skinKey));
        // Starts hidden; the text watcher is given this button so it can change its visibility.
        this.clearButton.setVisibility(GONE);
        inputFrame.addView(this.clearButton, new FrameLayout.LayoutParams(DisplayUtils.dpToPx(activity, 36.0F),
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        // "invalid account" line, shown when the lookup rejects the account
        this.accountErrorView = DisplayUtils.createTipView(activity);
        // Fixed text; only its visibility changes, through setErrorVisible.
        this.accountErrorView.setText(StringResolver.getString(ResourceIds.serverret_account_invalid));
        content.addView(this.accountErrorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        this.submitButton = DisplayUtils.addDialogButton(activity, content,
                StringResolver.getString(ResourceIds.confirm), skinKey, padding);

        // Added after the content and sized to the whole panel, so when shown it covers the
        // inputs; it is dismissed at once so the panel opens without it.
        this.progressView = new ProgressView(activity, skinKey);
        this.progressView.setViewTips(StringResolver.getString(ResourceIds.loading_tip));
        this.progressView.dismiss();
        addView(this.progressView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // One listener serves submit, back and close; the clear button, text watcher, editor
        // action and focus each get their own helper.
        View.OnClickListener buttonListener = new FindPasswordButtonListener(this);
        this.submitButton.setOnClickListener(buttonListener);
        this.backButton.setOnClickListener(buttonListener);
        this.closeButton.setOnClickListener(buttonListener);
        this.clearButton.setOnClickListener(new FindPasswordClearListener(this));
        this.accountInput.addTextChangedListener(new FindPasswordTextWatcher(this, this.clearButton));
        this.accountInput.setOnEditorActionListener(new FindPasswordEditorActionListener(this));
        this.accountInput.setOnFocusChangeListener(new FindPasswordFocusListener(this, activity));
    }

    public static View getSubmitButton(FindPasswordInputDlg dlg) {
        return dlg.submitButton;
    }

    public static View getBackButton(FindPasswordInputDlg dlg) {
        return dlg.backButton;
    }

    public static View getCloseButton(FindPasswordInputDlg dlg) {
        return dlg.closeButton;
    }

    public static EditText getAccountInput(FindPasswordInputDlg dlg) {
        return dlg.accountInput;
    }

    public static Activity getActivity(FindPasswordInputDlg dlg) {
        return dlg.activity;
    }

    public static Intent getIntent(FindPasswordInputDlg dlg) {
        return dlg.intent;
    }

    public static Context getToastContext(FindPasswordInputDlg dlg) {
        return dlg.activity;
    }

    /** The skin key the toasts and the SMS code request load their images with. */
    public static String getHostActivity(FindPasswordInputDlg dlg) {
        return dlg.skinKey;
    }

    public static TaskListener getTaskListener(FindPasswordInputDlg dlg) {
        return dlg.taskListener;
    }

    public static ProgressView getProgress(FindPasswordInputDlg dlg) {
        return dlg.progressView;
    }

    public static String getQid(FindPasswordInputDlg dlg) {
        return dlg.qid;
    }

    public static String getMobileNumber(FindPasswordInputDlg dlg) {
        return dlg.mobileNumber;
    }

    /** Stores the number bound to the typed account; the account becomes the one to reset. */
    public static void setMobileNumber(FindPasswordInputDlg dlg, String mobileNumber) {
        dlg.mobileNumber = mobileNumber;
        // qid is filled only while it is empty, so after onRequestStart wipes it, the first
        // non-empty number ties qid to the trimmed typed account; an empty or null number leaves
        // qid untouched.
        if (!TextUtils.isEmpty(mobileNumber) && TextUtils.isEmpty(dlg.qid)) {
            dlg.qid = dlg.accountInput.getText().toString().trim();
        }
    }

    /** The number the SMS code goes to for this account: the bound number, without spaces. */
    public static String resolveMobileNumber(FindPasswordInputDlg dlg, String qid) {
        // With no bound number the given qid itself is returned; otherwise spaces are dropped,
        // e.g. "123 456 789" becomes "123456789".
        if (TextUtils.isEmpty(dlg.mobileNumber)) {
            return qid;
        }
        return dlg.mobileNumber.replace(" ", "");
    }

    public static void setErrorVisible(FindPasswordInputDlg dlg, boolean visible) {
        dlg.accountErrorView.setVisibility(visible ? VISIBLE : GONE);
    }

    public static void showError(FindPasswordInputDlg dlg, String error) {
        // The text is set at once, but showing it is posted, so it happens on a later pass of the
        // UI loop.
        dlg.tipView.setText(error);
        dlg.post(new FindPasswordShowRunnable(dlg, dlg.tipView));
    }

    public static void clearTip(FindPasswordInputDlg dlg) {
        dlg.tipView.setText("");
        dlg.tipView.setVisibility(GONE);
    }

    /** Runs on the lookup's worker thread: forget the last result and show the progress. */
    public static void onRequestStart(final FindPasswordInputDlg dlg) {
        // Both results are cleared before the lookup, so a failed lookup cannot leave the previous
        // account's number in place.
        dlg.qid = null;
        dlg.mobileNumber = null;
        // progressView is a view, so it is shown through runOnUiThread rather than from the
        // calling thread.
        dlg.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dlg.progressView.show();
            }
        });
    }

    public static void submit(FindPasswordInputDlg dlg) {
        // Earlier error lines are cleared first, so only the outcome of this submit is shown.
        clearTip(dlg);
        setErrorVisible(dlg, false);
        // Trimmed, so an account of only spaces is rejected as empty.
        if (TextUtils.isEmpty(dlg.accountInput.getText().toString().trim())) {
            showError(dlg, StringResolver.getString(ResourceIds.pay_login_name_can_not_be_empty));
            return;
        }
        // When offline, the method returns before the overlay is shown or a task is started.
        if (!DisplayUtils.checkNetwork(dlg.activity, StringResolver.getString(ResourceIds.network_not_connected),
                dlg.skinKey)) {
            return;
        }
        DisplayUtils.hideSoftInput(dlg.activity);
        // The overlay goes up before the task starts, so it covers the panel for the whole lookup.
        dlg.progressView.show();
        new FindPasswordMobileTask(dlg).execute(new Object[0]);
    }

    /** The text for a lookup error: the known server errors as the login panels word them. */
    public static String getErrorMessage(int errno, String errmsg) {
        return PhoneRegistedDialog.getServerErrorMessage(errno, errmsg);
    }
}
