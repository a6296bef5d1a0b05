// Stand-in for the Google Play billing library (not on Maven Central): the activity that hands the store's buy intent on.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.u_2;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            buyIntent.send();
        } catch (PendingIntent.CanceledException e) {
            u_2.f("ProxyBillingActivity", "The buy intent was canceled.", e);
        }
        finish();
    }
}
