/*
 * Makes a SendSmsView, built from the SendSmsLayer's activity and info, the whole content of the
 * host activity. Back runs the base handling, reports "false" through execCallback and finishes
 * the activity. The other overrides only call the base class.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.invite.SendSmsView;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class SendSmsActivityControl extends BaseActivityControl {

    public SendSmsActivityControl(SendSmsLayer impl, ActivityControlInterface target) {
        super(target);
        owner = impl;
    }
    
    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressedControl() {
    	super.onBackPressedControl();
    	((ActivityInitInterface)owner.activity).execCallback("false");
    	owner.activity.finish();
    }
   
    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        view = new SendSmsView(owner.activity, owner.info);
        owner.activity.setContentView(view);
    }

    @Override
    public final void onPauseControl(){
        super.onPauseControl();
    }
    
    final SendSmsLayer owner;
    private SendSmsView view;
}
