/*
 * Click listener that gives the WebViewHandler's activity a null result through execCallback and
 * then finishes that activity.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class CloseClickListener implements View.OnClickListener {
    final WebViewHandler owner;
    
	CloseClickListener(WebViewHandler owner) {
	    this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
        ((ActivityInitInterface)owner.activity).execCallback(null);
		owner.activity.finish();
	}
}
