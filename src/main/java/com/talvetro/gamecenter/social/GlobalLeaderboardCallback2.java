/*
 * Response callback for one global-leaderboard page request. It keeps the board id, page index,
 * page size and scope, and passes them back to the DGCInternal delegate along with the fetched
 * list or the failure message.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.ArrayList;

final class GlobalLeaderboardCallback2 implements ResponseCallback {

	final DGCInternal internal;

	private final int pageIndex;

	private final String boardId;

	private final int scope;

	private final int pageSize;

	GlobalLeaderboardCallback2(DGCInternal internal, String boardId, int pageIndex,
			int pageSize, int scope) {
		this.internal = internal;
		this.boardId = boardId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.scope = scope;
	}

	public final void onSuccess(Object paramObject) {
		// The delegate receives scope, pageSize, pageIndex, in a different order from the
		// constructor parameters. The payload is cast to ArrayList unchecked.
		if (internal.delegate != null)
			internal.delegate.onGlobalLeaderboardFetched(this.boardId,
					this.scope, this.pageSize, this.pageIndex,
					(ArrayList) paramObject);
	}

	public final void onFail(BaseInfo baseInfo) {
		if (internal.delegate != null)
			internal.delegate.onGlobalLeaderboardFetchFail(this.boardId, baseInfo.message);
	}
}
