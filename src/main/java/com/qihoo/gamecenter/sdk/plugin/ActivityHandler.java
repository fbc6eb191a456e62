/*
 * Contract for setting up a host activity: run receives the activity as target, a function code
 * and the launch intent.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

public interface ActivityHandler {
	public void run(ActivityControlInterface target, int function_code, Intent extraIntent);
}
