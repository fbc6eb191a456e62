/*
 * A callback with a layout's new and old width and height.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * Told when a ResizeRelativeLayout changes size (e.g. when the soft keyboard shows).
 */
public interface OnResizeListener {
    void onResize(int w, int h, int oldw, int oldh);
}
