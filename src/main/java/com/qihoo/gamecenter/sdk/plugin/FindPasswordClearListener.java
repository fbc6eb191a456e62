/*
 * Clear-button handler for the find-password input dialog: it removes the current tip and then
 * empties the account input, leaving the field ready for a new entry.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

public final class FindPasswordClearListener
  implements View.OnClickListener
{
  final FindPasswordInputDlg dlg;

  public FindPasswordClearListener(FindPasswordInputDlg paramFindPasswordInputDlg)
  {
    this.dlg = paramFindPasswordInputDlg;
  }

  @Override
  public final void onClick(View paramView)
  {
    FindPasswordInputDlg.clearTip(this.dlg);
    FindPasswordInputDlg.getAccountInput(this.dlg).setText("");
  }
}
