/*
 * Each construction overwrites a static Context shared by all instances.
 */
package com.talvetro.birzzlefever;

import android.content.Context;

public class Notification 
{
	public static Context mContext;
	
	public Notification(Context context)
	{
		mContext = context;
	}
}
