// Stand-in for the Google Play billing library (not on Maven Central): its client, under the short names that the app uses.
// It talks to the store stand-in com.android.vending.billing.PlayStore in place of the Play Store's billing service.
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.billing.ProductDetailsCallback;

import billingtasks.PurchasesUpdatedCallback;

import com.android.vending.billing.PlayStore;
import com.google.android.gms.internal.play_billing.u_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public class a_2 {
    private static final String TAG = "BillingClient";

    /** The library version. */
    public final String t = "6.0.1";

    public final Handler u = new Handler(Looper.getMainLooper());

    public final Context w;

    /** What the connected store supports. */
    public boolean z, B, C, D, E, F, G, H, I, J, K;

    /** The connected store, null before the connection. */
    public PlayStore store;

    private final PurchasesUpdatedCallback listener;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public a_2(Context context, PurchasesUpdatedCallback listener) {
        w = context;
        this.listener = listener;
    }

    /** Connects to the store and hears its answers to purchases. */
    public void startConnection() {
        store = new PlayStore(w);
        z = B = C = D = E = F = G = true;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int code = intent.getIntExtra("RESPONSE_CODE", 6);
                List<Purchase> purchases = null;
                if (code == 0) {
                    try {
                        purchases = Collections.singletonList(new Purchase(intent.getStringExtra("INAPP_PURCHASE_DATA"),
                                intent.getStringExtra("INAPP_DATA_SIGNATURE")));
                    } catch (JSONException e) {
                        u_2.f(TAG, "The store's purchase can't be read.", e);
                        code = 6;
                    }
                }
                listener.onPurchasesUpdated(f_2.of(code, intent.getStringExtra("DEBUG_MESSAGE")), purchases);
            }
        };
        IntentFilter filter = new IntentFilter(PlayStore.PURCHASES_UPDATED);
        if (Build.VERSION.SDK_INT >= 33) {
            w.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            w.registerReceiver(receiver, filter);
        }
    }

    /** Whether the client is connected. */
    public boolean m() {
        return store != null;
    }

    /** Asks the store for the details of the products, all of one type, and hands them to the callback. */
    public void n(QueryProductDetailsParams params, ProductDetailsCallback callback) {
        s(() -> {
            ArrayList<String> ids = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.a) {
                ids.add(product.a);
            }
            Bundle skus = new Bundle();
            skus.putStringArrayList("ITEM_ID_LIST", ids);
            Bundle answer = store.getSkuDetails(params.a.get(0).b, skus);
            List<ProductDetails> details = new ArrayList<>();
            for (String json : answer.getStringArrayList("DETAILS_LIST")) {
                details.add(new ProductDetails(json));
            }
            callback.onProductDetailsResponse(f_2.of(u_2.a(TAG, answer), u_2.c(TAG, answer)), details);
            return null;
        }, 30000L, null, o());
    }

    public Handler o() {
        return u;
    }

    /** Hands the result to the purchases listener on the main thread. */
    public void p(BillingResult result) {
        u.post(() -> listener.onPurchasesUpdated(result, null));
    }

    /** The result for the connection state. */
    public BillingResult q() {
        return m() ? f_2.f : f_2.g;
    }

    /** Runs the task on the client's executor, cancelling it after the timeout; null if it can't be run. */
    public Future<?> s(Callable<?> task, long timeout, Runnable onTimeout, Handler handler) {
        try {
            Future<?> future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeout);
            return future;
        } catch (RuntimeException e) {
            u_2.f(TAG, "The task can't be run.", e);
            return null;
        }
    }
}
