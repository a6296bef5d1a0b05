package app.billing;

import android.webkit.JavascriptInterface;

import app.HostActivity;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** The page's JavaScript interface to billing: it asks for the products and buys them, and hears back in the page. */
public final class WebBillingPlugin {
    /** The last purchase's JSON and signature, as the store sent them. */
    public static String originalJson;
    public static String signature;

    public Purchase currentPurchase;

    /** The catalogue name of the product being bought. */
    public String currentProduct;

    public final HostActivity activity;
    public final BillingBridge bridge;
    public final PurchaseCallback callback = new PurchaseCallback(this);

    public WebBillingPlugin(HostActivity activity, BillingBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    public void evaluateJs(String script) {
        bridge.webView.post(new ScriptRunnable(bridge, script));
    }

    /** Asks the store for the catalogue's one-time items and subscriptions; the page hears onProductRequestSuccess. */
    @JavascriptInterface
    public void requestProducts() {
        List<String> inapp = new ArrayList<>();
        List<String> subs = new ArrayList<>();
        for (BillingBridge.ProductItem item : bridge.itemsByName.values()) {
            (item.productType == 2 ? subs : inapp).add(item.productId);
        }
        BillingBridge.queryPurchases(callback, "inapp", inapp.toArray(new String[0]));
        BillingBridge.queryPurchases(callback, "subs", subs.toArray(new String[0]));
    }

    /** Buys the catalogue item of that name, once its details are in. */
    @JavascriptInterface
    public void purchase(String name) {
        currentProduct = name;
        BillingBridge.ProductItem item = bridge.itemsByName.get(name);
        BillingBridge.launchPurchase(callback, activity, bridge.productCache.get(item.productId),
                item.productType == 2 ? "subs" : "inapp");
    }

    public static final class PurchaseCallback implements PurchaseListener {
        public final WebBillingPlugin plugin;

        public PurchaseCallback(WebBillingPlugin plugin) {
            this.plugin = plugin;
        }

        /** Tells the page of a billing event: U.payments.onReport(event, product, reason). */
        public void report(String event, String product, String reason) {
            plugin.evaluateJs("U.payments.onReport('" + event + "', '" + product + "', "
                    + (reason == null ? "null" : "'" + reason + "'") + ")");
        }
    }
}
