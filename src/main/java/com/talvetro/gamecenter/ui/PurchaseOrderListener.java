package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.SerializeUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * The order callback for PurchageActivity when the activity creates the order itself. A created
 * order has its id and extra copied into the intent, which is started for result with code 1001.
 * Failure code 2 credits the matching item, saves the product list when assets contain
 * products.txt, and notifies the PaymentDelegate twice. Other failures show the error message as a
 * toast and may finish the activity. The progress dialog is dismissed on every path.
 */
final class PurchaseOrderListener implements PaymentItem.OrderCallback {
    final PurchageActivity activity;
    private final HashMap params;
    private final int requestCode;
    private final ProgressDialog progressDialog;
    private final Intent intent;

    PurchaseOrderListener(PurchageActivity activity, HashMap params, int requestCode,
            ProgressDialog progressDialog, Intent intent) {
        this.activity = activity;
        this.params = params;
        this.requestCode = requestCode;
        this.progressDialog = progressDialog;
        this.intent = intent;
    }

    @Override
    public void onFail(BaseInfo error) {
        boolean payState = true;
        // the product was already bought: credit it locally
        if (error.code == 2) {
            // The lookup needs an exact match between params' product_identifier and an Item's
            // product.identifier; without one, productItem stays null and the delegate is skipped.
            String identifier = (String) params.get("product_identifier");
            PaymentAPI paymentAPI = PaymentAPI.getInstance(activity);
            PaymentDelegate delegate = paymentAPI.getDelegate();

            List<Item> products = paymentAPI.productsList();
            Item productItem = null;
            for (Item i : products) {
                if (i.product.identifier.equals(identifier)) {
                    productItem = i;
                    // The loop stops at the first match, so only one Item's count goes up by one.
                    ++productItem.itemCount;
                    if (productItem.product.type == 2) {
                        // For a type 2 product, the expiry is the current epoch second plus
                        // duration times 86400; for example, duration 30 adds 2592000 seconds.
                        productItem.expireDate = (System.currentTimeMillis() / 1000l)
                                + productItem.product.duration * 86400L;
                    }
                    break;
                }
            }

            // The asset products.txt only decides whether saving happens; nothing is read from it.
            InputStream is = null;
            try {
                is = activity.getResources().getAssets().open("products.txt");

            } catch (IOException ioe) {
                is = null;
                LibLog.info("PurchageActivity", "no products.txt");
            }
            if (is != null) {
                for (Item i : products) {
                    // Every item is stamped with the current user id, then the list is serialized
                    // to the private file "products", replacing what was there.
                    i.myId = DGCInternal.getInstance().getUserId();
                }
                try {
                    FileOutputStream fos = DGCInternal.getInstance()
                            .getContext()
                            .openFileOutput("products",
                                    Context.MODE_PRIVATE);
                    // A failed write is swallowed; the credit in memory and the callbacks
                    // continue.
                    SerializeUtil.writeObject(fos, products);
                } catch (IOException e) {
                }
            }
            // payState is true only when requestCode equals 1001, the code onOrderCreated starts
            // the payment activity with.
            if (1001 != requestCode) {
                payState = false;
            }
            // Two notifications go out for the same item; the second overload also carries
            // extraInfo, serverId and an empty string.
            if (delegate != null && productItem != null) {
                delegate.onProductPurchased(
                        PaymentAPI.toPayableProduct(productItem), payState);

                delegate.onProductPurchased(
                        PaymentAPI.toPayableProduct(productItem),
                        activity.extraInfo, activity.serverId, "", payState);
            }

            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // nothing;
            }

            Toast.makeText(activity, "已购买过该道具，谢谢", Toast.LENGTH_SHORT).show();

            // Returning skips the generic error toast and the finish check, so the activity stays
            // open.
            return;

        }
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            // nothing;
        }

        activity.mInternal.makeToast(activity.mInternal.getErrorMessage(error));

        // The activity finishes if isActive is set or at most one pay method remains; otherwise it
        // stays open.
        if (activity.isActive || activity.payMethods.size()<=1) {
            activity.finish();
        }

    }

    /**
     * Results arrive only through onOrderCreated and onFail; onSuccess takes no action.
     */
    @Override
    public void onSuccess(Object arg) {
    }

    @Override
    public void onOrderCreated(PaymentItem arg) {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            // nothing;
        }
        intent.putExtra("order.id", arg.orderId);
        intent.putExtra("order.extra", arg.orderExtra);
        // The payment screen's result returns to onActivityResult with request code 1001.
        activity.startActivityForResult(intent, 1001);
    }
}
