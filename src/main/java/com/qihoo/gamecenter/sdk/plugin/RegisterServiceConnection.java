/*
 * Receives the bind result for the account service that RegisterActivityControl requested, and
 * shares it through the RegisterHandler. On connect, it wraps the binder as an AccountService,
 * hands it to the main layout, logs the bind time and the caller's uid and pid, and shows the
 * register view if it is not on screen yet. On disconnect, it clears the service from the handler
 * and the layout.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class RegisterServiceConnection implements ServiceConnection {
    final RegisterHandler owner;
    
	RegisterServiceConnection(RegisterHandler owner) {
	    this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
        PluginLog.debug("Register", "Bind cost=" + (System.currentTimeMillis() - owner.bindStartTime));
        owner.accountService = AccountServiceFactory.asInterface(binder);
        owner.mainLayout.setAccountService(owner.accountService);
        int uid = Binder.getCallingUid();
        PluginLog.debug("Register", "calling uid: " + uid);
        int pid = Binder.getCallingPid();
        PluginLog.debug("Register", "calling pid: " + pid );
        PluginLog.debug("Register", "onServiceConnected");
        // onServiceConnected can run again after a disconnect. The parent check stops the view
        // from being added to a second parent.
        if (owner.mainLayout.getParent() == null) {
            owner.showRegisterView();
        }
    }

	@Override
	public final void onServiceDisconnected(ComponentName name) {
        owner.accountService = null;
        owner.mainLayout.setAccountService(null);
        PluginLog.debug("Register", "onServiceDisconnected");
	}
}
