/*
 * One click listener shared by the product views, which dispatches on view id. A buy button starts
 * a purchase for the Item in its tag, a close button finishes the activity, and an item layer
 * toggles its title between one ellipsized line and full text. In a multi-column layout, the
 * neighbouring item in the same row toggles as well, so both halves of a row expand or collapse
 * together. ProductLayoutHandler's 21863 branch is the code that puts a title back on one line.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;
import android.widget.TextView;

import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.lib.util.LibLog;

final class ProductClickListener implements View.OnClickListener {
    final SkynetProductActivity activity;

    ProductClickListener(SkynetProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2049:
                Object tag = v.getTag();
                // A buy button without a tag is logged and ignored instead of failing on the Item
                // cast.
                if (tag != null) {
                    String identifier = ((Item) tag).product.identifier;
                    PaymentAPI.getInstance().purchaseProduct(activity, identifier);
                } else {
                    LibLog.debug("SkynetProductActivity", "error");
                }

                break;
            case 2050:
                activity.finish();
                break;
            case 2053: {
                if (activity.columnCount == 1) {
                    TextView title = (TextView) v.findViewById(2051);

                    toggleDescription(title, v);
                } else {
                    TextView title1 = (TextView) v.findViewById(2051);

                    toggleDescription(title1, v);

                    // Pairing assumes two columns: an odd position pairs with the one before it,
                    // an even position with the one after. For example, position 3 also toggles 2,
                    // and position 4 toggles 5 only if 5 exists.
                    int position = ((SkynetProductActivity.ItemTag) v.getTag()).position;
                    // A position past the last product stops here, after the clicked item has
                    // already been toggled.
                    if (position > activity.products.size() - 1) break;

                    // the item sharing the row toggles along
                    TextView title2 = null;
                    View otherView = null;
                    if (position % 2 != 0) {
                        otherView = (View) activity.itemViews.get(position - 1);
                        title2 = (TextView) otherView.findViewById(2051);
                    } else if (position < activity.products.size() - 1) {
                        otherView = (View) activity.itemViews.get(position + 1);
                        title2 = (TextView) otherView.findViewById(2051);
                    }

                    if (title2 != null) {
                        toggleDescription(title2, otherView);
                    }
                }
            }
        }
    }

    private void toggleDescription(TextView title, View layer) {
        // The title's Boolean tag records whether it is expanded; it must be set before the first
        // click, or unboxing a null tag throws.
        boolean expanded = ((Boolean) title.getTag()).booleanValue();
        SkynetProductActivity.ItemTag tag = (SkynetProductActivity.ItemTag) layer.getTag();

        // One ExpandAnimator is created lazily per item and stored in its ItemTag, so later
        // toggles reuse it.
        if (tag.animator == null) {
            tag.animator = activity.new ExpandAnimator(layer, title);
        }

        // Expanding sets state 1 and removes the line limit right away; collapsing only sets state
        // 0 and leaves the title's line settings unchanged here.
        if (!expanded) {
            tag.animator.state = 1;
            tag.animator.wakeUp();

            title.setSingleLine(false);
            title.setEllipsize(null);
            title.setMaxLines(99);

            title.setTag(Boolean.valueOf(true));
        } else {
            tag.animator.state = 0;
            tag.animator.wakeUp();
        }
    }

    private void purchaseFromView(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            String identifier = ((Item) tag).product.identifier;
            PaymentAPI.getInstance().purchaseProduct(activity, identifier);
        } else {
            LibLog.debug("SkynetProductActivity", "error");
        }
    }
}
