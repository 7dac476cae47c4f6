package B0;

import U.c_2;

import Z0.BaseActivity;

/** Once billing is set up, the owned purchases tell whether this is Pro. */
public class BillingStateListener implements c_2.StateListener {

    private final BaseActivity activity;

    public BillingStateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(c_2 client) {
        if (client.queryPurchases().contains(BaseActivity.PRO_PRODUCT)) {
            activity.isPro = true;
        }
    }
}
