/*
 * Builds and runs an account login form as a RelativeLayout whose child views are all created in
 * code by buildViews. Helper listeners and runnables in the plugin package change its private
 * state through the many public static methods that take the dialog. A host sets the progress
 * view, the outer parent layout and the account list, then buildViews lays out the fields plus a
 * drop-down of saved names that lives in that outer parent. doLogin packs the name, the password
 * (hashed or stored), the captcha and any tokens into a LoginConfig for the AccountRequest engine.
 * The server JSON comes back through handleLoginResponse, which either saves the account and
 * finishes the activity or shows a mapped error tip. Stored passwords are the markers "none" or
 * "auto", or a value of at least 32 characters; the save methods, applyStoredAccount and
 * tryAutoLogin all read the same convention.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.ViewEventListener;
import com.qihoo.gamecenter.sdk.plugin.OneKeyLoginRequester;
import com.qihoo.gamecenter.sdk.plugin.ActionListener;
import com.qihoo.gamecenter.sdk.plugin.DropDownAdapter;
import com.qihoo.gamecenter.sdk.plugin.LoginConfig;
import com.qihoo.gamecenter.sdk.plugin.StringCallback;
import com.qihoo.gamecenter.sdk.plugin.AutoBindHost;
import com.qihoo.gamecenter.sdk.plugin.LayoutId2;
import com.qihoo.gamecenter.sdk.plugin.DialogCallbackImpl;
import com.qihoo.gamecenter.sdk.plugin.SecurityFocusListener;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.UserNameWatcher;
import com.qihoo.gamecenter.sdk.plugin.ClearNameClickListener;
import com.qihoo.gamecenter.sdk.plugin.PasswordWatcher;
import com.qihoo.gamecenter.sdk.plugin.UserNameFocusListener;
import com.qihoo.gamecenter.sdk.plugin.PasswordFocusListener;
import com.qihoo.gamecenter.sdk.plugin.LoginTaskCallback;
import com.qihoo.gamecenter.sdk.plugin.DeleteAccountRunnable;
import com.qihoo.gamecenter.sdk.plugin.ErrorTipRunnable;
import com.qihoo.gamecenter.sdk.plugin.BackgroundCheckThread;
import com.qihoo.gamecenter.sdk.plugin.EditKeyListener;
import com.qihoo.gamecenter.sdk.plugin.PhoneRegisterCallback;
import com.qihoo.gamecenter.sdk.plugin.AccountSelectHandler;
import com.qihoo.gamecenter.sdk.plugin.ClickHandler;
import com.qihoo.gamecenter.sdk.plugin.EditorActionHandler;
import com.qihoo.gamecenter.sdk.plugin.DropDownItemClickListener2;
import com.qihoo.gamecenter.sdk.plugin.ActionListenerImpl;
import com.qihoo.gamecenter.sdk.plugin.ViewEventListenerImpl;
import com.qihoo.gamecenter.sdk.plugin.RefreshRunnable;
import com.qihoo.gamecenter.sdk.plugin.TokenLoginInfo;
import com.qihoo.gamecenter.sdk.plugin.UserAccount;
import com.qihoo.gamecenter.sdk.plugin.AccountSyncer;
import com.qihoo.gamecenter.sdk.plugin.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.AccountStore;
import com.qihoo.gamecenter.sdk.plugin.AccountRequest;
import com.qihoo.gamecenter.sdk.plugin.UserListFetcher;
import com.qihoo.gamecenter.sdk.plugin.LoginViewContract;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.BaseAuthCallback;
import com.qihoo.gamecenter.sdk.plugin.CaptchaRequest;
import com.qihoo.gamecenter.sdk.plugin.CookieUtils;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.SharedPrefs;
import com.qihoo.gamecenter.sdk.plugin.Md5Util;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.LoginCallback2;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public final instance methods are the operations the host calls. Everything else that other
 * classes need is reached through public static methods taking the dialog as their first argument,
 * because every field except tokenLoginInfo is private.
 */
