/*
 * Application subclass that initialises ACRA crash reporting before the base onCreate runs, then
 * logs its creation.
 */
package com.talvetro.birzzlefever;

import android.app.Application;
import android.util.Log;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey="YOUR_ACRA_FORM_KEY")
public class MyApplication extends Application {
	
	private static final String TAG = "[Birzzle]";
	
    @Override
    public void onCreate() {
    	ACRA.init(this);
    	super.onCreate();
    	Log.v(TAG,"MyApplication onCreate()");
    }
}
