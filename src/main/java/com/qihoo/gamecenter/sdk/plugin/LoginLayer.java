/*
 * Runs the login screen inside a host activity. run stores the launch intent, styles the window,
 * creates the shared AccountRequest and installs a control object on the activity. initUI then
 * builds three stacked panels and one progress view in a resizable root, and picks the first panel
 * from the function code, the saved accounts and the SIM state. switchState and showSubPage keep
 * one panel or sub-page visible and record it in state. Panels report back through the
 * LoginCallback methods, which switch panels, pass a success result to the host and finish.
 * tryToConnectAccountService binds an account service for AccountRequest, and onDestroy unbinds
 * it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.login.view.AskInstallDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.TaskListener;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * The 360 login screen (function 1; 10 its input page, 14 the register flow, 7 the
 * find-password page). It holds the login engine (AccountRequest, with the account-center
 * service while bound) and switches between its panels:
 * 1 one-key panel (first login on a phone with a SIM), 2 account/password panel,
 * 3 find password (choice), 5 find password (phone number), 6 phone already registered.
 * The login result (JSON with errno, data.code/state and user) goes to the host through
 * execCallback; closing answers null.
 */
public final class LoginLayer implements ActivityHandler, LoginCallback, AutoBindHost {

    private static final String TAG = "LoginLayer";

    Activity activity;
    Intent launchIntent;
    LoginInputDialog loginInputDialog;
    View webView;
    ViewGroup rootLayout;
    PhoneRegistedDialog phoneRegistedDialog;
    /**
     * Set at launch and reset when a bind starts; it is read only to log how long the service took
     * to connect.
     */
    long connectStartTime;

    private String insdkVersion;
    private int functionCode;
    /**
     * Holds 1 until initUI switches panels; getCurrentState reads it back.
     */
    private int state = 1;
    /**
     * Created in run and shared with the input panel; the connection callbacks set and clear its
     * service field.
     */
    private AccountRequest accountRequest;
    /**
     * One progress view shared by all three panels.
     */
    private ManualLoginProgress progress;
    private OneKeyLoginDlg oneKeyDlg;
    /**
     * The find-password page now in the root, or null; at most one is kept at a time.
     */
    private View subPage;
    /**
     * Non-null while a bind is in place; it stops a second bind and tells onDestroy to unbind.
     */
    private ServiceConnection serviceConnection;
    /**
     * Created at most once, so repeated failed binds do not stack install prompts.
     */
    private AskInstallDialog askInstallDialog;

    @Override
    public final void run(ActivityControlInterface target, int functionCode, Intent launchIntent) {
        this.activity = (Activity) target;
        this.launchIntent = launchIntent;
        this.functionCode = functionCode;
        this.connectStartTime = System.currentTimeMillis();
        insdkVersion = launchIntent.getStringExtra("insdk_version");
        LoginConfig.setAppTag(launchIntent.getStringExtra("login_from"));

        DisplayUtils.prepareScreen(activity, launchIntent);
        // The background is replaced only when the extra is explicitly false; a missing extra or a
        // drawable that fails to load leaves the window as it is.
        if (!launchIntent.getBooleanExtra("login_bg_transparent", true)) {
            Drawable background = ResourceLoader.getInstance(activity).getDrawable("game_login_bg.9.png", insdkVersion);
            if (background != null) {
                activity.getWindow().setBackgroundDrawable(background);
            }
        }
        accountRequest = new AccountRequest(activity, launchIntent);
        // install the activity control on the host activity by reflection
        DisplayUtils.installActivityControl(activity, new LoginActivityControl(this, target));
    }

    final int getCurrentState() {
        return state;
    }

