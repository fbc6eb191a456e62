/*
 * Handles clicks in the find-password dialog and picks the action by which of the dialog's views
 * was clicked. Close and back report code 2 to the task listener. The email view opens a chooser
 * to write mail to the support address held in resources. The reset view restarts the host
 * activity's own class with the original extras plus function code 7.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;

public final class FindPasswordClickListener
  implements View.OnClickListener
{
  final FindPasswordDialog dialog;

  public FindPasswordClickListener(FindPasswordDialog paramFindPasswordDialog)
  {
    this.dialog = paramFindPasswordDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (FindPasswordDialog.getCloseButton(this.dialog) == paramView)
    {
      // Close calls the task listener without a null check, so a listener must be set; the back
      // branch accepts a missing one.
      FindPasswordDialog.getTaskListener(this.dialog).onFinish(2, null);
    }
    else if (FindPasswordDialog.getEmailView(this.dialog) == paramView)
    {
      Uri emailUri = Uri.parse("mailto:" + StringResolver.getString(ResourceIds.kefu_email));
      Intent i = new Intent("android.intent.action.SENDTO");
      i.setType("plain/text");
      i.setData(emailUri);
      FindPasswordDialog.getActivity(this.dialog).startActivity(Intent.createChooser(i, StringResolver.getString(ResourceIds.mail_choice_title)));
    }
    else if (FindPasswordDialog.getResetView(this.dialog) == paramView)
    {
      Intent i = new Intent(FindPasswordDialog.getActivity(this.dialog), FindPasswordDialog.getActivity(this.dialog).getClass());
      // Extras are copied before function_code is put, so 7 replaces any function_code the
      // original intent carried.
      i.putExtras(FindPasswordDialog.getIntent(this.dialog).getExtras());
      i.putExtra("function_code", 7);
      FindPasswordDialog.getActivity(this.dialog).startActivity(i);
    }
    else if ((FindPasswordDialog.getBackButton(this.dialog) == paramView) && (FindPasswordDialog.getTaskListener(this.dialog) != null))
    {
      FindPasswordDialog.getTaskListener(this.dialog).onFinish(2, null);
    }
  }
}
