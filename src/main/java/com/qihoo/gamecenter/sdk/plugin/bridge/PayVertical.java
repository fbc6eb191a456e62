/*
 * Hosts the vertical payment screen in a plugin container activity and mirrors Pay, but uses the
 * verticalview PayMainLayout. run reads the orientation from the launch intent and sets the
 * window's soft input mode. It then installs a PayVerticalControl on the container by reflection.
 * Nothing in this class assigns payMainLayout or stateParamHelper, yet the vertical callback
 * classes and the three overlay visibility checks read them, so they must be set before those run.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.plugin.ActivityHandler;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoopay.outsdk.pay.verticalview.PayMainLayout;
import com.qihoopay.outsdk.state.StateParamHelper;
import com.qihoopay.outsdk.utils.DrawableUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayVertical implements ActivityHandler {

    private static final String TAG = "PayVertical";

    Activity mContainer;
    Intent mIntent;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs this
     * object.
     */
    Handler mHandler = new PayVerticalHandler(this);

    StateParamHelper stateParamHelper;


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
        // 设置键盘收回
        mContainer.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        try {
            // Only a setActivityControl declared on the container's own class is found. Any
            // reflection failure is printed, and run returns without a control installed.
            Method m_setActivityControl =
                    mContainer.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
            m_setActivityControl.invoke(mContainer, new PayVerticalControl(this, aci));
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
        // Dereferences payMainLayout, which this class never assigns, so it must be set before any
        // of these checks are called.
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
