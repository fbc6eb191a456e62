/*
 * Lifecycle control for the real-name registration screen that RealNameRegisterHandler sets up.
 * onCreateControl builds a full-screen, centered LinearLayout and puts a 320dp-wide
 * RealNameRegisterMainLayout inside a ScrollView within it. It stores both views on the handler,
 * so that back presses can reach the main layout. Back first asks the main layout to step back
 * inside itself, and falls to the base handling only when it cannot. On destroy, the caller
 * receives a null result and the activity is finished.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.plugin.register.realname.RealNameRegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class RealNameRegisterActivityControl extends BaseActivityControl {

    public RealNameRegisterActivityControl(RealNameRegisterHandler impl, ActivityControlInterface target) {
        super(target);
        
        owner = impl;
    }
    
    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
    }

	@Override
	public final void onBackPressedControl() {
        // goBack returns false when the main layout has no inner step to undo, and only then does
        // the base class handle the press.
        if ( !this.owner.mainLayout.goBack() ) {
            super.onBackPressedControl();
        }
	}

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        owner.rootLayout = new LinearLayout(owner.activity);
        owner.rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        owner.rootLayout.setGravity(Gravity.CENTER);
        owner.activity.setContentView(owner.rootLayout);
        
        // The width is 320dp converted to pixels for the device density. -2 is WRAP_CONTENT, so
        // the height follows the form's content.
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(owner.activity, 320.0F), -2);
        
        owner.mainLayout = new RealNameRegisterMainLayout(owner.activity, owner.intent);
        owner.mainLayout.setLayoutParams(rootLayoutParams);
        
        ScrollView scroll = new ScrollView(owner.activity);
        // -2 in both directions wraps the content, so the root's center gravity keeps the form in
        // the middle, and the form scrolls when it is taller than the screen.
        scroll.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        scroll.addView(owner.mainLayout);
        owner.rootLayout.addView(scroll);

        // Keeps the keyboard hidden on entry and resizes the window when the keyboard opens,
        // leaving room for the scroll view to move.
        owner.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final void onDestroyControl() {
    	super.onDestroyControl();
        ((ActivityInitInterface)owner.activity).execCallback(null);
        owner.activity.finish();
    }

    @Override
    public final void onPauseControl(){
        super.onPauseControl();
    }
    
    final RealNameRegisterHandler owner;
}
