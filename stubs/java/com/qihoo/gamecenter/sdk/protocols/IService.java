// Stand-in for the 360 game SDK host protocol type com.qihoo.gamecenter.sdk.protocols.IService.
package com.qihoo.gamecenter.sdk.protocols;

/**
 * A long-running plug-in service the host keeps by key.
 */
public interface IService {
    void start();

    void stop();
}
