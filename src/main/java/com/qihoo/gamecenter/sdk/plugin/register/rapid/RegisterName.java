/*
 * Lays out a vertical form: a hidden red tip line, an account field, a masked password field and a
 * full-width register button, spaced for landscape or portrait. Pressing the button trims the
 * account and checks that it is not empty, then checks the password's length and strength,
 * stopping at the first failure with a tip. Input that passes clears the tip, closes the keyboard
 * and goes to the OperationListener. The listener must be set through setOperationListener, or the
 * press has no further effect. setAccount pre-fills the account and moves focus to the password.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.OperationListener;
import com.qihoo.gamecenter.sdk.plugin.PasswordValidator;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

/**
 * The "register by name" tab: account and password fields, a red tip line and the register
 * button. A valid input is handed to the operation listener, which runs the registration.
 */
public class RegisterName extends LinearLayout implements View.OnClickListener {

    /**
     * The password length bounds, used by the hint, by the input filter and by the checks in
     * onClick.
     */
    private static final int PWD_MIN = 6;

    private static final int PWD_MAX = 20;

    private final Activity activity;

    private final EditText accountInput;

    private final EditText passwordInput;

    private final TextView tipView;

    private final Button registerButton;

    private OperationListener operationListener;

    /**
     * @param landscape the "screen_orientation" extra: true means landscape, which gets tighter
     *            vertical spacing
     */
    public RegisterName(Activity activity, String skinKey, boolean landscape) {
        super(activity);
        this.activity = activity;
        ResourceLoader loader = ResourceLoader.getInstance(activity);
        // On mdpi screens the drawables come from the Mdpi/ folder, so every image name below is
        // built with this prefix.
        String prefix = DisplayUtils.isMdpi(activity) ? "Mdpi/" : "";
        setOrientation(VERTICAL);
        int padding = DisplayUtils.dpToPx(activity, 16.0F);
        // For example, landscape gives 6dp between rows and 12dp above the button, while portrait
        // gives 12dp and 24dp.
        int spacing = DisplayUtils.dpToPx(activity, landscape ? 6.0F : 12.0F);
        setPadding(padding, spacing, padding, padding);
        int inputHeight = DisplayUtils.dpToPx(activity, 42.0F);

        this.tipView = new TextView(activity);
        this.tipView.setTextColor(Color.RED);
        this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        // The tip starts hidden and only showTip makes it visible.
        this.tipView.setVisibility(GONE);
        addView(this.tipView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        this.accountInput = new EditText(activity);
        this.accountInput.setSingleLine(true);
        this.accountInput.setHint(StringResolver.getString(ResourceIds.pay_login_user_name_hint_tip));
        this.accountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.accountInput.setBackgroundDrawable(loader.getDrawable(prefix + "input_box_.9.png", skinKey));
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                inputHeight);
        accountParams.topMargin = spacing;
        addView(this.accountInput, accountParams);

        this.passwordInput = new EditText(activity);
        this.passwordInput.setSingleLine(true);
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The filter caps typing at PWD_MAX characters; onClick still checks the upper bound
        // itself.
        this.passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PWD_MAX) });
        // The hint format takes both bounds in order, here 6 and then 20.
        this.passwordInput.setHint(String.format(StringResolver.getString(ResourceIds.reg_pwd_hint),
                Integer.valueOf(PWD_MIN), Integer.valueOf(PWD_MAX)));
        this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.passwordInput.setBackgroundDrawable(loader.getDrawable(prefix + "input_box_.9.png", skinKey));
        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                inputHeight);
        pwdParams.topMargin = spacing;
        addView(this.passwordInput, pwdParams);

        this.registerButton = new Button(activity);
        this.registerButton.setText(StringResolver.getString(ResourceIds.reg_quick_register));
        this.registerButton.setTextColor(Color.WHITE);
        this.registerButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.registerButton.setGravity(Gravity.CENTER);
        loader.setBackground(this.registerButton, prefix + "zc_btn_normal.9.png", prefix + "zc_btn_press.9.png",
                prefix + "zc_btn_press.9.png", skinKey);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                inputHeight);
        buttonParams.topMargin = spacing * 2;
        addView(this.registerButton, buttonParams);
        this.registerButton.setOnClickListener(this);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setAccount(String account) {
        this.accountInput.setText(account);
        // Focus moves to the password so typing can continue once the account is filled in.
        this.passwordInput.requestFocus();
    }

    private void showTip(String tip) {
        this.tipView.setText(tip);
        this.tipView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view != this.registerButton) {
            return;
        }
        // Only the account is trimmed; spaces in the password count toward its length and are
        // passed on as typed.
        String account = this.accountInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showTip(StringResolver.getString(ResourceIds.pay_login_name_can_not_be_empty));
            return;
        }
        // For example, a 5-character password fails here with the too-short tip formatted with 6,
        // and a 21-character one fails the next check with 20.
        if (password.length() < PWD_MIN) {
            showTip(String.format(StringResolver.getString(ResourceIds.reg_pwd_too_short), Integer.valueOf(PWD_MIN)));
            return;
        }
        if (password.length() > PWD_MAX) {
            showTip(String.format(StringResolver.getString(ResourceIds.reg_pwd_too_long), Integer.valueOf(PWD_MAX)));
            return;
        }
        // Strength is judged only after the length passes, so a short weak password gets the
        // length tip, not the weak one.
        if (PasswordValidator.isWeak(password)) {
            showTip(StringResolver.getString(ResourceIds.reg_pwd_poor));
            return;
        }
        // The tip is cleared only once every check passes; a failed check leaves the newest
        // message showing.
        this.tipView.setVisibility(GONE);
        DisplayUtils.hideSoftInput(this.activity);
        // With no listener set, the valid input is dropped without any message.
        if (this.operationListener != null) {
            this.operationListener.onRegisterByName(account, password);
        }
    }
}
