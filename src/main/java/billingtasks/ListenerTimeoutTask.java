package billingtasks;

import app.billing.OwnedPurchasesListener;

import com.google.android.gms.internal.play_billing.b_2;

/** Gives the listener an empty list when the store's answer does not come in time. */
public final class ListenerTimeoutTask implements Runnable {
    private final OwnedPurchasesListener listener;

    public ListenerTimeoutTask(int task, OwnedPurchasesListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPurchases(b_2.v);
    }
}
