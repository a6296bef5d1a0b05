package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.billing.BillingBridge;
import app.billing.BillingManager;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {
    @Test
    public void startShowsThePageWithTheCatalogueAndAConnectedClient() {
        AppRun app = new AppRun();
        BillingBridge bridge = app.plugin.bridge;

        assertEquals(Set.of("gems", "coins", "weeklysub", "monthlysub"), bridge.itemsByName.keySet());
        for (String name : bridge.itemsByName.keySet()) {
            BillingBridge.ProductItem item = bridge.itemsByName.get(name);
            assertEquals("app.webgame.inapp.product.v01." + name, item.productId);
            assertSame(item, bridge.itemsById.get(item.productId));
            assertEquals(name.endsWith("sub") ? 2 : 0, item.productType);
            System.out.println("catalogue: " + name + " = " + item.productId + " (type " + item.productType + ")");
        }
        assertTrue(BillingManager.getInstance().isReady());
        assertSame(app.plugin.callback, BillingManager.getInstance().listener);
        assertEquals(HostActivity.PAGE, shadowOf(app.webView).getLastLoadedUrl());
        System.out.println("HostActivity shows " + shadowOf(app.webView).getLastLoadedUrl());
    }
}
