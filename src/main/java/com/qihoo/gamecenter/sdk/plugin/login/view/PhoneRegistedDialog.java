/*
 * Builds the panel shown when a phone number is already registered: it displays the number, offers
 * an optional new-password field and a start-game button. show() loads the account number and
 * login token from an extras map and clears the state left from earlier use. On submit, an empty
 * password sends a token-login event through the callback; a non-empty one is checked for length
 * (6 to 20) and weakness, then handed to ResetPasswordTask. Validation errors appear in a tip
 * popup placed above the password row; it is built once, reused for later tips and removed on show
 * and hide. Helper classes such as the handler, the listeners and the task reach private state
 * through the static accessors.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.ClearButtonTextWatcher;
import com.qihoo.gamecenter.sdk.plugin.ClearTextClickListener;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.LayoutId2;
import com.qihoo.gamecenter.sdk.plugin.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.PasswordEditorActionListener;
import com.qihoo.gamecenter.sdk.plugin.PasswordFocusChangeListener;
import com.qihoo.gamecenter.sdk.plugin.PasswordValidator;
import com.qihoo.gamecenter.sdk.plugin.RegisterClickListener;
import com.qihoo.gamecenter.sdk.plugin.RegistedHandler;
import com.qihoo.gamecenter.sdk.plugin.ResetPasswordTask;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.TipShowRunnable;

import java.util.HashMap;
import java.util.Map;

public class PhoneRegistedDialog extends RelativeLayout {
    
    /**
     * Null while no tip is shown; showTip creates it and removeTip clears it, so at most one tip
     * popup exists at a time.
     */
    private View tipView;

    /**
     * Formatted once, when the class loads, with the same limits that submit checks: too long (20)
     * first, then too short (6).
     */
    private static String[] passwordErrors = {
    		String.format(StringResolver.getString(ResourceIds.reg_pwd_too_long), Integer.valueOf(20)),
    		String.format(StringResolver.getString(ResourceIds.reg_pwd_too_short), Integer.valueOf(6))
    };
    private Button startGameButton;
    private Activity activity;

    private RelativeLayout contentLayout;
    /**
     * Both token fields are reset to null on every show() and then filled from the extras map, so
     * values from an earlier show never carry over.
     */
    private String tokenAccount = null;
    private String loginToken = null;
    /**
     * Built with this instance, so messages it handles can reach the panel through the static
     * accessors.
     */
    private Handler handler = new RegistedHandler(this);
    
    private View.OnClickListener registerClickListener = new RegisterClickListener(this);
    private Intent intent;
    private String skinName;
    private LoginCallback callback;

    private ResourceLoader resourceManager;
    private TextView accountText;
    private ManualLoginProgress loginProgress;
    private EditText passwordInput;
    
    
    public PhoneRegistedDialog(Activity activity, String skinName, Intent intent, LoginCallback callback) {
        super(activity);
        this.activity = activity;
        this.skinName = skinName;
        this.intent = intent;
        this.callback = callback;
        
        this.resourceManager = ResourceLoader.getInstance(activity);
        this.setBackgroundDrawable(this.resourceManager.getDrawable("login_bg.9.png", skinName));
        // Fixed 320dp width; the height follows the content.
        this.setLayoutParams(new LayoutParams(DisplayUtils.dpToPx(activity, 320), LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER);

        // A 16dp margin on every side separates the content from the panel's background image.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int contentPadding = DisplayUtils.dpToPx(activity, 16);
        layoutParams.leftMargin = contentPadding;
        layoutParams.rightMargin = contentPadding;
        layoutParams.topMargin = contentPadding;
        layoutParams.bottomMargin = contentPadding;
        contentLayout = new RelativeLayout(activity);
        contentLayout.setLayoutParams(layoutParams);
        addView(contentLayout);
        
        // Title
        RelativeLayout contentLayout = this.contentLayout;
        
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPx(activity, 130), DisplayUtils.dpToPx(activity, 16));
        paramsTitle.topMargin = DisplayUtils.dpToPx(activity, 6) ;
        paramsTitle.bottomMargin = DisplayUtils.dpToPx(activity, 18) ;
        paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        
        TextView title = new TextView(activity);
        title.setLayoutParams(paramsTitle);
        // Enum ordinals serve as view IDs, so the BELOW and ABOVE rules can chain the children:
        // title, account, tips, password row, button row.
        title.setId(LayoutId2.PHONE_REGISTED_TITLE_ID.ordinal());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(Color.parseColor("#FF7F16"));
        title.getPaint().setFakeBoldText(true);
        resourceManager.setBackground(title, "phone_used_dlg_title.png", skinName);

        contentLayout.addView(title);
        
        
        accountText = new TextView(activity);

        RelativeLayout.LayoutParams paramsAccount = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        paramsAccount.addRule(RelativeLayout.BELOW, LayoutId2.PHONE_REGISTED_TITLE_ID.ordinal());
        accountText.setLayoutParams(paramsAccount);
        accountText.setId(LayoutId2.PHONE_REGISTED_ACCOUNT_ID.ordinal());
        accountText.setGravity(Gravity.CENTER_VERTICAL);
        // Only the base label here; show() appends the phone number when one is supplied.
        accountText.setText(StringResolver.getString(ResourceIds.reg_phone_account));
        accountText.setTextColor(Color.BLACK);
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        contentLayout.addView(accountText);
        
        // Tips.
        TextView tip_text =  new TextView(activity);
        RelativeLayout.LayoutParams paramsTips = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsTips.topMargin = DisplayUtils.dpToPx(activity, 16) ;
        paramsTips.bottomMargin = DisplayUtils.dpToPx(activity, 8) ;
        paramsTips.addRule(RelativeLayout.BELOW, LayoutId2.PHONE_REGISTED_ACCOUNT_ID.ordinal());
        tip_text.setLayoutParams(paramsTips);
        tip_text.setId(LayoutId2.PHONE_REGISTED_TIPS_ID.ordinal());
        tip_text.setGravity(Gravity.CENTER_VERTICAL);
        tip_text.setText(StringResolver.getString(ResourceIds.reg_phone_used_dlg_tip));
        tip_text.setTextColor(Color.parseColor("#666666"));
        tip_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        contentLayout.addView(tip_text);

        
        RelativeLayout mLayout = contentLayout;
        
        // (1) 输入密码. 
        float mName_Size = 16.0f;
        
        RelativeLayout.LayoutParams paramsInputStyle = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 47));
        // The password row sits under the tip text, and the tip popup is placed above this row by
        // its ID.
        paramsInputStyle.addRule(RelativeLayout.BELOW,  LayoutId2.PHONE_REGISTED_TIPS_ID.ordinal());
        
        LinearLayout linearView = new LinearLayout(activity);
        linearView.setLayoutParams(paramsInputStyle);
        linearView.setId(LayoutId2.PHONE_REGISTED_VIEW_ID.ordinal());
        
        // Zero width with weight 1 makes the password field take all the width left between the
        // label and the delete icon.
        LinearLayout.LayoutParams paramsName = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        paramsName.weight = 1f ;
        LinearLayout.LayoutParams paramsTips_State = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        linearView.setOrientation(LinearLayout.HORIZONTAL);
        
        // Devices reported as mdpi use a separate asset path for the input box background.
        if (DisplayUtils.isMdpi(activity)) { // for mdpi
            resourceManager.setBackground(linearView, "Mdpi/input_box_.9.png", skinName);
        } else {
            resourceManager.setBackground(linearView, "input_box_.9.png", skinName);
        }
        
        linearView.setPadding(DisplayUtils.dpToPx(activity, 5), 0, DisplayUtils.dpToPx(activity, 8), 0);
        linearView.setGravity(Gravity.CENTER_VERTICAL);
        
        // (1.1.1) 新密码
        TextView name1_Text = new TextView(activity);
        name1_Text.setTextColor(Color.BLACK);
        name1_Text.setText(StringResolver.getString(ResourceIds.reset_pwd_newpwd_txt));
        name1_Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mName_Size);
        linearView.addView(name1_Text, paramsTips_State);
            
        // (1.1.2) 输入密码
        passwordInput = new EditText(activity);
        
        passwordInput.setTextColor(Color.BLACK);
        passwordInput.setSingleLine(true);
        passwordInput.setHintTextColor(Color.LTGRAY);
        // The hint shows the same 6 and 20 limits that submit enforces and that the length filter
        // applies.
        passwordInput.setHint(
        		String.format(StringResolver.getString(ResourceIds.reg_pwd_hint), Integer.valueOf(6), Integer.valueOf(20))
        		);
        passwordInput.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, mName_Size);
        // A zero color is fully transparent, so the row's input-box background shows behind the
        // field.
        passwordInput.setBackgroundColor(0);
        // Plain text class with no password variation, so typed characters are visible.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        passwordInput.setPadding(
                DisplayUtils.dpToPx(this.activity, 10), 0, 0, 0);
        // The Done action is handled by PasswordEditorActionListener, which is given this panel.
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        
        passwordInput.setOnEditorActionListener(
                new PasswordEditorActionListener(this));
        passwordInput
                .setOnFocusChangeListener(
                        new PasswordFocusChangeListener(this, activity));
        linearView.addView(passwordInput, paramsName);

        // (1.1.2.0) 删除按钮
        ImageView delete = new ImageView(activity);
        resourceManager.setBackground(delete, "del.png", skinName);
        // Hidden at first; the text watcher added below is handed this icon.
        delete.setVisibility(View.GONE);
        delete.setOnClickListener(new ClearTextClickListener(this));
        LinearLayout.LayoutParams paramsDelete = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 20), DisplayUtils.dpToPx(activity, 20));
        linearView.addView(delete, paramsDelete);

        
            
        // 限制密码位数
        InputFilter[] FilterArray = new InputFilter[1];
        // Typed input is capped at 20 characters, the same upper limit that submit checks.
        FilterArray[0] = new InputFilter.LengthFilter(20);
        passwordInput.setFilters(FilterArray);
        
        passwordInput.addTextChangedListener(
                new ClearButtonTextWatcher(this, delete));
        
        mLayout.addView(linearView);
        
       
        
        // (3) 按钮.
        RelativeLayout mButton_Layout = contentLayout;
        
        // (3.1) 按钮总控.
        RelativeLayout.LayoutParams paramsInputBTN = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Placed 16dp below the password row.
        paramsInputBTN.addRule(RelativeLayout.BELOW, LayoutId2.PHONE_REGISTED_VIEW_ID.ordinal());
        paramsInputBTN.topMargin = DisplayUtils.dpToPx(activity, 16) ;
        LinearLayout mButton = new LinearLayout(activity);
        mButton.setLayoutParams(paramsInputBTN);
        mButton.setOrientation(LinearLayout.HORIZONTAL);
        mButton.setGravity(Gravity.CENTER);  
        
        startGameButton = new Button(activity);
        // Full width and 47dp high, the same height as the password row.
        LinearLayout.LayoutParams mcancel_BTN = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(this.activity, 47));
        startGameButton.setId(LayoutId2.I_KNOW_VIEW_ID.ordinal());
        startGameButton.setLayoutParams(mcancel_BTN);
        startGameButton.setGravity(Gravity.CENTER);
        startGameButton.setTextColor(Color.WHITE);
        startGameButton.setText(StringResolver.getString(ResourceIds.reg_start_game));
        startGameButton.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, (float) 14.7);
        startGameButton.setOnClickListener(registerClickListener);
        // Normal and pressed images, with the pressed image also used for the third state.
        resourceManager.setBackground(startGameButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", skinName);
        mButton.addView(startGameButton);
        mButton.setPadding(0, 0, 0, DisplayUtils.dpToPx(activity, 10));
        mButton_Layout.addView(mButton);
        
    }
    
    /**
     * The static accessors expose private state to helper classes outside this package; each
     * returns the live field, which may be null.
     */
    public static EditText getPasswordInput(PhoneRegistedDialog dialog) {
        return dialog.passwordInput;
    }
    
    public static void callShowTip(PhoneRegistedDialog dialog, String tipText) {
        dialog.showTip(tipText);
    }
    
    public static void callSubmit(PhoneRegistedDialog dialog) {
        dialog.submit();
    }
    
    public static Activity getActivity(PhoneRegistedDialog dialog) {
        return dialog.activity;
    }
    
    /**
     * Returns the shared static array itself, so any change a caller makes is seen by every later
     * caller.
     */
    public static String[] getPasswordErrors() {
        return passwordErrors;
    }
    
    public static void callRemoveTip(PhoneRegistedDialog dialog) {
        dialog.removeTip();
    }
    
    public static Handler getMessageHandler(PhoneRegistedDialog dialog) {
        return dialog.handler;
    }
    
    public static Button getStartGameButton(PhoneRegistedDialog dialog) {
        return dialog.startGameButton;
    }
    
    public static Intent getIntent(PhoneRegistedDialog dialog) {
        return dialog.intent;
    }
    
    public static String getTokenAccount(PhoneRegistedDialog dialog) {
        return dialog.tokenAccount;
    }
    
    public static String getLoginToken(PhoneRegistedDialog dialog) {
        return dialog.loginToken;
    }
    
    public static ManualLoginProgress getLoginProgress(PhoneRegistedDialog dialog) {
        return dialog.loginProgress;
    }
    
    public static LoginCallback getCallback(PhoneRegistedDialog dialog) {
        return dialog.callback;
    }
    
    
    /**
     * Resets the button text, the tip, the account label and both tokens before reading the extras
     * map, so earlier state is cleared even when the map is null. Values are cast to String, so a
     * non-String value for either key throws ClassCastException. If the phone number key is
     * missing, the label keeps just its base text, while the token may still be set.
     */
    public final void show(Map extraDatas) {
        setVisibility(View.VISIBLE);
        this.startGameButton.setText(StringResolver.getString(ResourceIds.reg_start_game));
        this.removeTip();
        this.accountText.setText(StringResolver.getString(ResourceIds.reg_phone_account));
        this.tokenAccount = null;
        this.loginToken = null;
        if (extraDatas != null) {
            this.tokenAccount = ((String) extraDatas.get("mobile_phone_number"));
            this.loginToken = ((String) extraDatas.get("mobile_password"));
            if (this.tokenAccount != null) {
                this.accountText.setText(StringResolver.getString(ResourceIds.reg_phone_account) + tokenAccount);
            }
        }
        // Moves focus to the account label rather than the password field, so the field is not
        // focused when the panel appears.
        this.accountText.requestFocus();
    }
    
    /**
     * Hides any progress view that has been set and removes the tip, so the next show starts
     * without either.
     */
    public final void hide() {
        setVisibility(View.GONE);
        if (null != this.loginProgress) {
            loginProgress.hide();
        }
        this.removeTip();
    }
    
    /**
     * Maps known server error numbers to local strings and returns msg unchanged for any other
     * number. Example: errno 105001 falls through to the same case as 105000 and gets the
     * login-failed text; errno 0 returns msg as given.
     */
    public static String getServerErrorMessage(int errno, String msg) {
        switch (errno) {
            case 221:
                return StringResolver.getString(ResourceIds.serverret_account_disabled);
            case 222:
                return StringResolver.getString(ResourceIds.serverret_account_invalid);
            case 1030:
                return StringResolver.getString(ResourceIds.serverret_phonenum_empty);
            case 1034:
                return StringResolver.getString(ResourceIds.serverret_phone_length);
            case 105000:
            case 105001:
                return StringResolver.getString(ResourceIds.serverret_login_failed);
        }
        return msg;
    }
    
    /**
     * The first call builds the popup; later calls find the text view by its fixed ID 10001 and
     * only change its text, until removeTip clears tipView.
     */
    private void showTip(String tipText) {
        if (tipView != null) {
            // Tip already exists.
            TextView top_TipView_Name = (TextView) tipView.findViewById(10001);
            top_TipView_Name.setText(tipText);
        } else {
            // Popup tip.
            RelativeLayout popupView = new RelativeLayout(this.activity);
            
            RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The popup is placed above the password row in the content layout, so it appears near
            // the field that failed validation.
            popupParams.addRule(RelativeLayout.ABOVE, LayoutId2.PHONE_REGISTED_VIEW_ID.ordinal());//上方
            contentLayout.addView(popupView, popupParams);

            TextView top_string_showView = new TextView(this.activity);
            top_string_showView.setId(10001);
            top_string_showView.setText(tipText);
            top_string_showView.setTextColor(Color.parseColor("#e46052"));

            resourceManager.setBackground(top_string_showView, "tip_bg.9.png", skinName);
            // These padding values are raw pixels, not dp, unlike the other sizes in this panel.
            top_string_showView.setPadding(4, 0, 4, 0);
            top_string_showView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            popupView.addView(top_string_showView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Starts invisible; showing is left to TipShowRunnable, which is posted to the view's
            // message queue and runs later on the UI thread.
            top_string_showView.setVisibility(View.INVISIBLE);
            top_string_showView.post(new TipShowRunnable(this, top_string_showView));

            tipView = popupView;
        }
    }
    
    /**
     * Clearing tipView makes the next showTip build a new popup instead of searching a view that
     * has been detached.
     */
    private void removeTip() {
        if (this.tipView != null) {
            this.contentLayout.removeView(tipView);
            this.tipView = null;
        }
    }
    
    private void submit() {
        // With no network, the method returns without reading or checking the password.
        if (!DisplayUtils.checkNetwork(this.mContext, StringResolver.getString(ResourceIds.network_not_connected), this.skinName)) {
            return;
        }
        
        String password = this.passwordInput.getText().toString();
        // An empty password means no reset is made: the stored account and token are sent through
        // the callback as event 2, marked as a local phone account with login type "4".
        if (TextUtils.isEmpty(password)) {
            DisplayUtils.hideSoftInput(this.activity);
            Map extras = new HashMap();
            extras.put("token_login_account",  this.tokenAccount);
            extras.put("token_login_token", this.loginToken);
            extras.put("login_type", "4");
            extras.put("is_local_phone_account", "true");
            this.callback.onEvent(2, extras);
        } else {
            // Length is checked before weakness. Example: a 5-character password gets the
            // too-short tip, a 21-character one gets the too-long tip, and a 6 to 20 character
            // password rejected by PasswordValidator gets the weak-password tip. Each failure also
            // moves focus back to the field.
            if (password.length() < 6) {
                this.passwordInput.requestFocus();
                this.showTip(String.format(
                		StringResolver.getString(ResourceIds.reg_pwd_too_short),  Integer.valueOf(6) 
                ));
            } else if (password.length() > 20) {
                this.passwordInput.requestFocus();
                this.showTip(String.format(
                		StringResolver.getString(ResourceIds.reg_pwd_too_long), Integer.valueOf(20)
                ));
            } else if (PasswordValidator.isWeak(password)) {
                this.passwordInput.requestFocus();
                this.showTip(StringResolver.getString(ResourceIds.reg_pwd_poor));
            } else {
                DisplayUtils.hideSoftInput(this.activity);
                // loginProgress is used without a null check here, so setManualLoginProgress has
                // to be called before a valid password is submitted.
                this.loginProgress.show("正在重置密码...");
                new ResetPasswordTask(this, password)
                .execute(new Void[0]);
            }
            
        }
    }
    
    /**
     * Clearing the field first means submit, once the network check passes, always takes the
     * empty-password branch and sends event 2 instead of resetting the password.
     */
    public final void resetAndSubmit() {
        this.passwordInput.setText("");
        this.submit();
    }


    public void setManualLoginProgress(ManualLoginProgress progress) {
        loginProgress = progress;
    }
    
    
    
    
}
