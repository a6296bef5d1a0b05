package app.billing;

/** Evaluates a script in the bridge's WebView, on the WebView's thread. */
public final class ScriptRunnable implements Runnable {
    private final BillingBridge bridge;
    private final String script;

    public ScriptRunnable(BillingBridge bridge, String script) {
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public void run() {
        bridge.webView.evaluateJavascript(script, null);
    }
}
