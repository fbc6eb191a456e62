/*
 * Lifecycle control for the user profile screen that ShowUserProfileHandler prepares.
 * onCreateControl builds a full-screen ResizeRelativeLayout holding a centered FrameLayout. That
 * frame holds a 320dp ShowProfileDialog and, layered over it, a hidden full-size UploadProgress
 * that the dialog receives through setProgress. Activity results are passed on to the dialog. Back
 * returns the dialog's profile data to the caller unless the screen was opened from login.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.profile.view.ShowProfileDialog;
import com.qihoo.gamecenter.sdk.plugin.profile.view.UploadProgress;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class ShowUserProfileActivityControl extends BaseActivityControl {

    public ShowUserProfileActivityControl(ShowUserProfileHandler impl, ActivityControlInterface target) {
        super(target);
        
        owner = impl;
    }
    
    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
        
        // Every result is forwarded to the dialog unfiltered, after the base class has seen it.
        owner.profileDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressedControl() {
        // Example: when opened with is_from_login true, the caller gets null even if profileData
        // holds a value. Otherwise the caller gets profileData, which may itself be null.
        String data = owner.profileDialog.profileData;
        if (owner.isFromLogin) {
            data = null;
        }

        // With no activity set, the base back handling runs in place of the callback.
        if (null != owner.activity) {
            ((ActivityInitInterface)owner.activity).execCallback(data);
            owner.activity.finish();
        } else {
        	super.onBackPressedControl();
        }
    }
   
    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        
        PluginLog.debug("ShowUserProfile", "initUi");
        owner.rootLayout = new ResizeRelativeLayout(owner.activity);
        // The id is the enum constant's ordinal, so reordering LayoutId2 changes it.
        owner.rootLayout.setId(LayoutId2.MAIN_LAYOUT_ID.ordinal());
        owner.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        owner.contentFrame = new FrameLayout(owner.activity);
        owner.contentFrame.setLayoutParams(frameLayoutParams);
        owner.rootLayout.addView(owner.contentFrame);
        
        owner.activity.setContentView(owner.rootLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(owner.activity,320.0F), FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        owner.profileDialog= new ShowProfileDialog(owner.activity, owner.insdkVersion, owner.intent, owner.requestCode);
        // The dialog is added before the progress view, so the FrameLayout draws the progress view
        // on top of it.
        owner.contentFrame.addView(owner.profileDialog, params);
        
        // The progress view starts hidden. When shown, its background of alpha 153 out of 255 (60%
        // black) dims the dialog.
        UploadProgress progress = new UploadProgress(owner.activity, owner.insdkVersion, owner.intent, owner.requestCode);
        progress.setVisibility(View.GONE);
        owner.profileDialog.setProgress(progress);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        progress.setBackgroundColor(Color.argb(153, 0, 0, 0));
        owner.contentFrame.addView(progress, frameParams);
        
        // Keeps the keyboard hidden on entry and resizes the window when the keyboard opens.
        owner.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    final ShowUserProfileHandler owner;
}