@SuppressWarnings({"deprecation"})
public class LoginInputDialog extends RelativeLayout implements LoginViewContract {
    private Activity activity;
    private LoginCallback loginCallback;
    // Engine that runs logins. doLogin hands it a LoginConfig, tryAutoLogin reads its
    // pendingLogin, and startBackgroundCheck passes it to UserListFetcher.
    private AccountRequest loginEngine;
    private Intent intent;
    private ResourceLoader resourceLoader;
    // Saved-account lists. This stays null until setAccountList assigns it, and buildViews,
    // restoreLastAccount, tryAutoLogin and getPassword all dereference it, so setAccountList must
    // run before any of them.
    private AccountSyncer userStore;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private ImageView logoImage;
    private RelativeLayout inputLayout;
    private TextView errorTip;
    private TextView userNameTip;
    private ImageView dropDownArrow;
    private ImageView clearNameButton;
    private TextView pwdTip;
    private EditText userNameInput;
    private EditText pwdInput;
    // Progress overlay injected through setManualLoginProgress. doLogin and checkSimAndRegister
    // call show on it directly, so it must be set before a login or registration starts;
    // hideDialog and isLoginInProgress check it for null.
    private ManualLoginProgress loginProgress;
    private ImageView clearPwdButton;
    private RelativeLayout securityCodeLayout;
    private EditText securityCodeInput;
    private LinearLayout securityCodeImageLayout;
    private ImageView securityCodeImage;
    private TextView securityCodeTip;
    private TextView clickSecurityCodeTip;
    private RelativeLayout buttonGroupLayout;
    private Button registerButton;
    private Button loginButton;
    private ImageView regTipIcon;
    private TextView regTipText;
    private TextView forgetPwdText;
    // Not a child of this view: buildViews adds it to mainLayoutParent, and setDropDownVisible
    // repositions it each time it opens.
    private LinearLayout dropDownLayout;
    private ListView dropDownList;
    private DropDownAdapter dropDownAdapter;
    // Which field showDialog focuses: 1 for the user name (the default), 2 for the password, 3 for
    // the captcha. Any other value leaves focus where it is. Helpers change it through
    // setFocusIndex.
    private int focusIndex = 1;
    // Records the last open state passed to updateDropDownState while the list has entries;
    // helpers can overwrite it through setDropDownShown.
    private boolean isDropDownShown = false;
    // Whether the login should remember the password. applyStoredAccount clears it only for an
    // account stored as "none". In doLogin it chooses between host event 4 and the progress
    // overlay, and whether the engine runs in native mode. In handleLoginResponse it chooses which
    // marker is saved.
    private boolean isMemoryPwd = true;
    // False while the password box shows a 10-character preview of a stored value. getPassword
    // then returns the stored value instead of hashing the box text. markPwdEdited and fillAccount
    // set it back to true.
    private boolean isPwdEdited = false;
    // Captcha token set through setVerifyToken. Only when it is non-empty does doLogin also send
    // the typed captcha text.
    private String verifyToken = null;
    private RelativeLayout mainLayoutParent;
    // Receives the result of the CaptchaRequest started for errno 5010; getDialogCallback exposes
    // it.
    private BaseAuthCallback dialogCallback = new DialogCallbackImpl(this);
    private View.OnKeyListener keyListener = new EditKeyListener(this);
    private StringCallback accountSelectListener = new AccountSelectHandler(this);
    private String pluginPath;
    private boolean isSecurityCodeNeeded = false;
    private ActionListener actionListener;
    private ViewEventListener viewListener;
    // One handler shared by the root layout, the drop-down arrow, the password clear icon, both
    // captcha areas, both buttons, the forgot-password text and the close icon.
    private View.OnClickListener clickListener = new ClickHandler(this);
    private TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);
    // Set by startBackgroundCheck to the wall-clock millisecond time the user-list fetch started.
    private long lastLoginTime;
    // Copy of doLogin's argument. handleLoginResponse uses it to save the real password and to add
    // the name to AccountStore.
    private boolean isQuickLogin;
    // Set by tryAutoLogin's qt fallback or by the "is_local_phone_account" argument. After a
    // successful login it makes handleLoginResponse store the response cookie as the new qt token.
    private boolean isPhoneAccountLogin = false;
    // Assigned only on setOtherParam's token path. Its presence adds channel and session data in
    // doLogin and enables the extra errno-to-message mapping in handleLoginResponse.
    public TokenLoginInfo tokenLoginInfo = null;
    // Callback of the most recent login. cancelPendingLogin marks it consumed before a new login
    // or a new showDialog.
    private LoginCallback2 cancelableTask;
    // Kept as a field so restoreLastAccount can raise the name clear button's right margin from
    // 4dp to 40dp and reapply it; helpers reach it through getClearButtonParams.
    private RelativeLayout.LayoutParams clearButtonParams;
    // Message held for ErrorTipRunnable, which handleLoginResponse posts 500 ms later; getErrorMsg
    // exposes it.
    private String errorMsg = null;
    // Name and time recorded on errno 5007. The time is written only when the name is non-empty,
    // so lastFailedTime can belong to an earlier failure.
    private String lastFailedName = null;
    private long lastFailedTime = 0L;
    // Token read from the plugin preference "qt_login_qt". doLogin sends it as the config extra
    // only when isAccountValid accepts the name.
    private String qtToken;
    // Drawables keyed by asset name for loadDrawable. A Hashtable cannot hold null values, which
    // is why loadDrawable checks before putting.
    private Hashtable drawableCache = new Hashtable();
    private boolean showCloseIcon;
    private ImageView closeButton;

    // Only stores collaborators and sizes the view. No child view exists until buildViews runs, so
    // nothing that touches the fields may be called before it.
    public LoginInputDialog(Activity activity,
                     String pluginPath,
                     Intent intent,
                     AccountRequest loginEngine,
                     LoginCallback loginCallback) {
        super(activity);
        this.activity = activity;
        this.pluginPath = pluginPath;
        this.intent = intent;
        this.loginEngine = loginEngine;
        this.loginCallback = loginCallback;

        // The close icon is shown unless the launching intent sets login_show_close_icon to false.
        showCloseIcon = intent.getBooleanExtra("login_show_close_icon", true);

        resourceLoader = ResourceLoader.getInstance(this.activity);
        // Fixed width of 320dp converted to pixels for the screen density, with height wrapping
        // the content.
        setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(this.activity, 320F), RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.actionListener = new ActionListenerImpl(this);
        this.viewListener = new ViewEventListenerImpl(this);
    }

    public void setManualLoginProgress(ManualLoginProgress manualLoginProgress) {
        this.loginProgress = manualLoginProgress;
    }

    public void setMainLayoutParent(RelativeLayout mainLayoutParent) {
        this.mainLayoutParent = mainLayoutParent;
    }

    // Returns null when the intent turned off the close icon, because buildViews creates the icon
    // only under showCloseIcon.
    public static ImageView getCloseButton(LoginInputDialog dialog) {
        return dialog.closeButton;
    }

    public static DropDownAdapter getDropDownAdapter(LoginInputDialog dialog) {
        return dialog.dropDownAdapter;
    }

    public static AccountSyncer getUserStore(LoginInputDialog dialog) {
        return dialog.userStore;
    }

    // mContext is View's own context field, which super(activity) filled in, so this and every
    // other get...Context accessor return the same activity.
    public static Context getHostContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    // Creates the whole view tree. It needs mainLayoutParent set (the drop-down is added to it)
    // and userStore set (initDropDownData reads it). Rows are chained by RelativeLayout rules on
    // ids taken from LayoutId2 ordinals: name row below the error tip, password row below the name
    // row, captcha block below the input block, buttons below the captcha block, tip row below the
    // buttons. Every anchored view must carry its id before layout.
    public static void buildViews(LoginInputDialog dialog) {
        Activity context = dialog.activity;

        dialog.rootLayout = new RelativeLayout(context);
        dialog.rootLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("login_bg.9.png", dialog.pluginPath));
        RelativeLayout.LayoutParams rootLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This top margin is 8 raw pixels, not converted from dp like the other margins.
        rootLayoutParam.topMargin = 8;
        dialog.rootLayout.setLayoutParams(rootLayoutParam);
        dialog.addView(dialog.rootLayout);

        dialog.rootLayout.setOnClickListener(dialog.clickListener);

        dialog.contentLayout = new LinearLayout(context);
        dialog.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.rootLayout.addView(dialog.contentLayout);

        // The logo is 120 by 15dp with 12dp above and below, centred horizontally by
        // contentLayout's gravity.
        int logoMargin = DisplayUtils.dpToPx(context, 12F);
        LinearLayout.LayoutParams logoParam = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 120F), DisplayUtils.dpToPx(context, 15F));
        logoParam.topMargin = logoMargin;
        logoParam.bottomMargin = logoMargin;

        dialog.logoImage = new ImageView(context);
        dialog.logoImage.setLayoutParams(logoParam);
        dialog.logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        dialog.logoImage.setImageDrawable(dialog.resourceLoader.getDrawable("login_logo.png", dialog.pluginPath));
        dialog.contentLayout.addView(dialog.logoImage);

        // 请输入用户名和请输入密码TextView
        int dp8 = DisplayUtils.dpToPx(context, 8F);
        // The input block spans the width with 8dp side margins and a 28dp top margin; its id
        // anchors the captcha block that follows.
        RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParam.leftMargin = dp8;
        inputParam.rightMargin = dp8;
        inputParam.topMargin = DisplayUtils.dpToPx(context, 28F);
        inputParam.bottomMargin = dp8;

        dialog.inputLayout = new RelativeLayout(context);
        dialog.inputLayout.setId(LayoutId2.MAIN_INPUT_LAYOUT_ID.ordinal());
        dialog.inputLayout.setLayoutParams(inputParam);
        dialog.rootLayout.addView(dialog.inputLayout);

        RelativeLayout.LayoutParams errorParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorParam.leftMargin = dp8;
        dialog.errorTip = new TextView(context);
        dialog.errorTip.setBackgroundDrawable(dialog.resourceLoader.getDrawable("tip_bg.9.png", dialog.pluginPath));
        dialog.errorTip.setId(LayoutId2.INPUT_TIP_ID.ordinal());
        dialog.errorTip.setPadding(4, 0, 4, 0);
        dialog.errorTip.setLayoutParams(errorParam);
        dialog.errorTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        dialog.errorTip.setTextColor(-1408142);
        dialog.errorTip.setText(StringResolver.getString(ResourceIds.pay_login_name_or_pwd_error));
        dialog.errorTip.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE keeps the tip's height reserved, so the name row anchored
        // below it stays put when showErrorText reveals the tip.
        dialog.errorTip.setVisibility(View.INVISIBLE);
        dialog.inputLayout.addView(dialog.errorTip);

        RelativeLayout.LayoutParams container1Param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 44F));
        container1Param.leftMargin = dp8;
        container1Param.rightMargin = dp8;
        // The name row sits directly below the error tip, 44dp tall.
        container1Param.addRule(RelativeLayout.BELOW, LayoutId2.INPUT_TIP_ID.ordinal());

        RelativeLayout container1 = new RelativeLayout(context);
        container1.setId(LayoutId2.INPUT_NAME_LAYOUT_ID.ordinal());
        container1.setLayoutParams(container1Param);
        container1.setGravity(Gravity.CENTER_VERTICAL);
        // On Mdpi screens the nine-patch assets come from the Mdpi/ folder; the same switch
        // repeats for every input box and button.
        if (DisplayUtils.isMdpi(dialog.activity)) {
            container1.setBackgroundDrawable(dialog.resourceLoader.getDrawable("Mdpi/input_box_.9.png", dialog.pluginPath));
        } else {
            container1.setBackgroundDrawable(dialog.resourceLoader.getDrawable("input_box_.9.png", dialog.pluginPath));
        }
        dialog.inputLayout.addView(container1);

        RelativeLayout.LayoutParams tipNameParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which switches vertical centring on.
        tipNameParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        dialog.userNameTip = new TextView(context);
        dialog.userNameTip.setId(LayoutId2.INPUT_NAME_TIP_ID.ordinal());
        dialog.userNameTip.setLayoutParams(tipNameParam);
        dialog.userNameTip.setPadding(DisplayUtils.dpToPx(context, 4F), 0, 0, 0);
        dialog.userNameTip.setGravity(Gravity.CENTER_VERTICAL);
        dialog.userNameTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
        dialog.userNameTip.setTextColor(-16777216);
        dialog.userNameTip.setText(StringResolver.getString(ResourceIds.pay_login_user_name_tip));
        container1.addView(dialog.userNameTip);

        RelativeLayout.LayoutParams EditnameParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The text field fills the rest of the row to the right of its label.
        EditnameParam.addRule(RelativeLayout.RIGHT_OF, LayoutId2.INPUT_NAME_TIP_ID.ordinal());
        EditnameParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        dialog.userNameInput = new EditText(context);
        dialog.userNameInput.setId(LayoutId2.INPUT_NAME_TXT_ID.ordinal());
        dialog.userNameInput.setLayoutParams(EditnameParam);
        dialog.userNameInput.setBackgroundColor(0);
        dialog.userNameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
        // The 33dp right padding keeps typed text clear of the 34dp clear icon laid over the
        // field's right end. The focus handlers later switch this padding between 18, 33, 48 and
        // 68dp.
        dialog.userNameInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(context, 33F), 0);
        dialog.userNameInput.setGravity(Gravity.CENTER_VERTICAL);
        dialog.userNameInput.setSingleLine();
        dialog.userNameInput.setHintTextColor(-3355444);
        dialog.userNameInput.setHint(StringResolver.getString(ResourceIds.pay_login_user_name_hint_tip));
        dialog.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        dialog.userNameInput.addTextChangedListener(new UserNameWatcher(dialog));
        // The keyboard is requested for the name field while the tree is still being built.
        DisplayUtils.showKeyboard(context, dialog.userNameInput);
        dialog.userNameInput.setOnKeyListener(dialog.keyListener);
        container1.addView(dialog.userNameInput);

        RelativeLayout.LayoutParams dropDownArrowParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 38F), RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 38dp arrow is aligned to the text field's right edge, so it sits over the field
        // instead of taking its own column. Mdpi screens nudge it 2dp in and 4dp up.
        dropDownArrowParam.addRule(RelativeLayout.ALIGN_RIGHT, LayoutId2.INPUT_NAME_TXT_ID.ordinal());
        dropDownArrowParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        if (DisplayUtils.isMdpi(dialog.activity)) {
            dropDownArrowParam.rightMargin = DisplayUtils.dpToPx(context, 2F);
            dropDownArrowParam.bottomMargin = DisplayUtils.dpToPx(context, 4F);
        }

        dialog.dropDownArrow = new ImageView(context);
        dialog.dropDownArrow.setId(LayoutId2.DROP_DOWN_VIEW_ID.ordinal());
        dialog.dropDownArrow.setLayoutParams(dropDownArrowParam);
        dialog.dropDownArrow.setClickable(true);
        dialog.dropDownArrow.setOnClickListener(dialog.clickListener);
        container1.addView(dialog.dropDownArrow);
        dialog.updateDropDownState(false);

        int dp8Btn = DisplayUtils.dpToPx(dialog.activity, 8F);

        // The 34dp square clear icon is also aligned to the field's right edge. With rightMargin
        // 4dp it covers the arrow's area; restoreLastAccount raises the margin to 40dp to move it
        // past the arrow.
        dialog.clearButtonParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(dialog.activity, 34F), DisplayUtils.dpToPx(dialog.activity, 34F));
        dialog.clearButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, LayoutId2.INPUT_NAME_TXT_ID.ordinal());
        dialog.clearButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        dialog.clearButtonParams.rightMargin = DisplayUtils.dpToPx(dialog.activity, 4F);
        dialog.clearNameButton = new ImageView(dialog.activity);
        dialog.resourceLoader.setImageDrawable(dialog.clearNameButton, "del.png", dialog.pluginPath);
        // Starts GONE; the focus handlers and restoreLastAccount decide when it appears.
        dialog.clearNameButton.setVisibility(View.GONE);
        dialog.clearNameButton.setLayoutParams(dialog.clearButtonParams);
        dialog.clearNameButton.setOnClickListener(new ClearNameClickListener(dialog));
        dialog.clearNameButton.setPadding(dp8Btn, dp8Btn, dp8Btn, dp8Btn);
        container1.addView(dialog.clearNameButton);

        RelativeLayout.LayoutParams container2Param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 44F));
        container2Param.leftMargin = dp8;
        container2Param.rightMargin = dp8;
        container2Param.topMargin = dp8;
        container2Param.bottomMargin = dp8;
        // The password row gets 8dp above and below to separate it from the name row.
        container2Param.addRule(RelativeLayout.BELOW, LayoutId2.INPUT_NAME_LAYOUT_ID.ordinal());

        RelativeLayout container2 = new RelativeLayout(context);
        container2.setLayoutParams(container2Param);
        container2.setGravity(Gravity.CENTER_VERTICAL);
        if (DisplayUtils.isMdpi(dialog.activity)) {
            container2.setBackgroundDrawable(dialog.resourceLoader.getDrawable("Mdpi/input_box_.9.png", dialog.pluginPath));
        } else {
            container2.setBackgroundDrawable(dialog.resourceLoader.getDrawable("input_box_.9.png", dialog.pluginPath));
        }
        dialog.inputLayout.addView(container2);

        RelativeLayout.LayoutParams TxtpwsTitleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TxtpwsTitleParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        dialog.pwdTip = new TextView(context);
        dialog.pwdTip.setId(LayoutId2.INPUT_PWS_LAYOUT_ID.ordinal());
        dialog.pwdTip.setLayoutParams(TxtpwsTitleParam);
        dialog.pwdTip.setPadding(DisplayUtils.dpToPx(context, 4F), 0, 0, 0);
        dialog.pwdTip.setGravity(Gravity.CENTER_VERTICAL);
        dialog.pwdTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
        dialog.pwdTip.setTextColor(-16777216);
        dialog.pwdTip.setText(StringResolver.getString(ResourceIds.pay_login_user_pwd_tip));
        container2.addView(dialog.pwdTip);

        RelativeLayout.LayoutParams EditpwdParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        EditpwdParam.addRule(RelativeLayout.RIGHT_OF, LayoutId2.INPUT_PWS_LAYOUT_ID.ordinal());
        EditpwdParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        dialog.pwdInput = new EditText(context);
        dialog.pwdInput.setLayoutParams(EditpwdParam);
        dialog.pwdInput.setBackgroundColor(0);
        dialog.pwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
        dialog.pwdInput.setGravity(Gravity.CENTER_VERTICAL);
        dialog.pwdInput.setSingleLine();
        dialog.pwdInput.setHintTextColor(-3355444);
        dialog.pwdInput.setInputType(129);//InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
        dialog.pwdInput.setHint(StringResolver.getString(ResourceIds.pay_login_user_pwd_hint_tip));
        dialog.pwdInput.setOnKeyListener(dialog.keyListener);
        dialog.pwdInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(dialog.activity, 33F), 0);
        // Done is the final action while the captcha is hidden; setImeOptionsFor moves Done to the
        // captcha field when a captcha becomes required.
        dialog.pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dialog.pwdInput.setOnEditorActionListener(dialog.editorActionListener);
        dialog.pwdInput.addTextChangedListener(new PasswordWatcher(dialog));
        container2.addView(dialog.pwdInput);

        RelativeLayout.LayoutParams clearPwsButtonParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(dialog.activity, 34F), DisplayUtils.dpToPx(dialog.activity, 34F));
        clearPwsButtonParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // Unlike the name clear icon, the password clear icon aligns to its container's right
        // edge, because the password row has no arrow.
        clearPwsButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        clearPwsButtonParam.rightMargin = DisplayUtils.dpToPx(dialog.activity, 4F);
        dialog.clearPwdButton = new ImageView(context);
        dialog.clearPwdButton.setLayoutParams(clearPwsButtonParam);
        dialog.clearPwdButton.setImageDrawable(dialog.resourceLoader.getDrawable("del.png", dialog.pluginPath));
        dialog.clearPwdButton.setOnClickListener(dialog.clickListener);
        dialog.clearPwdButton.setVisibility(View.GONE);
        dialog.clearPwdButton.setPadding(dp8Btn, dp8Btn, dp8Btn, dp8Btn);
        container2.addView(dialog.clearPwdButton);

        dialog.userNameInput.setOnFocusChangeListener(new UserNameFocusListener(dialog));
        dialog.pwdInput.setOnFocusChangeListener(new PasswordFocusListener(dialog));

        // The captcha block is inset 16dp on each side, twice the input rows' own margin.
        int dp8Security = DisplayUtils.dpToPx(context, 8F) * 2;
        RelativeLayout.LayoutParams securityCodeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        securityCodeLayoutParam.addRule(RelativeLayout.BELOW, LayoutId2.MAIN_INPUT_LAYOUT_ID.ordinal());
        securityCodeLayoutParam.leftMargin = dp8Security;
        securityCodeLayoutParam.rightMargin = dp8Security;
        securityCodeLayoutParam.bottomMargin = dp8Btn;

        dialog.securityCodeLayout = new RelativeLayout(context);
        dialog.securityCodeLayout.setId(LayoutId2.SECURITY_CODE_MAIN_LAYOUT_ID.ordinal());
        dialog.securityCodeLayout.setLayoutParams(securityCodeLayoutParam);
        dialog.rootLayout.addView(dialog.securityCodeLayout);

        // The captcha input box has a fixed 149 by 44dp size; the image area is placed to its
        // right.
        RelativeLayout.LayoutParams codeParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 149F),
                DisplayUtils.dpToPx(context, 44F));
        RelativeLayout codeLayout = new RelativeLayout(context);
        codeLayout.setId(LayoutId2.SECURITY_CODE_LAYOUT_ID.ordinal());
        codeLayout.setLayoutParams(codeParam);
        codeLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (DisplayUtils.isMdpi(dialog.activity)) {
            codeLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("Mdpi/input_box_.9.png", dialog.pluginPath));
        } else {
            codeLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("input_box_.9.png", dialog.pluginPath));
        }
        dialog.securityCodeLayout.addView(codeLayout);

        // 请输入验证码
        RelativeLayout.LayoutParams codeTipParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        codeTipParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        dialog.securityCodeTip = new TextView(context);
        dialog.securityCodeTip.setId(LayoutId2.SECURITY_CODE_TIP_ID.ordinal());
        dialog.securityCodeTip.setLayoutParams(codeTipParam);
        dialog.securityCodeTip.setPadding(DisplayUtils.dpToPx(context, 4F), 0, 0, 0);
        dialog.securityCodeTip.setGravity(Gravity.CENTER_VERTICAL);
        dialog.securityCodeTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        dialog.securityCodeTip.setTextColor(-16777216);
        dialog.securityCodeTip.setText(StringResolver.getString(ResourceIds.pay_security_code_tip));
        codeLayout.addView(dialog.securityCodeTip);

        RelativeLayout.LayoutParams codeEdittxtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        codeEdittxtParam.addRule(RelativeLayout.RIGHT_OF, LayoutId2.SECURITY_CODE_TIP_ID.ordinal());
        codeEdittxtParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        dialog.securityCodeInput = new EditText(context);
        dialog.securityCodeInput.setLayoutParams(codeEdittxtParam);
        dialog.securityCodeInput.setBackgroundColor(0);
        dialog.securityCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        dialog.securityCodeInput.setPadding(DisplayUtils.dpToPx(context, 10F), 0, DisplayUtils.dpToPx(context, 4F), 0);
        dialog.securityCodeInput.setGravity(Gravity.CENTER_VERTICAL);
        dialog.securityCodeInput.setSingleLine();
        dialog.securityCodeInput.setHintTextColor(-3355444);
        dialog.securityCodeInput.setHint(StringResolver.getString(ResourceIds.pay_security_code_hint_tip));
        dialog.securityCodeInput.setOnKeyListener(dialog.keyListener);
        dialog.securityCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dialog.securityCodeInput.setOnEditorActionListener(dialog.editorActionListener);
        // LengthFilter caps the captcha text at 4 characters, and longer pasted text is cut.
        dialog.securityCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        codeLayout.addView(dialog.securityCodeInput);

        // 验证码位图显示
        RelativeLayout.LayoutParams codeBitmapParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The image column fills the width that remains right of the 149dp input box.
        codeBitmapParam.addRule(RelativeLayout.RIGHT_OF, LayoutId2.SECURITY_CODE_LAYOUT_ID.ordinal());
        codeBitmapParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        dialog.securityCodeImageLayout = new LinearLayout(context);
        dialog.securityCodeLayout.addView(dialog.securityCodeImageLayout);
        dialog.securityCodeImageLayout.setOrientation(LinearLayout.VERTICAL);
        dialog.securityCodeImageLayout.setGravity(Gravity.CENTER);
        dialog.securityCodeImageLayout.setLayoutParams(codeBitmapParam);

        RelativeLayout.LayoutParams codeImageParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 94F), DisplayUtils.dpToPx(context, 34F));
        codeImageParam.leftMargin = DisplayUtils.dpToPx(context, 4F);
        codeImageParam.rightMargin = DisplayUtils.dpToPx(context, 2F);

        dialog.securityCodeImage = new ImageView(context);
        dialog.securityCodeImage.setId(LayoutId2.SECURITY_CODE_BITMAP_ID.ordinal());
        dialog.securityCodeImage.setLayoutParams(codeImageParam);
        // Taps on the captcha input box go to the shared click handler, just as taps on the image
        // column do.
        codeLayout.setOnClickListener(dialog.clickListener);
        dialog.securityCodeImageLayout.addView(dialog.securityCodeImage);

        RelativeLayout.LayoutParams clickCodeTipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.clickSecurityCodeTip = new TextView(context);
        dialog.clickSecurityCodeTip.setLayoutParams(clickCodeTipParams);
        dialog.clickSecurityCodeTip.setPadding(DisplayUtils.dpToPx(context, 4F), 0, 0, 0);
        dialog.clickSecurityCodeTip.setGravity(Gravity.CENTER);
        dialog.clickSecurityCodeTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        dialog.clickSecurityCodeTip.setTextColor(-3684155);
        dialog.clickSecurityCodeTip.setText(StringResolver.getString(ResourceIds.pay_click_security_code_tip));
        dialog.securityCodeImageLayout.setOnClickListener(dialog.clickListener);
        dialog.securityCodeImageLayout.addView(dialog.clickSecurityCodeTip);

        // The focus listener for the captcha field is attached only after the field exists, as
        // with the name and password fields.
        dialog.securityCodeInput.setOnFocusChangeListener(new SecurityFocusListener(dialog));

        int dp8Group = DisplayUtils.dpToPx(context, 8F) * 2;
        RelativeLayout.LayoutParams btnGroupParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnGroupParam.addRule(RelativeLayout.BELOW, LayoutId2.SECURITY_CODE_MAIN_LAYOUT_ID.ordinal());
        btnGroupParam.leftMargin = dp8Group;
        btnGroupParam.rightMargin = dp8Group;

        dialog.buttonGroupLayout = new RelativeLayout(context);
        dialog.buttonGroupLayout.setId(LayoutId2.BUTTON_GROUP_ID.ordinal());
        dialog.buttonGroupLayout.setLayoutParams(btnGroupParam);
        dialog.buttonGroupLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout buttonGroup = new LinearLayout(context);
        // The inner row takes the full width; the buttons divide it by weight.
        buttonGroup.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 1F));

        int dp47 = DisplayUtils.dpToPx(dialog.activity, 47F);
        // Both buttons have weight 1 and a 4dp inner margin, so they split the row evenly with an
        // 8dp gap between them.
        LinearLayout.LayoutParams btnParam1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp47, 1F);
        btnParam1.rightMargin = DisplayUtils.dpToPx(dialog.activity, 4F);
        dialog.registerButton = new Button(dialog.activity);
        dialog.registerButton.setLayoutParams(btnParam1);
        dialog.registerButton.setText(StringResolver.getString(ResourceIds.pay_qr_register_txt));
        dialog.registerButton.setOnClickListener(dialog.clickListener);
        dialog.registerButton.setTextColor(-1);
        dialog.registerButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);

        if (DisplayUtils.isMdpi(dialog.activity)) {
            // The pressed image serves for both the pressed-or-focused state and the disabled
            // state.
            dialog.applyButtonBackground(dialog.registerButton, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png", "Mdpi/zc_btn_press.9.png");
        } else {
            dialog.applyButtonBackground(dialog.registerButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png");
        }
        buttonGroup.addView(dialog.registerButton);

        LinearLayout.LayoutParams btnParam2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp47, 1F);
        btnParam2.leftMargin = DisplayUtils.dpToPx(dialog.activity, 4F);
        dialog.loginButton = new Button(dialog.activity);
        dialog.loginButton.setLayoutParams(btnParam2);
        dialog.loginButton.setText(StringResolver.getString(ResourceIds.pay_login_txt));
        dialog.loginButton.setOnClickListener(dialog.clickListener);
        dialog.loginButton.setTextColor(-1);
        dialog.loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);

        if (DisplayUtils.isMdpi(dialog.activity)) {
            dialog.applyButtonBackground(dialog.loginButton, "Mdpi/dr_btn_normal.9.png", "Mdpi/dr_btn_press.9.png", "Mdpi/dr_btn_press.9.png");
        } else {
            dialog.applyButtonBackground(dialog.loginButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", "dr_btn_press.9.png");
        }
        buttonGroup.addView(dialog.loginButton);

        dialog.buttonGroupLayout.addView(buttonGroup);
        dialog.rootLayout.addView(dialog.buttonGroupLayout);

        int tipPadding = DisplayUtils.dpToPx(context, 8F) * 2;
        // 注册提示
        RelativeLayout.LayoutParams ttt1Param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, -2);
        ttt1Param.addRule(RelativeLayout.BELOW, LayoutId2.BUTTON_GROUP_ID.ordinal());
        ttt1Param.topMargin = DisplayUtils.dpToPx(context, 4F);
        ttt1Param.bottomMargin = tipPadding;
        ttt1Param.leftMargin = tipPadding;
        ttt1Param.rightMargin = tipPadding;

        LinearLayout registerGroup = new LinearLayout(context);
        registerGroup.setPadding(0, 0, 0, DisplayUtils.dpToPx(context, 10F));
        registerGroup.setLayoutParams(ttt1Param);
        registerGroup.setOrientation(LinearLayout.HORIZONTAL);

        dialog.regTipIcon = new ImageView(context);
        int dp15 = DisplayUtils.dpToPx(context, 15F);
        // Weight 0 keeps the icon at 15dp. The tip text takes the remaining width with weight 1,
        // and the forgot-password link wraps its own text.
        LinearLayout.LayoutParams regIconParam = new LinearLayout.LayoutParams(dp15, dp15, 0F);
        regIconParam.leftMargin = DisplayUtils.dpToPx(context, 16F);
        regIconParam.rightMargin = DisplayUtils.dpToPx(context, 3F);
        regIconParam.topMargin = DisplayUtils.dpToPx(context, 3F);
        dialog.regTipIcon.setLayoutParams(regIconParam);
        dialog.regTipIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        dialog.regTipIcon.setImageDrawable(dialog.resourceLoader.getDrawable("reg_tip.png", dialog.pluginPath));

        dialog.regTipText = new TextView(context);
        dialog.regTipText.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 1F));
        dialog.regTipText.setPadding(0, DisplayUtils.dpToPx(context, 5F), 0, DisplayUtils.dpToPx(context, 5F));
        dialog.regTipText.setSingleLine(false);
        dialog.regTipText.setText(StringResolver.getString(ResourceIds.reg_phone_tips2));
        dialog.regTipText.setLineSpacing(DisplayUtils.dpToPx(dialog.activity, 3F), 1F);
        dialog.regTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        dialog.regTipText.setTextColor(Color.parseColor("#999999"));
        int dpforget = DisplayUtils.dpToPx(dialog.activity, 4F);

        dialog.forgetPwdText = new TextView(context);
        LinearLayout.LayoutParams forgetPwParam = new LinearLayout.LayoutParams(-2, -2);
        dialog.forgetPwdText.setLayoutParams(forgetPwParam);
        dialog.forgetPwdText.setOnClickListener(dialog.clickListener);
        dialog.forgetPwdText.setText(StringResolver.getString(ResourceIds.pay_login_forget_pwd));
        dialog.forgetPwdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        dialog.forgetPwdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        dialog.forgetPwdText.setTextColor(Color.parseColor("#999999"));
        dialog.forgetPwdText.getPaint().setFlags(8);
        dialog.forgetPwdText.getPaint().setAntiAlias(true);
        dialog.forgetPwdText.setPadding(dpforget, dpforget, dpforget, dpforget);// 可点击区域
        dialog.forgetPwdText.setOnClickListener(dialog.clickListener);
        registerGroup.addView(dialog.regTipIcon);
        registerGroup.addView(dialog.regTipText);
        registerGroup.addView(dialog.forgetPwdText);

        dialog.rootLayout.addView(registerGroup);

        // 下拉菜单
        RelativeLayout.LayoutParams dropDownContainerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dropDownContainerParam.leftMargin = DisplayUtils.dpToPx(dialog.activity, 8F) * 2;
        dropDownContainerParam.rightMargin = DisplayUtils.dpToPx(dialog.activity, 8F) * 2;

        dialog.dropDownLayout = new LinearLayout(dialog.activity);
        dialog.dropDownLayout.setLayoutParams(dropDownContainerParam);
        dialog.dropDownLayout.setOrientation(LinearLayout.VERTICAL);
        dialog.dropDownLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("drop_down.9.png", dialog.pluginPath));

        LinearLayout.LayoutParams dropDownListParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.dropDownList = new ListView(dialog.activity);
        dialog.dropDownList.setLayoutParams(dropDownListParam);
        dialog.dropDownList.setScrollingCacheEnabled(true);
        dialog.dropDownList.setFadingEdgeLength(0);
        dialog.dropDownList.setCacheColorHint(0);
        dialog.dropDownList.setDivider(dialog.resourceLoader.getDrawable("line.9.png", dialog.pluginPath));
        // Choosing a row goes to DropDownItemClickListener2; per-item actions go to
        // accountSelectListener through the adapter.
        dialog.dropDownList.setOnItemClickListener(new DropDownItemClickListener2(dialog));
        dialog.dropDownLayout.addView(dialog.dropDownList);

        // The drop-down is laid out by the outer parent, independent of this view's rows. That is
        // why setDropDownVisible places it by window coordinates.
        dialog.mainLayoutParent.addView(dialog.dropDownLayout);
        dialog.dropDownAdapter = new DropDownAdapter(context, dialog.pluginPath, dialog.accountSelectListener);
        dialog.dropDownList.setAdapter(dialog.dropDownAdapter);
        // The adapter is filled first, so the following updateDropDownState(false) can hide the
        // arrow when there are no saved names, or show it with the list closed.
        dialog.initDropDownData();
        dialog.updateDropDownState(false);
        // No captcha at start, so the password field gets Done.
        dialog.setImeOptionsFor(false);

        // 关闭按钮
        if (dialog.showCloseIcon) {
            // The close icon is 20dp square with 4dp padding, pinned 9dp from the top and 12dp
            // from the right of rootLayout.
            int closeSize = DisplayUtils.dpToPx(dialog.activity, 20F);
            int closePadding = DisplayUtils.dpToPx(dialog.activity, 4F);
            RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(closeSize, closeSize);
            closeParam.topMargin = DisplayUtils.dpToPx(dialog.activity, 9F);
            closeParam.rightMargin = DisplayUtils.dpToPx(dialog.activity, 12F);
            dialog.closeButton = new ImageView(dialog.activity);
            closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            dialog.closeButton.setLayoutParams(closeParam);
            dialog.closeButton.setPadding(closePadding, closePadding, closePadding, closePadding);
            dialog.closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            dialog.resourceLoader.setStateDrawable(dialog.closeButton, "close_btn_normal.png", "close_btn_press.png", "close_btn_press.png", dialog.pluginPath);
            dialog.rootLayout.addView(dialog.closeButton);
            dialog.closeButton.setOnClickListener(dialog.clickListener);
        }
    }

    // Fills the form from the most recent saved account. It hides the captcha block and closes the
    // drop-down. If any accounts are saved, the name clear icon moves left and is shown.
    public static void restoreLastAccount(LoginInputDialog dialog) {
        dialog.securityCodeLayout.setVisibility(View.GONE);
        if (dialog.userStore.hasSavedAccounts()) {
            // The 40dp margin moves the clear icon past the 38dp arrow. The 68dp padding keeps
            // text from running under both icons.
            dialog.clearButtonParams.rightMargin = DisplayUtils.dpToPx(dialog.activity, 40F);
            dialog.clearNameButton.setLayoutParams(dialog.clearButtonParams);
            dialog.clearNameButton.setVisibility(View.VISIBLE);
            dialog.userNameInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(dialog.activity, 68F), 0);
        }
        dialog.updateDropDownState(false);
        dialog.isMemoryPwd = true;
        UserAccount lastAccount = dialog.userStore.getLastAccount();
        if (lastAccount != null) {
            String userName = lastAccount.userName;
            String password = lastAccount.password;
            dialog.applyStoredAccount(userName, password);
            // A "none" password means nothing was remembered, so focus and the keyboard go
            // straight to the password field.
            if ("none".equals(password)) {
                dialog.pwdInput.requestFocus();
                DisplayUtils.showKeyboard(dialog.activity, dialog.pwdInput);
            }
        } else {
            dialog.userNameInput.requestFocus();
            DisplayUtils.showKeyboard(dialog.activity, dialog.userNameInput);
            // With no saved account the login type becomes "2", the same value applyStoredAccount
            // sets for a "none" account.
            LoginConfig.setLoginType("2");
        }
    }

    // Decides whether a login can start without user input. It returns false for the register
    // flow, and also when local accounts exist but no current user is recorded in SharedPrefs. A
    // true result from the pendingLogin check leaves the fields untouched; a true result from the
    // later checks first fills them through applyStoredAccount.
    public static boolean tryAutoLogin(LoginInputDialog dialog) {
        if (dialog.isRegisterFlow()) {
            return false;
        } else if (dialog.userStore.localAccounts != null && dialog.userStore.localAccounts.size() > 0 && TextUtils.isEmpty(SharedPrefs.getLoginCurrentUser(dialog.mContext))) {
            return false;
        } else {
            // Example: accountNames holds ["a", "b"] and the last account is "b" with password
            // "none". The backward search finds "b" at index 1, so exists is false and the method
            // falls through. A last account absent from accountNames is judged by isAutoLogin
            // instead.
            if (dialog.loginEngine.pendingLogin != null) {
                boolean exists = false;
                AccountSyncer accountStore = dialog.userStore;
                UserAccount account = accountStore.getLastAccount();
                if (account != null) {
                    String currentName = account.userName;
                    // The search runs from the end of accountNames and stops at the first exact
                    // match.
                    int index = accountStore.accountNames.size() - 1;

                    while (true) {
                        boolean found;
                        if (index >= 0) {
                            String nameCache = (String) accountStore.accountNames.get(index);
                            if (!nameCache.equals(currentName)) {
                                --index;
                                continue;
                            }
                            found = true;
                        } else {
                            found = false;
                        }

                        if (found) {
                            exists = !TextUtils.isEmpty(account.password) && !"none".equals(account.password);
                        } else {
                            exists = account.isAutoLogin();
                        }
                        break;
                    }
                }

                if (exists) {
                    return true;
                }
            }
            UserAccount account = dialog.userStore.getLastAccount();
            if (account != null) {
                String userName = account.userName;
                if (!TextUtils.isEmpty(userName)) {
                    String password = account.password;
                    // Only a stored value of at least 32 characters that is neither marker counts.
                    // This matches what applyStoredAccount shows as a 10-character preview.
                    if (!TextUtils.isEmpty(password) && !password.equalsIgnoreCase("none") && !password.equalsIgnoreCase("auto") && password.length() >= 32) {
                        dialog.applyStoredAccount(userName, password);
                        return true;
                    } else {
                        // 无可用密码时, 用已保存的qt登录
                        dialog.qtToken = SharedPrefs.getPluginString(dialog.activity, "qt_login_qt");
                        // The fallback needs both isAccountValid to accept the name and a
                        // non-empty qt token. qtToken keeps the value read above even when false
                        // is returned.
                        if (DisplayUtils.isAccountValid(dialog.activity, userName) && !TextUtils.isEmpty(dialog.qtToken)) {
                            dialog.isPhoneAccountLogin = true; //标识为手机号
                            dialog.applyStoredAccount(userName, password);
                            return true;
                        }
                        return false;
                    }
                }
            }
            return false;
        }
    }

    public static Context getInputContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static boolean checkRegisterFlow(LoginInputDialog dialog) {
        return dialog.isRegisterFlow();
    }

    public static Context getButtonContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static Context getDropDownContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static Context getSecurityContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static EditText getUserNameInput(LoginInputDialog dialog) {
        return dialog.userNameInput;
    }

    public static ImageView getClearNameButton(LoginInputDialog dialog) {
        return dialog.clearNameButton;
    }

    public static void filterAllDropDown(LoginInputDialog dialog) {
        dialog.filterDropDown((String) null);
    }

    // Always returns true, the value just assigned.
    public static boolean markPwdEdited(LoginInputDialog dialog) {
        return dialog.isPwdEdited = true;
    }

    public static Context getSecondContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static Context getPhoneContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static ManualLoginProgress getLoginProgress(LoginInputDialog dialog) {
        return dialog.loginProgress;
    }

    // Always returns null, the value just assigned.
    public static String clearQtToken(LoginInputDialog dialog) {
        return dialog.qtToken = null;
    }

    // setText("") also fires the UserNameWatcher attached in buildViews before focus and the
    // keyboard return to the name field.
    public static void resetUserNameInput(LoginInputDialog dialog) {
        dialog.userNameInput.setText("");
        dialog.userNameInput.requestFocus();
        DisplayUtils.showKeyboard(dialog.activity, dialog.userNameInput);
        dialog.isMemoryPwd = true;
    }

    public static RelativeLayout.LayoutParams getClearButtonParams(LoginInputDialog dialog) {
        return dialog.clearButtonParams;
    }

    public static String getErrorMsg(LoginInputDialog dialog) {
        return dialog.errorMsg;
    }

    public static Context getResultContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static Context getTipContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    // Returns the value it stores; showDialog reads it the next time the view is shown.
    public static int setFocusIndex(LoginInputDialog dialog, int focusIndex) {
        return dialog.focusIndex = focusIndex;
    }

    public static ImageView getSecurityCodeImage(LoginInputDialog dialog) {
        return dialog.securityCodeImage;
    }

    public static String setVerifyToken(LoginInputDialog dialog, String verifyToken) {
        return dialog.verifyToken = verifyToken;
    }

    public static Context getDialogContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static Context getRegisterContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static long getLastLoginTime(LoginInputDialog dialog) {
        return dialog.lastLoginTime;
    }

    // The list grows to at most three rows. Example: item height 40 and divider 1 with 5 accounts
    // caps count at 3, giving (40 + 1) * 3 + 1 = 124 pixels. A count of 0 or less leaves the
    // current height as it is.
    private void resizeDropDown(Context context, int count) {
        if (count > 3) {
            count = 3;
        }

        if (count > 0) {
            int itemHeight = DropDownItemView.getItemHeight(context);
            int dividerHeight = dropDownList.getDividerHeight();
            PluginLog.debug("LoginInputDialog", "itemHeight=" + itemHeight);
            PluginLog.debug("LoginInputDialog", "dividerHeight=" + dividerHeight);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (itemHeight + dividerHeight) * count + dividerHeight);
            dropDownList.setLayoutParams(param);
        }
    }

    // Each of the three state images comes through the cache, falling back to the loader. The
    // background is replaced only when all three load; otherwise the view keeps its previous
    // background.
    private void applyButtonBackground(View btn, String bgNormal, String bgPressedFocused, String bgDisabled) {
        Drawable normal = this.loadDrawable(bgNormal);
        if (normal == null) {
            normal = resourceLoader.getDrawable(bgNormal, this.pluginPath);
        }

        Drawable pressedFocused = this.loadDrawable(bgPressedFocused);
        if (pressedFocused == null) {
            pressedFocused = resourceLoader.getDrawable(bgPressedFocused, this.pluginPath);
        }

        Drawable disabled = this.loadDrawable(bgDisabled);
        if (disabled == null) {
            disabled = resourceLoader.getDrawable(bgDisabled, this.pluginPath);
        }

        if (normal != null && pressedFocused != null && disabled != null) {
            ResourceLoader.setStaticBackground(btn, normal, pressedFocused, disabled);
        }
    }

    // Resolves the resource string and shows it in the error tip above the name row.
    private void showTipByKey(ResourceIds error_what) {
        String errString = StringResolver.getString(error_what);
        showErrorText(errString);
    }

    public static void resizeDropDownFor(LoginInputDialog dialog, Context context, int count) {
        dialog.resizeDropDown(context, count);
    }

    public static void showTipByKeyFor(LoginInputDialog dialog, ResourceIds key) {
        dialog.showTipByKey(key);
    }

    public static void applyStoredAccountFor(LoginInputDialog dialog, String userName, String password) {
        dialog.applyStoredAccount(userName, password);
    }

    public static void updateDropDownStateFor(LoginInputDialog dialog, boolean ifShowDropDown) {
        dialog.updateDropDownState(ifShowDropDown);
    }

    // Removes a name from the saved-account lists and refreshes the UI. savedNames is touched only
    // for a local account. The merged list always loses the name. The store is persisted only when
    // the local list actually contained it.
    public static void deleteStoredAccount(LoginInputDialog dialog, boolean isLocalAccount, String name) {
        boolean persist = false;
        AccountSyncer store = dialog.userStore;
        if (isLocalAccount) {
            store.savedNames.remove(name);
        }

        AccountSyncer.removeAccount(store.mergedAccounts, name);
        if (AccountSyncer.removeAccount(store.localAccounts, name)) {
            store.persist();
            persist = true;
        }

        if (persist) {
            PluginLog.debug("LoginInputDialog", "delete username = " + name);
        }

        // Both lists are logged after removal to trace what remains.
        AccountSyncer.logAccounts("本地列表(最近在后)", dialog.userStore.localAccounts);
        AccountSyncer.logAccounts("合并列表(最近在后)", dialog.userStore.mergedAccounts);
        // runOnUiThread runs the view update at once on the UI thread and posts it from any other
        // thread, so the list changes above can happen on a worker thread.
        dialog.activity.runOnUiThread(new DeleteAccountRunnable(dialog, name));
    }

    // Puts a saved account into the form by interpreting its stored password. It does nothing if
    // buildViews has not yet created the fields.
    private void applyStoredAccount(String userName, String password) {
        if (userNameInput != null && pwdInput != null) {
            PluginLog.debug("LoginInputDialog", "setUserNameTextAndPwdTextByStorePwd=" + userName);
            userNameInput.setText(userName);
            userNameInput.setSelection(userName.length());
            if ("none".equals(password)) {
                isMemoryPwd = false;
                LoginConfig.setLoginType("2");
            } else if (!"auto".equals(password) && password.length() >= 32) {
                isMemoryPwd = true;
                pwdInput.setText(password.substring(0, 10));
                pwdInput.setSelection(password.length() < 10 ? password.length() : 10);
                // Resetting the edit flag makes getPassword send the stored value, not a hash of
                // the 10-character preview.
                isPwdEdited = false;
                LoginConfig.setLoginType("3");
            } else {
                // This covers "auto" and values shorter than 32 characters; the password box is
                // left as it was.
                isMemoryPwd = true;
                LoginConfig.setLoginType("5");
            }

            // The drop-down list is filtered by the chosen name.
            filterDropDown(userName);
        }
    }

    // Keeps the arrow and the list in step with the adapter. With no entries the arrow disappears
    // and the list is forced closed. Otherwise the arrow stays visible, the list opens or closes,
    // and the arrow swaps to the trailing-underscore images while open. Before buildViews creates
    // the adapter this does nothing.
    private void updateDropDownState(boolean ifShowDropDown) {
        if (dropDownAdapter != null) {
            if (dropDownAdapter.getCount() == 0) {
                dropDownArrow.setVisibility(View.GONE);
                setDropDownVisible(false);
            } else {
                dropDownArrow.setVisibility(View.VISIBLE);
                isDropDownShown = ifShowDropDown;
                setDropDownVisible(ifShowDropDown);
                if (ifShowDropDown) {
                    // Resizing only on open keeps the height matched to the current number of
                    // entries, up to three rows.
                    resizeDropDown(activity, dropDownAdapter.getCount());
                }

                if (DisplayUtils.isMdpi(activity)) {
                    if (ifShowDropDown) {
                        applyButtonBackground(dropDownArrow, "Mdpi/dropdown_btn_normal_.png", "Mdpi/dropdown_btn_press_.png", "Mdpi/dropdown_btn_press_.png");
                    } else {
                        applyButtonBackground(dropDownArrow, "Mdpi/dropdown_btn_normal.png", "Mdpi/dropdown_btn_press.png", "Mdpi/dropdown_btn_press.png");
                    }
                } else if (ifShowDropDown) {
                    applyButtonBackground(dropDownArrow, "dropdown_btn_normal_.png", "dropdown_btn_press_.png", "dropdown_btn_press_.png");
                } else {
                    applyButtonBackground(dropDownArrow, "dropdown_btn_normal.png", "dropdown_btn_press.png", "dropdown_btn_press.png");
                }
            }

        }
    }

    public static boolean handleLoginResponseFor(LoginInputDialog dialog, JSONObject data) {
        return dialog.handleLoginResponse(data);
    }

    // Returns true at the first '=', '%', '<', '>', quote, double quote, '&' or '^'. For example
    // "a=b" stops at index 1. An empty string returns false, and null throws from toCharArray.
    public static boolean containsUnsafeChars(String data) {
        char[] chars = data.toCharArray();
        int length = chars.length;

        for (int index = 0; index < length; ++index) {
            char c = chars[index];
            if (c == '=' || c == '%' || c == '<' || c == '>' || c == '\'' || c == '"' || c == '&' || c == '^') {
                return true;
            }
        }

        return false;
    }

    // Turns the login reply into UI and storage changes and returns true only for errno 0. Null
    // data shows the generic failure tip. A missing errno defaults to -1 and takes the final
    // mapping branch. The success path requires loginCallback to implement AutoBindHost and the
    // activity to implement ActivityInitInterface, since both are cast without a check.
    @SuppressWarnings("unused")
    private boolean handleLoginResponse(JSONObject data) {
        PluginLog.debug("LoginInputDialog", "return data = " + (data != null ? data.toString() : "null"));
        boolean need = false;
        if (data != null) {
            try {
                if (false) {
                    throw new JSONException("");
                }

                int errno = data.optInt("errno", -1);
                String errmsg = data.optString("errmsg", (String) null);
                if (errno == 0) {
                    // Remembering a password saves the real value for a quick login or for a last
                    // account already marked auto-login, and "auto" otherwise. Without
                    // remembering, "none" is saved. These are the markers tryAutoLogin and
                    // applyStoredAccount read.
                    if (isMemoryPwd) {
                        if (isQuickLogin) {
                            saveAccount();
                        } else {
                            UserAccount dialog = userStore.getLastAccount();
                            if (dialog != null) {
                                if (dialog.isAutoLogin()) {
                                    saveAccount();
                                } else {
                                    saveAccountAuto();
                                }
                            } else {
                                saveAccountAuto();
                            }
                        }
                    } else {
                        saveAccountNone();
                    }
                    // The name is recorded as the current user, which tryAutoLogin requires
                    // whenever local accounts exist.
                    SharedPrefs.saveLoginCurrentUser(mContext, getUserName());
                    if (((AutoBindHost) loginCallback).isAutoBind()) {
                        ((AutoBindHost) loginCallback).bind(mContext, getUserName());
                    }
                    // The bind flag is written whether or not the host asked for automatic
                    // binding.
                    SharedPrefs.putPluginBoolean(mContext, "gamecenter_sdk_plugin_key_excute_bind", true);
                    new BackgroundCheckThread(this).start();
                    // The drop-down is rebuilt so the account just saved shows up.
                    initDropDownData();
                    final ActivityInitInterface dialog = (ActivityInitInterface) activity;

                    PluginLog.debug("LoginInputDialog", "setFinish , data is " + data.toString());
                    //回调gamecenter
                    dialog.execCallback(data.toString());

                    // finish only asks the activity to close; the saves below still run in this
                    // call.
                    activity.finish();
                    if (isQuickLogin) {
                        String finish = getUserName();
                        if (finish != null) {
                            AccountStore intent = AccountStore.get(activity, pluginPath);
                            intent.saveAccount(finish);
                        }
                    }
                    // For a phone account, the cookie from CookieUtils becomes the qt token used
                    // by later auto-logins, and only when it is non-empty.
                    if (isPhoneAccountLogin) { //若是手机号
                        if (tokenLoginInfo != null) {
                            PluginLog.debug("LoginInputDialog", "Token param have data");
                        }
                        if (!TextUtils.isEmpty(qtToken)) {
                            PluginLog.debug("LoginInputDialog", "qt is not empty");
                        }
                        String cookie2 = CookieUtils.getCookie2();
                        if (!TextUtils.isEmpty(cookie2)) {
                            PluginLog.debug("LoginInputDialog", "save qt");
                            DisplayUtils.saveLastLogin(activity, getUserName());
                            SharedPrefs.putPluginString(mContext, "qt_login_qt", cookie2);
                        }
                    }
                    need = true;
                } else if (errno == 5006) {
                    showTipByKey(ResourceIds.pay_login_name_can_not_be_empty);
                } else if (errno == 5007) {
                    // The failing name and time are exposed through getLastFailedName and
                    // getLastFailedTime.
                    lastFailedName = getUserName();
                    if (!TextUtils.isEmpty(lastFailedName)) {
                        lastFailedTime = System.currentTimeMillis();
                    }
                    showTipByKey(ResourceIds.pay_login_name_or_pwd_error);
                } else if (errno == 5008) {
                    showTipByKey(ResourceIds.pay_login_account_invalid);
                } else if (errno == 5009) {
                    showTipByKey(ResourceIds.pay_login_name_or_pwd_error);
                } else if (errno == 5010) {
                    showTipByKey(ResourceIds.pay_security_code_hint_tip);
                    // Error 5010 reveals the captcha block, starts a captcha fetch whose result
                    // goes to dialogCallback, and moves Done to the captcha field.
                    securityCodeLayout.setVisibility(View.VISIBLE);
                    new CaptchaRequest(activity, intent).startTask(dialogCallback);
                    setImeOptionsFor(true);
                } else if (errno == 5011) {
                    showTipByKey(ResourceIds.pay_security_code_error);
                } else if (errno == 5012) {
                    showTipByKey(ResourceIds.pay_login_fail);
                } else if (errno == 5025) {
                    showTipByKey(ResourceIds.pay_login_too_times);
                } else if (errno == 5099) {
                    showTipByKey(ResourceIds.pay_login_fail);
                } else if (errno == 99101) {
                    showTipByKey(ResourceIds.pay_login_fail);
                } else if (errno == 99102) {
                    showTipByKey(ResourceIds.pay_login_fail);
                } else if (errno == 4010206) {
                    showTipByKey(ResourceIds.pay_login_name_or_pwd_error);
                } else if (errno == 4010207) {
                    showTipByKey(ResourceIds.pay_login_expiry);
                } else if (errno == 1020400) {
                    if (!TextUtils.isEmpty(errmsg)) {
                        showErrorText(errmsg);
                    } else {
                        showTipByKey(ResourceIds.serverret_autch_wronge_toomuch_times);
                    }
                } else {
                    // Only token logins map these codes to fixed messages; for other codes they
                    // keep the server's errmsg. Without a token, errmsg is dropped, so every
                    // unmapped code shows the name-or-password tip.
                    if (tokenLoginInfo != null) {
                        switch (errno) {
                            case 221:
                                errmsg = StringResolver.getString(ResourceIds.serverret_account_disabled);
                                break;
                            case 222:
                                errmsg = StringResolver.getString(ResourceIds.serverret_account_invalid);
                                break;
                            case 1030:
                                errmsg = StringResolver.getString(ResourceIds.serverret_phonenum_empty);
                                break;
                            case 1034:
                                errmsg = StringResolver.getString(ResourceIds.serverret_phone_length);
                                break;
                            case 105000:
                            case 105001:
                                errmsg = StringResolver.getString(ResourceIds.serverret_login_failed);
                                break;
                        }
                    } else {
                        errmsg = null;
                    }

                    if (TextUtils.isEmpty(errmsg)) {
                        showTipByKey(ResourceIds.pay_login_name_or_pwd_error);
                    } else {
                        errorMsg = errmsg;
                        // The message is stored and shown 500 ms later on this view's handler by
                        // ErrorTipRunnable, not immediately.
                        postDelayed(new ErrorTipRunnable(this), 500L);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showTipByKey(ResourceIds.pay_login_fail);
        }

        return need;
    }

    // Returns the cached drawable for a name, loading and caching it on first use. A failed load
    // returns null and is retried on the next call.
    private Drawable loadDrawable(String imgName) {
        Drawable drawable = null;
        if (drawableCache != null) {
            drawable = (Drawable) drawableCache.get(imgName);
            if (drawable == null) {
                drawable = resourceLoader.getDrawable(imgName, pluginPath);
                if (drawable != null) {
                    drawableCache.put(imgName, drawable);
                }
            }

        }
        return drawable;
    }

    public static ViewEventListener getViewListener(LoginInputDialog dialog) {
        return dialog.viewListener;
    }

    public static void showErrorTextFor(LoginInputDialog dialog, String error) {
        dialog.showErrorText(error);
    }

    // Filling both fields marks the password as edited, so getPassword will hash the given text
    // rather than look up a stored value.
    private void fillAccount(String account, String password) {
        if (userNameInput != null && pwdInput != null) {
            userNameInput.setText(account);
            pwdInput.setText(password);
            isPwdEdited = true;
        }
    }

    public static boolean setSecurityCodeNeeded(LoginInputDialog dialog, boolean isSecurityCodeNeeded) {
        return dialog.isSecurityCodeNeeded = isSecurityCodeNeeded;
    }

    // Opening sizes the list to the input block's width minus 16dp and places its top 8dp below
    // the arrow's window y position. Example: a 600px input block at 2x density gives 600 - 32 =
    // 568px, and an arrow at window y 300 gives topMargin 316. getWidth is 0 before the first
    // layout.
    private void setDropDownVisible(boolean isDropDownShow) {
        if (isDropDownShow) {
            int dp8 = DisplayUtils.dpToPx(activity, 8F);
            int dropDownWindowWidth = inputLayout.getWidth() - dp8 * 2;
            RelativeLayout.LayoutParams dropDownContainerParam = new RelativeLayout.LayoutParams(dropDownWindowWidth, -2);
            int[] location = new int[2];
            dropDownArrow.getLocationInWindow(location);//在窗口中的位置
            dropDownContainerParam.topMargin = location[1] + dp8;
            PluginLog.debug("LoginInputDialog", "setDropDownLayoutVisible params.topMargin="+dropDownContainerParam.topMargin);
            dropDownContainerParam.leftMargin = dp8 * 2;
            dropDownContainerParam.rightMargin = dp8 * 2;
            dropDownContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dropDownLayout.setLayoutParams(dropDownContainerParam);

            dropDownLayout.setVisibility(VISIBLE);
        } else {
            dropDownLayout.setVisibility(GONE);
        }
    }

    // Shows the tip and replaces its text; hideErrorTip hides it again.
    private void showErrorText(String error) {
        errorTip.setVisibility(VISIBLE);
        errorTip.setText(error);
    }

    // Starts a login from the current form. A non-quick login with a remembered password sends
    // host event 4 and login type "5"; any other login shows the progress overlay. The name,
    // password, captcha and tokens go into a LoginConfig. The previous callback is marked consumed
    // before a fresh LoginTaskCallback goes to the engine.
    private void doLogin(boolean isAutoLogin) {
        DisplayUtils.hideSoftInput(activity);
        this.isQuickLogin = isAutoLogin;
        if (!this.isQuickLogin && this.isMemoryPwd) { // account memory pwd mode
            loginCallback.onEvent(4, null);
            LoginConfig.setLoginType("5");
        } else {
            loginProgress.show(StringResolver.getString(ResourceIds.login_ongoing));
        }
        String name = this.getUserName();
        String password = this.getPassword();
        String token = this.verifyToken;
        String secCode = this.getSecurityCodeText();
        PluginLog.debug("LoginInputDialog", "login name = " + name
                + ", isMemoryPwd = " + String.valueOf(this.isMemoryPwd));

        LoginConfig config = new LoginConfig();
        config.setMid(name);
        config.setLoginTypeValue(password);
        config.setAutoLogin(this.isMemoryPwd);
        // The captcha text travels only with a verify token; without one it is not sent.
        if (!TextUtils.isEmpty(token)) {
            config.setPageUrl(token);
            config.setRedirectUrl(secCode);
        }

        config.markFinished();
        //这里有动态token进来
        if (tokenLoginInfo != null) {
            // Token logins carry the account and token through LoginConfig's static setters, not
            // through this config instance.
            LoginConfig.setChannel(tokenLoginInfo.account);
            LoginConfig.setSessionId(tokenLoginInfo.token);
        }

        // The qt token is attached only when isAccountValid accepts the typed name.
        if (!TextUtils.isEmpty(qtToken) && DisplayUtils.isAccountValid(activity, name)) {
            config.setExtra(qtToken);
        }

        this.cancelPendingLogin();
        this.cancelableTask = new LoginTaskCallback(this);

        // Native mode is used when the password is not remembered or when the config reports
        // isNoneLogin.
        boolean useNative = !this.isMemoryPwd || config.isNoneLogin();
        loginEngine.login(this.cancelableTask, config, useNative);
    }

    public static boolean isSecurityCodeNeededFor(LoginInputDialog dialog) {
        return dialog.isSecurityCodeNeeded;
    }

    public static boolean setDropDownShown(LoginInputDialog dialog, boolean isDropDownShown) {
        return dialog.isDropDownShown = isDropDownShown;
    }

    public static AccountRequest getLoginEngine(LoginInputDialog dialog) {
        return dialog.loginEngine;
    }

    public static void doLoginFor(LoginInputDialog dialog, boolean isAutoLogin) {
        dialog.doLogin(isAutoLogin);
    }

    private void filterDropDown(String filterText) {
        dropDownAdapter.filter(filterText);
    }

    // When a captcha is needed the password field gets Next and the captcha field gets Done.
    // Otherwise the password field gets Done and the captcha field keeps whatever it had.
    private void setImeOptionsFor(boolean isSecurityCodeNeeded) {
        if (isSecurityCodeNeeded) {
            userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            pwdInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            securityCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

    }

    public static LoginCallback getLoginHost(LoginInputDialog dialog) {
        return dialog.loginCallback;
    }

    // On focus the name clear icon is shown and the password clear icon hidden. The right padding
    // is 68dp with saved accounts (arrow and icon share the edge) or 33dp without, and the icon is
    // hidden again if the field is empty. On blur both icons hide and the padding shrinks to 48dp
    // or 18dp.
    public static void onUserNameFocusChanged(LoginInputDialog dialog, boolean hasFocus) {
        if (hasFocus) {
            dialog.toggleNameClearButton(false);
            if (dialog.userStore.hasSavedAccounts()) {
                dialog.userNameInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(dialog.activity, 68F), 0);
            } else {
                dialog.userNameInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(dialog.activity, 33F), 0);
            }

            boolean searchImagePadding = TextUtils.isEmpty(dialog.userNameInput.getText().toString());
            if (searchImagePadding) {
                dialog.clearNameButton.setVisibility(View.GONE);
            }
        } else {
            dialog.hideClearButtons();
            if (dialog.userStore.hasSavedAccounts()) {
                dialog.userNameInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(dialog.activity, 48F), 0);
            } else {
                dialog.userNameInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(dialog.activity, 18F), 0);
            }
        }

    }

    // true shows the password clear icon and hides the name clear icon; false does the opposite.
    // onPwdFocusChanged passes true and onUserNameFocusChanged passes false.
    private void toggleNameClearButton(boolean isFoucuedUserNameInput) {
        if (isFoucuedUserNameInput) {
            clearNameButton.setVisibility(View.GONE);
            clearPwdButton.setVisibility(View.VISIBLE);
        } else {
            clearNameButton.setVisibility(View.VISIBLE);
            clearPwdButton.setVisibility(View.GONE);
        }

    }

    public static ImageView getDropDownArrow(LoginInputDialog dialog) {
        return dialog.dropDownArrow;
    }

    // On focus the password clear icon appears only when the field has text, with 33dp right
    // padding. On blur both icons hide and the padding drops to 18dp.
    public static void onPwdFocusChanged(LoginInputDialog dialog, boolean hasFocus) {
        if (hasFocus) {
            dialog.toggleNameClearButton(true);
            dialog.pwdInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(dialog.activity, 33F), 0);
            boolean showPwd = TextUtils.isEmpty(dialog.pwdInput.getText().toString());
            if (showPwd) {
                dialog.clearPwdButton.setVisibility(View.GONE);
            } else {
                dialog.clearPwdButton.setVisibility(View.VISIBLE);
            }
        } else {
            dialog.hideClearButtons();
            dialog.pwdInput.setPadding(DisplayUtils.dpToPx(dialog.activity, 10F), 0, DisplayUtils.dpToPx(dialog.activity, 18F), 0);
        }

    }

    // True only when the intent's function_code extra is 14; a missing extra reads as -1.
    private boolean isRegisterFlow() {
        boolean isRegisterFlow = false;
        int functionCode = intent.getIntExtra("function_code", -1);
        if (functionCode == 14) {
            isRegisterFlow = true;
        }
        return isRegisterFlow;
    }

    public static boolean isDropDownShown(LoginInputDialog dialog) {
        return dialog.isDropDownShown;
    }

    public static TextView getForgetPwdText(LoginInputDialog dialog) {
        return dialog.forgetPwdText;
    }

    // An edited field is sent as the MD5 of its text. Otherwise the stored value for the typed
    // name is looked up, which is the value whose first 10 characters the box previews.
    private String getPassword() {
        String pwd;
        if (isPwdEdited) {
            pwd = Md5Util.md5(pwdInput.getText().toString());
        } else {
            String userName = this.getUserName();
            pwd = userStore.getStoredPassword(userName);
        }
        PluginLog.debug("LoginInputDialog", "getPassword");
        return pwd;
    }

    public static LinearLayout getSecurityCodeImageLayout(LoginInputDialog dialog) {
        return dialog.securityCodeImageLayout;
    }

    private String getSecurityCodeText() {
        return securityCodeInput.getText().toString();
    }

    public static BaseAuthCallback getDialogCallback(LoginInputDialog dialog) {
        return dialog.dialogCallback;
    }

    // Sets consumed on the previous login's callback; the flag is never cleared here.
    private void cancelPendingLogin() {
        if (cancelableTask != null) {
            cancelableTask.consumed = true;
        }
    }

    // Saves the name with what getPassword returns: the MD5 of typed text, or the stored value.
    private void saveAccount() {
        String userName = getUserName();
        String password = getPassword();
        userStore.saveAccount(userName, password);
    }

    public static Activity getActivity(LoginInputDialog dialog) {
        return dialog.activity;
    }

    // Saves the "auto" marker in place of a password.
    private void saveAccountAuto() {
        String userName = getUserName();
        userStore.saveAccount(userName, (String) "auto");
    }

    public static Intent getIntent(LoginInputDialog dialog) {
        return dialog.intent;
    }

    // Saves the "none" marker, which restoreLastAccount and applyStoredAccount treat as nothing
    // remembered.
    private void saveAccountNone() {
        String userName = getUserName();
        userStore.saveAccount(userName, (String) "none");
    }

    public static RelativeLayout getRootLayout(LoginInputDialog dialog) {
        return dialog.rootLayout;
    }

    public static ImageView getClearPwdButton(LoginInputDialog dialog) {
        return dialog.clearPwdButton;
    }

    // Copies the merged list's names in reverse order into the adapter, with the last account's
    // name passed alongside. An empty merged list leaves the adapter as it was. A non-empty list
    // needs getLastAccount to be non-null.
    private void initDropDownData() {
        LinkedList dropDownData = userStore.mergedAccounts;
        String[] usernames = null;
        int size = dropDownData.size();
        if (size > 0) {
            usernames = new String[size];

            for (int last = size - 1; last >= 0; --last) {
                // Example: with size 3, last = 2 goes to slot 0, 1 to slot 1 and 0 to slot 2, so
                // the list's final element is shown first.
                usernames[size - last - 1] = ((UserAccount) dropDownData.get(last)).userName;
            }
        }

        if (usernames != null) {
            PluginLog.debug("LoginInputDialog", "initDropDownData = " + userStore.getLastAccount().userName);
            dropDownAdapter.setData(usernames, userStore.getLastAccount().userName);
        }
    }

    public static EditText getPwdInput(LoginInputDialog dialog) {
        return dialog.pwdInput;
    }

    private void hideClearButtons() {
        clearNameButton.setVisibility(View.GONE);
        clearPwdButton.setVisibility(View.GONE);
    }

    public static Button getRegisterButton(LoginInputDialog dialog) {
        return dialog.registerButton;
    }

    // INVISIBLE keeps the tip row's space while swapping the register button's label; showDialog
    // and processArguments call this.
    private void showQuickRegister() {
        registerButton.setText(StringResolver.getString(ResourceIds.reg_quick_register));
        regTipText.setVisibility(INVISIBLE);
        regTipIcon.setVisibility(INVISIBLE);
    }

    public static TextView getRegTipText(LoginInputDialog dialog) {
        return dialog.regTipText;
    }

    public static Button getLoginButton(LoginInputDialog dialog) {
        return dialog.loginButton;
    }

    public static String getPluginPath(LoginInputDialog dialog) {
        return dialog.pluginPath;
    }

    public static String getPasswordFor(LoginInputDialog dialog) {
        return dialog.getPassword();
    }

    public static void hideErrorTip(LoginInputDialog dialog) {
        dialog.errorTip.setVisibility(INVISIBLE);
    }

    public static String getLastFailedName(LoginInputDialog dialog) {
        return dialog.lastFailedName;
    }

    public static long getLastFailedTime(LoginInputDialog dialog) {
        return dialog.lastFailedTime;
    }

    public static boolean isSecurityCodeVisible(LoginInputDialog dialog) {
        return dialog.securityCodeLayout.getVisibility() == VISIBLE;
    }

    public static String getSecurityCodeTextFor(LoginInputDialog dialog) {
        return dialog.getSecurityCodeText();
    }

    public static TextView getErrorTip(LoginInputDialog dialog) {
        return dialog.errorTip;
    }

    // Any scroll closes the drop-down, since it is positioned by window coordinates that scrolling
    // would make stale.
    public final void onScrolled() {
        PluginLog.debug("LoginInputDialog", "onScrolled");
        this.updateDropDownState(false);
    }

    // Runs a quick login with given credentials. fillAccount marks the password as edited, so the
    // given text is sent as its MD5.
    public final void loginWithAccount(String username, String password, String type) {
        fillAccount(username, password);
        LoginConfig.setLoginType(type);
        doLogin(true);
    }

    // A new AccountSyncer replaces the old one, then a RefreshRunnable is run on the UI thread.
    public final void setAccountList(LinkedList accountList) {
        userStore = new AccountSyncer(activity, accountList);
        activity.runOnUiThread(new RefreshRunnable(this));
    }

    // Shows the view and moves focus according to focusIndex. The static cookie is cleared and any
    // pending login marked consumed first. Arguments are applied in order: processArguments for
    // tips, then setOtherParam, which can start a login at once. With no network the
    // quick-register layout is shown.
    public final void showDialog(Map arguments) {
        CookieUtils.cookie = null;
        cancelPendingLogin();
        setVisibility(View.VISIBLE);
        if (focusIndex == 1) { // 默认
            userNameInput.requestFocus();
        } else if (focusIndex == 2) { // 请求焦点在密码输入框
            pwdInput.requestFocus();
        } else if (focusIndex == 3) { // 请求焦点在验证码输入框
            securityCodeInput.requestFocus();
        }
        PluginLog.debug("LoginInputDialog", "foucs in --> " + focusIndex);
        if (arguments != null) processArguments(arguments);
        if (arguments != null) setOtherParam(arguments);

        if (!DisplayUtils.isNetworkAvailable(mContext)) {
            showQuickRegister();
        }
    }

    // "show_error_msg" shows its text when non-empty. "show_one_key_reg" equal to "false" switches
    // to the quick-register layout; its value must be present when the key exists.
    private void processArguments(Map arguments) {
        if (arguments != null) {
            if (arguments.containsKey("show_error_msg")) {
                String error = (String) arguments.get("show_error_msg");
                if (!TextUtils.isEmpty(error)) {
                    showErrorText(error);
                }
            }
            if (arguments.containsKey("show_one_key_reg")) {
                String oneKeyReg = (String) arguments.get("show_one_key_reg");
                if (oneKeyReg.equals("false")) {
                    showQuickRegister();
                }
            }
        }
    }

    // Reads "is_local_phone_account", which only ever sets isPhoneAccountLogin to true.
    // "login_name" starts a quick login. Otherwise "token_login_account" fills the name with an
    // empty password, records the token data and starts a non-quick login, so it goes down the
    // memory-password path when isMemoryPwd is set.
    private void setOtherParam(Map arguments) {
        if (arguments != null) {
            //验证是否本地手机号
            String isPhone = (String) arguments.get("is_local_phone_account");
            if (!TextUtils.isEmpty(isPhone) && isPhone.equals("true")) {
                isPhoneAccountLogin = true;
            }
            if (arguments.containsKey("login_name")) {
                String loginName = (String) arguments.get("login_name");
                String loginPwd = (String) arguments.get("login_pwd");
                String loginType = (String) arguments.get("login_type");
                loginWithAccount(loginName, loginPwd, loginType);
            } else if (arguments.containsKey("token_login_account")) {
                // 动态token
                String loginName = (String) arguments.get("token_login_account");
                String tokenPwd = (String) arguments.get("token_login_token");
                String saveTokenPwd = (String) arguments.get("token_login_new_password");
                String loginType = (String) arguments.get("login_type");
                fillAccount(loginName, "");
                tokenLoginInfo = new TokenLoginInfo(this, loginName, tokenPwd, saveTokenPwd);
                LoginConfig.setLoginType(loginType);
                doLogin(false);
            }
        }
    }

    // Records the start time and runs UserListFetcher on its own thread, with actionListener
    // receiving its results.
    public final void startBackgroundCheck() {
        lastLoginTime = System.currentTimeMillis();
        AccountRequest engine = this.loginEngine;
        ActionListener listener = this.actionListener;
        new UserListFetcher(engine, listener).start();
    }

    // Parses the "result" JSON and forwards it to the host as numbered events. errno 0 sends event
    // 5 with mobile, random password, qid and register_type "4". errno 1037 sends event 6 with the
    // temporary token as the password. errno 9997 and any other code send event 7 with "nosim" or
    // "nophonenum". A missing field throws JSONException, which is printed, and no event is sent.
    @Override
    public final void onPhoneCheckResult(Map params) {
        PluginLog.info("check", (String) params.get("result"));

        try {
            JSONObject result = new JSONObject((String) params.get("result"));
            int errno = result.getInt("errno");
            switch (errno) {
                case 0: {
                    String mobile = result.getString("mobile");
                    String mobilePwd = result.getString("randpwd");
                    String qid = result.getString("qid");
                    Map map = new HashMap<String, String>();
                    map.put("mobile_phone_number", mobile);
                    map.put("mobile_password", mobilePwd);
                    map.put("qid", qid);
                    map.put("register_type", "4");
                    loginCallback.onEvent(5, map);
                    break;
                }
                case 1037: {
                    String tmpToken = result.getString("tmptoken");
                    String num = result.getString("mobile");
                    Map map = new HashMap<String, String>();
                    map.put("mobile_phone_number", num);
                    map.put("mobile_password", tmpToken);
                    loginCallback.onEvent(6, map);
                    break;
                }
                case 9997: {
                    Map map = new HashMap<String, String>();
                    map.put("dlgtype", "nosim");
                    loginCallback.onEvent(7, map);
                    break;
                }
                default: {
                    Map map = new HashMap<String, String>();
                    map.put("dlgtype", "nophonenum");
                    loginCallback.onEvent(7, map);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Hides the view and the progress overlay when one is set; the drop-down in the outer parent
    // is left in its current state.
    public final void hideDialog() {
        setVisibility(View.GONE);
        if (null != loginProgress) {
            loginProgress.hide();
        }
    }

    public final boolean isLoginInProgress() {
        return null != loginProgress ? loginProgress.isShowing() : false;
    }

    // Returns the field text, never null; an empty field gives an empty string.
    public final String getUserName() {
        String userName = null;
        userName = userNameInput.getText().toString();
        return userName;
    }

    // Checks the network with the plugin's not-connected message. If the SIM is not ready it sends
    // the same "nosim" event 7 as onPhoneCheckResult. Otherwise it shows progress and starts a
    // one-key request, passing its start time to the callback.
    public final void checkSimAndRegister() {
        if (DisplayUtils.checkNetwork(mContext, StringResolver.getString(ResourceIds.network_not_connected), pluginPath)) {
            //检查sim卡是否可用
            TelephonyManager phoneMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneMgr.getSimState() != TelephonyManager.SIM_STATE_READY) {
                Map map = new HashMap<String, String>();
                map.put("dlgtype", "nosim");
                loginCallback.onEvent(7, map);
            } else {
                DisplayUtils.hideSoftInput(activity);
                loginProgress.show(StringResolver.getString(ResourceIds.reg_account_process));
                long startTime = System.currentTimeMillis();
                PhoneRegisterCallback internalCallback = new PhoneRegisterCallback(this, startTime);
                new OneKeyLoginRequester().request(mContext, intent, internalCallback);
            }
        }
    }

    // Every layout pass of this view closes the drop-down and refreshes the arrow state.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        PluginLog.debug("LoginInputDialog", "onLayout");
        this.updateDropDownState(false);
    }
}
