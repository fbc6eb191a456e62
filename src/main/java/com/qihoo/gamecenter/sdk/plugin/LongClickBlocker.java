/*
 * Long-click listener that consumes every long click by returning true, so the view's default
 * long-press behavior never runs.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

final class LongClickBlocker implements View.OnLongClickListener {
    final WebViewHandler owner;
    
	LongClickBlocker(WebViewHandler owner) {
	    this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
