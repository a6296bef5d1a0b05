package app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import app.billing.BillingBridge;
import app.billing.BillingManager;
import app.billing.PurchaseUpdateListener;
import app.billing.WebBillingPlugin;

import com.android.billingclient.api.a_2;

import org.json.JSONException;

/** Shows the game's page in a WebView and gives it billing. */
public class HostActivity extends Activity {
    public static final String PAGE = "file:///android_asset/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        AssetReader.assets = getAssets();

        BillingManager manager = BillingManager.getInstance();
        manager.webView = webView;
        manager.billingClient = new a_2(this, new PurchaseUpdateListener(manager));
        manager.billingClient.startConnection();

        BillingBridge bridge = new BillingBridge();
        WebBillingPlugin plugin = new WebBillingPlugin(this, bridge);
        manager.listener = plugin.callback;
        webView.addJavascriptInterface(plugin, "billing");
        try {
            bridge.loadProducts(webView);
        } catch (JSONException e) {
            Log.e("HostActivity", "The catalogue res/sdkbox_config.json can't be read.", e);
        }
        webView.loadUrl(PAGE);
    }
}
