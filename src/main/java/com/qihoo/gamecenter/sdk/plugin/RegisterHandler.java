/*
 * Sets up the host activity for rapid registration. run stores the activity and launch intent,
 * applies the screen orientation extra, and installs a RegisterActivityControl through the
 * activity's declared setActivityControl method. These fields are shared with that control and
 * with RegisterServiceConnection, which fill in mainLayout, serviceConnection, accountService and
 * bindStartTime. Either of them may call showRegisterView to put mainLayout on screen.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RegisterHandler implements ActivityHandler {
    
    /**
     * mainLayout must already exist and have no parent, since Android lets a view belong to only
     * one parent. The service connection checks getParent before calling this.
     */
    final void showRegisterView() {
        ScrollView scroll = new ScrollView(activity);
        scroll.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        scroll.addView(mainLayout);
        // The scroll view is 320dp wide in pixels and wraps its height (-2). It is centered by
        // gravity within the activity's content frame.
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(activity, 320.0F), -2);
        rootLayoutParams.gravity = Gravity.CENTER;
        activity.setContentView(scroll, rootLayoutParams);
    }
    
    @Override
    public final void run(ActivityControlInterface target, int functionCode, Intent launchIntent) {
        activity = (Activity)target;
        intent = launchIntent;
        
        // getExtras is null for a launch intent with no extras, so at least one extra is required.
        // The orientation flag defaults to true.
        Bundle extras = intent.getExtras();
        final boolean screenOrientation = extras.getBoolean("screen_orientation", true);
        DisplayUtils.setScreenOrientation(screenOrientation, activity);

        // install the activity control on the host activity by reflection
        try {
            Method setMethod = activity.getClass().getDeclaredMethod(
            		"setActivityControl", ActivityControlInterface.class);
            RegisterActivityControl newImpl = new RegisterActivityControl(this, target);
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

    AccountService accountService;
    Activity activity;
    RegisterMainLayout mainLayout;
    Intent intent;
    
    ServiceConnection serviceConnection;

    /**
     * Set just before bindService, so the connection can log how long binding took.
     */
    long bindStartTime;
}
