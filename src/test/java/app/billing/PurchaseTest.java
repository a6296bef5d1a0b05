package app.billing;

import static org.junit.Assert.assertEquals;

import app.AppRun;

import billingtasks.ListenerTimeoutTask;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a_2;
import com.android.vending.billing.PlayStore;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Before
    public void storeIsUnpaidWithNothingOwned() {
        PlayStore.paid = false;
        PlayStore.owned.clear();
    }

    @Test
    public void unpaidPurchaseFailsAndPaidOneSucceeds() throws Exception {
        AppRun app = new AppRun();
        app.requestProducts();
        app.purchase("gems");
        assertEquals(List.of("U.payments.onReport('purchaseFailed', 'gems', 'USER_CANCELED')"), app.scripts(1));

        PlayStore.paid = true;
        app.purchase("gems");
        List<String> scripts = app.scripts(2);
        JSONObject purchase = new JSONObject(WebBillingPlugin.originalJson);
        assertEquals(ProductListTest.PREFIX + "gems", purchase.getString("productId"));
        assertEquals(List.of("U.payments.onReport('google_purchased', 'gems', null)",
                "U.payments.onPurchaseSuccess('gems', '" + purchase.getString("purchaseToken") + "')"), scripts);
        assertEquals(app.plugin.currentPurchase.b, WebBillingPlugin.signature);
    }

    @Test
    public void paidSubscriptionSucceeds() throws Exception {
        PlayStore.paid = true;
        AppRun app = new AppRun();
        app.requestProducts();
        app.purchase("weeklysub");
        List<String> scripts = app.scripts(2);
        assertEquals("U.payments.onPurchaseSubscriptSuccess('weeklysub','"
                + new JSONObject(WebBillingPlugin.originalJson).getString("purchaseToken") + "')", scripts.get(1));
    }

    @Test
    public void failedPurchaseCodesAreReportedWithTheirReasons() {
        AppRun app = new AppRun();
        app.plugin.currentProduct = "gems";
        int[] codes = {1, -3, -2, -1, 2, 3, 6};
        String[] reasons = {"USER_CANCELED", "SERVICE_TIMEOUT", "FEATURE_NOT_SUPPORTED", "SERVICE_DISCONNECTED",
                "SERVICE_UNAVAILABLE", "BILLING_UNAVAILABLE", "response code 6: store error"};
        for (int i = 0; i < codes.length; i++) {
            BillingResult result = new BillingResult();
            result.a = codes[i];
            result.b = "store error";
            BillingManager.getInstance().billingClient.p(result);
            assertEquals(List.of("U.payments.onReport('purchaseFailed', 'gems', '" + reasons[i] + "')"), app.scripts(1));
        }
    }

    @Test
    public void notConnectedPurchaseFailsAsDisconnected() {
        AppRun app = new AppRun();
        app.requestProducts();
        BillingManager.getInstance().billingClient = new a_2(app.activity, new PurchaseUpdateListener(BillingManager.getInstance()));
        app.purchase("gems");
        assertEquals(List.of("U.payments.onReport('purchaseFailed', 'gems', 'SERVICE_DISCONNECTED')"), app.scripts(1));
    }

    @Test
    public void buyingTheCurrentPurchaseAgainResumesIt() {
        AppRun app = paidForGems();
        String token = app.plugin.currentPurchase.b();

        app.purchase("gems");
        assertEquals(List.of("U.payments.onReport('google_trading_resumed', 'gems', null)",
                "U.payments.onPurchaseSuccess('gems', '" + token + "')"), app.scripts(2));
    }

    @Test
    public void aNewStartResumesTheOwnedItemFromTheStore() {
        String token = paidForGems().plugin.currentPurchase.b();
        AppRun app = new AppRun();
        app.requestProducts();
        app.purchase("gems");
        assertEquals(List.of("U.payments.onReport('google_trading_resumed', 'gems', null)",
                "U.payments.onPurchaseSuccess('gems', '" + token + "')"), app.scripts(2));

        new ListenerTimeoutTask(0, new OwnedPurchasesListener(app.plugin.callback)).run();
        assertEquals(List.of("U.payments.onReport('purchaseFailed', 'gems', 'ITEM_ALREADY_OWNED')"), app.scripts(1));
    }

    /** The app started, and gems bought with the store paid. */
    private static AppRun paidForGems() {
        PlayStore.paid = true;
        AppRun app = new AppRun();
        app.requestProducts();
        app.purchase("gems");
        app.scripts(2);
        return app;
    }
}
