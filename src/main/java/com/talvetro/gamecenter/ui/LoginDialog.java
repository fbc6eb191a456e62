/*
 * Builds a full-screen login dialog entirely in code and swaps its pages by clearing and refilling
 * a title bar and a body that sit inside a white scrolling root. The constructor chooses the first
 * page from its mode argument. Sina opens a web sign-in page, Renren opens a name and password
 * page, QQ requests a URL and keeps mode at -1, and any other value opens the main login page.
 * Each page hands its inputs to a separate click-listener class, and those call back into the
 * package-level methods here: the page builders, submitTask, loginWithAccount, onLoginSuccess and
 * onLoginFailed. The mode field is shared state: showLoginPage, onKeyDown, showSocialLogin's back
 * button and its URL loading all check it. The helpers for UI work, toasts, dismissal and the
 * keyboard task, compare the current thread with the main looper's thread and post to the main
 * thread through the SDK when they are called from elsewhere.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.ApiRequest;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.util.LibLog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

/**
 * A full-screen Dialog that owns one title bar and one body container at a time. Every page method
 * rebuilds the children of those two containers, so they must exist before any page is shown. The
 * constructor creates them before it picks a page.
 */
public final class LoginDialog
        extends Dialog {

    /**
     * A preference key. A non-null value under it makes showLoginPage fill in the decrypted
     * generated password, and it sets regAccount to true in showModifyAccountPage.
     */
    private static final String GENERATED_NICKNAME_KEY = "automatically_generated_user_nickname";

    /**
     * A preference key for the generated password. showLoginPage reads it only when the nickname
     * key is present and passes it through the SDK logger's decrypt before putting it in the
     * password field.
     */
    private static final String GENERATED_PASSWORD_KEY = "automatically_generated_user_pwd";

    private static final String LOGIN_ACCOUNT_KEY = "login_account";

    private static final String LOGIN_PASSWORD_KEY = "login_password";

    /**
     * The view id of the body container. The body's BELOW rule names TITLE_BAR_ID, so the two ids
     * must differ and the title bar must carry TITLE_BAR_ID for the body to sit under it.
     */
    private static final int BODY_ID = 10100;

    /**
     * This value equals the pageType that showLoginPage records. As a constructor mode it falls
     * into the default branch, so it opens the main login page with mode left at -1.
     */
    public static final int LOGIN_TYPE_LEDOU = 3;

    /**
     * As a constructor mode this sends a URL request without storing the mode, so mode stays -1.
     * That keeps the login page reachable and makes showSocialLogin load the stored url.
     */
    public static final int LOGIN_TYPE_QQ = 4;

    /**
     * As a constructor mode this is stored in mode and opens showRenrenLoginPage. From then on
     * showLoginPage does nothing and the back key is left to the Dialog.
     */
    public static final int LOGIN_TYPE_RENREN = 2;

    /**
     * As a constructor mode this is stored in mode and opens showSocialLogin with the Sina title.
     * The Sina branch there requests the authorization URL instead of loading the url field.
     */
    public static final int LOGIN_TYPE_SINA = 1;

    /**
     * The log tag that showSocialLogin uses when it gets a login type it does not handle.
     */
    private static final String TAG = "LoginDialog";

    private static final int TITLE_BAR_ID = 10010;

    /**
     * A hook for the back key. onKeyDown calls onBack only when a handler is set and mode is -1,
     * and showLoginPage clears the handler back to null.
     */
    abstract class BackHandler {
        public abstract void onBack();
    }

    /**
     * Sends the back key to showLoginPage. Because of showLoginPage's guard, this has an effect
     * only while mode is -1.
     */
    final class AccountBackHandler
            extends BackHandler {
        @Override
        public final void onBack() {
            showLoginPage();
        }
    }

    /**
     * Behaves the same as the other handlers: the back key leads to showLoginPage.
     */
    final class FallbackBackHandler
            extends BackHandler {
        @Override
        public final void onBack() {
            showLoginPage();
        }
    }

    /**
     * Behaves the same as the other handlers: the back key leads to showLoginPage.
     */
    final class LoginBackHandler
            extends BackHandler {
        @Override
        public final void onBack() {
            showLoginPage();
        }
    }

    /**
     * A callback interface that callers register through setLoginCallback. It has one method for
     * cancellation and one that receives a token string.
     */
    public interface LoginCallback {

        void onCancel();

        void onLoggedIn(String token);
    }

    /**
     * A listener interface that callers register through setLoginListener. It receives the player,
     * a type string and the username and password used.
     */
    public interface LoginListener {

        void onLogin(Player player,
                String type,
                String username,
                String password);
    }

    /**
     * The alphabet for generateRandomPassword. Its length, 10, is the bound passed to nextInt, so
     * every index from 0 to 9 picks a digit.
     */
    static final char[] DIGITS = new char[] { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9' };

    /**
     * The activity that serves as the context for every view this dialog creates and for the input
     * method service.
     */
    Activity activity;

    /**
     * Runs through dismissOnMainThread. It is built in the constructor as a HideProgressRunnable.
     */
    private Runnable dismissTask;

    /**
     * The display density from DebugConfig. Margins and heights are written in dp and multiplied
     * by it, then cast to int, which truncates. At density 1.5, for example, 15 * 1.5 gives 22
     * pixels.
     */
    float density;

    FrameLayout contentFrame;

    /**
     * null means onKeyDown leaves the back key to the Dialog. showLoginPage resets it to null.
     */
    BackHandler backHandler;

    /**
     * The single child of the ScrollView. The title bar and body containers are added to it.
     */
    RelativeLayout contentLayout;

    /**
     * The current title bar. Each page removes its children and adds its own back button, title
     * and close button.
     */
    RelativeLayout titleBar;

    /**
     * The current body container. It sits below the title bar through the TITLE_BAR_ID rule.
     */
    RelativeLayout bodyLayout;

    RelativeLayout rootLayout;

    /**
     * The page address that showSocialLogin loads when mode is neither Sina nor Renren. It has to
     * be set before that call.
     */
    String url;

    LoginListener loginListener;

    LoginCallback loginCallback;

    /**
     * Records which page was built last. showLoginPage sets 3, showRenrenLoginPage sets 2, and
     * showSocialLogin sets the login type it was given.
     */
    int pageType;

    private Runnable hideKeyboardTask;

    DGCInternal sdk;

    String appId;

    /**
     * -1 unless the constructor got the Sina or Renren type. Most navigation back to the login
     * page is gated on -1.
     */
    int mode = -1;

    /**
     * The username field of the page built most recently by showLoginPage, showModifyAccountPage
     * or showRegisterPage. The keyboard helpers focus it before they hide the soft input.
     */
    EditText usernameInput;

    /**
     * One shared instance, built in the field initializer with this dialog, serves as the close
     * listener for every page's close button.
     */
    View.OnClickListener closeClickListener = new CloseClickListener(
            this);

    /**
     * Returns "Ledou" followed by six decimal digits from java.util.Random, for 11 characters,
     * which is the capacity the builder is given. Nothing here checks the name against existing
     * ones, and the suffix has 10^6 possible values.
     */
    static String generateGuestUsername() {
        Random random = new Random();
        StringBuilder buffer = new StringBuilder(11);
        buffer.append("Ledou");
        for (int i = 0; i < 6; i++) {
            buffer.append(random.nextInt(10));
        }
        return buffer.toString();
    }

    /**
     * Returns six characters, each drawn from DIGITS with SecureRandom. Leading zeros are kept
     * because characters are appended rather than a number formatted, so "042917" is a possible
     * result.
     */
    static String generateRandomPassword() {
        Random random = new SecureRandom();
        StringBuilder buffer = new StringBuilder(6);
        int totalDigits = DIGITS.length;
        for (int i = 0; i < 6; i++) {
            buffer.append(DIGITS[random.nextInt(totalDigits)]);
        }
        return buffer.toString();
    }

    /**
     * The view tree is built before the page switch because every page builder calls
     * removeAllViews on titleBar and bodyLayout. The content layout is attached to the ScrollView
     * only after the first page is in it.
     */
    public LoginDialog(Activity activity,
            String appId,
            int mode) {
        super(activity,
                android.R.style.Theme_NoTitleBar_Fullscreen);
        // Must be set before the switch below, because the QQ branch calls hideKeyboardAndRun,
        // which runs or posts this runnable.
        this.hideKeyboardTask = new ShowProgressRunnable(this);
        this.appId = appId;
        this.activity = activity;
        this.dismissTask = new HideProgressRunnable(this);
        // Kept in a field and in a local variable. The page builders read the field for strings,
        // drawables and preferences.
        DGCInternal sdk = this.sdk = DGCInternal.getInstance();
        this.density = DebugConfig.getDensity(activity);
        // Cancelable, so a back press that onKeyDown passes to the superclass can close the
        // dialog.
        setCancelable(true);
        RelativeLayout rootLayout = this.rootLayout = new RelativeLayout(
                activity);
        setContentView(rootLayout, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        // The white ScrollView lets the fixed-size form rows scroll when the window is shorter
        // than the page.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(0xffffffff);
        rootLayout.addView(scrollView,
                new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
        // These title and body containers exist only so that the first page method has something
        // to clear. The page methods may then replace or refill them.
        RelativeLayout contentLayout = this.contentLayout = new RelativeLayout(
                activity);
        RelativeLayout titleBar = this.titleBar = new RelativeLayout(
                this.activity);
        titleBar.setId(TITLE_BAR_ID);
        titleBar.setBackgroundDrawable(sdk.getDrawable("chat_bg_top_bar.9.png"));
        contentLayout.addView(titleBar,
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
        RelativeLayout bodyLayout = this.bodyLayout = new RelativeLayout(
                this.activity);
        bodyLayout.setId(BODY_ID);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Places the body under the title bar by id. If TITLE_BAR_ID were not set on the title
        // bar, the body would overlap it.
        bodyLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        contentLayout.addView(bodyLayout,
                bodyLayoutParams);
        switch (mode) {
            // The mode is stored before showSocialLogin runs, because that method reads mode to
            // hide the back button and to choose the Sina URL request.
            case LOGIN_TYPE_SINA:
                this.mode = mode;
                showSocialLogin(mode);
                break;
            // Stores the mode, so showLoginPage and onKeyDown treat this dialog as locked to the
            // Renren page.
            case LOGIN_TYPE_RENREN:
                this.mode = mode;
                showRenrenLoginPage();
                break;
            // Hides the keyboard and runs the keyboard task, then requests a URL. GetUrlCallback
            // handles the reply. mode is not set, so it stays -1.
            case LOGIN_TYPE_QQ:
                hideKeyboardAndRun();
                ApiRequest.sendRequest(sdk.getAppKey(),
                        "4", "qq", "qq",
                        sdk.getAppSecret(),
                        new GetUrlCallback(this));
                break;
            // Any other value, including LOGIN_TYPE_LEDOU, builds the main login page. mode stays
            // -1, so showLoginPage's guard passes.
            default:
                showLoginPage();
        }
        scrollView.addView(contentLayout,
                new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
    }

    /**
     * Creates a new title bar and a new body and adds them to the existing contentLayout, the same
     * way the constructor does. contentLayout must already be set.
     */
    private void createBaseLayout() {
        RelativeLayout contentLayout = this.contentLayout;
        RelativeLayout titleBar = this.titleBar = new RelativeLayout(
                this.activity);
        titleBar.setId(TITLE_BAR_ID);
        titleBar.setBackgroundDrawable(sdk.getDrawable("chat_bg_top_bar.9.png"));
        contentLayout.addView(titleBar,
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
        RelativeLayout bodyLayout = this.bodyLayout = new RelativeLayout(
                this.activity);
        bodyLayout.setId(BODY_ID);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        bodyLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        contentLayout.addView(bodyLayout,
                bodyLayoutParams);
    }

    /**
     * Builds the main login page only while mode is -1. In Sina or Renren mode the call does
     * nothing, so the back handlers cannot leave those pages. The page holds a switch-to-register
     * tab, an invisible close button, a logo, a modify-account link, username and password rows,
     * submit and quick-login buttons, and three provider images.
     */
    final void showLoginPage() {
        if (mode == -1) {
            // Clearing the handler means the back key on this page goes to the Dialog's default
            // handling instead of a handler.
            backHandler = null;
            Activity activity = this.activity;
            DGCInternal sdk = this.sdk;
            float density = this.density;
            RelativeLayout contentLayout = this.contentLayout;
            // The null checks let this run even when the containers have not been created. In
            // practice the constructor creates both before any page is built.
            if (titleBar != null) {
                titleBar.removeAllViews();
            }
            if (bodyLayout != null) {
                bodyLayout.removeAllViews();
            }
            // Matches the value of LOGIN_TYPE_LEDOU.
            this.pageType = 3;
            RelativeLayout titleBar = this.titleBar = new RelativeLayout(
                    this.activity);
            titleBar.setId(TITLE_BAR_ID);
            titleBar.setBackgroundDrawable(sdk.getDrawable("chat_bg_top_bar.9.png"));
            contentLayout.addView(titleBar,
                    new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT));
            // The tab at the left of the title bar. Its text comes from chat_switch_register_page
            // and its clicks go to DModeClickListener.
            TabTextView switchDMode = new TabTextView(activity);
            switchDMode.setTextColor(0xffffffff);
            switchDMode.setText(
                    sdk.getString("chat_switch_register_page"));
            switchDMode.setDrawables(
                    sdk.getDrawable("chat_btn_bg1_normal.png"),
                    sdk.getDrawable("chat_btn_bg1_pressed.png"));
            switchDMode.setGravity(Gravity.CENTER);
            switchDMode.setOnClickListener(new DModeClickListener(this));
            RelativeLayout.LayoutParams switchDModeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            switchDModeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // With density 2.0 this left margin is 20 pixels. The same dp-to-pixel step applies to
            // every margin below.
            switchDModeParams.leftMargin = (int) (10 * density);
            titleBar.addView(switchDMode, switchDModeParams);
            TextView titleText = new TextView(activity);
            titleText.setTextColor(0xffffffff);
            titleText.setTextSize(17);
            titleText.setText(
                    sdk.getString("chat_title_login"));
            RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleBar.addView(titleText, titleTextParams);
            Button closeButton = new Button(activity);
            // INVISIBLE keeps the button's space in the title bar. Invisible views get no clicks,
            // so closeClickListener never fires from this page.
            closeButton.setVisibility(View.INVISIBLE);
            closeButton.setBackgroundDrawable(sdk.getDrawable("chat_btn_close.png"));
            closeButton.setOnClickListener(closeClickListener);
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            closeButtonParams.rightMargin = (int) (3 * density);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleBar.addView(closeButton, closeButtonParams);
            RelativeLayout bodyLayout = this.bodyLayout = new RelativeLayout(
                    activity);
            bodyLayout.setId(BODY_ID);
            RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            bodyLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
            contentLayout.addView(bodyLayout,
                    bodyLayoutParams);
            // Id 111 is the anchor of the form. Later rows align their left edge to this logo and
            // sit below it.
            ImageView ledouLogoView = new ImageView(activity);
            ledouLogoView.setId(111);
            ledouLogoView.setImageDrawable(sdk
                    .getDrawable("chat_ledou_logo.png"));
            RelativeLayout.LayoutParams ledouLogoViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            ledouLogoViewParams.leftMargin = (int) (15 * density);
            ledouLogoViewParams.topMargin = (int) (20 * density);
            bodyLayout.addView(ledouLogoView, ledouLogoViewParams);
            // Id 112 sets the right edge of the username input through ALIGN_RIGHT, and the
            // password input and button row then line up with it.
            TextView modifyAccountView = new TextView(activity);
            modifyAccountView.setId(112);
            modifyAccountView.setTextColor(0xff0066cc);
            modifyAccountView.setTextSize(17);
            modifyAccountView.setText(
                    sdk.getString("chat_modify_account_label"));
            modifyAccountView.setCompoundDrawablesWithIntrinsicBounds(
                    sdk.getDrawable("chat_modify_account_icon.png"),
                    null,
                    null,
                    null);
            RelativeLayout.LayoutParams modifyAccountViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            modifyAccountViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The link sits at the right and lines up with the logo's bottom edge, lifted by a 4dp
            // bottom margin.
            modifyAccountViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, 111);
            modifyAccountViewParams.rightMargin = (int) (15 * density);
            modifyAccountViewParams.bottomMargin = (int) (4 * density);
            bodyLayout.addView(modifyAccountView,
                    modifyAccountViewParams);
            // The link is hidden with INVISIBLE rather than GONE. It still takes part in layout,
            // so the username input's ALIGN_RIGHT rule keeps a real anchor.
            if (!sdk.isAccountModifiable()) {
                modifyAccountView.setVisibility(View.INVISIBLE);
            }
            modifyAccountView.setOnClickListener(new ModifyAccountClickListener(this));
            TextView usernameLabel = new TextView(activity);
            usernameLabel.setId(121);
            usernameLabel.setTextColor(0xff000000);
            usernameLabel.setTextSize(17);
            usernameLabel.setText(
                    sdk.getString("chat_username_label"));
            RelativeLayout.LayoutParams usernameLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            usernameLabelParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
            usernameLabelParams.topMargin = (int) (30 * density);
            usernameLabelParams.addRule(RelativeLayout.BELOW, 111);
            bodyLayout.addView(usernameLabel, usernameLabelParams);
            EditText usernameInput = new EditText(activity);
            // Stored so the keyboard helpers can focus this field and use its window token.
            this.usernameInput = usernameInput;
            usernameInput.setId(122);
            usernameInput.setHint(
                    sdk.getString("chat_ledou_username_hint"));
            usernameInput.setSingleLine(true);
            RelativeLayout.LayoutParams usernameInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            usernameInputParams.leftMargin = (int) (10 * density);
            usernameInputParams.topMargin = (int) (20 * density);
            // The input spans from the right of its label to the right edge of the modify link,
            // and its bottom lines up with the label.
            usernameInputParams.addRule(RelativeLayout.ALIGN_RIGHT, 112);
            usernameInputParams.addRule(RelativeLayout.BELOW, 111);
            usernameInputParams.addRule(RelativeLayout.RIGHT_OF, 121);
            usernameInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 121);
            bodyLayout.addView(usernameInput, usernameInputParams);
            TextView passwordLabel = new TextView(activity);
            passwordLabel.setId(131);
            passwordLabel.setTextColor(0xff000000);
            passwordLabel.setTextSize(17);
            passwordLabel.setText(
                    sdk.getString("chat_pwd_label"));
            RelativeLayout.LayoutParams passwordLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            passwordLabelParams.topMargin = (int) (40 * density);
            passwordLabelParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
            passwordLabelParams.addRule(RelativeLayout.BELOW, 121);
            bodyLayout.addView(passwordLabel, passwordLabelParams);
            EditText passwordInput = new EditText(activity);
            passwordInput.setId(132);
            passwordInput.setHint(
                    sdk.getString("chat_pwd_hint"));
            passwordInput.setSingleLine(true);
            // Input type 129 is used for every password field in this class. The
            // generated-password branch below switches this field to type 1 so the text shows.
            passwordInput.setInputType(129);
            RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            passwordInputParams.leftMargin = (int) (10 * density);
            passwordInputParams.topMargin = (int) (20 * density);
            passwordInputParams.addRule(RelativeLayout.ALIGN_RIGHT, 122);
            passwordInputParams.addRule(RelativeLayout.BELOW, 121);
            passwordInputParams.addRule(RelativeLayout.RIGHT_OF, 131);
            passwordInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 131);
            bodyLayout.addView(passwordInput, passwordInputParams);
            DGCInternal sSdk = sdk;
            // The last username comes from the local database. When there is one, the username is
            // filled in and the password field gets a fixed six-asterisk placeholder rather than a
            // stored password.
            LocalDatabase store = LocalDatabase.getInstance(sSdk.getContext());
            String username = store.getLastUsername();
            if (username != null) {
                usernameInput.setText(username);
                passwordInput.setText("******");
            }
            // This runs after the last-username block. When a generated nickname exists, the
            // decrypted generated password replaces the asterisk placeholder and the field becomes
            // type 1, so the user can read it.
            String nickname = sSdk.getPrefString(GENERATED_NICKNAME_KEY);
            if (nickname != null) {
                String password = sSdk.getPrefString(GENERATED_PASSWORD_KEY);
                passwordInput.setText(sSdk
                        .getLogger().decrypt(password));
                passwordInput.setInputType(1);
            }
            // Id 141 is the anchor that the separator image is placed below.
            LinearLayout buttonLayout = new LinearLayout(activity);
            buttonLayout.setId(141);
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.topMargin = (int) (30 * density);
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 122);
            buttonLayoutParams.addRule(RelativeLayout.BELOW, 131);
            bodyLayout.addView(buttonLayout, buttonLayoutParams);
            Button submitButton = new Button(activity);
            submitButton.setTextColor(0xffffffff);
            submitButton.setTextSize(17);
            submitButton.setText(
                    sdk.getString("chat_login_submit"));
            submitButton.setBackgroundDrawable(sdk
                    .getDrawable("chat_button_bg_green.9.png"));
            LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // The two weights share the row's spare width at about 65 to 35 between the submit and
            // quick-login buttons.
            submitButtonParams.weight = 0.65f;
            buttonLayout.addView(submitButton, submitButtonParams);
            // The listener holds references to both inputs and reads their text when the button is
            // clicked, so it sees whatever the user typed or whatever was prefilled.
            submitButton.setOnClickListener(new LoginClickListener(this,
                    usernameInput,
                    passwordInput));
            Button quickLoginButton = new Button(activity);
            quickLoginButton.setText(
                    sdk.getString("chat_quickly_login_submit"));
            quickLoginButton.setBackgroundDrawable(sdk
                    .getDrawable("chat_button_bg_white.9.png"));
            quickLoginButton.setTextColor(0xff000000);
            quickLoginButton.setTextSize(17);
            LinearLayout.LayoutParams quickLoginButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            quickLoginButtonParams.weight = 0.35f;
            quickLoginButtonParams.leftMargin = (int) (15 * density);
            buttonLayout.addView(quickLoginButton,
                    quickLoginButtonParams);
            // With a stored last username, quick login is removed with GONE. That frees its space,
            // so the submit button takes the row.
            if (username != null) {
                quickLoginButton.setVisibility(View.GONE);
            }
            quickLoginButton.setOnClickListener(new QuickLoginClickListener(this,
                    usernameInput,
                    passwordInput));
            // A horizontal separator below the button row. The provider images stack beneath it.
            ImageView loginTypeImage = new ImageView(activity);
            loginTypeImage.setId(151);
            loginTypeImage.setBackgroundDrawable(sdk
                    .getDrawable("chat_switch_login_type_line.9.png"));
            RelativeLayout.LayoutParams loginTypeImageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            loginTypeImageParams.addRule(RelativeLayout.BELOW, 141);
            loginTypeImageParams.topMargin = (int) (30 * density);
            bodyLayout.addView(loginTypeImage,
                    loginTypeImageParams);
            // Each provider image is 70dp tall and spans the form's column from the logo's left
            // edge to the username input's right edge. They stack in the order Sina, Renren, QQ.
            ImageView sinaImage = new ImageView(activity);
            sinaImage.setId(161);
            sinaImage.setBackgroundDrawable(sdk
                    .getDrawable("chat_switch_sina_login.9.png"));
            RelativeLayout.LayoutParams sinaImageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (70 * density));
            sinaImageParams.addRule(RelativeLayout.BELOW, 151);
            sinaImageParams.topMargin = (int) (30 * density);
            sinaImageParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
            sinaImageParams.addRule(RelativeLayout.ALIGN_RIGHT, 122);
            bodyLayout.addView(sinaImage, sinaImageParams);
            // Sina's image is wired to ChatServiceClickListener, which is separate from the other
            // two listeners.
            sinaImage.setOnClickListener(new ChatServiceClickListener(this));
            ImageView renrenImage = new ImageView(activity);
            renrenImage.setId(171);
            renrenImage.setBackgroundDrawable(sdk
                    .getDrawable("chat_switch_renren_login.9.png"));
            RelativeLayout.LayoutParams renrenImageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (70 * density));
            renrenImageParams.addRule(RelativeLayout.BELOW, 161);
            renrenImageParams.topMargin = (int) (15 * density);
            renrenImageParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
            renrenImageParams.addRule(RelativeLayout.ALIGN_RIGHT, 122);
            bodyLayout.addView(renrenImage, renrenImageParams);
            // Renren's image goes to NameLoginPageClickListener.
            renrenImage.setOnClickListener(new NameLoginPageClickListener(this));
            ImageView qqImage = new ImageView(activity);
            qqImage.setId(181);
            qqImage.setBackgroundDrawable(sdk
                    .getDrawable("chat_switch_qq_login.9.png"));
            RelativeLayout.LayoutParams qqImageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (70 * density));
            qqImageParams.addRule(RelativeLayout.BELOW, 171);
            qqImageParams.topMargin = (int) (15 * density);
            qqImageParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
            qqImageParams.addRule(RelativeLayout.ALIGN_RIGHT, 122);
            bodyLayout.addView(qqImage, qqImageParams);
            // QQ's image goes to QqLoginClickListener.
            qqImage.setOnClickListener(new QqLoginClickListener(this));
        }
    }

    /**
     * Back is routed to backHandler only when a handler is set and mode is -1. In that case it
     * returns false without calling the superclass, so the Dialog's own back handling is skipped
     * for this press. Every other key, and back in any other state, goes to the Dialog, which may
     * cancel because the dialog is cancelable.
     */
    @Override
    public final boolean onKeyDown(int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHandler != null) {
                if (mode == -1) {
                    backHandler.onBack();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the toast directly when called on the main thread, using the SDK context rather than
     * the activity. From any other thread it hands the text to the static DGCInternal.showToast.
     */
    void showToast(String text) {
        DGCInternal sdk = DGCInternal.getInstance();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(sdk.getContext(), text, Toast.LENGTH_SHORT)
                    .show();
        } else {
            DGCInternal.showToast(text);
        }
    }

    /**
     * Replaces the contents of the current title bar and body with a form for changing the
     * account. It does not change pageType or backHandler. Which rows stay visible depends on
     * whether a generated account exists and whether the player has a password.
     */
    void showModifyAccountPage() {
        RelativeLayout titleBar = this.titleBar;
        RelativeLayout bodyLayout = this.bodyLayout;
        titleBar.removeAllViews();
        bodyLayout.removeAllViews();
        DGCInternal sdk = this.sdk;
        Activity activity = this.activity;
        float density = this.density;
        TabTextView backButton = new TabTextView(activity);
        backButton.setTextColor(0xffffffff);
        backButton.setText(sdk.getString("chat_back"));
        backButton.setDrawables(sdk.getDrawable("chat_btn_mainback01.png"),
                sdk.getDrawable("chat_btn_mainback02.png"));
        backButton.setGravity(Gravity.CENTER);
        // The back button uses BackClickListener, and the close button uses the shared
        // closeClickListener.
        backButton.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonParams.leftMargin = (int) (10 * density);
        titleBar.addView(backButton, backButtonParams);
        TextView title = new TextView(activity);
        title.setTextColor(0xffffffff);
        title.setTextSize(17);
        title.setText(sdk
                .getString("chat_modify_account_title"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        Button close = new Button(activity);
        close.setBackgroundDrawable(sdk.getDrawable("chat_btn_close.png"));
        close.setOnClickListener(closeClickListener);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeParams.rightMargin = (int) (3 * density);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(close, closeParams);
        // true when the generated-nickname preference exists. It decides which rows are hidden
        // below, and it is passed to the submit listener.
        boolean regAccount = sdk.getPrefString(GENERATED_NICKNAME_KEY) != null;
        TextView usernameLabel = new TextView(activity);
        usernameLabel.setId(11);
        // The labels on this page are literal strings, while the other pages take their labels
        // from SDK string resources.
        usernameLabel.setText("用户名：");
        usernameLabel.setTextColor(0xff000000);
        usernameLabel.setTextSize(17);
        // The 40dp right padding widens this label, which moves the username input to the right.
        // The inputs below line their left edges up in a chain (22 on 12, 32 on 22, 42 on 32, 52
        // on 42), so this input sets the column.
        usernameLabel.setPadding(0,
                0,
                (int) (40 * density),
                0);
        RelativeLayout.LayoutParams usernameLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        usernameLabelParams.topMargin = (int) (30 * density);
        usernameLabelParams.leftMargin = (int) (15 * density);
        bodyLayout.addView(usernameLabel, usernameLabelParams);
        EditText usernameInput = new EditText(activity);
        // Replaces the field's reference, so the keyboard helpers now act on this page's username
        // input.
        this.usernameInput = usernameInput;
        usernameInput.setSingleLine(true);
        usernameInput.setId(12);
        RelativeLayout.LayoutParams usernameInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        usernameInputParams.rightMargin = (int) (15 * density);
        usernameInputParams.topMargin = (int) (20 * density);
        usernameInputParams.addRule(RelativeLayout.RIGHT_OF, 11);
        usernameInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 11);
        bodyLayout.addView(usernameInput, usernameInputParams);
        TextView oldPasswordLabel = new TextView(activity);
        oldPasswordLabel.setId(21);
        oldPasswordLabel.setText("密码：");
        oldPasswordLabel.setTextColor(0xff000000);
        oldPasswordLabel.setTextSize(17);
        RelativeLayout.LayoutParams oldPasswordLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        oldPasswordLabelParams.topMargin = (int) (40 * density);
        oldPasswordLabelParams.leftMargin = (int) (15 * density);
        oldPasswordLabelParams.addRule(RelativeLayout.BELOW, 11);
        bodyLayout.addView(oldPasswordLabel, oldPasswordLabelParams);
        EditText oldPasswordInput = new EditText(activity);
        oldPasswordInput.setHint(sdk
                .getString("chat_modify_pwd"));
        oldPasswordInput.setSingleLine(true);
        oldPasswordInput.setId(22);
        oldPasswordInput.setInputType(129);
        RelativeLayout.LayoutParams oldPasswordInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The old-password input lines up its left edge with the username input. This is the first
        // link in the chain that keeps all the inputs in one column.
        oldPasswordInputParams.addRule(RelativeLayout.ALIGN_LEFT, 12);
        oldPasswordInputParams.addRule(RelativeLayout.RIGHT_OF, 21);
        oldPasswordInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 21);
        oldPasswordInputParams.rightMargin = (int) (15 * density);
        bodyLayout.addView(oldPasswordInput, oldPasswordInputParams);
        TextView usernameLabel1 = new TextView(activity);
        usernameLabel1.setId(31);
        usernameLabel1.setText("新用户名：");
        usernameLabel1.setTextColor(0xff000000);
        usernameLabel1.setTextSize(17);
        RelativeLayout.LayoutParams usernameLabel1Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        usernameLabel1Params.topMargin = (int) (40 * density);
        usernameLabel1Params.leftMargin = (int) (15 * density);
        usernameLabel1Params.addRule(RelativeLayout.BELOW, 21);
        bodyLayout.addView(usernameLabel1, usernameLabel1Params);
        EditText usernameInput1 = new EditText(activity);
        usernameInput1.setHint(sdk
                .getString("chat_modify_new_user"));
        usernameInput1.setSingleLine(true);
        usernameInput1.setId(32);
        RelativeLayout.LayoutParams usernameInput1Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        usernameInput1Params.addRule(RelativeLayout.ALIGN_LEFT, 22);
        usernameInput1Params.addRule(RelativeLayout.RIGHT_OF, 31);
        usernameInput1Params.addRule(RelativeLayout.ALIGN_BOTTOM, 31);
        usernameInput1Params.rightMargin = (int) (15 * density);
        bodyLayout.addView(usernameInput1, usernameInput1Params);
        TextView passwordLabel = new TextView(activity);
        passwordLabel.setId(41);
        passwordLabel.setText("新密码：");
        passwordLabel.setTextColor(0xff000000);
        passwordLabel.setTextSize(17);
        RelativeLayout.LayoutParams passwordLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        passwordLabelParams.topMargin = (int) (40 * density);
        passwordLabelParams.leftMargin = (int) (15 * density);
        passwordLabelParams.addRule(RelativeLayout.BELOW, 31);
        bodyLayout.addView(passwordLabel, passwordLabelParams);
        EditText passwordInput = new EditText(activity);
        passwordInput.setHint(sdk
                .getString("chat_modify_new_pwd"));
        passwordInput.setSingleLine(true);
        passwordInput.setInputType(129);
        passwordInput.setId(42);
        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        passwordInputParams.addRule(RelativeLayout.ALIGN_LEFT, 32);
        passwordInputParams.addRule(RelativeLayout.RIGHT_OF, 41);
        passwordInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 41);
        passwordInputParams.rightMargin = (int) (15 * density);
        bodyLayout.addView(passwordInput, passwordInputParams);
        TextView passwordConfirmLabel = new TextView(activity);
        passwordConfirmLabel.setId(51);
        passwordConfirmLabel.setText("确认密码：");
        passwordConfirmLabel.setTextColor(0xff000000);
        passwordConfirmLabel.setTextSize(17);
        RelativeLayout.LayoutParams passwordConfirmLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        passwordConfirmLabelParams.topMargin = (int) (40 * density);
        passwordConfirmLabelParams.leftMargin = (int) (15 * density);
        passwordConfirmLabelParams.addRule(RelativeLayout.BELOW, 41);
        bodyLayout.addView(passwordConfirmLabel, passwordConfirmLabelParams);
        EditText passwordConfirmInput = new EditText(activity);
        passwordConfirmInput.setHint(sdk
                .getString("chat_modify_verify_pwd"));
        passwordConfirmInput.setId(52);
        passwordConfirmInput.setSingleLine(true);
        passwordConfirmInput.setInputType(129);
        RelativeLayout.LayoutParams passwordConfirmInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        passwordConfirmInputParams.addRule(RelativeLayout.ALIGN_LEFT, 42);
        passwordConfirmInputParams.addRule(RelativeLayout.RIGHT_OF, 51);
        passwordConfirmInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 51);
        passwordConfirmInputParams.rightMargin = (int) (15 * density);
        bodyLayout.addView(passwordConfirmInput,
                passwordConfirmInputParams);
        // There are three cases. A generated account hides the username and old-password rows. A
        // player with a password hides the new-username row and shows the player's nickname in a
        // disabled username input. Without a password, the username and old-password rows are
        // hidden and the new-username and new-password rows remain.
        if (!regAccount) {
            if (sdk.getPlayer().hasPassword) {
                usernameLabel1.setVisibility(View.GONE);
                usernameInput1.setVisibility(View.GONE);
                usernameInput.setText(sdk.getPlayer().nickname);
                usernameInput.setEnabled(false);
            } else {
                usernameLabel.setVisibility(View.GONE);
                usernameInput.setVisibility(View.GONE);
                oldPasswordLabel.setVisibility(View.GONE);
                oldPasswordInput.setVisibility(View.GONE);
            }
        } else {
            usernameLabel.setVisibility(View.GONE);
            usernameInput.setVisibility(View.GONE);
            oldPasswordLabel.setVisibility(View.GONE);
            oldPasswordInput.setVisibility(View.GONE);
        }
        // The button row is placed below the confirm-password label, id 51, and uses the same
        // 65/35 weights as the login page.
        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setId(61);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.topMargin = (int) (40 * density);
        buttonLayoutParams.leftMargin = (int) (15 * density);
        buttonLayoutParams.rightMargin = (int) (15 * density);
        buttonLayoutParams.addRule(RelativeLayout.BELOW, 51);
        bodyLayout.addView(buttonLayout, buttonLayoutParams);
        Button submitButton = new Button(activity);
        submitButton.setTextColor(0xffffffff);
        submitButton.setTextSize(17);
        submitButton.setText(sdk
                .getString("chat_btn_sure"));
        submitButton.setBackgroundDrawable(sdk
                .getDrawable("chat_button_bg_green.9.png"));
        LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        submitButtonParams.weight = 0.65f;
        buttonLayout.addView(submitButton, submitButtonParams);
        // The submit listener gets the regAccount flag, the SDK and the four editable fields. The
        // disabled username input is not passed to it.
        submitButton.setOnClickListener(new ModifySubmitClickListener(this,
                regAccount,
                sdk,
                usernameInput1,
                passwordInput,
                passwordConfirmInput,
                oldPasswordInput));
        Button cancelButton = new Button(activity);
        cancelButton.setText(sdk.getString("chat_btn_close"));
        cancelButton.setBackgroundDrawable(sdk
                .getDrawable("chat_button_bg_white.9.png"));
        cancelButton.setTextColor(0xff000000);
        cancelButton.setTextSize(17);
        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        cancelButtonParams.weight = 0.35f;
        cancelButtonParams.leftMargin = (int) (15 * density);
        buttonLayout.addView(cancelButton, cancelButtonParams);
        // The second button in the row is wired to CancelClickListener.
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Replaces the page with a registration form of three rows: account, password and
     * confirmation. One full-width submit button goes to RegisterSubmitClickListener. pageType and
     * backHandler are left as they were.
     */
    void showRegisterPage() {
        RelativeLayout titleBar = this.titleBar;
        RelativeLayout bodyLayout = this.bodyLayout;
        titleBar.removeAllViews();
        bodyLayout.removeAllViews();
        Activity activity = this.activity;
        DGCInternal sdk = this.sdk;
        float density = this.density;
        TabTextView backButton = new TabTextView(activity);
        backButton.setTextColor(0xffffffff);
        backButton.setText(sdk.getString("chat_back"));
        backButton.setDrawables(sdk.getDrawable("chat_btn_mainback01.png"),
                sdk.getDrawable("chat_btn_mainback02.png"));
        backButton.setGravity(Gravity.CENTER);
        backButton.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonParams.leftMargin = (int) (10 * density);
        titleBar.addView(backButton, backButtonParams);
        TextView title = new TextView(activity);
        title.setTextColor(0xffffffff);
        title.setTextSize(17);
        title.setText(sdk
                .getString("chat_title_register"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        Button close = new Button(activity);
        close.setBackgroundDrawable(sdk.getDrawable("chat_btn_close.png"));
        close.setOnClickListener(closeClickListener);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeParams.rightMargin = (int) (3 * density);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(close, closeParams);
        TextView registerAccount = new TextView(activity);
        registerAccount.setId(111);
        // The 60dp right padding widens the account label. The password labels copy both its edges
        // (ALIGN_LEFT and ALIGN_RIGHT 111), so all three labels share one width and their inputs
        // start at the same x.
        registerAccount.setPadding(0,
                0,
                (int) (60 * density),
                0);
        registerAccount.setTextColor(0xff000000);
        registerAccount.setTextSize(17);
        registerAccount
                .setText(sdk.getString("chat_register_account"));
        RelativeLayout.LayoutParams registerAccountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        registerAccountParams.topMargin = (int) (30 * density);
        registerAccountParams.leftMargin = (int) (15 * density);
        bodyLayout.addView(registerAccount, registerAccountParams);
        EditText usernameInput = new EditText(activity);
        // The field now points at this page's username input, so the keyboard helpers use it.
        this.usernameInput = usernameInput;
        usernameInput.setId(112);
        usernameInput
                .setHint(
                        sdk.getString("chat_register_hint_account"));
        RelativeLayout.LayoutParams usernameInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        usernameInputParams.topMargin = (int) (20 * density);
        usernameInputParams.rightMargin = (int) (15 * density);
        usernameInputParams.addRule(RelativeLayout.RIGHT_OF, 111);
        usernameInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 111);
        bodyLayout.addView(usernameInput, usernameInputParams);
        TextView passwordLabel = new TextView(activity);
        passwordLabel.setId(121);
        passwordLabel.setTextColor(0xff000000);
        passwordLabel.setTextSize(17);
        passwordLabel
                .setText(sdk.getString("chat_register_pwd"));
        RelativeLayout.LayoutParams passwordLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        passwordLabelParams.topMargin = (int) (40 * density);
        passwordLabelParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
        passwordLabelParams.addRule(RelativeLayout.ALIGN_RIGHT, 111);
        passwordLabelParams.addRule(RelativeLayout.BELOW, 111);
        bodyLayout.addView(passwordLabel, passwordLabelParams);
        EditText passwordInput = new EditText(activity);
        passwordInput.setId(122);
        passwordInput
                .setHint(
                        sdk.getString("chat_register_hint_pwd"));
        passwordInput.setSingleLine(true);
        passwordInput.setInputType(129);
        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        passwordInputParams.topMargin = (int) (20 * density);
        // The password and confirmation inputs line up their right edges with the account input,
        // id 112, so all three end together.
        passwordInputParams.addRule(RelativeLayout.ALIGN_RIGHT, 112);
        passwordInputParams.addRule(RelativeLayout.BELOW, 111);
        passwordInputParams.addRule(RelativeLayout.RIGHT_OF, 121);
        passwordInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 121);
        bodyLayout.addView(passwordInput, passwordInputParams);
        TextView passwordConfirmLabel = new TextView(activity);
        passwordConfirmLabel.setId(131);
        passwordConfirmLabel.setTextColor(0xff000000);
        passwordConfirmLabel.setTextSize(17);
        passwordConfirmLabel
                .setText(
                        sdk.getString("chat_register_pwd_confirm"));
        RelativeLayout.LayoutParams passwordConfirmLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        passwordConfirmLabelParams.topMargin = (int) (40 * density);
        passwordConfirmLabelParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
        passwordConfirmLabelParams.addRule(RelativeLayout.ALIGN_RIGHT, 111);
        passwordConfirmLabelParams.addRule(RelativeLayout.BELOW, 121);
        bodyLayout.addView(passwordConfirmLabel,
                passwordConfirmLabelParams);
        EditText passwordConfirmInput = new EditText(activity);
        passwordConfirmInput.setId(132);
        passwordConfirmInput
                .setHint(
                        sdk.getString("chat_register_hint_pwd_confirm"));
        passwordConfirmInput.setSingleLine(true);
        passwordConfirmInput.setInputType(129);
        RelativeLayout.LayoutParams passwordConfirmInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        passwordConfirmInputParams.topMargin = (int) (20 * density);
        passwordConfirmInputParams.addRule(RelativeLayout.ALIGN_RIGHT, 112);
        passwordConfirmInputParams.addRule(RelativeLayout.BELOW, 121);
        passwordConfirmInputParams.addRule(RelativeLayout.RIGHT_OF, 131);
        passwordConfirmInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 131);
        bodyLayout.addView(passwordConfirmInput,
                passwordConfirmInputParams);
        Button submitButton = new Button(activity);
        submitButton.setId(141);
        submitButton.setTextColor(0xffffffff);
        submitButton.setTextSize(17);
        submitButton.setText(sdk
                .getString("chat_reigster_submit"));
        submitButton.setBackgroundDrawable(sdk
                .getDrawable("chat_button_bg_green.9.png"));
        RelativeLayout.LayoutParams submitButtonParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        submitButtonParams.topMargin = (int) (30 * density);
        submitButtonParams.addRule(RelativeLayout.ALIGN_LEFT, 111);
        submitButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, 112);
        submitButtonParams.addRule(RelativeLayout.BELOW, 131);
        bodyLayout.addView(submitButton, submitButtonParams);
        // The listener keeps the three inputs and compares or sends their text when clicked. This
        // method does not validate anything.
        submitButton.setOnClickListener(new RegisterSubmitClickListener(this,
                usernameInput,
                passwordInput,
                passwordConfirmInput));
    }

    /**
     * Builds a username and password form for Renren and sets pageType to 2, the value of
     * LOGIN_TYPE_RENREN. This page's username input is not stored in the usernameInput field, so
     * that field still points at the previous page's input. The submit button goes to
     * NameLoginClickListener with both inputs.
     */
    final void showRenrenLoginPage() {
        RelativeLayout titleBar = this.titleBar;
        RelativeLayout bodyLayout = this.bodyLayout;
        titleBar.removeAllViews();
        bodyLayout.removeAllViews();
        this.pageType = 2;
        Activity activity = this.activity;
        DGCInternal sdk = this.sdk;
        float density = this.density;
        TabTextView backButton = new TabTextView(activity);
        backButton.setTextColor(0xffffffff);
        backButton.setText(sdk.getString("chat_back"));
        backButton.setDrawables(sdk.getDrawable("chat_btn_mainback01.png"),
                sdk.getDrawable("chat_btn_mainback02.png"));
        backButton.setGravity(Gravity.CENTER);
        // Back goes through BackClickListener. This is separate from onKeyDown, which is not
        // involved when mode is Renren.
        backButton.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonParams.leftMargin = (int) (10 * density);
        titleBar.addView(backButton, backButtonParams);
        TextView title = new TextView(activity);
        title.setTextColor(0xffffffff);
        title.setTextSize(17);
        title.setText(sdk
                .getString("chat_title_renren_login"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        Button close = new Button(activity);
        close.setBackgroundDrawable(sdk.getDrawable("chat_btn_close.png"));
        close.setOnClickListener(closeClickListener);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeParams.rightMargin = (int) (3 * density);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(close, closeParams);
        TextView usernameLabel = new TextView(activity);
        usernameLabel.setId(121);
        usernameLabel.setTextColor(0xff000000);
        usernameLabel.setTextSize(17);
        usernameLabel.setText(sdk
                .getString("chat_username_label"));
        RelativeLayout.LayoutParams usernameLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        usernameLabelParams.leftMargin = (int) (15 * density);
        usernameLabelParams.topMargin = (int) (30 * density);
        bodyLayout.addView(usernameLabel, usernameLabelParams);
        EditText usernameInput = new EditText(activity);
        usernameInput.setId(122);
        usernameInput.setHint(sdk
                .getString("chat_renren_username_hint"));
        RelativeLayout.LayoutParams usernameInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        usernameInputParams.leftMargin = (int) (10 * density);
        usernameInputParams.topMargin = (int) (20 * density);
        usernameInputParams.rightMargin = (int) (15 * density);
        usernameInputParams.addRule(RelativeLayout.RIGHT_OF, 121);
        usernameInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 121);
        bodyLayout.addView(usernameInput, usernameInputParams);
        TextView passwordLabel = new TextView(activity);
        passwordLabel.setId(131);
        passwordLabel.setTextColor(0xff000000);
        passwordLabel.setTextSize(17);
        passwordLabel.setText(sdk
                .getString("chat_pwd_label"));
        RelativeLayout.LayoutParams passwordLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        passwordLabelParams.topMargin = (int) (40 * density);
        passwordLabelParams.addRule(RelativeLayout.ALIGN_LEFT, 121);
        passwordLabelParams.addRule(RelativeLayout.BELOW, 121);
        bodyLayout.addView(passwordLabel, passwordLabelParams);
        EditText passwordInput = new EditText(activity);
        passwordInput.setId(132);
        passwordInput.setHint(sdk
                .getString("chat_pwd_hint"));
        passwordInput.setSingleLine(true);
        passwordInput.setInputType(129);
        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        passwordInputParams.leftMargin = (int) (10 * density);
        passwordInputParams.topMargin = (int) (20 * density);
        passwordInputParams.addRule(RelativeLayout.ALIGN_RIGHT, 122);
        passwordInputParams.addRule(RelativeLayout.BELOW, 121);
        passwordInputParams.addRule(RelativeLayout.RIGHT_OF, 131);
        passwordInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 131);
        bodyLayout.addView(passwordInput, passwordInputParams);
        Button submitButton = new Button(activity);
        submitButton.setId(141);
        submitButton.setTextColor(0xffffffff);
        submitButton.setText(sdk
                .getString("chat_login_submit"));
        submitButton.setBackgroundDrawable(sdk
                .getDrawable("chat_button_bg_green.9.png"));
        RelativeLayout.LayoutParams submitButtonParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        submitButtonParams.topMargin = (int) (30 * density);
        // The button spans from the username label's left edge to the username input's right edge
        // and sits below the password label.
        submitButtonParams.addRule(RelativeLayout.ALIGN_LEFT, 121);
        submitButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, 122);
        submitButtonParams.addRule(RelativeLayout.BELOW, 131);
        bodyLayout.addView(submitButton, submitButtonParams);
        submitButton.setOnClickListener(new NameLoginClickListener(this,
                usernameInput,
                passwordInput));
    }

    /**
     * Shows a web sign-in page: a progress line above a JavaScript-enabled WebView. The title and
     * progress format come from loginType, but what gets loaded depends on the mode field.
     * pageType takes the given loginType.
     */
    void showSocialLogin(int loginType) {
        RelativeLayout titleBar = this.titleBar;
        RelativeLayout bodyLayout = this.bodyLayout;
        titleBar.removeAllViews();
        bodyLayout.removeAllViews();
        this.pageType = loginType;
        Activity activity = this.activity;
        float density = this.density;
        TabTextView backButton = new TabTextView(activity);
        backButton.setTextColor(0xffffffff);
        backButton.setText(this.sdk.getString("chat_back"));
        backButton.setDrawables(this.sdk.getDrawable("chat_btn_mainback01.png"),
                this.sdk.getDrawable("chat_btn_mainback02.png"));
        backButton.setGravity(Gravity.CENTER);
        backButton.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonParams.leftMargin = (int) (10 * density);
        // The back button only makes sense when the dialog was opened on the login page
        if (mode == -1) {
            titleBar.addView(backButton, backButtonParams);
        }
        DGCInternal sdk = this.sdk;
        // This stays empty for any type other than Sina or QQ. String.format("", "0%") returns "",
        // so the progress line would start blank.
        String progressFormat = "";
        TextView title = new TextView(activity);
        title.setTextColor(0xffffffff);
        title.setTextSize(17);
        switch (loginType) {
            case LOGIN_TYPE_SINA:
                title.setText(this.sdk.getString("chat_title_sina_login"));
                // A fixed format whose %s receives the percentage string, starting at "0%" below.
                progressFormat = "\u6b63\u8f6c\u5411\u65b0\u6d6a\u6388\u6743\u9875,\u8bf7\u7a0d\u5019(%s)...";
                break;
            case LOGIN_TYPE_QQ:
                title.setText(this.sdk.getString("chat_title_qq_login"));
                // The QQ format comes from the SDK's string resources, so its placeholders are
                // only known at runtime. The try block below guards against that.
                progressFormat = sdk.getString("chat_qq_progress");
                break;
            default:
                // An unknown type only logs. The title stays empty, but the rest of the page is
                // still built.
                LibLog.debug(TAG, "login type is error!");
                break;
        }
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        Button close = new Button(activity);
        close.setBackgroundDrawable(this.sdk.getDrawable("chat_btn_close.png"));
        close.setOnClickListener(closeClickListener);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeParams.rightMargin = (int) (3 * density);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(close, closeParams);
        TextView progressText = new TextView(activity);
        progressText.setId(140);
        progressText.setTextColor(0xff000000);
        progressText.setTextSize(17);
        // A resource format whose specifier does not fit a String argument throws. For example,
        // "%d" with "0%" raises an IllegalFormatConversionException. The catch then shows the bare
        // "0%" so the page still builds.
        try {
            progressText.setText(String.format(progressFormat, "0%"));
        } catch (Exception e) {
            e.printStackTrace();
            progressText.setText("0%");
        }
        bodyLayout.addView(progressText,
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
        WebView.enablePlatformNotifications();
        WebView webView = new WebView(activity);
        webView.setId(142);
        webView.setFocusable(true);
        // Focus goes to the WebView so the fields on the sign-in page can take keyboard input.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        webViewParams.addRule(RelativeLayout.BELOW, 140);
        bodyLayout.addView(webView, webViewParams);
        // The chrome client gets the progress view and the same format, so it can update the
        // progress line as the page loads.
        webView.setWebChromeClient(new ConfirmWebChromeClient(this,
                progressText,
                progressFormat,
                sdk));
        // The view client gets the SDK and the WebView. Page navigation during sign-in is handled
        // there.
        webView.setWebViewClient(new LoginWebViewClient(this,
                sdk,
                webView));
        // Sina first requests its authorization URL; other modes load the stored one
        switch (mode) {
            // LoadUrlCallback is handed this WebView, so the URL from the map request is loaded
            // into this page's view.
            case LOGIN_TYPE_SINA:
                ApiRequest.sendMapRequest(null, new LoadUrlCallback(this, webView));
                break;
            // Nothing is loaded in Renren mode, so the WebView stays blank. The constructor opens
            // showRenrenLoginPage for that mode instead of this method.
            case LOGIN_TYPE_RENREN:
                break;
            // Reached when mode is -1, as in the QQ start from the constructor or the QQ image on
            // the login page. It loads whatever the url field holds at this moment.
            default:
                webView.loadUrl(url);
                break;
        }
    }

    /**
     * Sends the same request as the Sina branch of showSocialLogin, with the reply loading into
     * the given WebView.
     */
    private void loadAuthUrl(WebView webView) {
        ApiRequest.sendMapRequest(null, new LoadUrlCallback(this, webView));
    }

    /**
     * Runs FetchTokenRunnable on HttpClient2's executor, off the UI thread. Work it triggers that
     * touches views has to go through the main-thread helpers, such as dismissOnMainThread and
     * showToast.
     */
    void submitTask(String value) {
        HttpClient2.getExecutor().execute(new FetchTokenRunnable(this, value));
    }

    /**
     * Takes the token pair a social sign-in gave (token_key, token_secret) and saves it, turns on
     * auto-login, and only then starts the login. This order means the login call already sees the
     * new account.
     */
    void loginWithAccount(String account,
            String password) {
        DGCInternal sdk = DGCInternal.getInstance();
        // The account string goes into both the single-token setter and the two-argument setter,
        // and the password goes in as the refresh token.
        sdk.setAccessToken(account);
        sdk.setRefreshToken(password);
        sdk.setAccessToken(account, password);
        sdk.setAutoLogin(true);
        // DefaultLoginCallback gets this dialog, so the login result can come back to
        // onLoginSuccess or onLoginFailed.
        sdk.login(new DefaultLoginCallback(this), true, false);
    }

    /**
     * Dismisses first, then shows a toast made of the chat_login_fail string, a comma and the
     * SDK's message for the error. Both helpers check the thread, so this can be called from a
     * background callback.
     */
    void onLoginFailed(BaseInfo error) {
        dismissOnMainThread();
        showToast(sdk.getString("chat_login_fail") + ", "
                + sdk.getErrorMessage(error));
    }

    /**
     * The account is written to the local database before the player data request. The database is
     * updated even if that request later fails.
     */
    void onLoginSuccess(Account account,
            HashMap<?, ?> params) {
        DGCInternal sdk = DGCInternal.getInstance();
        Player player = account.player;
        // The SDK plays on as the account logged in here.
        sdk.setPlayer(player);
        // Stores the player's id and nickname. showLoginPage later reads this database to prefill
        // the username through getLastUsername.
        LocalDatabase.getInstance(sdk.getContext()).savePlayer(player.id,
                player.nickname);
        // The second request uses the player id and this dialog's appId. LoginCompleteListener
        // gets the original params, the SDK and the player to finish the flow.
        ApiRequest.openIdLogin(account.player.id,
                appId,
                new LoginCompleteListener(this, params, sdk, player));
    }

    /**
     * Moves focus to the current username input and asks the input method manager to hide the soft
     * keyboard for its window. Any exception is swallowed, including one from a null usernameInput
     * or a field that is no longer attached.
     */
    private void hideKeyboard() {
        // "input_method" is the input method service name, so the cast to InputMethodManager
        // holds.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService("input_method");
        try {
            usernameInput.requestFocus();
            imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Does the same keyboard hiding as hideKeyboard, then runs hideKeyboardTask. It runs inline on
     * the main thread, otherwise it is posted there through the SDK. When called from the
     * constructor's QQ branch, usernameInput is still null and the try block absorbs the failure.
     */
    final void hideKeyboardAndRun() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService("input_method");
        try {
            usernameInput.requestFocus();
            imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        } catch (Exception e) {
        }
        // The check compares the current thread with the main looper's thread. Only the main
        // thread may touch the dialog's views, which is why the other branch posts the task.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            hideKeyboardTask.run();
        } else {
            sdk.postToMain(hideKeyboardTask);
        }
    }

    /**
     * Runs dismissTask at once on the main thread. From other threads, such as the executor that
     * submitTask uses, the task is posted through the SDK.
     */
    final void dismissOnMainThread() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dismissTask.run();
        } else {
            sdk.postToMain(dismissTask);
        }
    }

    /**
     * Replaces any earlier listener. Only one is kept.
     */
    public final void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    /**
     * Replaces any earlier callback. Only one is kept.
     */
    public final void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

}
