// Stand-in for the Google Play billing library (not on Maven Central): its empty read-only list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;

public final class b_2 {
    public static final w3_2 v = w3_2.k(Collections.emptyList());
}
