/*
 * Callback with no arguments, fired for example once when the install prompt is cancelled.
 */
package com.qihoo.gamecenter.sdk.plugin;

public abstract interface TaskCallback
{
  public abstract void onComplete();
}
