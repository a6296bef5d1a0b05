package billinglog;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

/** Logs a billing event: what happened, in which operation, and the result. */
public final class BillingLogger {
    public static void log(int event, int operation, BillingResult result) {
        Log.w("BillingLogger", "event " + event + " in operation " + operation + ": " + result);
    }
}
