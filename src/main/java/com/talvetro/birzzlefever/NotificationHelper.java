/*
 * Shows an ongoing status-bar notification with a progress line, which progressUpdate updates and
 * completed removes. createNotification must run first, since it sets the manager, notification
 * and intent that the other two methods use. All calls share NOTIFICATION_ID, so each notify
 * replaces the one entry.
 */
package com.talvetro.birzzlefever;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper 
{
    private Context mContext;

    private NotificationManager mNotificationManager;
    private android.app.Notification mNotification;

    private int NOTIFICATION_ID = 1;
    
    private CharSequence mContentTitle;
    private PendingIntent mContentIntent;

    private String mStrCountry;
    private LocalizableStrings mStrings;
    
    
    public NotificationHelper(Context context, String strCountry)
    {
    	mContext = context;
    	mStrCountry = strCountry;
    	
    	mStrings = new LocalizableStrings();
    	mStrings.initialize();
    }

    public void createNotification() 
    {
        // Get a reference to the NotificationManager
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Set the icon, scrolling text and timestamp
        mNotification = new android.app.Notification(
                android.R.drawable.stat_sys_download, "", System
                        .currentTimeMillis());

        mContentTitle = "\ub77c\uc778 \ubc84\uc990";
        
        // The PendingIntent used when the user selects this notification
        String contentText = "00% \uc644\ub8cc.";
        
        Intent notificationIntent = new Intent();

        // Built from an Intent with no action or component set.
        mContentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, 0);

        // Set the info for the views that show in the notification panel.
        mNotification.setLatestEventInfo(mContext, mContentTitle, contentText,
                mContentIntent);
        
        // This assignment replaces any earlier flags; an ongoing event is not removed by clearing
        // notifications, only by the cancel in completed.
        mNotification.flags = android.app.Notification.FLAG_ONGOING_EVENT;

        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    public void progressUpdate(int percentageComplete) 
    {
            // The number is joined directly to a fixed suffix, so 42 gives 42 followed by that
            // suffix, with no percent sign or space.
            CharSequence contentText = percentageComplete+"\uc644\ub8cc";
            mNotification.setLatestEventInfo(mContext, mContentTitle,
                    contentText, mContentIntent);
            // Uses the same id as createNotification, so the existing entry is updated in place.
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        
    }

    public void completed() 
    {
        // Remove the notification from the status bar.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
