// Stand-in for the Play Store's billing service, which the billing library talks to on a device; the store itself is not
// rebuilt. It serves the small catalogue products.json beside it, answers buy intents and lists the owned purchases.
// Its answer to a buy intent is unpaid (USER_CANCELED) unless a test's own call sets `paid`.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStore {
    /** The broadcast that carries the store's answer to a buy intent. */
    public static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    /** Whether buy intents are paid; only a test sets it. */
    public static boolean paid;

    /** The owned one-time purchases' JSON, by product id. */
    public static final Map<String, String> owned = new ConcurrentHashMap<>();

    private static final Map<String, JSONObject> catalogue = load();

    private final Context context;

    public PlayStore(Context context) {
        this.context = context;
    }

    /** The store's JSON for each of the products of that type that it knows. */
    public Bundle getSkuDetails(String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = catalogue.get(id);
            if (product != null && product.optString("type").equals(type)) {
                details.add(product.toString());
            }
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** A buy intent whose broadcast carries the purchase, or 4 for an unknown product and 7 for an owned one. */
    public Bundle getBuyIntent(String productId, String type) throws JSONException {
        if (!catalogue.containsKey(productId)) {
            return answer(4);
        }
        if (owned.containsKey(productId)) {
            return answer(7);
        }
        Intent purchase = new Intent(PURCHASES_UPDATED).setPackage(context.getPackageName());
        if (paid) {
            String json = new JSONObject().put("packageName", context.getPackageName()).put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
            if (type.equals("inapp")) {
                owned.put(productId, json);
            }
            purchase.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                    .putExtra("INAPP_DATA_SIGNATURE", sign(json));
        } else {
            purchase.putExtra("RESPONSE_CODE", 1).putExtra("DEBUG_MESSAGE", "The user canceled.");
        }
        Bundle answer = answer(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(context, 0, purchase,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** The owned purchases of that type, with their signatures. */
    public Bundle getPurchases(String type) {
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, String> purchase : owned.entrySet()) {
            if (catalogue.get(purchase.getKey()).optString("type").equals(type)) {
                purchases.add(purchase.getValue());
                signatures.add(sign(purchase.getValue()));
            }
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    private static Bundle answer(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, JSONObject> load() {
        try (InputStream in = PlayStore.class.getResourceAsStream("products.json")) {
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, JSONObject> catalogue = new HashMap<>();
            for (int n = 0; n < products.length(); n++) {
                catalogue.put(products.getJSONObject(n).getString("productId"), products.getJSONObject(n));
            }
            return catalogue;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The store's catalogue can't be read.", e);
        }
    }
}
