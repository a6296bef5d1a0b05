package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

/** Keeps the store's product details for purchases and tells the page about them. */
public final class ProductDetailsCallback {
    private final WebBillingPlugin.PurchaseCallback callback;

    public ProductDetailsCallback(WebBillingPlugin.PurchaseCallback callback) {
        this.callback = callback;
    }

    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        if (list.isEmpty()) {
            return;
        }
        BillingBridge bridge = callback.plugin.bridge;
        for (ProductDetails details : list) {
            bridge.productCache.put(details.c, details);
        }
        bridge.notifyProductDetails("subs".equals(list.get(0).d) ? "subscription" : "inapp", new ArrayList<>(list));
    }
}
