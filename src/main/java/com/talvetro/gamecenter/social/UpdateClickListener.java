/*
 * When the dialog button is pressed, starts an UpdateDownloadTask for the resource's download URL
 * on DGCInternal's current activity; that task's callbacks then install the file or show a failure
 * toast.
 */
package com.talvetro.gamecenter.social;

import android.content.DialogInterface;

import com.talvetro.gamecenter.resource.UpdateResource;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	UpdateClickListener( DGCInternal dgcInternal, UpdateResource resource ) {
		this.dgcInternal = dgcInternal;
		this.resource = resource;
	}


	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		new UpdateDownloadTask( this, dgcInternal.getActivity(), resource.downloadUrl, true ).start();
	}


	final DGCInternal dgcInternal;
	private final UpdateResource resource;
}
