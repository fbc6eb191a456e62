/*
 * Handles a confirm click on a PurchaseDialog: it logs statistics event "07", dismisses the
 * dialog, then asks the dialog's dgc to close activation for the dialog's activity.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.stats.StatisticsHelper;

final class ConfirmClickListener implements View.OnClickListener {
    final PurchaseDialog outer;

    ConfirmClickListener(PurchaseDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        StatisticsHelper.onEvent("07");
        outer.dismiss();
        outer.dgc.closeActivation(outer.activity);
    }
}
