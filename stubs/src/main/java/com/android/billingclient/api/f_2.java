// Stand-in for the Google Play billing library (not on Maven Central): its fixed billing results.
package com.android.billingclient.api;

public final class f_2 {
    public static final BillingResult d = of(-2, "Client does not support extra params.");
    public static final BillingResult f = of(0, "");
    public static final BillingResult g = of(-1, "Service disconnected.");
    public static final BillingResult h = of(-3, "Timeout communicating with service.");
    public static final BillingResult i = of(-2, "Client does not support subscriptions.");
    public static final BillingResult j = of(-2, "Client does not support multi-item purchases.");
    public static final BillingResult k = of(-2, "Client does not support offer id tokens.");
    public static final BillingResult l = of(-2, "Client does not support ProductDetails.");

    static BillingResult of(int code, String message) {
        BillingResult result = new BillingResult();
        result.a = code;
        result.b = message;
        return result;
    }
}
