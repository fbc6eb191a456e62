/*
 * Lifecycle control for the rapid registration screen. onCreateControl creates the
 * RegisterMainLayout, looks up the account service details for the launch intent's bind_target,
 * and binds that service only if its signing key checks out. When binding is skipped or fails, the
 * view is shown right away; otherwise RegisterServiceConnection shows it once the service
 * connects. Back steps back inside the layout when it can. Destroy unbinds only if a service
 * object was received.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

final class RegisterActivityControl extends BaseActivityControl {

    public RegisterActivityControl(RegisterHandler impl, ActivityControlInterface target) {
        super(target);
        
        owner = impl;
    }
    
	@Override
	public final void onBackPressedControl() {
        if (!owner.mainLayout.goBack()) {
        	super.onBackPressedControl();
        }
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		
        owner.mainLayout = new RegisterMainLayout(owner.activity, owner.intent);
        
        boolean success = false;
        // bind_target defaults to -1. A null array from ServiceConfig means no service is known,
        // so success stays false.
        String[] serviceArray = ServiceConfig.getServiceInfo(owner.intent.getIntExtra("bind_target", -1));
        
        if (null != serviceArray) {
            // Entries are read in a fixed order: package name, then the name used as the component
            // class, then the expected signature.
            final String service_packagename = serviceArray[0];
            final String service_action = serviceArray[1];
            final String serviceSignature = serviceArray[2];
            
            // The start time and the connection are stored on the handler before binding, because
            // the connection logs the elapsed time and destroy needs the connection to unbind.
            owner.bindStartTime = System.currentTimeMillis();
            owner.serviceConnection = new RegisterServiceConnection(owner);
            
            Intent serviceIntent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
            serviceIntent.setComponent(new ComponentName(service_packagename, service_action));
            if ( AccountUtils.verifyServicePublicKey(owner.activity, serviceIntent, service_packagename,
                    serviceSignature) ) {
                PluginLog.debug("Register", "账号服务签名合法，通过检查");
                // bind the account service
                success = owner.activity.bindService(serviceIntent, owner.serviceConnection, Context.BIND_AUTO_CREATE);
                if ( !success ) {
                    PluginLog.debug("Register", "绑定账号服务失败");
                }
            } else {
                PluginLog.debug("Register", "账号服务签名不合法，放弃绑定");
            }
        }
        
        // success is true only when bindService accepted the request. In that case the view waits
        // for onServiceConnected.
        if (!success) {
            // show the register view directly if the service is not bound.
            owner.showRegisterView();
        }
	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		
		// Unbinding requires accountService, which only onServiceConnected sets. A bind that never
		// connected, or one cleared by onServiceDisconnected, is not unbound here.
		if (null != owner.accountService && null!=owner.serviceConnection) {
            owner.activity.unbindService(owner.serviceConnection);
        }
	}

	@Override
    public final void onPauseControl(){
        super.onPauseControl();
    }

	final RegisterHandler owner;
}
