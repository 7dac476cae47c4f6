package Z0;

import L0.T;
import L0.b_2;

import U.c_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Ads, consent and Pro: the part of the activity that the game itself does not need. */
public abstract class BaseActivity extends Activity {

    public static final String PRO_PRODUCT = "pro";

    public final BaseActivity context = this;
    public boolean isPro = false;
    public AdCallback adListener;
    public SharedPreferences basePrefs;
    public ViewGroup layout;
    public T consentInfo;
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    public c_2 billingClient;
    public View rootView;
    public InterstitialAd interstitialAd;

    public abstract void hideViews(int... viewIds);

    public abstract void updateButtons();

    /** Readies the banner container, hidden until an ad loads. */
    public void initAds() {
        layout.setVisibility(View.GONE);
    }

    public void loadBanner() {
        AdView adView = new AdView(this);
        adView.setAdListener(adListener);
        layout.addView(adView);
        adView.loadAd();
    }

    public void loadInterstitial() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.loadAd();
        interstitialAd = ad;
    }

    /** Shows the consent form when one is required; once it is done, ads start if they may be requested. */
    public void showConsentForm() {
        b_2.b(this).c(this, adListener);
    }

    /** Hides the system bars. */
    public void run() {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void showProMessage() {
        new AlertDialog.Builder(this)
                .setTitle("Go Pro")
                .setMessage("Buy the Pro version: no ads and no more-apps page.")
                .setPositiveButton("BUY", (dialog, which) -> billingClient.f(this, PRO_PRODUCT))
                .setNegativeButton("CANCEL", null)
                .show();
    }

    /** Called by the billing client when a purchase flow ends. */
    public void onPurchasesUpdated(List<String> products) {
        if (products.contains(PRO_PRODUCT)) {
            isPro = true;
            updateButtons();
        }
    }
}
