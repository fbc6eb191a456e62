/*
 * Routes clicks from the find-password input dialog's buttons by view identity. Submit calls the
 * dialog's submit, back reports code 2 to the task listener, and close reports code 3.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

public final class FindPasswordButtonListener
  implements View.OnClickListener
{
  final FindPasswordInputDlg dlg;

  public FindPasswordButtonListener(FindPasswordInputDlg paramFindPasswordInputDlg)
  {
    this.dlg = paramFindPasswordInputDlg;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (FindPasswordInputDlg.getSubmitButton(this.dlg) == paramView)
    {
      FindPasswordInputDlg.submit(this.dlg);
    }
    else if (FindPasswordInputDlg.getBackButton(this.dlg) == paramView)
    {
      // Back and close report nothing when no task listener is set; submit does not depend on the
      // listener.
      if (FindPasswordInputDlg.getTaskListener(this.dlg) != null)
        FindPasswordInputDlg.getTaskListener(this.dlg).onFinish(2, null);
    }
    else if ((FindPasswordInputDlg.getCloseButton(this.dlg) == paramView) && (FindPasswordInputDlg.getTaskListener(this.dlg) != null))
    {
      FindPasswordInputDlg.getTaskListener(this.dlg).onFinish(3, null);
    }
  }
}
