package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.billing.BillingManager;
import app.billing.WebBillingPlugin;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

/** The app started as Android starts it, with what its page is told. */
public final class AppRun {
    public final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    public final WebView webView = BillingManager.getInstance().webView;
    public final WebBillingPlugin plugin = (WebBillingPlugin) shadowOf(webView).getJavascriptInterface("billing");
    private int read;

    /** The page asks for the products and hears both lists: the one-time items' and the subscriptions'. */
    public List<String> requestProducts() {
        plugin.requestProducts();
        return scripts(2);
    }

    /** The page buys an item; Android starts the activity that billing asks for, as the host's part. */
    public void purchase(String name) {
        plugin.purchase(name);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Robolectric.buildActivity(ProxyBillingActivity.class, started).setup();
        }
    }

    /** The next scripts that the page evaluates, in order, as many as come in 5 s up to count. */
    public List<String> scripts(int count) {
        List<String> scripts = ((RecordingWebView) Shadow.extract(webView)).scripts;
        long end = System.currentTimeMillis() + 5000;
        while (scripts.size() < read + count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        List<String> next = new ArrayList<>(scripts.subList(read, Math.min(scripts.size(), read + count)));
        read += next.size();
        return next;
    }
}
