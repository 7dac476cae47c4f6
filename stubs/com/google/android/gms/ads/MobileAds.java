package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK (not rebuilt here): there is nothing to initialise. */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
