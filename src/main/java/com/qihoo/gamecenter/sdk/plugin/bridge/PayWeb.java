/*
 * Starts the web payment screen in a plugin container activity. run logs the protocol version and
 * sets the orientation from the launch intent. It then removes the title bar and requests the
 * progress window feature, and finally installs a PayWebControl on the container by reflection.
 * Nothing in this class assigns mWebPayView.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.qihoo.gamecenter.sdk.plugin.ActivityHandler;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoopay.outsdk.pay.web.WebPayView;
import com.qihoopay.outsdk.utils.DrawableUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWeb implements ActivityHandler {

    private static final String TAG = "PayWeb";

    Activity mContainer;
    Intent mIntent;

    WebPayView mWebPayView;

    @Override
    public void run(ActivityControlInterface aci, int protocolVer, Intent intent) {
        PluginLog.debug(TAG, "Enter run: protocolVer=" + protocolVer);
        mContainer = (Activity) aci;
        mIntent = intent;
        // An absent screen_orientation extra defaults to portrait.
        boolean portrait = mIntent.getExtras().getBoolean("screen_orientation", true);
        DrawableUtil.setOrientation(portrait, mContainer);

        // Window features must be requested before setContentView, so they are set here, before
        // the control is installed.
        mContainer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        try {
            // getDeclaredMethod only finds a method declared on the container's exact class.
            // Reflection failures are printed and swallowed, leaving the screen without a control.
            Method m_setActivityControl =
                    mContainer.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
            m_setActivityControl.invoke(mContainer, new PayWebControl(this, aci));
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

}
