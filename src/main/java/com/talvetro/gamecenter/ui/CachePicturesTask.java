/*
 * Requests the first count picture entries from the picture cache, initializing the cache with
 * count while the shared init counter is still zero. Each request carries a PicUrlCallback tagged
 * with viewName, so results reach the page under that view.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gamecenter.social.PictureCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CachePicturesTask implements Runnable {
	private final JSONArray items;
	private final String viewName;
	private final int count;
	final DGCWebNav webNav;

	CachePicturesTask(DGCWebNav webNav, int count, JSONArray items, String viewName) {
		this.webNav = webNav;
		this.count = count;
		this.items = items;
		this.viewName = viewName;
	}

	@Override
	public final void run() {
		// The picture cache is initialized only once per process
		if (DGCInternal.pictureCacheInitCount == 0) {
			PictureCache.initialize(count);
			DGCInternal.pictureCacheInitCount++;
		}
		// The loop is bounded by count, not by the array length. An index past the end, or a
		// missing url or expiration key, throws JSONException; it is printed and that entry is
		// skipped.
		for (int i = 0; i < count; i++) {
			try {
				JSONObject object = items.getJSONObject(i);
				// Any JSON number is accepted as expiration and read as a long, so 3600 and 3600.0
				// both give 3600L.
				PictureCache.fetch((String) object.get("url"), ((Number) object
						.get("expiration")).longValue(), new PicUrlCallback(this, viewName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
