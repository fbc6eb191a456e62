/*
 * Holds one event: its type string, message, context, ticker, package name, file name and mid,
 * plus duration, priority and timestamp, which are not registered. buildProperties maps seven keys
 * to accessors for the string fields. buildLaunchIntent turns a package name into a PendingIntent
 * that opens that package. It first looks for an activity in the package that matches the MAIN
 * action with the HILEDOU category, and otherwise uses the package's launch intent. EventCallback
 * adds onEvent to ResponseCallback.
 */
package com.talvetro.gamecenter.bean;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class Event extends Property
{
    /**
     * The int codes 1 to 4 match the TYPE_* strings by name, but nothing in this class converts
     * between them.
     */
    public static final int EVENT_TYPE_CONTINUE = 4;
    public static final int EVENT_TYPE_INSTALL = 1;
    public static final int EVENT_TYPE_PAUSE = 3;
    public static final int EVENT_TYPE_PROCESS = 2;
    /**
     * 864000000 ms divided by 86400000 ms per day gives 10 days.
     */
    public static final long EXPIRE_DURATION_MILLIS = 864000000L;
    public static final String TYPE_NAME = "Event";
    public static final String CONTEXT_KEY = "context";
    public static final String EVENT_KEY = "event";
    public static final String FILE_NAME_KEY = "filename";
    public static final String MSG_KEY = "msg";
    public static final String NEW_GAME = "NEW_GAME";
    public static final String NEW_GAME_VERSION = "NEW_GAME_VERSION";
    public static final String NEW_MISSION = "NEW_MISSION";
    public static final String BROWSER_ADS = "BROWSER_ADS";
    public static final String PACKAGE_NAME_KEY = "packagename";
    public static final String SIGN_BACK_IN = "SIGN_BACK_IN";
    public static final String TICKER_KEY = "ticker";
    public static final String TYPE_CONTINUE = "TYPE_CONTINUE";
    public static final String TYPE_INSTALL = "TYPE_INSTALL";
    public static final String TYPE_PAUSE = "TYPE_PAUSE";
    public static final String TYPE_PROCESS = "TYPE_PROCESS";
    private static final long serialVersionUID = 4497459853150186980L;
    public String context;
    public long duration;
    public String event;
    public String fileName;
    /**
     * mid has no *_KEY constant and is registered under the literal "mid".
     */
    public String mid;
    public String msg;
    public String packageName;
    /**
     * duration, priority and timestamp have no accessor, so the descriptor does not carry them.
     */
    public float priority;
    public String ticker;
    public long timestamp;
    
    private static PropertyDescriptor buildProperties() {
        final PropertyDescriptor definition = new EventDescriptor(Event.class, "Event");
        final HashMap<String, PropertyAccessor> properties = definition.properties;
        properties.put("event", new EventEventAccessor("event"));
        properties.put("msg", new EventMsgAccessor("msg"));
        properties.put("context", new EventContextAccessor("context"));
        properties.put("ticker", new EventTickerAccessor("ticker"));
        properties.put("packagename", new EventPackageNameAccessor("packagename"));
        properties.put("filename", new EventFileNameAccessor("filename"));
        properties.put("mid", new EventMidAccessor("mid"));
        return definition;
    }
    
    // Prefers an activity of the package with the HILEDOU category, otherwise the package's launch intent.
    private static PendingIntent buildLaunchIntent(final String targetPackage, final Context context) {
        final Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HILEDOU");
        // The query returns matching activities from all installed packages, so the loop below
        // keeps only the first one whose package equals targetPackage.
        final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo resolveInfo = null;
        for (int n = 0; n < queryIntentActivities.size(); ++n) {
            final ResolveInfo candidate = queryIntentActivities.get(n);
            if (candidate.activityInfo.packageName.equals(targetPackage)) {
                resolveInfo = candidate;
                break;
            }
        }
        final Intent launchIntent;
        if (resolveInfo != null) {
            // setComponent names the matched activity class directly, so the VIEW action plays no
            // part in choosing the activity.
            launchIntent = new Intent("android.intent.action.VIEW");
            launchIntent.addFlags(268435456);
            final String name = resolveInfo.activityInfo.name;
            launchIntent.setComponent(new ComponentName(targetPackage, name));
        }
        else {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry. In that case the method returns null and no PendingIntent is made.
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
            if (launchIntent == null) {
                return null;
            }
            try {
                launchIntent.addFlags(268435456);
            }
            catch (ActivityNotFoundException ex) {
                Log.e("", "No entrance activity found in package " + targetPackage);
                return null;
            }
        }
        // The request code and flags are both 0. A later call whose intent is equal under
        // Intent.filterEquals, meaning the same action, component and categories, gets back the
        // same PendingIntent and not a new one.
        return PendingIntent.getActivity(context, 0, launchIntent, 0);
    }
    
    @Override
    public String getRegisterName() {
        return "Event";
    }
    
    /**
     * Callers get onEvent in addition to whatever ResponseCallback declares.
     */
    public interface EventCallback extends ResponseCallback
    {
        public void onEvent();
    }
}
