/*
 * A HashMap of product views whose clear() first shuts down every ExpandAnimator found in
 * activity.itemViews, before emptying the map.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import java.util.HashMap;

final class ProductViewMap extends HashMap<Integer, View> {
    final SkynetProductActivity activity;

    ProductViewMap(SkynetProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clear()
    {
        for(View v : activity.itemViews.values()) {
            // Every view in itemViews must carry an ItemTag, or this cast throws.
            SkynetProductActivity.ItemTag t = (SkynetProductActivity.ItemTag)v.getTag();
            if(t.animator != null) {
                // For each live animator, state -1 is set and the animator is woken so it can see
                // the new state, then the tag drops its reference.
                t.animator.state = -1;
                t.animator.wakeUp();
                t.animator = null;
            }
        }        
        super.clear();
    }
}
