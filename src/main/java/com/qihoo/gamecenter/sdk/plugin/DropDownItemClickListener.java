/*
 * Forwards a click on a drop-down item to the item's string callback and passes the item's text.
 * When no callback is set, the click is ignored.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.DropDownItemView;

public final class DropDownItemClickListener
  implements View.OnClickListener
{
  final DropDownItemView itemView;

  public DropDownItemClickListener(DropDownItemView paramDropDownItemView)
  {
    this.itemView = paramDropDownItemView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (DropDownItemView.getCallback(this.itemView) != null)
      DropDownItemView.getCallback(this.itemView).onResult(DropDownItemView.getItemText(this.itemView));
  }
}
