package billingtasks;

import android.os.Bundle;

import app.billing.OwnedPurchasesListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Asks the store for the owned purchases of a type and hands them to the listener. */
public final class QueryPurchasesTask implements Callable<Void> {
    private final a_2 client;
    private final String type;
    private final OwnedPurchasesListener listener;

    public QueryPurchasesTask(a_2 client, String type, OwnedPurchasesListener listener) {
        this.client = client;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        Bundle owned = client.store.getPurchases(type);
        List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Purchase> purchases = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            purchases.add(new Purchase(data.get(i), signatures.get(i)));
        }
        listener.onPurchases(purchases);
        return null;
    }
}
