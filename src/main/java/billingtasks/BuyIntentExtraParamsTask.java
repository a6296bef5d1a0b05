package billingtasks;

import android.os.Bundle;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.a_2;

/** Asks the store for the buy intent of a product with the flow's extra params, which the store stand-in does not take. */
public final class BuyIntentExtraParamsTask extends BuyIntentTask {
    public BuyIntentExtraParamsTask(a_2 client, int apiVersion, String productId, String skuType,
            BillingFlowParams billingFlowParams, Bundle extraParams) {
        super(client, productId, skuType);
    }
}
