/*
 * On the dialog button click, passes the file at the stored path to PermissionUtil.install with
 * DGCInternal's context; the File is created only at click time, so the file need not exist when
 * the listener is built.
 */
package com.talvetro.gamecenter.social;

import android.content.DialogInterface;

import com.talvetro.lib.util.PermissionUtil;

import java.io.File;

final class InstallApkClickListener implements DialogInterface.OnClickListener {
	InstallApkClickListener( DGCInternal dgcInternal, String path ) {
		this.dgcInternal = dgcInternal;
		this.path = path;
	}


	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		PermissionUtil.install( dgcInternal.getContext(), new File( path ) );
	}


	final DGCInternal dgcInternal;
	private final String path;
}
