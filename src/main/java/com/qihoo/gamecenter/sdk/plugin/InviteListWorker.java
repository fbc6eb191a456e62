/*
 * Builds the invite-candidate list by merging a server friend answer with local phone contacts and
 * cached contact records. onTaskFinished counts down pendingTasks; on the second call it merges
 * serverResult with phoneToName, sorts the list and rewrites FriendCache. It then replaces the
 * answer's "data" with the requested page. The outcome travels through the handler, and finish
 * reports it to the callback and releases the worker from FriendsListManager. The running flag,
 * set by the manager, lets the contact scan stop early.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class InviteListWorker
{

    IDispatcherCallback callback;
    String count;
    private Thread friendsThread;
    private Thread contactsThread;
    Thread inviteThread;
    Intent intent;
    final FriendsListManager manager;
    Context context;
    FriendCache cacheStore;
    /**
     * What the callback finally receives: it starts as the raw server answer and becomes the paged
     * JSON only when the merge completes.
     */
    String result;
    String pendingData;
    String activityName;
    String serverResult;
    /**
     * Keys are phone numbers trimmed to their last 11 digits and values are contact names; the
     * merge uses it for nick building and for adding contacts the server did not return.
     */
    Map phoneToName;
    Handler handler;
    AtomicInteger pendingTasks;
    String startIndex;
    boolean running;
    /**
     * Account qid captured at construction, compared with the current qid before the cache is
     * rebuilt.
     */
    String localQid;
    String dialogText;

    public InviteListWorker(FriendsListManager friendslistmanager, Context context1)
    {
        manager = friendslistmanager;
        activityName = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";
        dialogText = null;
        // A Handler made with no arguments binds to the constructing thread's Looper, so posted
        // results run on the thread that called dispatch.
        handler = new Handler();
        // Starts at two, one per thread started in startThreads; only the call that brings it to
        // zero performs the merge.
        pendingTasks = new AtomicInteger(2);
        running = false;
        localQid = null;
        inviteThread = new InviteDialogThread(this);
        // The field names and thread classes cross over: friendsThread holds a LocalContactsThread
        // and contactsThread holds a FriendListThread.
        friendsThread = new LocalContactsThread(this);
        contactsThread = new FriendListThread(this);
        cacheStore = FriendCache.getInstance(context1);
        localQid = CookieUtils.qid;
    }

    // Merges the server answer with local contacts once both loader threads are done
    static void onTaskFinished(InviteListWorker worker)
    {
        // decrementAndGet guarantees that exactly one caller, the last to finish, runs the merge;
        // earlier callers return without posting anything.
        if(worker.pendingTasks.decrementAndGet() > 0)
            return;
        PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("server_ret_json: ")).append(worker.serverResult).toString());
        // Assigned first, so a parse failure or a non-zero errno still delivers the server's own
        // text.
        worker.result = worker.serverResult;
        try
        {
            JSONObject jsonobject = new JSONObject(worker.serverResult);
            if(jsonobject.getInt("errno") == 0)
            {
                List list = new ArrayList();
                JSONObject data = jsonobject.getJSONObject("data");
                JSONArray appFriends = data.optJSONArray("appfriends");
                JSONArray otherFriends = data.optJSONArray("otherfriends");
                JSONArray invitedFriends = data.optJSONArray("invitedfriends");
                // Holds trimmed phones already represented in the result, so later stages skip
                // those numbers.
                Set set = new HashSet();
                long startTime = System.currentTimeMillis();
                // App friends only register their phones here; they get no nick rewrite and are
                // not added to the list.
                if(appFriends != null && appFriends.length() > 0)
                {
                    for(int i = 0; i < appFriends.length(); i++)
                    {
                        JSONObject friend = appFriends.getJSONObject(i);
                        if(friend != null)
                            worker.processFriend(friend, worker.phoneToName, false, set);
                    }
                }
                if(otherFriends != null && otherFriends.length() > 0)
                {
                    for(int i = 0; i < otherFriends.length(); i++)
                    {
                        JSONObject friend = otherFriends.getJSONObject(i);
                        if(friend != null)
                        {
                            // Other friends are tagged "2" and added only when processFriend keeps
                            // them.
                            friend.put("otherfriend", "2");
                            if(worker.processFriend(friend, worker.phoneToName, true, set))
                                list.add(friend);
                        }
                    }
                }
                if(invitedFriends != null && invitedFriends.length() > 0)
                {
                    for(int i = 0; i < invitedFriends.length(); i++)
                    {
                        JSONObject friend = invitedFriends.getJSONObject(i);
                        if(friend == null)
                            continue;
                        PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("invited friends: ")).append(friend.toString()).toString());
                        String qid = friend.optString("qid");
                        // When the cache preference is on, an invited entry without a qid may be
                        // swapped for a cached contact with the same phone. That contact receives
                        // the entry's invite fields, and its qid then decides between tag "1" and
                        // "0".
                        if(TextUtils.isEmpty(qid))
                        {
                            String phone = friend.optString("phone", "");
                            if(!TextUtils.isEmpty(phone))
                            {
                                JSONObject contact = null;
                                if(SharedPrefs.getPluginBoolean(worker.context, "load_contact_cache"))
                                    contact = ContactCache.getContactByPhone(worker.context, phone);
                                if(contact != null)
                                {
                                    // use the cached contact record, carrying over the invite state
                                    try
                                    {
                                        qid = contact.optString("qid", "");
                                        contact.put("is_friend", friend.optInt("is_friend", 0));
                                        contact.put("is_invited", friend.optInt("is_invited", 0));
                                        contact.put("last_invited_time", friend.optInt("last_invited_time", 0));
                                        friend = contact;
                                        PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("invited friends add user info :")).append(contact.toString()).toString());
                                    }
                                    catch(Exception exception)
                                    {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        }
                        if(TextUtils.isEmpty(qid))
                            friend.put("otherfriend", "0");
                        else
                            friend.put("otherfriend", "1");
                        if(worker.processFriend(friend, worker.phoneToName, true, set))
                            list.add(friend);
                    }
                }
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("process server ret cost = ")).append(Long.toString(System.currentTimeMillis() - startTime)).toString());
                long time = System.currentTimeMillis();
                // Cached contacts join the list only when their phone also appears among the local
                // numbers.
                if(worker.phoneToName.size() > 0)
                    worker.addPhoneMatchedFriends(worker.phoneToName, set, list);
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("update from phone qid data cost = ")).append(Long.toString(System.currentTimeMillis() - time)).toString());
                time = System.currentTimeMillis();
                // Every local number still missing from set becomes a new entry tagged "0" with an
                // encoded phone and zeroed flags. For example, a local "13912345678" that the
                // server never returned is added with a nick built from the name map.
                if(worker.phoneToName.size() > 0)
                {
                    Iterator iterator = worker.phoneToName.keySet().iterator();
                    while(iterator.hasNext())
                    {
                        String phone = (String)iterator.next();
                        if(!set.contains(phone))
                        {
                            String encodedPhone = PhoneCodec.encode(phone);
                            String nick = DisplayUtils.buildNickName(worker.context, "", "", phone, worker.phoneToName, false);
                            JSONObject contact = new JSONObject();
                            contact.put("is_friend", 0);
                            contact.put("qid", "");
                            contact.put("phone", encodedPhone);
                            contact.put("is_invited", 0);
                            contact.put("nick", nick);
                            contact.put("last_invited_time", 0);
                            contact.put("face", "");
                            contact.put("otherfriend", "0");
                            list.add(contact);
                            PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("add local contact: ")).append(contact.toString()).toString());
                        }
                    }
                }
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("add local phones cost = ")).append(Long.toString(System.currentTimeMillis() - time)).toString());
                time = System.currentTimeMillis();
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("save cache data: ")).append(list.toString()).toString());
                String qid = CookieUtils.qid;
                // the cache is only rebuilt while the account has not changed since the worker was created
                if(TextUtils.isEmpty(qid) || TextUtils.isEmpty(worker.localQid) || qid.equals(worker.localQid))
                {
                    // When the account is unchanged the list is sorted, and the cache is cleared
                    // and refilled under the app key. Otherwise the old cache stays, and the page
                    // below is read from it.
                    FriendsListManager.sortFriends(worker.manager, list);
                    PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("sort data cost = ")).append(Long.toString(System.currentTimeMillis() - time)).toString());
                    time = System.currentTimeMillis();
                    worker.cacheStore.clear();
                    worker.cacheStore.saveFriends(list, worker.intent.getStringExtra("app_key"));
                }
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("add to cache cost = ")).append(Long.toString(System.currentTimeMillis() - time)).toString());
                // The page is read back from the cache using the string start and count extras; a
                // null page becomes an empty array, so "data" is always an array.
                JSONArray page = worker.cacheStore.getFriends(worker.startIndex, worker.count, worker.intent.getStringExtra("app_key"));
                if(page != null)
                {
                    jsonobject.remove("data");
                    jsonobject.put("data", page);
                } else
                {
                    JSONArray empty = new JSONArray();
                    jsonobject.remove("data");
                    jsonobject.put("data", empty);
                }
                worker.result = jsonobject.toString();
            }
        }
        catch(Exception exception)
        {
            // Any failure, including a null serverResult that cannot be parsed, leaves result as
            // it was last assigned.
            exception.printStackTrace();
        }
        // Posting with zero delay hands delivery to the handler's thread on every path, the error
        // path included.
        worker.handler.postDelayed(new ShowResultRunnable(worker), 0L);
    }

    /**
     * Scans every phone row in the contacts provider while running stays true. Matching numbers
     * are stored under their last 11 digits, and the first name seen for a number is kept. An
     * exception ends the scan silently, keeping the entries added so far.
     */
    static void loadLocalContacts(InviteListWorker worker, Map map)
    {
        if(worker.context != null)
        {
            // numbers ending in an 11-digit mobile number
            Pattern pattern = Pattern.compile(".*1[3-8][0-9]{9}$");
            ContentResolver contentresolver = worker.context.getContentResolver();
            if(contentresolver != null)
            {
                try
                {
                    String[] projection = {"data1", "display_name"};
                    Cursor cursor = contentresolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
                    if(cursor != null)
                    {
                        while(cursor.moveToNext() && worker.running)
                        {
                            String number = cursor.getString(0);
                            String name = cursor.getString(1);
                            // Example: "+86 139 1234 5678" becomes "+8613912345678", matches the
                            // pattern and is trimmed to "13912345678".
                            String s = number.replace("-", "").replace(" ", "");
                            if(pattern.matcher(s).matches())
                            {
                                if(s.length() > 11)
                                    s = s.substring(s.length() - 11, s.length());
                                if(!map.containsKey(s))
                                    map.put(s, name);
                            }
                        }
                        cursor.close();
                    }
                }
                catch(Exception exception) { }
            }
        }
    }

    /**
     * Adds cached contacts whose trimmed phone is among the local numbers and not yet in set. A
     * contact carrying the current account's qid is only marked as seen, so the user never appears
     * as their own candidate.
     */
    final void addPhoneMatchedFriends( Map map,  Set set,  List list)
    {
        try
        {
            List contactsCache = loadContactCache();
            if(contactsCache != null)
            {
                for(int i = 0; i < contactsCache.size(); i++)
                {
                    JSONObject jsonobject = (JSONObject)contactsCache.get(i);
                    // A cached contact without a "phone" key makes getString throw, which ends the
                    // whole loop through the catch and keeps the entries added so far.
                    String s = jsonobject.getString("phone");
                    // s is reassigned to the normalized phone inside the condition, so a non-empty
                    // phone that normalizes to empty skips the contact.
                    if(TextUtils.isEmpty(s) || !TextUtils.isEmpty(s = DisplayUtils.normalizePhone(context, s)))
                    {
                        if(s.length() > 11)
							s = s.substring(s.length() - 11, s.length());
                        if(!set.contains(s))
                        {
                            boolean flag = map.containsKey(s);
                            if(flag)
                            {
                                String s1 = jsonobject.optString("qid", "");
                                if(!TextUtils.isEmpty(s1) && s1.equals(CookieUtils.qid))
                                    set.add(s);
                                else
                                {
                                    list.add(jsonobject);
                                    set.add(s);
                                }
                            }
                        }
                    }
                }

            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Decrypts line with key and reports true only when the JSON has errno 0; empty input, a
     * decryption or parse failure, or a missing errno (read as -1) all yield false.
     */
    static boolean checkErrnoOk(String line, String key)
    {
        boolean flag = false;
        if(!TextUtils.isEmpty(line))
        {
            try
            {
                String s1 = DisplayUtils.decrypt(line, key);
                JSONObject jsonobject = new JSONObject(s1);
                int i = jsonobject.optInt("errno", -1);
                if(i == 0)
					flag = true;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Returns false only when the phone is non-empty, normalizes to empty and there is no qid. If
     * a qid exists, the phone is blanked instead. When flag is set, the nick is rebuilt from the
     * name map. The trimmed phone, possibly "", is added to set.
     */
    final boolean processFriend( JSONObject jsonobject, Map map, boolean flag,  Set set)
    {
        boolean flag1 = true;
        try
        {
            String s = jsonobject.optString("phone", "");
            String s1 = jsonobject.optString("qid", "");
            String s2 = jsonobject.optString("nick", "");
            if(!TextUtils.isEmpty(s))
            {
                s = DisplayUtils.normalizePhone(context, s);
                if(TextUtils.isEmpty(s))
                {
                    s = "";
                    if(!TextUtils.isEmpty(s1))
						jsonobject.put("phone", s);
                    else
						flag1 = false;
                }
            }
            if(flag1)
            {
                String s6 = s;
                // Example: "8613912345678" is cut to its last 11 characters, "13912345678",
                // matching the keys built by loadLocalContacts.
                if(s6.length() > 11)
					s6 = s6.substring(s6.length() - 11, s6.length());
                if(flag)
                {
                    String s7 = DisplayUtils.buildNickName(context, s2, s1, s6, map, false);
                    if(s7 != null && !s7.equals(s2))
						jsonobject.put("nick", s7);
                }
                set.add(s6);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // Any failure keeps the entry, so only the explicit no-phone, no-qid case drops it.
            flag1 = true;
        }
        return flag1;
    }

    /**
     * Returns null unless the "load_contact_cache" preference is on. Each cached record is tagged
     * "1", given zeroed invite fields and a nick rebuilt without the name map. A failure stops the
     * loop silently, so later records keep their stored values.
     */
    private List loadContactCache()
    {
        List contactsCache = null;
        if(SharedPrefs.getPluginBoolean(context, "load_contact_cache"))
        {
            contactsCache = ContactCache.getContactsCache(context);
            if(contactsCache == null)
            {
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", "Syn Contact Data is null");
            } else
            {
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("Syn Contact Data: ")).append(contactsCache.toString()).toString());
                try
                {
                    for(int i = 0; i < contactsCache.size(); i++)
                    {
                        JSONObject jsonobject = (JSONObject)contactsCache.get(i);
                        jsonobject.put("otherfriend", "1");
                        jsonobject.put("is_friend", 0);
                        jsonobject.put("is_invited", 0);
                        String s = jsonobject.optString("nick");
                        String s1 = jsonobject.optString("qid");
                        String s2 = jsonobject.optString("phone", "");
                        s2 = DisplayUtils.normalizePhone(context, s2);
                        String s3 = DisplayUtils.buildNickName(context, s, s1, s2, null, false);
                        jsonobject.put("nick", s3);
                        jsonobject.put("last_invited_time", 0);
                    }

                }
                catch(Exception exception) { }
            }
        }
        return contactsCache;
    }

    /**
     * Thread.start may be called only once per Thread object, so a worker can run its loaders a
     * single time.
     */
    final void startThreads()
    {
        friendsThread.start();
        contactsThread.start();
    }

    /**
     * A null result becomes a 400 error JSON before the callback runs; without a callback nothing
     * is reported, but the manager is still told to stop.
     */
    final void finish()
    {
        if(callback != null)
        {
            if(result == null)
            {
                result = DisplayUtils.buildErrorJson(400, "http request exception");
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", "GetInviteAvailableList result is null");
            } else
            {
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("GetInviteAvailableList result is ")).append(result).toString());
                DisplayUtils.writeLog("gmsdk.log", "Plugin.getInviteAvailableList.Worker", (new StringBuilder("final result: ")).append(result).toString());
            }
            callback.onFinished(result);
        }
        FriendsListManager.instance.stop();
    }

    final String fetchInviteDialogText()
    {
        String s = intent.getStringExtra("app_key");
        long l = System.currentTimeMillis();
        // The current time in milliseconds is appended so each request URL differs.
        String s1 = (new StringBuilder("http://openboxcdn.mobilem.360.cn/html/gamecenter/invitetext.json?time=")).append(Long.toString(l)).toString();
        String s2 = HttpAgentImpl.getInstance(context, "default").doGetHttpResp(s1);
        if(s2 != null)
        {
            PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("Json = ")).append(s2).toString());
            try
            {
                JSONObject jsonobject = new JSONObject(s2);
                dialogText = jsonobject.getString("text");
                PluginLog.debug("Plugin.getInviteAvailableList.Worker", (new StringBuilder("DlgText = ")).append(dialogText).toString());
                // A key named by the app key with value "1" returns "no_dialog_show", even though
                // dialogText has already been filled. A missing "text" key throws and falls
                // through to "error".
                String s3 = jsonobject.optString(s, "");
                if(s3.equals("1"))
                    return "no_dialog_show";
                if(dialogText != null && !TextUtils.isEmpty(dialogText))
                    return "ok";
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        PluginLog.debug("Plugin.getInviteAvailableList.Worker", "getInviteDlgText failed");
        return "error";
    }

}
