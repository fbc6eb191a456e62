/*
 * Clickable span for links in the find-password dialog's text. A click in the web-link view opens
 * a fixed account web page, and a click in the email view opens a mail chooser for the support
 * address. The action depends on which dialog view holds the span's text, not on the span itself.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;

public final class FindPasswordLinkSpan extends ColorClickableSpan
{
  final FindPasswordDialog dialog;
  /**
   * -16777216 is 0xFF000000, opaque black; the constructor always replaces it.
   */
  private int linkColor = -16777216;

  public FindPasswordLinkSpan(FindPasswordDialog paramFindPasswordDialog, int paramInt1, int paramInt2)
  {
    // The second int becomes the base colour that getColor reports, while the first becomes the
    // colour actually used to draw the link.
    super(paramInt2);
    this.dialog = paramFindPasswordDialog;
    this.linkColor = paramInt1;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (FindPasswordDialog.getWebLinkView(this.dialog) == paramView)
    {
      Intent i;
      try
      {
        i = new Intent("android.intent.action.VIEW", Uri.parse("http://account.example"));
        // FLAG_ACTIVITY_NEW_TASK, so the browser can be started as its own task.
        i.addFlags(268435456);
        FindPasswordDialog.getActivity(this.dialog).startActivity(i);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (FindPasswordDialog.getEmailView(this.dialog) == paramView)
    {
      try
      {
        Uri emailUri = Uri.parse("mailto:" + StringResolver.getString(ResourceIds.kefu_email));
        Intent i = new Intent("android.intent.action.SENDTO");
        i.setType("plain/text");
        i.setData(emailUri);
        FindPasswordDialog.getActivity(this.dialog).startActivity(Intent.createChooser(i, StringResolver.getString(ResourceIds.mail_choice_title)));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void updateDrawState(TextPaint paramTextPaint)
  {
    paramTextPaint.setColor(this.linkColor);
    // The link is drawn in the link colour with no underline and a transparent background.
    paramTextPaint.setUnderlineText(false);
    paramTextPaint.bgColor = 0;
  }
}
