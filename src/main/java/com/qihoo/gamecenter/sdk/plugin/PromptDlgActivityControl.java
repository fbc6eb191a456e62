/*
 * Makes a PromptDlgView, built from the PromptDlgLayer's activity and info, the whole content of
 * the host activity. Back reports the string "false" through execCallback and then finishes the
 * activity. The other overrides only defer to the base class.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.promptdlg.PromptDlgView;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class PromptDlgActivityControl extends BaseActivityControl {

    public PromptDlgActivityControl(PromptDlgLayer impl, ActivityControlInterface target) {
        super(target);
        layer = impl;
    }
    
    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressedControl() {
    	// The base handling runs first. The callback is made before finish, so every back press
    	// delivers "false" to the caller before the activity closes.
    	super.onBackPressedControl();
    	((ActivityInitInterface)layer.activity).execCallback("false");
    	layer.activity.finish();
    }
   
    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        promptDlgView = new PromptDlgView(layer.activity, layer.info);
        layer.activity.setContentView(promptDlgView);
    }

    @Override
    public final void onPauseControl(){
        super.onPauseControl();
    }
    
    final PromptDlgLayer layer;
    private PromptDlgView promptDlgView;
}
