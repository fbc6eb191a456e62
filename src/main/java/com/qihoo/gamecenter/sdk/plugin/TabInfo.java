/*
 * Holds one tab of a RegisterTabView: the tab's title, the page it shows and its two background
 * images, filled in by whoever builds the tab.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterTabView;

/**
 * One tab of a RegisterTabView: its title, its page and its background images {off, on}.
 */
public final class TabInfo {

    /**
     * The tab view this tab belongs to, fixed at construction; the other fields stay public and
     * can be changed later.
     */
    final RegisterTabView tabView;
    public String title;
    public View view;
    public String[] backgrounds;

    public TabInfo(RegisterTabView tabView) {
        this.tabView = tabView;
    }
}
