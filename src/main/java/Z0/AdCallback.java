/*
 * One object serves as both the consent update's success listener and the banner's ad listener,
 * and it acts on the shared BaseActivity fields. On consent success it either starts ads or asks
 * for the consent form, and a loaded banner reveals the ad container.
 */
package Z0;

import L0.V_2;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

/** The consent update's success listener, and the banner's listener. */
public class AdCallback extends AdListener implements V_2.SuccessListener {

    private final BaseActivity activity;

    public AdCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (activity.consentInfo.a()) {
            // getAndSet lets only the first success initialize MobileAds and load the banner and
            // interstitial, so a repeated consent success loads nothing twice.
            if (!activity.adsInitialized.getAndSet(true)) {
                MobileAds.initialize(activity);
                activity.loadBanner();
                activity.loadInterstitial();
            }
        } else {
            activity.showConsentForm();
        }
    }

    @Override
    public void onAdLoaded() {
        activity.layout.setVisibility(View.VISIBLE);
    }
}
