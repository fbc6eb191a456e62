/*
 * Builds a 40dp row of equal-width tab labels above a content frame. setTabs rebuilds the labels
 * from a TabInfo array and selects one tab. select restyles every tab and moves the chosen tab's
 * view into the frame, and onClick maps a clicked label back to its index. setTabs must run before
 * any click, because select and onClick read the arrays it fills.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.TabInfo;

/**
 * A row of tabs over a content frame. Each tab shows its off or on background; the content
 * frame holds the selected tab's view.
 */
public class RegisterTabView extends LinearLayout implements View.OnClickListener {

    private final String skinKey;

    private final ResourceLoader loader;

    private final LinearLayout tabRow;

    private final FrameLayout content;

    private TabInfo[] tabs;

    private TextView[] tabViews;

    public RegisterTabView(Activity activity, String skinKey) {
        super(activity);
        this.skinKey = skinKey;
        this.loader = ResourceLoader.getInstance(activity);
        setOrientation(VERTICAL);

        this.tabRow = new LinearLayout(activity);
        this.tabRow.setOrientation(HORIZONTAL);
        addView(this.tabRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 40.0F)));

        this.content = new FrameLayout(activity);
        addView(this.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setTabs(TabInfo[] tabs, int selected) {
        this.tabs = tabs;
        // tabViews is indexed like tabs, which is how onClick finds the index of the clicked
        // label.
        this.tabViews = new TextView[tabs.length];
        this.tabRow.removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
            tab.setText(tabs[i].title);
            tab.setOnClickListener(this);
            // Zero width with a weight of 1 splits the row evenly, so three tabs each get a third.
            this.tabRow.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            this.tabViews[i] = tab;
        }
        // selected must be a valid index into tabs, because select reads tabs[index].view.
        select(selected);
    }

    private void select(int index) {
        for (int i = 0; i < this.tabs.length; i++) {
            boolean on = i == index;
            String[] backgrounds = this.tabs[i].backgrounds;
            // backgrounds holds the off image at 0 and the on image at 1; a tab without it keeps
            // its default background and changes only its text colour.
            if (backgrounds != null) {
                this.tabViews[i].setBackgroundDrawable(this.loader.getDrawable(backgrounds[on ? 1 : 0], this.skinKey));
            }
            this.tabViews[i].setTextColor(on ? Color.parseColor("#FF7F16") : Color.parseColor("#666666"));
        }
        // The frame holds one view at a time, so the previous tab's view is removed first.
        this.content.removeAllViews();
        View view = this.tabs[index].view;
        if (view != null) {
            // A view can have only one parent, and addView throws if it still has one, so the view
            // is first detached from any earlier container.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < this.tabViews.length; i++) {
            if (this.tabViews[i] == view) {
                select(i);
                return;
            }
        }
    }
}
