// Stand-in for the Google Play billing library (not on Maven Central): a purchase as the store sends it, JSON and signature.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    /** The store's purchase JSON. */
    public final String a;

    /** The store's signature of it. */
    public final String b;

    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        a = originalJson;
        b = signature;
        json = new JSONObject(originalJson);
    }

    /** The product ids. */
    public List<String> a() {
        return Collections.singletonList(json.optString("productId"));
    }

    /** The purchase token. */
    public String b() {
        return json.optString("purchaseToken");
    }
}
