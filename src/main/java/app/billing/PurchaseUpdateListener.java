/*
 * Routes purchase updates to the page through the callback stored in BillingManager.listener, and
 * does nothing while that is null. A non-empty purchase list makes the first purchase current,
 * stores it on the callback's plugin and in static fields, reports google_purchased and calls a
 * U.payments success function. An empty or null list maps the result code to a purchaseFailed
 * reason. Code 7 either replays the purchase the plugin already holds or asks the client for owned
 * in-app purchases. The plugin's currentPurchase and currentProduct carry state between calls, so
 * failure reports use whatever product these fields last held.
 */
package app.billing;

import android.text.TextUtils;

import billingtasks.ListenerTimeoutTask;
import billingtasks.PurchasesUpdatedCallback;
import billingtasks.QueryPurchasesTask;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.google.android.gms.internal.play_billing.b_2;
import com.google.android.gms.internal.play_billing.u_2;

import java.util.List;

public final class PurchaseUpdateListener implements PurchasesUpdatedCallback {
    public final BillingManager manager;

    public PurchaseUpdateListener(BillingManager mgr) {
        manager = mgr;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult,
            List<Purchase> purchases) {

        // The stored listener is cast to WebBillingPlugin.PurchaseCallback, so any other
        // PurchaseListener implementation throws ClassCastException here.
        PurchaseListener callback = manager.listener;
        if (callback != null) {
            WebBillingPlugin.PurchaseCallback listener = (WebBillingPlugin.PurchaseCallback) callback;

            // Only the first purchase and its first product id are handled; further purchases or
            // products in the list are ignored.
            if (purchases != null && purchases.size() != 0) {
                listener.plugin.currentPurchase = purchases.get(0);
                listener.plugin.currentProduct = listener.plugin.currentPurchase.a().get(0);
                // drop the fixed 30-character prefix of the product id
                listener.plugin.currentProduct = listener.plugin.currentProduct.substring(30);
                // These static fields are overwritten by every purchase, so they hold only the
                // most recent one.
                WebBillingPlugin.originalJson = listener.plugin.currentPurchase.a;
                WebBillingPlugin.signature = listener.plugin.currentPurchase.b;

                listener.report("google_purchased",
                        listener.plugin.currentProduct, null);

                // The comparison uses the shortened id, so only an id whose remainder is exactly
                // "weeklysub" or "monthlysub" reaches onPurchaseSubscriptSuccess; for example
                // prefix plus "monthlysub" calls onPurchaseSubscriptSuccess('monthlysub', '<value
                // of b()>'), and any other id calls onPurchaseSuccess.
                if (listener.plugin.currentProduct.equals("weeklysub") ||
                        listener.plugin.currentProduct.equals("monthlysub")) {
                    listener.plugin.evaluateJs("U.payments.onPurchaseSubscriptSuccess('"
                            + listener.plugin.currentProduct + "','"
                            + listener.plugin.currentPurchase.b() + "')");
                } else {
                    listener.plugin.evaluateJs("U.payments.onPurchaseSuccess('"
                            + listener.plugin.currentProduct + "', '"
                            + listener.plugin.currentPurchase.b() + "')");
                }
            } else {
                // Codes without a case here, including 0 with an empty list, report nothing.
                switch (billingResult.a) {
                    case 1:
                        // Only this case checks currentProduct for null; the other cases pass it
                        // as it stands, even when it is null.
                        if (listener.plugin.currentProduct != null) {
                            listener.report("purchaseFailed",
                                    listener.plugin.currentProduct, "USER_CANCELED");
                        }
                        break;
                    case -3:
                        listener.report("purchaseFailed",
                                listener.plugin.currentProduct, "SERVICE_TIMEOUT");
                        break;
                    case -2:
                        listener.report("purchaseFailed",
                                listener.plugin.currentProduct, "FEATURE_NOT_SUPPORTED");
                        break;
                    case -1:
                        listener.report("purchaseFailed",
                                listener.plugin.currentProduct, "SERVICE_DISCONNECTED");
                        break;
                    case 2:
                        listener.report("purchaseFailed",
                                listener.plugin.currentProduct, "SERVICE_UNAVAILABLE");
                        break;
                    case 3:
                        listener.report("purchaseFailed",
                                listener.plugin.currentProduct, "BILLING_UNAVAILABLE");
                        break;
                    // Code 6 reports the whole BillingResult text as the reason.
                    case 6:
                        listener.report("purchaseFailed",
                                listener.plugin.currentProduct, billingResult.toString());
                        break;
                    case 7:
                        // With a purchase already held by the plugin, its first product is
                        // reported as google_trading_resumed and replayed through
                        // onPurchaseSuccess, never through the subscription callback.
                        if (listener.plugin.currentPurchase != null) {
                            listener.plugin.currentProduct = listener.plugin.currentPurchase.a().get(0);
                            listener.plugin.currentProduct = listener.plugin.currentProduct.substring(30);
                            listener.report("google_trading_resumed",
                                    listener.plugin.currentProduct, null);
                            listener.plugin.evaluateJs("U.payments.onPurchaseSuccess('"
                                    + listener.plugin.currentProduct + "', '" +
                                    listener.plugin.currentPurchase.b() + "')");
                        } else {
                            // Without one, ownedPurchasesListener wraps listener and is handed to
                            // QueryPurchasesTask and ListenerTimeoutTask as the receiver of the
                            // outcome.
                            a_2 mClient = BillingManager.getInstance().billingClient;

                            OwnedPurchasesListener ownedPurchasesListener = new OwnedPurchasesListener(listener);
                            // look up already owned in-app purchases; failures report an empty list
                            if (!mClient.m()) {
                                ownedPurchasesListener.onPurchases(b_2.v);
                            } else if (TextUtils.isEmpty("inapp")) {
                                u_2.e("BillingClient", "Please provide a valid product type.");
                                ownedPurchasesListener.onPurchases(b_2.v);
                            } else if (mClient.s(new QueryPurchasesTask(mClient, "inapp", ownedPurchasesListener), 30000L,
                                    new ListenerTimeoutTask(0, ownedPurchasesListener), mClient.o()) == null) {
                                mClient.q();
                                ownedPurchasesListener.onPurchases(b_2.v);
                            }
                        }
                        break;
                }
            }
        }
    }
}
