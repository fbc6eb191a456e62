/*
 * Reports the outcome of a redeem-code request after dismissing the wait dialog. A success result
 * counts only with status 0, a product, and a game matching the current game; the code then raises
 * the count of each matching product item and tells the listener. Other results end in a fixed
 * failure message for the listener. Request errors are mapped from codes 3001 to 3005 to a message
 * shown through DGCInternal.showRedeemMessage.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;
import android.app.ProgressDialog;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.RedeemResult;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.List;

final class RedeemResultCallback implements ResponseCallback {
    final RedeemClickListener owner;
    private final ProgressDialog progressDialog;
    private final DGC.RedeemListener listener;
    private final Activity activity;

    RedeemResultCallback(RedeemClickListener redeemClickListener, ProgressDialog progressDialog, DGC.RedeemListener listener, Activity activity) {
        super();
        this.owner = redeemClickListener;
        this.progressDialog = progressDialog;
        this.listener = listener;
        this.activity = activity;
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onSuccess(Object result) {
        try {
            // Dismissing can throw if the activity's window is gone, so any exception is ignored
            // and handling continues.
            this.progressDialog.dismiss();
        } catch (Exception ignored) {}
        RedeemResult redeemResult = (RedeemResult)result;
        // Worked cases: status 0 with a product and a game passes both checks. Status 0 with no
        // product enters this block but fails the inner check. Status 1 with neither product nor
        // game skips the block and reaches the failure at the end. Both failures show the same
        // message.
        if(redeemResult.status == 0 || redeemResult.product != null || redeemResult.game != null) {
            if(redeemResult.status != 0 || redeemResult.product == null || redeemResult.game == null) {
                if(this.listener != null) {
                    this.listener.onRedeemFail("兑换道具失败，该兑换码只能兑换乐币");
                }
                return;
            }
            // A result for a different game id gets the other-game failure message.
            if(this.owner.dgc.getGameInfo().id.equals(redeemResult.game.id)) {
                List<Item> products = PaymentAPI.getInstance(this.owner.dgc.getContext()).productsList();
                // Every item with a matching identifier has its count raised and is reported, so
                // two matches notify twice and no match notifies nothing.
                for(Item item: products) {
                    if(item.product.identifier.equals(redeemResult.product.identifier)) {
                        ++item.itemCount;
                        if(this.listener != null) {
                            this.listener.onRedeemSucceed(PaymentAPI.toPayableProduct(item));
                        }
                    }
                }
                return;
            }
            if(this.listener != null) {
                this.listener.onRedeemFail("兑换道具失败，不能兑换其他游戏的道具");
            }
            return;
        }
        if(this.listener != null) {
            this.listener.onRedeemFail("兑换道具失败，该兑换码只能兑换乐币");
        }
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onFail(BaseInfo error) {
        try {
            this.progressDialog.dismiss();
        } catch (Exception ignored) {}
        String message = "兑换失败";
        // Codes outside 3001 to 3005 keep the generic message. 3005 is the last case, so leaving
        // the switch ends it as well.
        switch(error.code) {
            case 3001: {
                message = "兑换码不存在";
                break;
            }
            case 3002: {
                message = "该兑换码所对应的道具不在此游戏中";
                break;
            }
            case 3003: {
                message = "兑换码已经过期";
                break;
            }
            case 3004: {
                message = "您已经拥有该兑换码所对应道具";
                break;
            }
            case 3005: {
                message = "您拥有的该兑换码所对应道具已经超过最大数量限制";
            }
        }
        // Request errors are shown through showRedeemMessage; the listener's onRedeemFail is not
        // called on this path.
        DGCInternal.showRedeemMessage(this.owner.dgc, this.activity, message);
    }
}
