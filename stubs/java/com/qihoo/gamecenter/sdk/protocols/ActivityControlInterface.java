// Stand-in for the 360 game SDK host protocol type com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Lifecycle of a screen hosted by the container activity. Both the host activity and the
 * plug-in's controls implement it.
 */
public interface ActivityControlInterface {
    void onCreateControl(Bundle savedInstanceState);

    void onResumeControl();

    void onPauseControl();

    void onDestroyControl();

    void onBackPressedControl();

    void onActivityResultControl(int requestCode, int resultCode, Intent data);

    boolean onKeyDownControl(int keyCode, KeyEvent event);
}
