/*
 * Makes the given text view visible when run, so the change can be queued as a Runnable; the
 * dialog reference is stored, but run reads only the text view.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

public final class FindPasswordShowRunnable
  implements Runnable
{
  final FindPasswordInputDlg dlg;
  final TextView textView;

  public FindPasswordShowRunnable(FindPasswordInputDlg paramFindPasswordInputDlg, TextView paramTextView)
  {
    this.dlg = paramFindPasswordInputDlg;
    this.textView = paramTextView;
  }

  @Override
  public final void run()
  {
    this.textView.setVisibility(View.VISIBLE);
  }
}
