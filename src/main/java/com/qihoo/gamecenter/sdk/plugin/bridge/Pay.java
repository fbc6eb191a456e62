/*
 * Hosts the horizontal payment screen inside a plugin container activity. run takes the container
 * and launch intent, sets the orientation from the intent, then installs a PayControl on the
 * container by reflection. That control later fills payMainLayout and stateParamHelper, which the
 * callback and handler classes read through these package-visible fields. The three visibility
 * checks let the control decide whether the back key should close an open overlay instead of
 * leaving.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.ActivityHandler;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoopay.outsdk.pay.view.PayMainLayout;
import com.qihoopay.outsdk.state.StateParamHelper;
import com.qihoopay.outsdk.utils.DrawableUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Pay implements ActivityHandler {

    private static final String TAG = "Pay";

    Activity mContainer;
    Intent mIntent;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs this
     * object.
     */
    Handler mHandler = new PayHandler(this);

    StateParamHelper stateParamHelper;


    /**
     * Null until PayControl.onCreateControl assigns it, so the visibility checks below must not
     * run earlier.
     */
    PayMainLayout payMainLayout;

    /**
     * 派发展示
     */
    @Override
    public void run(ActivityControlInterface aci, int protocolVer, Intent intent) {
        mContainer = (Activity) aci;
        mIntent = intent;
        // An absent screen_orientation extra counts as portrait.
        boolean portrait = mIntent.getExtras().getBoolean("screen_orientation", true);
        DrawableUtil.setOrientation(portrait, mContainer);

        try {
            // getDeclaredMethod only finds a method declared on the container's exact runtime
            // class, not its superclasses. Any reflection failure is printed and swallowed,
            // leaving no control installed.
            Method m_setActivityControl =
                    mContainer.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
            m_setActivityControl.invoke(mContainer, new PayControl(this, aci));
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

    /**
     * now the progress is shown
     */
    final boolean isShowProgress() {
        return payMainLayout.progressViewVisibility() == View.VISIBLE;
    }

    /**
     * now the explain or error view can be show
     */
    final boolean isExplainOrErrorViewVisibility() {
        return payMainLayout.explainVisibility() == View.VISIBLE;
    }

    /**
     * now the choice cardmoney view can be show
     */
    final boolean isChoiceCardMoneyViewVisibility() {
        return payMainLayout.ChoiceMoneyVisibility() == View.VISIBLE;
    }

}
