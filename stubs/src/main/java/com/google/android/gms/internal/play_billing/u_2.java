// Stand-in for the Google Play billing library (not on Maven Central): reading the store's answers, and logging.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class u_2 {
    /** The response code of a store's answer. */
    public static int a(String tag, Bundle bundle) {
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The debug message of a store's answer. */
    public static String c(String tag, Bundle bundle) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
