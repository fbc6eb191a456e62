/*
 * Submits the find-password request from the keyboard when the editor action is Done or
 * unspecified and the account field holds text.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

public final class FindPasswordEditorActionListener
  implements TextView.OnEditorActionListener
{
  final FindPasswordInputDlg dlg;

  public FindPasswordEditorActionListener(FindPasswordInputDlg paramFindPasswordInputDlg)
  {
    this.dlg = paramFindPasswordInputDlg;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 6 is EditorInfo.IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED; an empty account field
    // never submits.
    if (((paramInt == 6) || (paramInt == 0)) && (!TextUtils.isEmpty(FindPasswordInputDlg.getAccountInput(this.dlg).getText().toString())))
      FindPasswordInputDlg.submit(this.dlg);
    // Returning false leaves the action unconsumed, so the default handling for it still runs.
    return false;
  }
}
