/*
 * Keeps one process-wide manager that runs at most one invite-list worker at a time. Each dispatch
 * retires the current worker, fills a fresh one from the intent and callback, and starts its
 * invite thread. Sorting of the merged list is exposed here for the worker to call.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.Collections;
import java.util.List;

public final class FriendsListManager implements ActivityDispatcher
{

    static FriendsListManager instance = new FriendsListManager();
    private InviteListWorker worker = null;

    private FriendsListManager()
    {
    }

    public static FriendsListManager getInstance()
    {
        return instance;
    }

    static void sortFriends(FriendsListManager friendslistmanager, List list)
    {
        if(list != null)
            Collections.sort(list, new FriendComparator(friendslistmanager));
    }

    @Override
	public final void dispatch(Context context, int i, Intent intent, IDispatcherCallback idispatchercallback)
    {
        // Stopping first clears the old worker's running flag, which ends its contact scan loop,
        // and drops the reference so only the new worker is current.
        stop();
        worker = new InviteListWorker(this, context);
        InviteListWorker inviteListWorker = worker;
        // Every field is set before the thread starts, so the thread reads complete values;
        // "start" and "count" stay strings and are null when the extras are absent.
        inviteListWorker.context = context;
        inviteListWorker.intent = intent;
        inviteListWorker.callback = idispatchercallback;
        inviteListWorker.startIndex = intent.getStringExtra("start");
        inviteListWorker.count = intent.getStringExtra("count");
        inviteListWorker.running = true;
        inviteListWorker.inviteThread.start();
    }

    /**
     * Does nothing when no worker is current; InviteListWorker.finish also calls it, which clears
     * whichever worker is current at that moment.
     */
    public final void stop()
    {
        if(worker != null)
        {
            worker.running = false;
            worker = null;
        }
    }


}
