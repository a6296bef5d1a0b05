// Stand-in for the Google Play billing library (not on Maven Central): a product as the store describes it in JSON.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    /** The store's JSON. */
    public final JSONObject b;

    /** The product id. */
    public final String c;

    /** The product type: inapp or subs. */
    public final String d;

    public final String e_4;

    /** The description. */
    public final String f;

    /** The details token. */
    public final String g;

    /** The serialized doc id. */
    public final String h;

    /** The subscription offers. */
    public final List<SubscriptionOfferDetails> i = new ArrayList<>();

    private final OneTimePurchaseOfferDetails oneTimeOffer;

    public ProductDetails(String json) throws JSONException {
        b = new JSONObject(json);
        c = b.getString("productId");
        d = b.getString("type");
        e_4 = b.optString("title");
        f = b.optString("description");
        g = b.optString("skuDetailsToken");
        h = b.optString("serializedDocid");
        JSONObject offer = b.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimeOffer = offer == null ? null : new OneTimePurchaseOfferDetails(offer);
        JSONArray offers = b.optJSONArray("subscriptionOfferDetails");
        for (int n = 0; offers != null && n < offers.length(); n++) {
            i.add(new SubscriptionOfferDetails(offers.getJSONObject(n)));
        }
    }

    /** The one-time offer, null for a subscription. */
    public OneTimePurchaseOfferDetails a() {
        return oneTimeOffer;
    }

    /** A one-time offer: its price and its token. */
    public static final class OneTimePurchaseOfferDetails extends PricingPhase {
        /** The offer token. */
        public final String d;

        OneTimePurchaseOfferDetails(JSONObject offer) {
            super(offer);
            d = offer.optString("offerIdToken");
        }
    }

    public static final class SubscriptionOfferDetails {
        /** The offer token. */
        public final String a;

        public final PricingPhases b;

        SubscriptionOfferDetails(JSONObject offer) throws JSONException {
            a = offer.getString("offerIdToken");
            b = new PricingPhases(offer.getJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {
        public final List<PricingPhase> a = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int n = 0; n < phases.length(); n++) {
                a.add(new PricingPhase(phases.getJSONObject(n)));
            }
        }
    }

    public static class PricingPhase {
        /** The formatted price. */
        public final String a;

        /** The price in micros. */
        public final long b;

        /** The currency code. */
        public final String c;

        PricingPhase(JSONObject phase) {
            a = phase.optString("formattedPrice");
            b = phase.optLong("priceAmountMicros");
            c = phase.optString("priceCurrencyCode");
        }
    }
}
