package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Resumes the current product from the store's owned purchases. */
public final class OwnedPurchasesListener {
    private final WebBillingPlugin.PurchaseCallback callback;

    public OwnedPurchasesListener(WebBillingPlugin.PurchaseCallback callback) {
        this.callback = callback;
    }

    public void onPurchases(List<Purchase> purchases) {
        WebBillingPlugin plugin = callback.plugin;
        for (Purchase purchase : purchases) {
            // drop the fixed 30-character prefix of the product id
            if (purchase.a().get(0).substring(30).equals(plugin.currentProduct)) {
                callback.report("google_trading_resumed", plugin.currentProduct, null);
                plugin.evaluateJs("U.payments.onPurchaseSuccess('" + plugin.currentProduct + "', '" + purchase.b() + "')");
                return;
            }
        }
        callback.report("purchaseFailed", plugin.currentProduct, "ITEM_ALREADY_OWNED");
    }
}
