/*
 * Ends the auto-login progress on any click by reporting code 2 with no data to its task listener,
 * which must already be set.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.AutoLoginProgress;

public final class AutoLoginClickListener
  implements View.OnClickListener
{
  final AutoLoginProgress progress;

  public AutoLoginClickListener(AutoLoginProgress paramAutoLoginProgress)
  {
    this.progress = paramAutoLoginProgress;
  }

  @Override
  public final void onClick(View paramView)
  {
    AutoLoginProgress.getTaskListener(this.progress).onFinish(2, null);
  }
}
