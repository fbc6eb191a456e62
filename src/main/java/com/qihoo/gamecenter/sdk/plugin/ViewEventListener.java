package com.qihoo.gamecenter.sdk.plugin;

/**
 * The login panel's view-event listener (LoginInputDialog.getViewListener). No event is sent
 * through it yet.
 */
public interface ViewEventListener {
}
