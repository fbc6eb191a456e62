/*
 * Stores the loaded CpGroup list on the manager and sets groupsLoaded. A null or empty list is
 * logged but still stored and counted as loaded. On failure only groupsLoaded is cleared, so any
 * groups stored earlier stay in place.
 */
package com.talvetro.gamecenter.checkpoint;

import com.talvetro.gamecenter.bean.CpGroup;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.ArrayList;

final class GroupListCallback implements ResponseCallback {
	final CheckpointManager manager;

	GroupListCallback(CheckpointManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onSuccess(Object data) {

		ArrayList<CpGroup> groups = (ArrayList<CpGroup>)data;

		if(groups==null || groups.size()<=0){
			com.talvetro.lib.util.LibLog.debug("CpGroup", "list suc but it's empty.");
		}

		manager.groups = groups;
		manager.groupsLoaded = true;
	}

	@Override
	public void onFail(BaseInfo result) {
		com.talvetro.lib.util.LibLog.debug("CpGroup", "list failed");
		manager.groupsLoaded = false;
	}

}
