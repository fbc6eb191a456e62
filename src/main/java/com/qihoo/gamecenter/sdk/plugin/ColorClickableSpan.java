/*
 * Base for clickable text spans that carry a colour given at construction, and a style that stays
 * 1 unless a subclass changes it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.style.ClickableSpan;

public abstract class ColorClickableSpan extends ClickableSpan
{
  protected int color;
  protected int style = 1;

  public ColorClickableSpan(int paramInt)
  {
    this.color = paramInt;
  }

  public final int getColor()
  {
    return this.color;
  }

  public final int getStyle()
  {
    return this.style;
  }
}
