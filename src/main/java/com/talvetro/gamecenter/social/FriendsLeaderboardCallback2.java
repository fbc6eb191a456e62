/*
 * Response callback for one friends-leaderboard page request. The constructor captures the board
 * id, page index, page size and scope. Both handlers echo these back to the DGCInternal delegate,
 * so the delegate can match a result to its request.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.ArrayList;

final class FriendsLeaderboardCallback2 implements ResponseCallback {

	final DGCInternal internal;

	private final int pageIndex;

	private final String boardId;

	private final int scope;

	private final int pageSize;

	FriendsLeaderboardCallback2(DGCInternal internal, String boardId, int pageIndex,
			int pageSize, int scope) {
		this.internal = internal;
		this.boardId = boardId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.scope = scope;
	}

	public final void onSuccess(Object paramObject) {
		// The payload is cast to ArrayList without a check.
		ArrayList result = (ArrayList) paramObject;
		// The delegate gets scope, pageSize, pageIndex in that order, which differs from the
		// constructor's pageIndex, pageSize, scope order.
		if (internal.delegate != null)
			internal.delegate.onFriendsLeaderboardFetched(this.boardId,
					this.scope, this.pageSize, this.pageIndex, result);
	}

	/**
	 * Only the failure's message text is forwarded.
	 */
	public final void onFail(BaseInfo baseInfo) {
		if (internal.delegate != null)
			internal.delegate.onFriendsLeaderboardFetchFail(this.boardId,
					baseInfo.message);
	}
}
