package billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment provider's SDK: it takes an order and answers on the main thread. It
 * answers unpaid; only a test's own call to answerPaid makes it answer paid.
 */
public final class PaymentProvider {
    public interface Callback {
        void onResult(boolean paid);
    }

    private static volatile boolean paid;

    private PaymentProvider() {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    public static void pay(String orderCode, String payParameters, final Callback callback) {
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
