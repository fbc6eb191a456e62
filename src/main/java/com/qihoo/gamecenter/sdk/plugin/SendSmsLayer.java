package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Screen of the SMS invite (SendSmsView reads the launch extras "sms" and "phones"); back answers "false".
 */
public final class SendSmsLayer implements ActivityHandler {

    @Override
    public final void run(ActivityControlInterface target, int functionCode, Intent launchIntent) {
        activity = (Activity) target;
        info = launchIntent;
        DisplayUtils.setScreenOrientation(launchIntent.getBooleanExtra("screen_orientation", false), activity);
        // window features must be requested before the control sets the content view
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // install the activity control on the host activity by reflection
        try {
            Method setMethod = activity.getClass().getDeclaredMethod(
                    "setActivityControl", ActivityControlInterface.class);
            setMethod.invoke(activity, new SendSmsActivityControl(this, target));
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

    Activity activity;
    Intent info;
}
