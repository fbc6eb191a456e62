/*
 * Lifecycle control for the Weibo binding screen. On creation it builds a WeiBoBindView from the
 * owner's activity and SDK version, stores it on the owner and shows it. On destroy it tells that
 * view to finish, and back reports to the host activity and closes it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.weibobind.WeiBoBindView;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class WeiboBindActivityControl extends BaseActivityControl {
    final WeiboBindPage owner;

    public WeiboBindActivityControl(WeiboBindPage weiboBindPage, ActivityControlInterface activityControlInterface) {
        super(activityControlInterface);
        this.owner = weiboBindPage;
    }

    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent intent) {
        super.onActivityResultControl(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressedControl() {
        super.onBackPressedControl();
        ((ActivityInitInterface) this.owner.activity).execCallback("null");
        this.owner.activity.finish();
    }

    @Override
    public final void onCreateControl(Bundle bundle) {
        super.onCreateControl(bundle);
        this.owner.bindView = new WeiBoBindView(this.owner.activity, this.owner.insdkVersion);
        this.owner.activity.setContentView(this.owner.bindView);
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        // Relies on onCreateControl having set bindView.
        this.owner.bindView.onFinish();
    }

    @Override
    public final void onPauseControl() {
        super.onPauseControl();
    }
}
