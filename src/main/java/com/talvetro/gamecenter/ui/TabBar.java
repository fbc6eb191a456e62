/*
 * A horizontal bar of BadgeView tabs, each identified by a String tag and spaced evenly across a
 * width chosen from the screen size. addTab, removeTab and relayoutTabs all recompute one left
 * margin, apply it to every tab and reuse it as right padding. tabBackgrounds keeps each tag's
 * normal and selected drawables, and selectedTag records the highlighted tab; selectTab,
 * switchToTab and TabClickListener swap backgrounds through both. Tags are compared with equals
 * against each child's getTag, so every child must carry a String tag.
 */
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gamecenter.social.DeviceInfo;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.util.LibLog;

import java.util.HashMap;

public final class TabBar extends LinearLayout {
	protected static final String TAG = "TabView";

	public static interface OnTabChangeListener {
		void onTabChanged(String oldTag, String newTag);
	}

	/**
	 * Per tag: index 0 normal background, 1 selected background, 2 the image last set by
	 * setTabImage (null until then).
	 */
	HashMap<String, Drawable[]> tabBackgrounds = new HashMap<String, Drawable[]>();

	private OnClickListener tabClickListener = new TabClickListener(this);

	private OnTabChangeListener onTabChangeListener;

	private Context context;
	/**
	 * Intrinsic width of the nav drawable, used as every tab's width in the margin formula; -1
	 * when the drawable is missing.
	 */
	private int itemWidth;
	/**
	 * Package-private so TabClickListener can read it; null until a tab is first selected.
	 */
	String selectedTag;

	private int selectedIndex = -1;

	public TabBar(Context context) {
		super(context);
		this.context = context;
		itemWidth = computeSingleTabWidth();
		setGravity(Gravity.CENTER);
	}

