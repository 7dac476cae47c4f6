package U;

import android.app.Activity;
import android.content.Context;

import com.meldatia.game.mappuzzleasia.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import w0.StringProvider;

/**
 * Stand-in for the billing library's client (the store is not rebuilt here). It answers unpaid:
 * nothing is owned and a purchase flow ends unpaid, unless a test's own call adds to owned.
 */
public class c_2 {

    public interface StateListener {
        void onBillingSetupFinished(c_2 client);
    }

    /** The products owned; only a test adds to it. */
    public static final Set<String> owned = new HashSet<>();

    private final MainActivity listener;

    public c_2(StringProvider params, Context context, MainActivity listener) {
        this.listener = listener;
    }

    public c_2(StringProvider params, Context context) {
        this(params, context, null);
    }

    /** Starts the connection, which is set up at once. */
    public void e(StateListener stateListener) {
        stateListener.onBillingSetupFinished(this);
    }

    public List<String> queryPurchases() {
        return new ArrayList<>(owned);
    }

    /** The purchase flow: the listener hears which of the product it now owns. */
    public void f(Activity activity, String product) {
        List<String> bought = new ArrayList<>();
        if (owned.contains(product)) {
            bought.add(product);
        }
        if (listener != null) {
            listener.onPurchasesUpdated(bought);
        }
    }
}
