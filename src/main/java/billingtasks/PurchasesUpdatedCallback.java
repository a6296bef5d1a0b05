package billingtasks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** Hears the store's answer to a purchase, or the failure to start one. */
public interface PurchasesUpdatedCallback {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
