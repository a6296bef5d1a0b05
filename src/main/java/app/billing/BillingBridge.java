/*
 * Connects a WebView page to the Play Billing client in both directions. loadProducts reads the
 * product table from the asset res/sdkbox_config.json into two maps and keeps the WebView.
 * queryPurchases sends one product-details query for a set of ids to a ProductDetailsCallback, and
 * notifyProductDetails turns a list of ProductDetails into a URL-encoded JSON array for a
 * U.payments script on that WebView. launchPurchase builds billing flow parameters for one
 * product, checks the client's capability flags, fetches a buy-intent bundle and starts
 * ProxyBillingActivity. Scripts are dropped until loadProducts has stored a WebView, and a
 * successful launch stores its callback on the BillingManager singleton.
 */
package app.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import app.AssetReader;
import app.HostActivity;

import billinglog.BillingLogger;

import billingtasks.BuyIntentExtraParamsTask;
import billingtasks.BuyIntentTask;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.gms.internal.play_billing.w3_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingBridge {
    public static final int NO_FLAGS = 0;

    /**
     * Set only by loadProducts; notifyProductDetails skips posting its script while this is null.
     */
    public WebView webView;

    /**
     * Keyed by each key of the JSON items object, so a config key such as "gems" maps to the
     * ProductItem built from that entry.
     */
    public final ConcurrentHashMap<String, ProductItem> itemsByName = new ConcurrentHashMap<String, ProductItem>();

    /**
     * Keyed by the product id string from each item's "id" field, and filled in the same loop as
     * itemsByName.
     */
    public final ConcurrentHashMap<String, ProductItem> itemsById = new ConcurrentHashMap<String, ProductItem>();

    public final ConcurrentHashMap<String, ProductDetails> productCache = new ConcurrentHashMap<>();

    /**
     * Builds one ProductDetailsParams for item, validates it, then runs the capability checks
     * inside the launch block. Each failure logs through BillingLogger, passes its BillingResult
     * to client.p and skips the rest. Only a code 0 at the end registers purchaseCallback, and a
     * null item returns at once with nothing logged or registered.
     */
    public static void launchPurchase(WebBillingPlugin.PurchaseCallback purchaseCallback,
            HostActivity activity, ProductDetails item, String productType) {
        if (item == null) {
            return;
        }

        final List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();

        if ("subs".equals(productType)) {
            // The first entry of item.i supplies the offer token, so a subscription with an empty
            // offer list throws IndexOutOfBoundsException here.
            final ProductDetails.SubscriptionOfferDetails selectedOfferDetails = item.i.get(0);
            final String selectedOfferToken = selectedOfferDetails.a;
            final BillingFlowParams.ProductDetailsParams.Builder builder =
                    new BillingFlowParams.ProductDetailsParams.Builder();
            builder.a = item;
            if (item.a() != null) {
                builder.b = item.a().d;
            }
            // For subscriptions the token from item.i replaces anything taken from item.a(), so
            // only the offer token decides builder.b.
            builder.b = selectedOfferToken;
            if (builder.a == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            if (builder.b == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
            }
            params.add(new BillingFlowParams.ProductDetailsParams(builder));
        } else {
            final BillingFlowParams.ProductDetailsParams.Builder builder =
                    new BillingFlowParams.ProductDetailsParams.Builder();
            builder.a = item;
            // For every other type the token comes only from item.a().d; when item.a() returns
            // null, builder.b stays null and the check below throws NullPointerException.
            if (item.a() != null) {
                builder.b = item.a().d;
            }
            if (builder.a == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            if (builder.b == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
            }
            params.add(new BillingFlowParams.ProductDetailsParams(builder));
        }

        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<BillingFlowParams.ProductDetailsParams>(params);

        // The checks below accept any number of entries; from this method the list holds the one
        // product added above.
        boolean hasProducts = !list.isEmpty();

        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        BillingFlowParams.ProductDetailsParams firstParams = list.get(0);

        for (int i = 0; i < list.size(); i++) {
            BillingFlowParams.ProductDetailsParams currentParams = list.get(i);
            if (currentParams == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (i != 0) {
                // Every later product must share the first product's type d unless its own type is
                // "play_pass_subs"; for example types "inapp" then "subs" throw, while "subs" then
                // "play_pass_subs" pass.
                if (!currentParams.a.d.equals(firstParams.a.d) && !currentParams.a.d.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
        }

        // optString returns an empty string for a missing key, so products without packageName
        // compare equal to each other; the check is skipped whenever either side is
        // "play_pass_subs".
        String packageName = firstParams.a.b.optString("packageName");
        for (BillingFlowParams.ProductDetailsParams productDetailsParams : list) {
            if (!firstParams.a.d.equals("play_pass_subs") &&
                    !productDetailsParams.a.d.equals("play_pass_subs") &&
                    !packageName.equals(productDetailsParams.a.b.optString("packageName"))) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }

        final BillingFlowParams billingFlowParams = new BillingFlowParams();
        // a is true only when the first product's JSON carries a non-empty packageName, and it
        // alone can make hasExtraParams true further down, because the lines that follow clear
        // every other input to that test.
        billingFlowParams.a = hasProducts
                && !list.get(0).a.b.optString("packageName").isEmpty();
        billingFlowParams.b = null;
        billingFlowParams.c = null;
        boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldPurchase && hasExternalTransactionId) {
            throw new IllegalArgumentException(
                    "Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // Proration mode 0 and a null b leave the prorationMode and originalExternalTransactionId
        // keys out of the bundle built later.
        BillingFlowParams.SubscriptionUpdateParams subscriptionUpdate = new BillingFlowParams.SubscriptionUpdateParams();
        subscriptionUpdate.a = null;
        subscriptionUpdate.c = 0;
        subscriptionUpdate.b = null;
        billingFlowParams.d = subscriptionUpdate;
        // f stays an empty list, so skuDetailsList below is empty and the ProductDetails branch of
        // the bundle code is the one that runs.
        billingFlowParams.f = new ArrayList<>();
        billingFlowParams.g = false;
        // e holds the product parameters built from list through w3_2.k; the launch code iterates
        // and indexes e, not list.
        billingFlowParams.e = w3_2.k(list);

        a_2 client = BillingManager.getInstance().billingClient;
        BillingResult result;
        // Each path that leaves this labelled block normally, by break launch or by reaching its
        // end, has assigned result, which the check after the block reads.
        launch:
        {
            // When client.m() returns false nothing is sent to the client; result is f_2.g and the
            // code check after the block decides whether the callback is kept.
            if (!client.m()) {
                result = f_2.g;
                BillingLogger.log(2, 2, result);
                client.p(result);
            } else {
                ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                skuDetailsList.addAll(billingFlowParams.f);
                w3_2<BillingFlowParams.ProductDetailsParams> productParamsList = billingFlowParams.e;
                Iterator<SkuDetails> skuIterator = skuDetailsList.iterator();
                SkuDetails firstSkuDetails = skuIterator.hasNext() ? skuIterator.next() : null;
                Iterator<BillingFlowParams.ProductDetailsParams> productIterator = productParamsList.iterator();
                BillingFlowParams.ProductDetailsParams firstProductParams =
                        productIterator.hasNext() ? productIterator.next() : null;
                // purchases described by SkuDetails are not supported
                if (firstSkuDetails != null) {
                    throw null;
                }
                // The first product's id c and type d are what the buy-intent tasks receive.
                ProductDetails firstProduct = firstProductParams.a;
                String productId = firstProduct.c;
                String skuType = firstProduct.d;
                // A "subs" product needs client.z, and this check runs before any bundle is built.
                if (skuType.equals("subs") && !client.z) {
                    u_2.e("BillingClient", "Current client doesn't support subscriptions.");
                    result = f_2.i;
                    BillingLogger.log(9, 2, result);
                    client.p(result);
                } else {
                    BillingFlowParams.SubscriptionUpdateParams updateParams;
                    boolean hasExtraParams;
                    // With the values set above this comes down to billingFlowParams.a: a product
                    // JSON with packageName "x" gives a = true and hasExtraParams = true, and then
                    // client.B must be set or the launch stops with f_2.d.
                    if (billingFlowParams.b == null && billingFlowParams.c == null
                            && (updateParams = billingFlowParams.d).b == null && updateParams.c == 0
                            && !billingFlowParams.a && !billingFlowParams.g) {
                        hasExtraParams = false;
                    } else {
                        hasExtraParams = true;
                    }
                    // The three capability checks run in this order and the first failing one sets
                    // result: extra params need B, more than one SkuDetails needs F, and any
                    // ProductDetails params need G.
                    if (hasExtraParams && !client.B) {
                        u_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                        result = f_2.d;
                        BillingLogger.log(18, 2, result);
                        client.p(result);
                    } else if (skuDetailsList.size() > 1 && !client.F) {
                        u_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                        result = f_2.j;
                        BillingLogger.log(19, 2, result);
                        client.p(result);
                    } else if (!productParamsList.isEmpty() && !client.G) {
                        u_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        result = f_2.l;
                        BillingLogger.log(20, 2, result);
                        client.p(result);
                    } else {
                        // client.B selects the route: with it a BuyIntentExtraParamsTask carries
                        // the options bundle and an API version, without it a BuyIntentTask gets
                        // only the product id and type.
                        boolean extraParamsSupported = client.B;
                        Handler handler = client.u;
                        Future future;
                        if (extraParamsSupported) {
                            Bundle bundle = new Bundle();
                            // The version key from client.t is always present; each key below is
                            // added only when its source value is set.
                            bundle.putString("playBillingLibraryVersion", client.t);
                            int prorationMode = billingFlowParams.d.c;
                            if (prorationMode != 0) {
                                bundle.putInt("prorationMode", prorationMode);
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                bundle.putString("accountId", billingFlowParams.b);
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                bundle.putString("obfuscatedProfileId", billingFlowParams.c);
                            }
                            if (billingFlowParams.g) {
                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putStringArrayList("skusToReplace",
                                        new ArrayList<>(Arrays.asList(new String[]{null})));
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                                bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("oldSkuPurchaseId", null);
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.d.b)) {
                                bundle.putString("originalExternalTransactionId", billingFlowParams.d.b);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("paymentsPurchaseParams", null);
                            }
                            // Each pending-purchase flag goes in only when both of its paired
                            // client fields are true, and the alternative billing flag whenever K
                            // is true.
                            if (client.C && client.I) {
                                bundle.putBoolean("enablePendingPurchases", true);
                            }
                            if (client.H && client.J) {
                                bundle.putBoolean("enablePendingPurchaseForSubscriptions", true);
                            }
                            if (client.K) {
                                bundle.putBoolean("enableAlternativeBilling", true);
                            }
                            if (!skuDetailsList.isEmpty()) {
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                Iterator<SkuDetails> skuIterator2 = skuDetailsList.iterator();
                                if (skuIterator2.hasNext()) {
                                    skuIterator2.next();
                                    throw null;
                                }
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (skuDetailsList.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                    if (1 < skuDetailsList.size()) {
                                        skuDetailsList.get(1);
                                        throw null;
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            } else {
                                // For each product the offer token is always added, a non-empty g
                                // goes to skuDetailsTokens and a non-empty h to
                                // SKU_SERIALIZED_DOCID_LIST, and products after the first also go
                                // to additionalSkus and additionalSkuTypes; two products P1 and P2
                                // give offer tokens [t1, t2] and additionalSkus [P2's id].
                                ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerTokens = new ArrayList<>();
                                ArrayList<String> serializedDocIds = new ArrayList<>();
                                for (int i = 0; i < productParamsList.size(); i++) {
                                    BillingFlowParams.ProductDetailsParams currentParams = productParamsList.get(i);
                                    ProductDetails details = currentParams.a;
                                    if (!details.g.isEmpty()) {
                                        skuDetailsTokens.add(details.g);
                                    }
                                    offerTokens.add(currentParams.b);
                                    String serializedDocId = details.h;
                                    if (!TextUtils.isEmpty(serializedDocId)) {
                                        serializedDocIds.add(serializedDocId);
                                    }
                                    if (i > 0) {
                                        additionalSkus.add(productParamsList.get(i).a.c);
                                        additionalSkuTypes.add(productParamsList.get(i).a.d);
                                    }
                                }
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (!serializedDocIds.isEmpty()) {
                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                }
                                if (!additionalSkus.isEmpty()) {
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            }
                            // The product branch above always sets SKU_OFFER_ID_TOKEN_LIST, so
                            // every ProductDetails launch stops here with f_2.k unless client.D is
                            // true.
                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.D) {
                                result = f_2.k;
                                BillingLogger.log(21, 2, result);
                                client.p(result);
                                break launch;
                            }
                            if (firstSkuDetails != null) {
                                throw null;
                            }
                            boolean hasSkuPackageName;
                            // hasSkuPackageName records whether the bundle got skuPackageName and
                            // feeds the API version choice below.
                            if (!TextUtils.isEmpty(firstProduct.b.optString("packageName"))) {
                                bundle.putString("skuPackageName", firstProduct.b.optString("packageName"));
                                hasSkuPackageName = true;
                            } else {
                                hasSkuPackageName = false;
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null);
                            }
                            // A PROXY_PACKAGE extra on the host activity's intent is forwarded
                            // with the version name of that installed package, or "package not
                            // found" when the package manager does not know it; a null intent is
                            // only logged and the launch goes on.
                            Intent intent = activity.getIntent();
                            if (intent == null) {
                                u_2.e("BillingClient", "Activity's intent is null.");
                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                bundle.putString("proxyPackage", proxyPackage);
                                try {
                                    bundle.putString("proxyPackageVersion",
                                            client.w.getPackageManager().getPackageInfo(proxyPackage, NO_FLAGS).versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    bundle.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // Picked in this order: client.G with products gives 17, else client.E
                            // with a package name gives 15, else client.C gives 9, else 6; for
                            // example G false, E true and skuPackageName set gives 15.
                            int apiVersion = client.G && !productParamsList.isEmpty() ? 17
                                    : client.E && hasSkuPackageName ? 15 : client.C ? 9 : 6;
                            future = client.s(new BuyIntentExtraParamsTask(client, apiVersion, productId, skuType,
                                    billingFlowParams, bundle), 5000L, null, handler);
                        } else {
                            future = client.s(new BuyIntentTask(client, productId, skuType), 5000L, null, handler);
                        }
                        try {
                            // Blocks the calling thread for up to 5000 ms; the same 5000L is
                            // passed to client.s when the task is submitted.
                            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            // Code and debug message are read from the returned bundle; any code
                            // other than 0 becomes a new BillingResult carrying them, and
                            // ProxyBillingActivity is not started.
                            int responseCode = u_2.a("BillingClient", buyIntentBundle);
                            String debugMessage = u_2.c("BillingClient", buyIntentBundle);
                            if (responseCode != 0) {
                                u_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                result = new BillingResult();
                                result.a = responseCode;
                                result.b = debugMessage;
                                BillingLogger.log(3, 2, result);
                                client.p(result);
                                break launch;
                            }
                            // ProxyBillingActivity receives the BUY_INTENT PendingIntent from the
                            // bundle; the purchase outcome is not returned through this method.
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent);
                        } catch (TimeoutException | CancellationException e) {
                            u_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                            result = f_2.h;
                            BillingLogger.log(4, 2, result);
                            client.p(result);
                            break launch;
                        } catch (Exception e) {
                            u_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                            result = f_2.g;
                            BillingLogger.log(5, 2, result);
                            client.p(result);
                            break launch;
                        }
                        // Reached only after startActivity has returned without throwing.
                        result = f_2.f;
                    }
                }
            }
        }
        // The callback replaces BillingManager's listener only on code 0; a failed launch leaves
        // the previous listener in place.
        if (result.a == 0) {
            BillingManager.getInstance().listener = purchaseCallback;
        }
    }

    /**
     * Returns silently when no ids are given or BillingManager.isReady() is false. Otherwise it
     * builds one product entry per id, all with the same type, and passes a single query with a
     * ProductDetailsCallback wrapping purchaseCallback to client.n, so results arrive through that
     * callback rather than a return value.
     */
    public static void queryPurchases(WebBillingPlugin.PurchaseCallback purchaseCallback, String type, String... productIds) {
        if (productIds.length == 0 || !BillingManager.getInstance().isReady()) {
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            QueryProductDetailsParams.Product.Builder product = new QueryProductDetailsParams.Product.Builder();
            product.a = productId;
            product.b = type;
            productList.add(product.a());
        }
        QueryProductDetailsParams.Builder params = new QueryProductDetailsParams.Builder();
        params.a(productList);
        QueryProductDetailsParams queryProductDetailsParams = new QueryProductDetailsParams(params);
        ProductDetailsCallback listener = new ProductDetailsCallback(purchaseCallback);

        a_2 client = BillingManager.getInstance().billingClient;

        client.n(queryProductDetailsParams, listener);
    }

    /**
     * Pairs a product id with a type code, 2 for entries marked "subscription" in the config and 0
     * otherwise; as an inner class it needs a BillingBridge instance to be created.
     */
    public final class ProductItem {
        public final String productId;
        public final int productType;

        public ProductItem(final String productId, final int productType) {
            this.productId = productId;
            this.productType = productType;
        }

    }

    /**
     * Reads android.iap.items from the asset JSON; a missing android, iap or items object, or an
     * item without "id", throws JSONException out of this method. itemsByName is emptied first so
     * keys removed from the config disappear from it.
     */
    public void loadProducts(WebView webView) throws JSONException {
        this.webView = webView;
        String path = "res/sdkbox_config.json";
        String sdkboxConfigJson = AssetReader.read(path);

        itemsByName.clear();

        JSONObject object = new JSONObject(sdkboxConfigJson);
        JSONObject iap = object.getJSONObject("android").
                getJSONObject("iap");
        JSONObject items = iap.getJSONObject("items");

        // For example an item "gems" with id G and type "subscription" is stored as ProductItem(G,
        // 2) under "gems" in itemsByName and under G in itemsById.
        for (int i = 0; i < items.names().length(); i++) {
            String name = items.names().getString(i);
            JSONObject item = items.getJSONObject(name);
            String id = item.getString("id");
            int type = 0;
            // Any other type value, or no type key at all, leaves type 0.
            if (item.has("type") && "subscription".equals(item.getString("type"))) {
                type = 2;
            }
            ProductItem productItem = new ProductItem(id, type);
            itemsByName.put(name, productItem);
            itemsById.put(id, productItem);
        }

    }

    /**
     * Serialises each ProductDetails into name, price fields, title, description and full
     * productId, then calls U.payments.onProductRequestSuccess on the WebView with the type and
     * the encoded array. Type "subscription" reads prices from the first pricing phase of the
     * first offer; any other type reads the one-time offer from details.a().
     */
    public void notifyProductDetails(String type, ArrayList<ProductDetails> list) {
        try {
            JSONArray products = new JSONArray();
            for (ProductDetails details : list) {
                JSONObject product = new JSONObject();
                // drop the fixed 30-character prefix of the product id
                product.put("name", details.c.substring(30));

                if (type.equals("subscription")) {
                    List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = details.i;
                    // Subscriptions with no offers or no pricing phases are left out of the array,
                    // and the partly filled object is discarded.
                    if (offerDetailsList.isEmpty()) {
                        continue;
                    }
                    List<ProductDetails.PricingPhase> pricingPhaseList = offerDetailsList.get(0).b.a;
                    if (pricingPhaseList.isEmpty()) {
                        continue;
                    }
                    ProductDetails.PricingPhase priceInfo = pricingPhaseList.get(0);

                    product.put("price_amount_micros", priceInfo.b);
                    product.put("price_currency_code", priceInfo.c);
                    product.put("price", priceInfo.a);
                } else {
                    ProductDetails.OneTimePurchaseOfferDetails offer = details.a();
                    product.put("price_amount_micros", offer.b);
                    product.put("price_currency_code", offer.c);
                    product.put("price", offer.a);
                }

                product.put("title", details.e_4);
                product.put("description", details.f);
                product.put("productId", details.c);
                products.put(product);
                Log.d("BillingBridge", "details = " + product.toString());
            }
            // URL-encoding the array keeps its quotes and other characters from breaking the
            // single-quoted JavaScript string argument; the type is inserted as given.
            String jsonArray = products.toString();
            String encodedProds = URLEncoder.encode(jsonArray, "utf-8");
            String script = "U.payments.onProductRequestSuccess('" + type + "', '" +
                    encodedProds + "')";

            if (webView != null) {
                // ScriptRunnable carries the script to the WebView's thread through post; nothing
                // is sent when webView is null.
                webView.post(new ScriptRunnable(this, script));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("BillingBridge", "notifyProductRequestSuccess " + type + " error", e);
        }
    }
}
