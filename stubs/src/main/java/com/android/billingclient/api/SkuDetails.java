// Stand-in for the Google Play billing library (not on Maven Central): the older product details, which the app never buys with.
package com.android.billingclient.api;

public final class SkuDetails {
}
