/*
 * Registration screen: a centred vertical container holding a title bar and a tab strip with one
 * name-registration tab, with overlays such as a progress view added directly to the frame. Its
 * settings come from the launching intent. The static methods let RegisterOperationListener read
 * or change private state and start the two registration flows, which run synchronously and return
 * a Map; phone registration can sleep and poll for up to 30 seconds. Each flow uses the
 * AccountService when setAccountService has supplied one and otherwise calls HTTP itself through
 * HttpAgent. goBack and hideProgress handle back navigation, removing the progress overlay first
 * and then any web page.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.AccountService;
import com.qihoo.gamecenter.sdk.plugin.AccountUtils;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.Md5Util;
import com.qihoo.gamecenter.sdk.plugin.HttpAgent;
import com.qihoo.gamecenter.sdk.plugin.HttpAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.IntentParams;
import com.qihoo.gamecenter.sdk.plugin.OperationListener;
import com.qihoo.gamecenter.sdk.plugin.PasswordValidator;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.RegisterOperationListener;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.TabInfo;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMainLayout extends FrameLayout {
    private Activity activity;
    private LinearLayout container;
    private LinearLayout subView;
    private WebView webView;
    private ProgressView progressView;
    private RegisterTitleBar titleBar;
    private RegisterTabView tabView;
    private LinearLayout.LayoutParams tabLayoutParams;
    private Intent intent;
    private String insdkVersion;
    /**
     * Starts true. showProgress overwrites it and resetCancelable sets it back to true; while it
     * is false a forced hideProgress, as done by goBack, leaves the progress view showing.
     */
    private boolean cancelable = true;
    /**
     * Defaults to false when the extra is missing, whereas isPortrait below reads the same key
     * with a default of true, so an absent extra gives the two opposite values.
     */
    private boolean screenOrientation;
    private AccountService accountService;
    private OperationListener operationListener = new RegisterOperationListener(this);
    
    public RegisterMainLayout(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.insdkVersion = this.intent.getStringExtra("insdk_version");
        this.screenOrientation = this.intent.getBooleanExtra("screen_orientation", false);
        
        ResourceLoader resourceManager = ResourceLoader.getInstance(this.activity);
        Drawable bg = resourceManager.getDrawable("login_bg.9.png",this.insdkVersion);
        // The background goes on the frame itself, so it sits behind both the container and any
        // overlays.
        super.setBackgroundDrawable(bg);

        this.container = new LinearLayout(this.activity);
        this.container.setOrientation(LinearLayout.VERTICAL);
        
        
        LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        super.addView(this.container, layoutParams);
        
        
        RegisterTitleBar titleBar = new RegisterTitleBar(this.activity, this.insdkVersion);
        titleBar.setOperationListener(operationListener);
        this.titleBar = titleBar;
        LinearLayout.LayoutParams titleBarParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 
                DisplayUtils.dpToPx(this.activity, 39.0F));
        this.container.addView(this.titleBar, titleBarParam);
        
        
        this.tabView = new RegisterTabView(this.activity, this.insdkVersion);
        this.tabLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative 11dp top margin pulls the tab strip up so it overlaps the bottom of the 39dp
        // title bar.
        tabLayoutParams.topMargin = 0 - DisplayUtils.dpToPx(this.activity, 11.0F);
        this.container.addView(this.tabView, this.tabLayoutParams);
        
        // Same key as screenOrientation but with a default of true; the value is handed only to
        // RegisterName.
        boolean isPortrait = this.intent.getExtras().getBoolean("screen_orientation", true);
        TabInfo[] tabs = {
            new TabInfo(Objects.requireNonNull(this.tabView))
        };
        tabs[0].title = StringResolver.getString(ResourceIds.reg_name_tab);
        
        RegisterName registerName = new RegisterName(this.activity, this.insdkVersion, isPortrait);
        registerName.setOperationListener(operationListener);
        String registerNameValue = this.intent.getStringExtra("register_name");
        tabs[0].view = registerName;

        // These background file names for the single tab are passed on to RegisterTabView, which
        // decides how they are used.
        tabs[0].backgrounds = new String[]{
                "reg_tab_bg_off.9.png",
                "reg_tab_bg_on_right.9.png"
        };
        this.tabView.setTabs(tabs, 0);
        
        // The prefilled account is applied only after the tab is installed, and only when the
        // extra is non-empty.
        if (!TextUtils.isEmpty(registerNameValue)) {
            registerName.setAccount(registerNameValue);
        }
        
        // The network check runs last, once the whole layout has been built.
        DisplayUtils.checkNetwork(this.activity, 
                StringResolver.getString(ResourceIds.network_not_connected), 
                insdkVersion);
    }

    // 供监听器访问的方法
    public static Activity activityOf(RegisterMainLayout layout) {
        return layout.activity;
    }

    /**
     * 手机注册，返回结果
     * @param regErrno 结果 
     * @param password 密码
     * @param ret 返回内容
     * @param randCode 随机码
     */
    private static String buildRegisterResult(int regErrno, String password,
                                              String ret, String randCode) {
        // On success (regErrno 0), ret must be the JSON response body; its account and qid are
        // copied, and optString gives an empty string for a missing key. The plain password is
        // also placed in the result. If ret cannot be parsed, the catch returns
        // buildFailureResult, so the caller's code is replaced by 9999.
        JSONObject result = new JSONObject();
        String data = null;
        try {
            result.put("regist_errno", regErrno);
            result.put("rand_code", randCode);
            if (regErrno == 0) {
                result.put("isRegisterSucc", "yes");
                
                JSONObject jsonObject = new JSONObject(ret);
                result.put("mobile_phone_number", jsonObject.optString("account"));
                result.put("mobile_password", password);
                result.put("qid", jsonObject.optString("qid"));
            } else {
                result.put("isRegisterSucc", "no");
                result.put("mobile_phone_number", "");
            }
            data = result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            data = buildFailureResult(randCode);
        }
        return data;
    }

    /**
     * Fixed failure shape: errno 9999 and an empty phone number. It returns null only if building
     * this small object itself throws.
     */
    private static String buildFailureResult(String randCode) {
        String data = null;
        try {
            JSONObject result = new JSONObject();
            result.put("isRegisterSucc", "no");
            result.put("mobile_phone_number", "");
            result.put("rand_code", randCode);
            result.put("regist_errno", 9999);
            data = result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Map doRegisterByPhone(RegisterMainLayout layout, String password, String randCode) {
        return layout.registerByPhone(password, randCode);
    }

    public static Map doRegisterByName(RegisterMainLayout layout, String account, String password,
                                       String appKey, String qid) {
        return layout.registerByName(account, password, appKey, qid);
    }


    private Map registerByPhone(String password, String randCode) {
        Map result = new HashMap();

        // The SMS body carries the password hash and randCode; the server later links the
        // registration to randCode, which is also what the poll URL sends.
        String message = buildSmsBody(password, randCode);
        try {
            // Sent and delivery intents are null, so the send outcome is not observed; a thrown
            // send is only logged, and the wait for a result still runs.
            SmsManager.getDefault().sendTextMessage("10690133601", null, message, null, null);
            PluginLog.debug("RegisterMainLayout", "SMS: " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 轮询注册结果，最多30秒，每次间隔5秒
        String requestUrl = "http://openapi.example/internal/check_is_mobile_register_succ.json?rand_code=" + randCode;
        // Direct HTTP path, used when no AccountService has been set.
        if(!hasAccountService()){
            String insdkVersion = IntentParams.getInsdkVersion(intent);
            HttpAgent httpAgent = HttpAgentImpl.getInstance(activity, insdkVersion);
            String content = null;
            long preMillis = System.currentTimeMillis();
            long nowMillis = 0;
            // nowMillis starts at 0, so the first test gives a negative difference and the loop
            // always runs once; the clock is read only after each pass. With instant requests the
            // passes begin at about 0, 5, 10, 15, 20 and 25 seconds, which makes six tries.
            for (; nowMillis - preMillis < 30000; nowMillis = System.currentTimeMillis()) {
                content = httpAgent.doGetHttpResp(requestUrl);
                // An empty response ends the wait at once with the failure result instead of
                // retrying.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        jsonObject = jsonObject.getJSONObject("content");
                        jsonObject = jsonObject.getJSONObject("ret");
                        // 9999 means still pending. Any other errno, failures included, is final
                        // and is returned as the server's ret object with the password added, not
                        // in buildRegisterResult's shape.
                        if (jsonObject.getInt("regist_errno") != 9999) {
                            jsonObject.put("mobile_password", password);
                            result.put("result", jsonObject.toString());
                            PluginLog.debug("RegisterMainLayout", "轮询返回："+ jsonObject.optInt("regist_errno"));
                            return result;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    result.put("result", buildFailureResult(randCode));
                    return result;
                }
            }
            // 只要没成功就失败
            result.put("result", buildFailureResult(randCode));
            return result;
        } else {
            // Service path: one callService call with type 2 and no account performs the request
            // and fills response, and response[1] is used as the body. There is no polling here.
            String packageName = activity.getPackageName();
            String appKey = IntentParams.getAppKey(intent);
            String[] response = new String[2];
            try {
                int regErrno = accountService.callService(packageName, null, appKey, 2, null, requestUrl, response);
                PluginLog.debug("RegisterMainLayout", "result[0]=" + (response[0] != null ? response[0] : "null"));
                PluginLog.debug("RegisterMainLayout", "result[1]=" + (response[1] != null ? response[1] : "null"));
                result.put("result", buildRegisterResult(regErrno, password, response[1], randCode));
            } catch (RemoteException e) {
                e.printStackTrace();
                result.put("result", buildFailureResult(randCode));
            }
        }
        return result;
    }

    /**
     * The returned map sets http_error_code to "0" when it carries a usable result and "1"
     * otherwise. error_md5 is set on every failure, whatever the cause.
     */
    private Map registerByName(String account, String password, String appKey, String qid) {
        Map result = new HashMap();
        String requestUrl = PasswordValidator.buildRegisterUrl(activity, account, password, appKey, qid);
        PluginLog.debug("RegisterMainLayout", "nameRegister----regUrl=" + requestUrl);
        // A null URL from PasswordValidator counts as a failure before any network call is made.
        if(requestUrl == null){
            result.put("error_md5", "md5 failure");
            result.put("http_error_code", String.valueOf(1));
            return result;
        } else if(hasAccountService()) {
            String packageName = activity.getPackageName();
            String appKeyZ = IntentParams.getAppKey(intent);
            String[] response = new String[2];
            // The account type that AccountUtils derives from the account string is passed as the
            // service call type.
            int type = AccountUtils.checkAccountType(account);
            try {
                JSONObject jsonObject = new JSONObject();
                int errNo = accountService.callService(packageName, account, appKeyZ, type, null, requestUrl, response);
                PluginLog.debug("RegisterMainLayout", "result[0]=" + (response[0] != null ? response[0] : "null"));
                PluginLog.debug("RegisterMainLayout", "result[1]=" + (response[1] != null ? response[1] : "null"));
                // On errNo 0 the fields object from response[1] gets the password and is wrapped
                // as data, next to errno and an empty errmsg, which is the same set of keys the
                // HTTP path reads from the server.
                if (errNo == 0) {
                    JSONObject jsonData = new JSONObject(response[1]);
                    JSONObject fields = jsonData.getJSONObject("fields");
                    fields.put("password", password);
                    jsonObject.put("data", fields);
                }
                // A non-zero errNo still yields http_error_code "0", with errno set and no data,
                // so callers must check errno in the result.
                jsonObject.put("errno", errNo);
                jsonObject.put("errmsg", "");
                result.put("result", jsonObject.toString());
                result.put("http_error_code", String.valueOf(0));
            } catch (Exception e) {
                result.put("error_md5", "md5 failure");
                result.put("http_error_code", String.valueOf(1));
                e.printStackTrace();
            }
        } else {
            String insdkVersion = IntentParams.getInsdkVersion(intent);
            // Direct HTTP path: a single GET request, with no retry.
            String str = HttpAgentImpl.getInstance(activity, insdkVersion).doGetHttpResp(requestUrl);
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    PluginLog.debug("RegisterMainLayout", "nameRegister----HttpServerAgent=" + jsonObject);
                    int errno = jsonObject.getInt("errno");
                    if (errno == 0) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // jsonData is nested inside jsonObject, so adding the password here puts
                        // it into jsonObject.toString().
                        jsonData.put("password", password);
                        result.put("result", jsonObject.toString());
                        result.put("http_error_code", String.valueOf(0));
                    } else {
                        result.put("error_md5", "md5 failure");
                        // The listed errno values are passed on with http_error_code "0" and the
                        // raw body, so the caller receives the server's own error. Any other
                        // non-zero errno gives only http_error_code "1" and no result. error_md5
                        // is set in both cases.
                        switch (errno) {
                            case 231:
                            case 232:
                            case 1030:
                            case 1033:
                            case 1034:
                            case 1035:
                            case 1037:
                            case 1060:
                            case 1070:
                            case 213:
                            case 225:
                            case 215:
                            case 1250:
                            case 1251:
                            case 1252:
                            case 5010:
                            case 5011: {
                                result.put("http_error_code", String.valueOf(0));
                                result.put("result", str);
            
                                break;
                            }
                            default: {
                                result.put("http_error_code", String.valueOf(1));
                            }
                        }
                    }
                } catch (Exception e) {
                    result.put("error_md5", "md5 failure");
                    result.put("http_error_code", String.valueOf(1));
                    e.printStackTrace();
                }
            } else {
                // An empty or null body is treated as a failure.
                result.put("error_md5", "md5 failure");
                result.put("http_error_code", String.valueOf(1));
            }
        }
        return result;
    }

    public static String insdkVersionOf(RegisterMainLayout layout) {
        return layout.insdkVersion;
    }

    private String buildSmsBody(String password, String randCode) {
        String appKey = IntentParams.getAppKey(intent);
        // The three parts are joined with "##": a password hash h, randCode r and appKey k give
        // "h##r##k". The hash is lower-cased hex.
        String body = String.format("%s##%s##%s", Md5Util.md5(password).toLowerCase(), randCode, appKey);
        try {
            // Decodes the UTF-8 bytes as GB2312. When all three parts are ASCII, the bytes mean
            // the same in both charsets and the text is unchanged.
            body =  new String(body.getBytes("UTF-8"), "GB2312");
            PluginLog.debug("RegisterMainLayout", "转码 -> UTF-8 -> GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }


    private boolean hasAccountService(){
        // True only after setAccountService was given a non-null service. The choice is made on
        // each registration call, so setting or clearing the service switches the path for later
        // calls.
        return accountService != null;
    }

    public static boolean resetCancelable(RegisterMainLayout layout) {
        // Always returns true, so callers can use the call directly as a handled flag.
        layout.cancelable = true;
        return true;
    }

    public static boolean screenOrientationOf(RegisterMainLayout layout) {
        return layout.screenOrientation;
    }

    public static Context getLayoutContext(RegisterMainLayout layout) {
        return layout.getContext();
    }

    public static Context getViewContext(RegisterMainLayout layout) {
        return layout.getContext();
    }

    public static WebView webViewOf(RegisterMainLayout layout) {
        return layout.webView;
    }

    public static LinearLayout containerOf(RegisterMainLayout layout) {
        return layout.container;
    }

    public static LinearLayout subViewOf(RegisterMainLayout layout) {
        return layout.subView;
    }

    public static RegisterTabView tabViewOf(RegisterMainLayout layout) {
        return layout.tabView;
    }

    public static WebView clearWebView(RegisterMainLayout layout) {
        // Only clears the field; the WebView is not removed from the container here.
        layout.webView = null;
        return null;
    }

    public static RegisterTitleBar titleBarOf(RegisterMainLayout layout) {
        return layout.titleBar;
    }

    public void setAccountService(AccountService accountService){
        this.accountService = accountService;
    }


    /**
     * A new ProgressView is added on top on every call. An earlier one is not removed first, and
     * progressView then refers only to the newest.
     */
    public final void showProgress(String textMsg, String rightBtnText, boolean cancelable) {
        this.cancelable = cancelable;
        this.progressView = new ProgressView(this.activity, this.insdkVersion);
        this.progressView.setViewTips(textMsg);
        this.progressView.show();
        super.addView(this.progressView);
    }

    /**
     * Back handling order. A non-cancelable progress view absorbs the back press and nothing
     * changes (true). A cancelable one is removed (true). With no progress view, an open WebView
     * and any sub view are closed and the tab strip and title are restored (true). Otherwise false
     * is returned, leaving the back press to the caller.
     */
    public final boolean goBack() {
        boolean success = true;
        if (!this.hideProgress(true)) {
            if (this.webView != null) {
                this.container.removeView(this.webView);
                if (this.subView != null) {
                    this.container.removeView(this.subView);
                }
                this.tabView.setVisibility(View.VISIBLE);
                this.webView = null;
                this.titleBar.setTitle(ResourceIds.page_title_reg);
            } else {
                success = false;
            }
        }
        return success;
    }

    public final boolean hideProgress(boolean isForce) {
        boolean success = true;
        // A forced hide is refused while cancelable is false and still reports true. A non-forced
        // call always dismisses; it returns false only when no progress view is showing.
        if (isForce && !this.cancelable) {
            return true;
        }
        if (this.progressView != null) {
            this.progressView.dismiss();
            this.removeView(this.progressView);
            this.progressView = null;
        } else {
            success = false;
        }
        return success;
    }
}
