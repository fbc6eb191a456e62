/*
 * Handles clicks on three controls of an AskInstallDialog. A toggle view flips the dialog's
 * installed flag, calls its install step and redraws the checkbox image. The confirm button hides
 * the dialog, then copies a bundled APK from assets into a private directory and opens the system
 * package installer on it. The cancel button hides the dialog and fires a one-shot cancel
 * listener. All state lives in the dialog and is reached through its static accessors.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.AskInstallDialog;

import java.io.File;

public final class AskInstallClickListener
  implements View.OnClickListener
{
  /**
   * Each branch is picked by comparing this dialog's views to the clicked view by identity, so a
   * click on any other view does nothing.
   */
  final AskInstallDialog dialog;

  public AskInstallClickListener(AskInstallDialog paramAskInstallDialog)
  {
    this.dialog = paramAskInstallDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (AskInstallDialog.getNotAskAgainView(this.dialog) == paramView)
    {
      AskInstallDialog localAskInstallDialog = this.dialog;
      boolean bool;
      // Inverts the flag: true becomes false and false becomes true.
      if (!AskInstallDialog.isInstalled(localAskInstallDialog))
        bool = true;
      else
        bool = false;
      AskInstallDialog.setInstalled(localAskInstallDialog, bool);
      AskInstallDialog.install(this.dialog);
      // The image follows the flag after the flip, with an Mdpi/ prefix on medium-density screens;
      // for example, a true flag on mdpi gives Mdpi/box_off.png.
      if (DisplayUtils.isMdpi(AskInstallDialog.getActivity(this.dialog)))
        if (AskInstallDialog.isInstalled(this.dialog))
          AskInstallDialog.getSkinManager(this.dialog).setCompoundDrawable(AskInstallDialog.getNotAskAgainView(this.dialog), "Mdpi/box_off.png", null, AskInstallDialog.getInsdkVersion(this.dialog));
        else
          AskInstallDialog.getSkinManager(this.dialog).setCompoundDrawable(AskInstallDialog.getNotAskAgainView(this.dialog), "Mdpi/box_on.png", null, AskInstallDialog.getInsdkVersion(this.dialog));
      else if (AskInstallDialog.isInstalled(this.dialog))
        AskInstallDialog.getSkinManager(this.dialog).setCompoundDrawable(AskInstallDialog.getNotAskAgainView(this.dialog), "box_off.png", null, AskInstallDialog.getInsdkVersion(this.dialog));
      else
        AskInstallDialog.getSkinManager(this.dialog).setCompoundDrawable(AskInstallDialog.getNotAskAgainView(this.dialog), "box_on.png", null, AskInstallDialog.getInsdkVersion(this.dialog));
    }
    else if (AskInstallDialog.getConfirmButton(this.dialog) == paramView)
    {
      this.dialog.setVisibility(View.GONE);
      AssetCopier installer = AskInstallDialog.getInstallTask(this.dialog);
      boolean forceInstall = AskInstallDialog.isUpdate(this.dialog);
      // Other code synchronized on the same install task cannot interleave with this delete, copy
      // and launch sequence on the shared temp file.
      synchronized (installer)
      {
        boolean installed = AccountUtils.isAccountCenterInstalled(installer.context);
        // private: the platform refuses world-readable files for the app's target SDK
        File dir = installer.context.getDir("apks", Context.MODE_PRIVATE);
        String apkPath = dir.getAbsolutePath() + File.separator + "ac_temp.apk";
        // Removes a leftover copy before deciding whether to copy again.
        new File(apkPath).delete();
        // Copies and installs when the account center is absent, and also whenever the dialog is
        // in update mode, even if it is installed.
        if ((!installed) || (forceInstall))
        {
          if (AssetCopier.copyAssetToFile(installer.context, "360AccountCenter.apk", apkPath))
          {
            Context context = installer.context;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456 | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? ApkProvider.uriFor(context, apkPath) : Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
            context.startActivity(intent);
          }
          else
          {
            // A failed copy shows a toast instead of launching the installer.
            ToastHelper.showToast(installer.context, installer.name, StringResolver.getString(ResourceIds.install_failed_cos_io), 1, 80);
          }
        }
      }
      PluginLog.debug("AskInstallDialog", "btnOk");
    }
    else if (AskInstallDialog.getCancelButton(this.dialog) == paramView)
    {
      this.dialog.setVisibility(View.GONE);
      if (AskInstallDialog.getUpdateCancelListener(this.dialog) != null)
      {
        AskInstallDialog.getUpdateCancelListener(this.dialog).onComplete();
        // Cleared after firing, so each registered listener runs at most once.
        AskInstallDialog.clearUpdateCancelListener(this.dialog);
      }
      PluginLog.debug("AskInstallDialog", "btnCancel");
    }
  }
}
