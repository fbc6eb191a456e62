/*
 * Runs ApiRequest.refreshServerAddress on its own thread, because that method waits on a network
 * GET that can take up to 8 seconds.
 */
package com.talvetro.gamecenter.social;

final class AddressRefreshThread extends Thread {
	AddressRefreshThread( DGCInternal dgcInternal ) {
		this.dgcInternal = dgcInternal;
	}


	@Override
	public final void run() {
		ApiRequest.refreshServerAddress();
	}


	final DGCInternal dgcInternal;
}
