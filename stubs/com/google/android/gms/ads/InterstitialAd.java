package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's interstitial: loads no network ad, and is then loaded. */
public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
