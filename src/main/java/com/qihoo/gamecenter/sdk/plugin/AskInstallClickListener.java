package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.AskInstallDialog;

import java.io.File;

public final class AskInstallClickListener
  implements View.OnClickListener
{
  final AskInstallDialog dialog;

  public AskInstallClickListener(AskInstallDialog paramAskInstallDialog)
  {
    this.dialog = paramAskInstallDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (AskInstallDialog.getCheckBox(this.dialog) == paramView)
    {
      AskInstallDialog localAskInstallDialog = this.dialog;
      boolean bool;
      if (!AskInstallDialog.isChecked(localAskInstallDialog))
        bool = true;
      else
        bool = false;
      AskInstallDialog.setChecked(localAskInstallDialog, bool);
      AskInstallDialog.refreshCheckState(this.dialog);
      if (DisplayUtils.isMdpi(AskInstallDialog.getHostContext(this.dialog)))
        if (AskInstallDialog.isChecked(this.dialog))
          AskInstallDialog.getImageLoader(this.dialog).loadImage(AskInstallDialog.getCheckBox(this.dialog), "Mdpi/box_off.png", null, AskInstallDialog.getImageOptions(this.dialog));
        else
          AskInstallDialog.getImageLoader(this.dialog).loadImage(AskInstallDialog.getCheckBox(this.dialog), "Mdpi/box_on.png", null, AskInstallDialog.getImageOptions(this.dialog));
      else if (AskInstallDialog.isChecked(this.dialog))
        AskInstallDialog.getImageLoader(this.dialog).loadImage(AskInstallDialog.getCheckBox(this.dialog), "box_off.png", null, AskInstallDialog.getImageOptions(this.dialog));
      else
        AskInstallDialog.getImageLoader(this.dialog).loadImage(AskInstallDialog.getCheckBox(this.dialog), "box_on.png", null, AskInstallDialog.getImageOptions(this.dialog));
    }
    else if (AskInstallDialog.getOkButton(this.dialog) == paramView)
    {
      AskInstallDialog.dismissDialog(this.dialog);
      AccountCenterInstaller installer = AskInstallDialog.getInstaller(this.dialog);
      boolean forceInstall = AskInstallDialog.isForceInstall(this.dialog);
      synchronized (installer)
      {
        boolean installed = AccountCenterUtils.isInstalled(installer.context);
        File dir = installer.context.getDir("apks", 1);
        String apkPath = dir.getAbsolutePath() + File.separator + "ac_temp.apk";
        new File(apkPath).delete();
        if ((!installed) || (forceInstall))
        {
          if (AccountCenterInstaller.copyAsset(installer.context, "360AccountCenter.apk", apkPath))
          {
            Context context = installer.context;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456);
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            context.startActivity(intent);
          }
          else
          {
            ToastHelper.showToast(installer.context, installer.activity, StringResolver.getString(ResourceIds.install_failed_cos_io), 1, 80);
          }
        }
      }
      PluginLog.debug("AskInstallDialog", "btnOk");
    }
    else if (AskInstallDialog.getCancelButton(this.dialog) == paramView)
    {
      AskInstallDialog.dismissDialog(this.dialog);
      if (AskInstallDialog.getCallback(this.dialog) != null)
      {
        AskInstallDialog.getCallback(this.dialog).onComplete();
        AskInstallDialog.clearCallback(this.dialog);
      }
      PluginLog.debug("AskInstallDialog", "btnCancel");
    }
  }
}
