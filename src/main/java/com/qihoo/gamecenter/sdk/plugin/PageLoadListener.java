/*
 * Callbacks WebViewerClient fires around a page load; onLoadFinish also follows a load error.
 */
package com.qihoo.gamecenter.sdk.plugin;

public interface PageLoadListener {

    void onLoadStart();

    void onLoadFinish();

}
