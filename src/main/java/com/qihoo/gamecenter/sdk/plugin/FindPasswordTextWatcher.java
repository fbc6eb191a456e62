/*
 * Watches a find-password input. The given image view is shown while there is text and hidden when
 * the text is empty. After every change the dialog's error view is hidden, and for non-empty text
 * the tip is also cleared.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

public final class FindPasswordTextWatcher
  implements TextWatcher
{
  final FindPasswordInputDlg dlg;
  final ImageView imageView;

  public FindPasswordTextWatcher(FindPasswordInputDlg paramFindPasswordInputDlg, ImageView paramImageView)
  {
    this.dlg = paramFindPasswordInputDlg;
    this.imageView = paramImageView;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    if (!TextUtils.isEmpty(paramEditable))
      FindPasswordInputDlg.clearTip(this.dlg);
    // This runs on every edit, including clearing to empty, so an error raised for the old text
    // never stays on screen.
    FindPasswordInputDlg.setErrorVisible(this.dlg, false);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Visibility follows the current text on each change: "a" shows the image and "" hides it.
    if (!TextUtils.isEmpty(paramCharSequence))
      this.imageView.setVisibility(View.VISIBLE);
    else
      this.imageView.setVisibility(View.GONE);
  }
}
