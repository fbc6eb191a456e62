/*
 * Prepares the host activity for real-name registration. run reads the launch extras, applies the
 * screen orientation, removes the title bar and optionally sets a background image. It then
 * installs a RealNameRegisterActivityControl through the activity's declared setActivityControl
 * method. activity and intent are assigned before that control is installed, because the control
 * reads them from this handler and fills in rootLayout and mainLayout. A network check showing a
 * not-connected message runs last.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.register.realname.RealNameRegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RealNameRegisterHandler implements ActivityHandler {
    
    @Override
    public final void run(ActivityControlInterface target, int functionCode, Intent launchIntent) {
        activity = (Activity) target;
        resourceLoader = ResourceLoader.getInstance(activity);
        
        intent = launchIntent;
        extras = intent.getExtras();
        // getExtras returns null for a launch intent with no extras, so run needs at least one
        // extra to get past this line.
        insdkVersion = extras.getString("insdk_version");
        
        // The orientation flag defaults to true when the extra is absent.
        screenOrientation = extras.getBoolean("screen_orientation", true);
        DisplayUtils.setScreenOrientation(screenOrientation, activity);
        // Window features have to be requested before content is set, and that happens later, in
        // the control's onCreateControl.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        // The window background changes only when the extra is explicitly false. If the loader
        // finds no drawable, the change is skipped.
        final boolean isTrans = extras.getBoolean("login_bg_transparent", true);
        if (!isTrans) {
        	Drawable dw = resourceLoader.getDrawable("game_login_bg.9.png", insdkVersion);
        	if (null != dw) {
        		activity.getWindow().setBackgroundDrawable(dw);
        	}
        }
        // install the activity control on the host activity by reflection
        try {
            // getDeclaredMethod finds only a method declared on the activity's own class, not an
            // inherited one. Any reflection failure is printed, and run continues without a
            // control installed.
            Method setMethod = activity.getClass().getDeclaredMethod(
                    "setActivityControl", ActivityControlInterface.class);
            RealNameRegisterActivityControl newImpl = new RealNameRegisterActivityControl(this, target);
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
        
        DisplayUtils.checkNetwork(activity, StringResolver.getString(ResourceIds.network_not_connected), insdkVersion);
    }
    
    /**
     * Filled by the control's onCreateControl, not by run.
     */
    LinearLayout rootLayout;
    RealNameRegisterMainLayout mainLayout;
    Intent intent;
    Activity activity;
    
    private ResourceLoader resourceLoader;
    private String insdkVersion;
    private Bundle extras;
    private boolean screenOrientation;
}
