/*
 * Base class for app callbacks whose methods do nothing by default, so a subclass overrides only
 * the events it needs.
 */
package com.talvetro.lib.internal;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Player;

public abstract class AppListener {

	public void onResult(BaseInfo error, int code) { }

	public void onPlayerChanged(Player player) { }
	
	public void onAccountLoaded(Account account) { }
	
	public static void setup() {  }
}
