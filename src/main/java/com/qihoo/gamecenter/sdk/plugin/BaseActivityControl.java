/*
 * Each method is a plain pass-through to target, so a subclass that overrides one decides, by
 * calling super or not, whether the host's default still runs.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

/**
 * Base of the plug-in's screen controls. The host activity forwards its lifecycle to the control;
 * what a control does not handle itself goes back to the host activity (target), which does the
 * plain activity behaviour.
 */
public class BaseActivityControl implements ActivityControlInterface {

    /**
     * The host's own implementation, where every call that is not overridden ends up; it must not
     * be null.
     */
    protected final ActivityControlInterface target;

    public BaseActivityControl(ActivityControlInterface target) {
        this.target = target;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        target.onCreateControl(savedInstanceState);
    }

    @Override
    public void onResumeControl() {
        target.onResumeControl();
    }

    @Override
    public void onPauseControl() {
        target.onPauseControl();
    }

    @Override
    public void onDestroyControl() {
        target.onDestroyControl();
    }

    @Override
    public void onBackPressedControl() {
        target.onBackPressedControl();
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        target.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDownControl(int keyCode, KeyEvent event) {
        // Whether a key counts as handled is target's answer unless a subclass overrides this.
        return target.onKeyDownControl(keyCode, event);
    }
}
