/*
 * Single-method callback that receives a string result, such as a drop-down item's text.
 */
package com.qihoo.gamecenter.sdk.plugin;

public abstract interface StringCallback
{
  public abstract void onResult(String paramString);
}
