// Stand-in for the Google Play billing library (not on Maven Central): its BillingResult, under the short names that the app uses.
package com.android.billingclient.api;

public final class BillingResult {
    /** The response code. */
    public int a;

    /** The debug message. */
    public String b;

    @Override
    public String toString() {
        return "response code " + a + ": " + b;
    }
}
