// Stand-in for the 360 game SDK host protocol type com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface.
package com.qihoo.gamecenter.sdk.protocols;

/**
 * Implemented by the container activity: hands a screen's result to the callback its launch
 * intent names ("callback_id").
 */
public interface ActivityInitInterface {
    void execCallback(String result);
}
