/*
 * Process-wide holder, created on the first getInstance call, for the WebView, billing client and
 * purchase listener that the billing classes read and write.
 */
package app.billing;

import android.webkit.WebView;

import com.android.billingclient.api.a_2;

public final class BillingManager {
    public WebView webView;

    public a_2 billingClient;

    public PurchaseListener listener;

    public static BillingManager instance;

    public static BillingManager getInstance() {
        if (null == instance) {
            synchronized (BillingManager.class) {
                if (null == instance) {
                    instance = new BillingManager();
                }
            }
        }

        return instance;
    }

    /**
     * True only when billingClient is set and its m() returns true.
     */
    public final boolean isReady() {
        if (billingClient != null && billingClient.m()) {
            return true;
        }
        return false;
    }
}
