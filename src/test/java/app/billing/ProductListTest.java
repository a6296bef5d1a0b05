package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.AppRun;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.a_2;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    static final String PREFIX = "app.webgame.inapp.product.v01.";

    @Test
    public void pageHearsTheOneTimeItemsAndTheSubscriptions() throws Exception {
        AppRun app = new AppRun();
        Map<String, JSONArray> lists = lists(app.requestProducts());

        assertEquals(Set.of("gems", "coins"), names(lists.get("inapp")));
        assertEquals(Set.of("weeklysub", "monthlysub"), names(lists.get("subscription")));
        assertProduct(find(lists.get("inapp"), "gems"), "$0.99", 990000, "Gems (Web Game)", "A pouch of 100 gems");
        assertProduct(find(lists.get("subscription"), "weeklysub"), "$1.99", 1990000, "Weekly pass (Web Game)",
                "Double rewards for a week");
        assertEquals(4, app.plugin.bridge.productCache.size());
    }

    @Test
    public void aSubscriptionWithNoOfferIsLeftOut() throws Exception {
        AppRun app = new AppRun();
        BillingBridge.queryPurchases(app.plugin.callback, "subs", PREFIX + "yearlysub", PREFIX + "weeklysub");
        assertEquals(Set.of("weeklysub"), names(lists(app.scripts(1)).get("subscription")));
    }

    @Test
    public void notConnectedQueryPurchasesAsksNothing() {
        AppRun app = new AppRun();
        boolean[] asked = {false};
        BillingManager.getInstance().billingClient = new a_2(app.activity, new PurchaseUpdateListener(BillingManager.getInstance())) {
            @Override
            public void n(QueryProductDetailsParams params, ProductDetailsCallback callback) {
                asked[0] = true;
            }
        };
        app.plugin.requestProducts();
        assertFalse(asked[0]);
    }

    /** The product lists that the page heard, by type. */
    static Map<String, JSONArray> lists(List<String> scripts) throws Exception {
        Map<String, JSONArray> lists = new HashMap<>();
        for (String script : scripts) {
            Matcher call = Pattern.compile("U.payments.onProductRequestSuccess\\('(\\w+)', '(.*)'\\)").matcher(script);
            call.matches();
            lists.put(call.group(1), new JSONArray(URLDecoder.decode(call.group(2), "utf-8")));
        }
        return lists;
    }

    private static Set<String> names(JSONArray products) throws Exception {
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < products.length(); i++) {
            names.add(products.getJSONObject(i).getString("name"));
        }
        return names;
    }

    private static JSONObject find(JSONArray products, String name) throws Exception {
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("name").equals(name)) {
                return products.getJSONObject(i);
            }
        }
        throw new AssertionError(name + " is not in " + products);
    }

    private static void assertProduct(JSONObject product, String price, long micros, String title, String description)
            throws Exception {
        assertEquals(price, product.getString("price"));
        assertEquals(micros, product.getLong("price_amount_micros"));
        assertEquals("USD", product.getString("price_currency_code"));
        assertEquals(title, product.getString("title"));
        assertEquals(description, product.getString("description"));
        assertEquals(PREFIX + product.getString("name"), product.getString("productId"));
    }
}