    /** Builds the panels and shows the first one. */
    final void initUI() {
        ResizeRelativeLayout root = new ResizeRelativeLayout(activity);
        rootLayout = root;
        progress = new ManualLoginProgress(activity, insdkVersion);

        loginInputDialog = new LoginInputDialog(activity, insdkVersion, launchIntent, accountRequest, this);
        loginInputDialog.setMainLayoutParent(root);
        loginInputDialog.setManualLoginProgress(progress);
        // The account list starts empty; buildViews must come before restoreLastAccount, which
        // fills the built fields from the last stored account.
        loginInputDialog.setAccountList(new LinkedList());
        LoginInputDialog.buildViews(loginInputDialog);
        LoginInputDialog.restoreLastAccount(loginInputDialog);
        root.addView(loginInputDialog, centered(loginInputDialog));
        // When the keyboard resizes the root, the input panel re-scrolls so its focused field
        // stays reachable.
        root.setOnResizeListener(new OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                loginInputDialog.onScrolled();
            }
        });

        phoneRegistedDialog = new PhoneRegistedDialog(activity, insdkVersion, launchIntent, this);
        phoneRegistedDialog.setManualLoginProgress(progress);
        root.addView(phoneRegistedDialog, centered(phoneRegistedDialog));
        phoneRegistedDialog.setVisibility(View.GONE);

        oneKeyDlg = new OneKeyLoginDlg(activity, insdkVersion, launchIntent, this);
        oneKeyDlg.setManualLoginProgress(progress);
        root.addView(oneKeyDlg, centered(oneKeyDlg));
        oneKeyDlg.setVisibility(View.GONE);

        // Added after the panels so it draws above them; it stays hidden until a panel starts a
        // request.
        root.addView(progress);
        progress.hide();
        activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));

        // Function 7 opens find-password directly. The one-key panel is shown only for a
        // non-register launch with no saved accounts and a ready SIM; any other case gets the
        // account panel, which may log in at once. For example, function 1 with no saved account
        // and a ready SIM gives state 1, and the same launch with a saved account gives state 2.
        if (functionCode == 7) {
            showFindPasswordInput();
        } else if (functionCode != 14 && !LoginInputDialog.getUserStore(loginInputDialog).hasSavedAccounts()
                && hasSim()) {
            switchState(1, null);
        } else {
            switchState(2, null);
            if (LoginInputDialog.tryAutoLogin(loginInputDialog)) {
                LoginInputDialog.doLoginFor(loginInputDialog, true);
            }
        }
    }

    /**
     * Keeps the view's own width if it already has layout params, otherwise 320dp; the height
     * wraps its content and the view is centred in the root.
     */
    private RelativeLayout.LayoutParams centered(View view) {
        ViewGroup.LayoutParams own = view.getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                own != null ? own.width : DisplayUtils.dpToPx(activity, 320F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private boolean hasSim() {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown SIMs all give false.
        return phone != null && phone.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Shows the panel of state (1 one-key, 2 account/password, 6 phone registered); data goes to
     * the panel.
     */
    final void switchState(int newState, Map data) {
        PluginLog.debug(TAG, "state " + state + " -> " + newState);
        state = newState;
        // Any find-password sub-page is removed first, so returning to a panel leaves no page
        // behind.
        if (subPage != null) {
            rootLayout.removeView(subPage);
            subPage = null;
        }
        if (newState == 1) {
            loginInputDialog.hideDialog();
            phoneRegistedDialog.hide();
            oneKeyDlg.show();
        } else if (newState == 6) {
            loginInputDialog.hideDialog();
            oneKeyDlg.hide();
            phoneRegistedDialog.show(data);
        } else {
            // Any state other than 1 or 6 becomes 2, so states 3 and 5 are reachable only through
            // showSubPage.
            state = 2;
            oneKeyDlg.hide();
            phoneRegistedDialog.hide();
            loginInputDialog.showDialog(data);
        }
    }

    /**
     * Hides all three panels and swaps in the page, removing the previous sub-page; the page stays
     * until a switchState removes it.
     */
    private void showSubPage(int newState, View page) {
        state = newState;
        loginInputDialog.hideDialog();
        oneKeyDlg.hide();
        phoneRegistedDialog.hide();
        if (subPage != null) {
            rootLayout.removeView(subPage);
        }
        subPage = page;
        rootLayout.addView(page, centered(page));
    }

    /** Find password: the choice of mail, reset by phone or the account web page. */
    private void showFindPassword() {
        showSubPage(3, new FindPasswordDialog(activity, insdkVersion, launchIntent, new TaskListener() {
            @Override
            public void onFinish(int code, Map data) {
                // Every outcome of the choice page returns to the account/password panel.
                switchState(2, null);
            }
        }));
    }

    /** Find password by the bound phone (function 7): back and close end this page. */
    private void showFindPasswordInput() {
        showSubPage(5, new FindPasswordInputDlg(activity, insdkVersion, launchIntent, new TaskListener() {
            @Override
            public void onFinish(int code, Map data) {
                // Code 4 shows a toast with the mobile number from data; every outcome then closes
                // the activity, since this page is opened only for function 7.
                if (code == 4) {
                    ToastHelper.showToast(activity, insdkVersion, StringResolver.getString(ResourceIds.send) + " "
                            + data.get("mobile"), 0, android.view.Gravity.CENTER);
                }
                activity.finish();
            }
        }));
    }

    /**
     * Binds the account-center service (the first installed one whose signing key checks out),
     * which then gives the recent accounts and can log in for the user.
     */
    final void tryToConnectAccountService() {
        // Nothing to do while a bind is already in place.
        if (serviceConnection != null) {
            return;
        }
        connectStartTime = System.currentTimeMillis();
        // Tries the two configured entries in order; info[0] and info[1] name the component and
        // info[2] goes to the key check. The first entry that passes the check and binds ends the
        // method.
        for (int type = 0; type <= 1; type++) {
            String[] info = ServiceConfig.getServiceInfo(type);
            Intent serviceIntent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
            serviceIntent.setComponent(new ComponentName(info[0], info[1]));
            if (!AccountUtils.verifyServicePublicKey(activity, serviceIntent, info[0], info[2])) {
                continue;
            }
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    PluginLog.debug(TAG, "service connected, cost=" + (System.currentTimeMillis() - connectStartTime));
                    // Stores the service, then lets the input panel start its background refresh.
                    accountRequest.service = AccountServiceFactory.asInterface(binder);
                    checkAndStartLoginService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Only the reference is cleared; the binding itself stays registered, so
                    // Android may reconnect and call onServiceConnected again.
                    accountRequest.service = null;
                }
            };
            // A false return means no binding; this connection is dropped and the next entry is
            // tried.
            if (activity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                serviceConnection = connection;
                return;
            }
        }
        // Reached only when neither entry was bound.
        PluginLog.debug(TAG, "no account service");
        // without the account-center app: offer to install it, unless the user said not to ask again
        if (askInstallDialog == null && SharedPrefs.isAskInstallAccountCenter(activity)
                && !AccountUtils.isAccountCenterInstalled(activity)) {
            askInstallDialog = new AskInstallDialog(activity, insdkVersion, launchIntent, this);
            askInstallDialog.setTextOfFirstInstall();
            askInstallDialog.setUpdateVersionCode(-1);
            // Laid over the panels without changing state.
            rootLayout.addView(askInstallDialog, centered(askInstallDialog));
        }
    }

    /** With the service bound: refreshes the recent accounts from it. */
    final void checkAndStartLoginService() {
        // If the panel is not built yet, nothing runs.
        if (accountRequest.service != null && loginInputDialog != null) {
            loginInputDialog.startBackgroundCheck();
        }
    }

    final void onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not registered;
        // it is logged so destroy always completes.
        if (serviceConnection != null) {
            try {
                activity.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                PluginLog.debug(TAG, "unbind: " + e);
            }
            serviceConnection = null;
            accountRequest.service = null;
        }
        if (progress != null) {
            progress.hide();
        }
    }

    // ------------------------------------------------------------------ LoginCallback

    @Override
    public void onEvent(int code, Map data) {
        PluginLog.debug(TAG, "event " + code + " " + data);
        // Events 5 and 7 replace the panel's data with new arguments; events 2 and 6 pass the
        // incoming map through unchanged.
        switch (code) {
        case 2: // log in with the phone number and its token
            switchState(2, data);
            break;
        case 5: { // one-key registration done: log in with the new account
            // The new account's phone number and password become the account panel's login fields,
            // marked as a local phone account.
            Map args = new HashMap();
            args.put("login_name", data.get("mobile_phone_number"));
            args.put("login_pwd", data.get("mobile_password"));
            args.put("login_type", "2");
            args.put("is_local_phone_account", "true");
            switchState(2, args);
            break;
        }
        case 6: // the number has an account already
            switchState(6, data);
            break;
        case 7: { // no SIM / no number: only the account/password panel is left
            Map args = new HashMap();
            // Only this flag reaches the account panel; the dlgtype in data is dropped.
            args.put("show_one_key_reg", "false");
            switchState(2, args);
            break;
        }
        case ClickHandler.EVENT_FIND_PASSWORD:
            showFindPassword();
            break;
        case OneKeyClickListener.EVENT_OTHER_ACCOUNT:
            switchState(2, null);
            break;
        // Other codes leave the current panel as it is.
        default: // 4: a remembered-password login started
            break;
        }
    }

    /**
     * The result's JSON text goes to the host through execCallback, then the activity finishes;
     * every success ends the screen.
     */
    @Override
    public void onSuccess(JSONObject result) {
        ((ActivityInitInterface) activity).execCallback(result.toString());
        activity.finish();
    }

    @Override
    public void onFailure(JSONObject result) {
        // Any failed login falls back to the account/password panel and removes any sub-page.
        switchState(2, null);
    }

    // ------------------------------------------------------------------ AutoBindHost

    /** Whether the game asked (launch extra "auto_bind") for the bind-phone screen after login. */
    @Override
    public boolean isAutoBind() {
        return launchIntent.getBooleanExtra("auto_bind", false);
    }

    /** Opens the bind-phone screen (function 38) for the user who just logged in. */
    @Override
    public void bind(Context context, String userName) {
        // Starts the container activity in the given context's package with function code 38,
        // carrying over the version, orientation and background extras of this launch; the
        // defaults match those read in run.
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), ContainerLauncher.containerActivityName);
        intent.putExtra("function_code", 38);
        intent.putExtra("insdk_version", insdkVersion);
        intent.putExtra("screen_orientation", launchIntent.getBooleanExtra("screen_orientation", false));
        intent.putExtra("login_bg_transparent", launchIntent.getBooleanExtra("login_bg_transparent", true));
        intent.putExtra("is_from_login", true);
        context.startActivity(intent);
    }
}
