/*
 * When the watched view gains focus, sets the window to show the soft keyboard and requests it
 * directly for the account input. Losing focus does nothing.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

public final class FindPasswordFocusListener
  implements View.OnFocusChangeListener
{
  final FindPasswordInputDlg dlg;
  final Context context;

  public FindPasswordFocusListener(FindPasswordInputDlg paramFindPasswordInputDlg, Context paramContext)
  {
    this.dlg = paramFindPasswordInputDlg;
    this.context = paramContext;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // 4 is WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE.
      FindPasswordInputDlg.getActivity(this.dlg).getWindow().setSoftInputMode(4);
      InputMethodManager imm = (InputMethodManager)this.context.getSystemService("input_method");
      // Flag 1 is InputMethodManager.SHOW_IMPLICIT; the request is skipped when the input method
      // service is unavailable.
      if (imm != null)
        imm.showSoftInput(FindPasswordInputDlg.getAccountInput(this.dlg), 1);
    }
  }
}