	private TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		itemWidth = computeSingleTabWidth();
		setGravity(Gravity.CENTER);
	}

	private static int computeSingleTabWidth() {
		Drawable tabLogoDrawable = DGCInternal.getInstance().getDrawable(
				"dgc_btn_nav301.png");
		if (tabLogoDrawable == null) {
			return -1;
		}
		int width = tabLogoDrawable.getIntrinsicWidth();
		LibLog.debug(TAG, "computeSingleViewWidth:" + width);
		return width;
	}

	public final void setOnTabChangeListener(OnTabChangeListener listener) {
		this.onTabChangeListener = listener;
	}

	/**
	 * Rejects a null or empty tag. The listener is told the old tag (null on the first call)
	 * before any background changes.
	 */
	public final void selectTab(String tag) {
		if (tag == null || "".equals(tag)) {
			throw new IllegalArgumentException("tag should not be null");
		}

		final View targetTab = findTabView(tag);
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(selectedTag, tag);
		}

		// set background
		View oldTab = findTabView(selectedTag);
		// On the first call selectedTag is null, findTabView returns null, and no old tab is
		// reset.
		if (oldTab != null && tabBackgrounds.get(selectedTag) != null) {
			oldTab.setBackgroundDrawable(tabBackgrounds.get(selectedTag)[0]);
		}
		if (targetTab != null && tabBackgrounds.get(tag) != null) {
			targetTab.setBackgroundDrawable(tabBackgrounds.get(tag)[1]);
		}

		selectedTag = tag;
	}

	/**
	 * 直接切换标签样式
	 * 
	 * @param tag
	 *            标签
	 */
	public final void switchToTab(String tag) {
		// Unlike selectTab, no listener is notified, and selectedTag only changes if the target
		// tab exists and has stored backgrounds.
		if (tag != null) {
			View orignView = findTabView(selectedTag);
			if (orignView != null) {
				orignView
						.setBackgroundDrawable(tabBackgrounds.get(selectedTag)[0]);
			}

			View targetView = findTabView(tag);
			if (targetView != null && tabBackgrounds.containsKey(tag)) {
				selectedTag = tag;
				targetView.setBackgroundDrawable(tabBackgrounds.get(tag)[1]);
			}
		}

	}

	@SuppressWarnings("unused")
	private int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	protected final void onFinishInflate() {
		super.onFinishInflate();
	}

	public final void addTab(String tag, Drawable drawable,
			Drawable selectedDrawable, int position, boolean clickable,
			boolean useHeight) {
		// Positions past the end are clamped to append; addView also treats -1 as append.
		if (position >= getChildCount()) {
			position = getChildCount();
		}

		BadgeView iv = new BadgeView(context);
		iv.setTag(tag);
		iv.setBackgroundDrawable(drawable);
		iv.setClickable(clickable);

		if (clickable) {
			iv.setOnClickListener(tabClickListener);
		}
		addView(iv, position, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// A single LayoutParams instance is shared by every tab, so all get the same left margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		final int itemCount = getChildCount();

		// Computed for the count after insertion, since addView has already run.
		int margin = computeTabMargin(itemCount, useHeight);
		params.leftMargin = margin;

		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.setLayoutParams(params);
		}

		// Re-adding an existing tag keeps the backgrounds stored the first time.
		if (!tabBackgrounds.containsKey(tag)) {
			Drawable[] backgroundArray = new Drawable[3];
			backgroundArray[0] = drawable;
			backgroundArray[1] = selectedDrawable;

			tabBackgrounds.put(tag, backgroundArray);
		}
		// Right padding equal to the margin makes the space after the last tab match the gaps
		// between tabs.
		setPadding(0, 0, margin, 0);
	}

	// spacing that spreads the tabs evenly over the available width
	private int computeTabMargin(int itemCount, boolean useHeight) {
		// Divides the leftover width into itemCount + 1 equal gaps: a 720 px wide screen with 4
		// tabs of 120 px gives (720 - 480) / 5 = 48.
		float screenWidth = 0;
		Display mDisplay = ((WindowManager) context
				.getSystemService("window")).getDefaultDisplay();
		int[] mScreenSize = new int[] { mDisplay.getWidth(),
				mDisplay.getHeight() };
		float inch = DeviceInfo.getScreenInches(context);
		// Above 7 inches the tabs use part of the screen: 9/20 of the height when useHeight is
		// set, otherwise 3/5 of the width; smaller screens use the full width.
		if (inch > 7.0) {// 大屏
			if (useHeight) {
				screenWidth = 9 * mScreenSize[1] / 20.0f;
			} else {
				// hardcode 3/5
				screenWidth = mScreenSize[0] * 3 / 5.0f;
			}
		} else {
			screenWidth = mScreenSize[0];
		}
		int margin = (int) ((screenWidth - itemCount * itemWidth) / ((float) (itemCount + 1)));
		return margin;
	}

	public final void removeTab(String tag, boolean useHeight) {
		int itemCount = getChildCount();

		// The margin is computed for one tab fewer before the search, so it is discarded if the
		// tag is absent.
		int margin = computeTabMargin(itemCount - 1, useHeight);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = margin;

		View tab = null;
		// If no tag matches, tab is left null and nothing is removed.
		for (int i = 0; i < itemCount; i++) {
			// tab is cleared at the end of each non-matching pass, so after the loop it holds the
			// match or null.
			tab = getChildAt(i);
			if (tab != null) {
				String tabTag = (String) tab.getTag();
				if (tag.equals(tabTag)) {
					break;
				}
			}
			tab = null;
		}
		if (tab == null) {
			return;
		}
		removeView(tab);
		itemCount = getChildCount();
		for (int i = 0; i < itemCount; i++) {
			View item = getChildAt(i);
			item.setLayoutParams(params);
		}
		setPadding(0, 0, margin, 0);
	}

	/**
	 * Adds a tab again using its stored backgrounds.
	 * 
	 * @param target
	 *            tag of target
	 */
	@SuppressWarnings("unused")
	private void restoreTab(String target, boolean useHeight) {
		// If the tag is no longer among the children, indexOfTag gives -1 and addTab appends the
		// tab at the end.
		if (tabBackgrounds.containsKey(target)) {
			addTab(target, tabBackgrounds.get(target)[0],
					tabBackgrounds.get(target)[1], indexOfTag(target), true,
					useHeight);
		} else {
			LibLog.debug(TAG, "addBackTab error:tag:" + target);
		}
	}

	/**
	 * Returns the first child whose tag equals the given one; a null tag or no match gives null.
	 */
	public final View findTabView(String tag) {
		View tab = null;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			tab = getChildAt(i);
			String tabTag = (String) tab.getTag();
			if (tag != null) {
				if (tag.equals(tabTag)) {
					return tab;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike findTabView, target must not be null.
	 */
	private int indexOfTag(String target) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View tab = getChildAt(i);
			String tabTag = (String) tab.getTag();
			if (target.equals(tabTag)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Reapplies spacing for the current tab count without adding or removing tabs.
	 */
	public final void relayoutTabs(boolean useHeight) {
		int itemCount = getChildCount();
		int margin = computeTabMargin(itemCount, useHeight);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = margin;
		if (DebugConfig.DEBUG) {
			Log.e("TabView", String.valueOf(margin));
		}

		for (int i = 0; i < itemCount; i++) {
			View item = getChildAt(i);
			if (item != null) {
				item.setLayoutParams(params);
			}
		}

		setPadding(0, 0, margin, 0);
	}

	@SuppressWarnings("unused")
	private void setTabImage(String target, Drawable background) {
		final int position = indexOfTag(target);

		if (position != -1) {
			final View target_view = getChildAt(position);
			if (target_view != null && target_view instanceof BadgeView) {
				BadgeView tab_view = (BadgeView) target_view;
				tab_view.setImageDrawable(background);
				tab_view.setClickable(false);
				// change the icon permanently
				tabBackgrounds.get(target)[2] = background;
			}
		}
	}

	@SuppressWarnings("unused")
	private void resetTabBackground(String target) {
		final int position = indexOfTag(target);

		if (position != -1) {
			final View target_view = getChildAt(position);
			if (target_view != null && target_view instanceof BadgeView) {
				BadgeView tab_view = (BadgeView) target_view;
				tab_view.setBackgroundDrawable(tabBackgrounds.get(target)[0]);
				tab_view.setClickable(true);
			}
		}
	}

	@SuppressWarnings("unused")
	private String getSelectedTag() {
		return selectedTag;
	}

}
