/*
 * Downloads a resource file and, after the base class has run its own success handling, passes the
 * downloaded file's path to DGCInternal.handleDownloadedResource when the resource is marked
 * forced.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;

import com.talvetro.download.task.FileDownloadTask;
import com.talvetro.gamecenter.resource.UpdateResource;

final class ResourceDownloadTask extends FileDownloadTask {
	ResourceDownloadTask( DGCInternal dgcInternal, Activity activity, String url, boolean showProgress, UpdateResource resource ) {
		super( activity, url, false );
		this.dgcInternal = dgcInternal;
		this.resource = resource;
	}


	@Override
	public final void onSuccess( String path ) {
		super.onSuccess( path );
		// Resources not marked forced are downloaded but not handed on from here.
		if ( resource.forced ) {
			DGCInternal.handleDownloadedResource( dgcInternal, resource, getTargetFile().getPath() );
		}
	}


	final DGCInternal dgcInternal;
	private final UpdateResource resource;
}
