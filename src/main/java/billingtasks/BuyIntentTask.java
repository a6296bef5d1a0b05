package billingtasks;

import android.os.Bundle;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

/** Asks the store for the buy intent of a product. */
public class BuyIntentTask implements Callable<Bundle> {
    private final a_2 client;
    private final String productId;
    private final String skuType;

    public BuyIntentTask(a_2 client, String productId, String skuType) {
        this.client = client;
        this.productId = productId;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() throws Exception {
        return client.store.getBuyIntent(productId, skuType);
    }
}
