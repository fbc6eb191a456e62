// Stand-in for the 360 game SDK host protocol type com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback.
package com.qihoo.gamecenter.sdk.protocols;

/**
 * Receives the one answer (a JSON string, or null) of a dispatched plug-in function.
 */
public interface IDispatcherCallback {
    void onFinished(String result);
}
