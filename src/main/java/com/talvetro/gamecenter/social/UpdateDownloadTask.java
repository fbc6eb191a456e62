/*
 * Downloads an update package and, on success, installs the downloaded file through
 * PermissionUtil.install; on failure it shows the "update_failed" string as a toast. Both
 * callbacks reach DGCInternal through the owning UpdateClickListener.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;

import com.talvetro.download.task.FileDownloadTask;
import com.talvetro.lib.util.PermissionUtil;

final class UpdateDownloadTask extends FileDownloadTask {
	UpdateDownloadTask( UpdateClickListener owner, Activity activity, String url, boolean showProgress ) {
		super( activity, url, true );
		this.owner = owner;
	}


	@Override
	public final void onSuccess( String path ) {
		// The path argument is not read; the file to install comes from getTargetFile.
		PermissionUtil.install( owner.dgcInternal.getContext(), getTargetFile() );
	}


	@Override
	protected final void onFailure() {
		owner.dgcInternal.makeToast( owner.dgcInternal.getString( "update_failed" ) );
	}


	final UpdateClickListener owner;
}
