// Stand-in for the Google Play billing library (not on Maven Central): the parameters of a purchase flow.
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.w3_2;

import java.util.List;

public final class BillingFlowParams {
    /** Whether the products name their package. */
    public boolean a;

    /** The obfuscated account id. */
    public String b;

    /** The obfuscated profile id. */
    public String c;

    public SubscriptionUpdateParams d;

    /** The products to buy. */
    public w3_2<ProductDetailsParams> e;

    /** The SkuDetails to buy. */
    public List<SkuDetails> f;

    /** Whether the offer is personalized. */
    public boolean g;

    public static final class ProductDetailsParams {
        public final ProductDetails a;

        /** The offer token. */
        public final String b;

        public ProductDetailsParams(Builder builder) {
            a = builder.a;
            b = builder.b;
        }

        public static final class Builder {
            public ProductDetails a;
            public String b;
        }
    }

    public static final class SubscriptionUpdateParams {
        /** The old purchase token. */
        public String a;

        /** The original external transaction id. */
        public String b;

        /** The proration mode. */
        public int c;
    }
}
