/*
 * Prepares the host activity for a web view screen. run stores the activity, the launch intent,
 * the insdk_version extra and a resource loader, and applies the screen orientation extra. It then
 * installs a WebViewActivityControl through the activity's declared setActivityControl method.
 * These package-visible fields are shared with that control and with listeners such as
 * CloseClickListener, which reads activity from here.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WebViewHandler implements ActivityHandler {
	
	@Override
	public final void run(ActivityControlInterface target, int function_code, Intent extraIntent) {
		activity = (Activity) target;
		intent = extraIntent;
		
		insdkVersion = intent.getStringExtra("insdk_version");
		resourceLoader = ResourceLoader.getInstance(activity);
		
		// getExtras is null when the intent has no extras, so run needs at least one. The
		// orientation flag defaults to true.
		Bundle extras = intent.getExtras();
		final boolean screenOrientation = extras.getBoolean("screen_orientation", true);
        DisplayUtils.setScreenOrientation(screenOrientation, activity);
		// install the activity control on the host activity by reflection
		try {
		    // Only a method declared on the activity's own class matches. Reflection failures are
		    // printed and leave no control installed.
		    Method setMethod = activity.getClass().getDeclaredMethod(
		    		"setActivityControl", ActivityControlInterface.class);
		    WebViewActivityControl newImpl = new WebViewActivityControl(this, target);
		    setMethod.invoke(activity, newImpl);
		} catch (SecurityException e) {
		    e.printStackTrace();
		} catch (NoSuchMethodException e) {
		    e.printStackTrace();
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	}
    
    Activity activity;
    /**
     * run does not set webView or titleView.
     */
    WebView webView;
    TextView titleView;
    Intent intent;
    String insdkVersion;
    ResourceLoader resourceLoader;
}
