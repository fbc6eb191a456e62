/*
 * Prepares the host activity to show a user profile. run stores the activity, the function code as
 * requestCode, the launch intent and its flags. It applies orientation and window features,
 * optionally sets a background image, and installs a ShowUserProfileActivityControl through the
 * activity's declared setActivityControl method. That control reads these package-visible fields
 * and fills in rootLayout, contentFrame and profileDialog.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.profile.view.ShowProfileDialog;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ShowUserProfileHandler implements ActivityHandler {
    
    @Override
    public final void run(ActivityControlInterface target, int functionCode, Intent launchIntent) {
        activity = (Activity) target;
        // The function code is passed on to the dialog and progress views as their request code.
        requestCode = functionCode;
        intent = launchIntent;
        
        // This reads the intent directly, so a missing extra gives null here rather than a failure
        // on a null bundle.
        insdkVersion = intent.getStringExtra("insdk_version");
        
        resourceLoader = ResourceLoader.getInstance(activity);
        // Defaults to false. When true, back returns null instead of the profile data.
        isFromLogin = launchIntent.getBooleanExtra("is_from_login", false);
        PluginLog.debug("ShowUserProfile", "保存数据");
        
        final boolean screenOrientation = intent.getBooleanExtra("screen_orientation", true);
        DisplayUtils.setScreenOrientation(screenOrientation, activity);
        // Must run before setContentView, which the control calls in onCreateControl.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        PluginLog.debug("ShowUserProfile", "设置横竖屏");
        // The background is set only when the extra is explicitly false. If the loader finds no
        // drawable, it is skipped.
        final boolean isTrans = intent.getBooleanExtra("login_bg_transparent", true);
        if (!isTrans) {
        	Drawable dw = resourceLoader.getDrawable("game_login_bg.9.png", insdkVersion);
        	if (null != dw) {
        		activity.getWindow().setBackgroundDrawable(dw);
        	}
        }
        PluginLog.debug("ShowUserProfile", "设置透明");
        // install the activity control on the host activity by reflection
        try {
            // Only a method declared on the activity's own class matches. On any reflection
            // failure the trace is printed and no control is installed.
            Method setMethod = activity.getClass().getDeclaredMethod(
            		"setActivityControl", ActivityControlInterface.class);
            ShowUserProfileActivityControl newImpl = new ShowUserProfileActivityControl(this, target);
            setMethod.invoke(activity, newImpl);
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
    }
    
    ResizeRelativeLayout rootLayout;
    ShowProfileDialog profileDialog;
    Activity activity;
    Intent intent;
    int requestCode;
    
    FrameLayout contentFrame;
    private ResourceLoader resourceLoader;
    String insdkVersion;
    
    boolean isFromLogin;
}
