/*
 * Runs the phone-binding flow as a state machine driven by the integer events passed to
 * handleEvent. run() stores the launching intent's options, prepares the window and installs a
 * BindActivityControl into the host activity by reflection; that control builds the views and
 * fires event 1. Event 1 either finishes at once, starts a background head-shot check that answers
 * with event 8, or starts a bind-state check that answers with event 2, 6 or 7. Events 2 to 5 show
 * or hide the dialogs, while 6, 7 and 8 send a JSON or null result to the host activity and finish
 * it. Bind and refusal flags persist through SharedPrefs, the bind flag keyed by the user's qid.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifySMSCodeDialog;
import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindPhoneController implements BindPhoneListener, ActivityHandler {
    Activity activity;
    VerifyPhoneNumberDialog phoneDialog;
    VerifySMSCodeDialog smsDialog;
    ResizeRelativeLayout mainLayout;
    LinearLayout contentLayout;
    VerifyProgress progressView;
    Intent intent;
    String insdkVersion;
    private ResourceLoader resourceLoader;
    /**
     * Event type handled most recently; BindActivityControl reads it to decide whether back may
     * close the screen. Branches of event 1 that return early leave it unchanged.
     */
    int lastState = 0;
    /**
     * Read by CheckBindStateTask: when true, a bound account is shown the phone dialog (event 2)
     * instead of getting the delayed success.
     */
    boolean dialogClosed = false;
    private boolean portrait;
    /**
     * Taken from the intent's is_from_login extra; it decides whether results carry a true
     * modify_headshot.
     */
    private boolean	isFromLogin = false;

    /**
     * Puts the code and message into a params map and raises event 7. errno must be a numeric
     * string, because event 7 parses it with Integer.valueOf.
     */
    static void notifyError(BindPhoneController controller, String errno, String errmsg) {
        Map map = new HashMap();
        map.put("errno", errno);
        map.put("errmsg", errmsg);
        controller.handleEvent(7, -1, map);
    }

    @Override
    public final void handleEvent(int eventType, int number, Map params) {
        ActivityInitInterface activityInitInterface;
        JSONObject json;
        switch (eventType) {
            case 1:
                // The excute_bind flag is consumed here by resetting it to false, so only the
                // first event 1 after it is set runs the checks. Without the flag, the screen
                // closes with a null result.
                if (SharedPrefs.getPluginBoolean(activity, "gamecenter_sdk_plugin_key_excute_bind")) {
                    PluginLog.debug("BindPhoneNumberLayer", "call from login");
                    SharedPrefs.putPluginBoolean(activity, "gamecenter_sdk_plugin_key_excute_bind", false);
                    boolean has_bind = SharedPrefs.getPluginBoolean(activity, CookieUtils.qid);
                    boolean refuse_bind = SharedPrefs.getPluginBoolean(activity, "gamecenter_sdk_plugin_key_refuse_bind");
                    // has_bind is the flag that event 6 stores under the user's qid. If the user
                    // is bound or has refused binding, only the head-shot state still decides the
                    // outcome.
                    if (has_bind || refuse_bind) {
                    	boolean	is_modify		= AccountUtils.isHeadShotModified(activity, CookieUtils.qid);
                    	boolean	refuse_modify	= SharedPrefs.getPluginBoolean(activity, "gamecenter_sdk_plugin_key_refuse_modify_headshot");
                    	activityInitInterface = (ActivityInitInterface) activity;
                    	// Either flag means there is nothing left to ask, so a null result is
                    	// returned.
                    	if (refuse_modify || is_modify) {
                    		activityInitInterface.execCallback(null);
                        	activity.finish();
                        	return;
                    	}
                        else {
	                        if (!DisplayUtils.isNetworkAvailable(activity)) {
	                            activityInitInterface.execCallback(DisplayUtils.buildErrorJson(400, "http request exception"));
	                            activity.finish();
	                            return;
	                        } else {
	                            // The activity is finished before the task starts.
	                            // CheckHeadShotTask still reports through event 8, which calls
	                            // execCallback and finish on the same activity.
	                            activity.finish();
	                            smsDialog.setVisibility(View.GONE);
	                            phoneDialog.setVisibility(View.GONE);
	                            new CheckHeadShotTask(this).execute(new Void[0]);
	                            return;
	                        }
                        }
                    } else {
                        if (!DisplayUtils.isNetworkAvailable(activity)) {
                            activityInitInterface = (ActivityInitInterface) activity;
                            activityInitInterface.execCallback(DisplayUtils.buildErrorJson(400, "http request exception"));
                            activity.finish();
                            return;
                        } else {
                            // Both dialogs stay hidden while the bind state is fetched;
                            // CheckBindStateTask later raises event 2, 6 or 7.
                            smsDialog.setVisibility(View.GONE);
                            phoneDialog.setVisibility(View.GONE);
                            new CheckBindStateTask(this).execute(new Void[0]);
                        }
                    }
                } else {
                    PluginLog.debug("BindPhoneNumberLayer", "call from add friends");
                    activityInitInterface = (ActivityInitInterface) activity;
                    activityInitInterface.execCallback(null);
                    activity.finish();
                    return;
                }
                // Only this branch of event 1 reaches the lastState update; every other branch
                // returns first.
                break;
            case 2:
                phoneDialog.show();
                break;
            case 3:
                phoneDialog.showProgress();
                break;
            case 4:
                phoneDialog.hide();
                // The params map from the caller is handed to the SMS dialog unchanged.
                smsDialog.show(params);
                break;
            case 5:
                smsDialog.showProgress();
                break;
            case 6:
                // Marks this user as bound under the qid key, which event 1 reads on later
                // launches.
                SharedPrefs.putPluginBoolean(activity, CookieUtils.qid, true);
                smsDialog.hide();
                activityInitInterface = (ActivityInitInterface) activity;
                json = new JSONObject();
                try {
                    json.put("errno", "0");
                    json.put("errmsg", "OK");
                    // A number of 0 marks an account found already bound, as raised by
                    // BindCheckRunnable; any other value gives reason "success". Example: a login
                    // launch with an unmodified head shot yields errno "0", errmsg "OK", reason
                    // "already" and modify_headshot true.
                    if (number == 0) {
                        json.put("reason", "already");
                        if (	isFromLogin			//是登录请求
                        		&&
                        		!AccountUtils.isHeadShotModified(activity, CookieUtils.qid)	//头像未更新
                        ){
	                        json.put("modify_headshot", true);
                        }
                    } else {
                        json.put("reason", "success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activityInitInterface.execCallback(json.toString());
                activity.finish();
                break;
            case 7:
                // A failure clears the bound flag for this user, so a later event 1 does not treat
                // the user as bound.
                SharedPrefs.putPluginBoolean(activity, CookieUtils.qid, false);
                activityInitInterface = (ActivityInitInterface) activity;
                String str;
                if (params != null) {
                    // Without params the error falls back to code 400. With params, errno is
                    // parsed as an int; for example "1001" becomes 1001.
                    str = DisplayUtils.buildErrorJson(Integer.valueOf((String) params.get("errno")).intValue(), (String) params.get("errmsg"));
                } else {
                    str = DisplayUtils.buildErrorJson(400, "http request exception");
                }
                phoneDialog.hide();
                smsDialog.hide();
                activityInitInterface.execCallback(str.toString());
                activity.finish();
                break;
            case 8:
            	// Same test as in event 1, read again because CheckHeadShotTask may have just
            	// updated the stored head-shot state.
            	boolean	is_modify		= AccountUtils.isHeadShotModified(activity, CookieUtils.qid);
            	boolean	refuse_modify	= SharedPrefs.getPluginBoolean(activity, "gamecenter_sdk_plugin_key_refuse_modify_headshot");
            	activityInitInterface	= (ActivityInitInterface) activity;
            	if (refuse_modify || is_modify) {
            		activityInitInterface.execCallback(null);
            	}
            	else {
            		json	= new JSONObject();
            		try {
            			// modify_headshot carries isFromLogin, so a launch that did not come from
            			// login reports false.
            			json.put("modify_headshot",			isFromLogin);
            			activityInitInterface.execCallback(json.toString());
            		}
            		catch (JSONException e) {
            			PluginLog.error("BindPhoneNumberLayer", "contruct modify headshot json object " + e.getLocalizedMessage());
            			activityInitInterface.execCallback(null);
            		}
            	}
            	activity.finish();
            	break;
            default:
            	
            	break;
        }
        lastState = eventType;
    }

    @Override
    public final void run(ActivityControlInterface activityControlInterface, int resultCode, Intent intent) {
        PluginLog.debug("BindPhoneNumberLayer", "run() called");
        this.intent = intent;
        insdkVersion = this.intent.getStringExtra("insdk_version");
        activity = (Activity) activityControlInterface;
        resourceLoader = ResourceLoader.getInstance(activity);
        isFromLogin	= intent.getBooleanExtra("is_from_login", false);
        portrait = this.intent.getBooleanExtra("screen_orientation", true);
        DisplayUtils.setScreenOrientation(portrait, activity);
        // Window features are requested here, before onCreateControl sets any content view, as
        // Android requires.
        activity.requestWindowFeature(1);
        activity.getWindow().requestFeature(2);
        PluginLog.debug("BindPhoneNumberLayer", "设置横竖屏");
        // The extra defaults to true, so the background drawable is loaded only when
        // login_bg_transparent is passed as false. A missing drawable leaves the window unchanged.
        if (!this.intent.getBooleanExtra("login_bg_transparent", true)) {
            Drawable drawable = resourceLoader.getDrawable("game_login_bg.9.png", insdkVersion);
            if (drawable != null) {
                activity.getWindow().setBackgroundDrawable(drawable);
            }
        }
        PluginLog.debug("BindPhoneNumberLayer", "设置透明");
        try {
            // getDeclaredMethod searches only the activity's own class, not its superclasses. The
            // call passes a new BindActivityControl; any reflection exception is only printed, and
            // the control is then not installed.
            activity.getClass().getDeclaredMethod("setActivityControl", new Class[]{ActivityControlInterface.class}).invoke(activity, new Object[]{new BindActivityControl(this,activityControlInterface)});
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        PluginLog.debug("BindPhoneNumberLayer", "转移控制权");
    }
}
