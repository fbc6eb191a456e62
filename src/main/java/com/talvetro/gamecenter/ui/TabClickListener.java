/*
 * Click handler shared by all clickable tabs: it resets the previously selected tab to its normal
 * background, calls selectTab, then gives the clicked tab its selected background; views with a
 * null tag are ignored.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final TabBar tabBar;

	TabClickListener(TabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public final void onClick(View v) {
		String tag = (String) v.getTag();
		if (tag != null) {
			View unselectedTab = tabBar.findTabView(tabBar.selectedTag);
			if (unselectedTab != null
					&& tabBar.tabBackgrounds.containsKey(tag)) {
				unselectedTab
						.setBackgroundDrawable(tabBar.tabBackgrounds.get(tabBar.selectedTag)[0]);
			}
			tabBar.selectTab(tag);
			v.setBackgroundDrawable(tabBar.tabBackgrounds.get(tag)[1]);
		}
	}
}
