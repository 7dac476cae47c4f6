/*
 * Checks ads and the Pro purchase against the stubbed consent, ads and billing classes. Without
 * Pro, the consent update allows ads and the banner and interstitial load. A purchase the billing
 * stub reports as unpaid changes nothing, while a product listed in c_2.owned makes the activity
 * Pro. c_2.owned is static, so forgetPurchases clears it after each test to keep the tests apart.
 */
package com.meldatia.game.mappuzzleasia;

import static com.meldatia.game.mappuzzleasia.Ui.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import U.c_2;

import Z0.BaseActivity;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProTest {

    @After
    public void forgetPurchases() {
        c_2.owned.clear();
    }

    /**
     * Presses the buy icon, confirms the Go Pro dialog and idles the looper so the purchase
     * callback and its UI updates run.
     */
    private static void buy(MainActivity a) {
        a.findViewById(R.id.imgBuy).performClick();
        assertEquals("Go Pro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startWithoutProLoadsAds() {
        MainActivity a = start();
        assertTrue(a.consentInfo.a());
        assertTrue(a.adsInitialized.get());
        ViewGroup banner = a.findViewById(R.id.adBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(a.interstitialAd.isLoaded());
        assertFalse(a.isPro);
    }

    @Test
    public void buyingEndsUnpaid() {
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgBuy).getVisibility());
        buy(a);
        assertFalse(a.isPro);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgBuy).getVisibility());
        assertEquals("Asia Map Puzzle", a.titleText.getText().toString());
    }

    @Test
    public void ownedProIsFound() {
        // Added before start, so the purchase query at startup already finds Pro.
        c_2.owned.add(BaseActivity.PRO_PRODUCT);
        MainActivity a = start();
        assertTrue(a.isPro);
        // The buy icon's visibility is checked only after five seconds of idling.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.imgBuy).getVisibility());
        assertEquals("Asia Map Puzzle Pro", a.titleText.getText().toString());

        // Here owned is filled after start, so Pro must come from the purchase flow and not from
        // the startup query.
        c_2.owned.clear();
        a = start();
        c_2.owned.add(BaseActivity.PRO_PRODUCT);
        buy(a);
        assertTrue(a.isPro);
        assertEquals(View.GONE, a.findViewById(R.id.imgBuy).getVisibility());
        assertEquals("Asia Map Puzzle Pro", a.titleText.getText().toString());
    }

    /**
     * Only the hide-navigation and fullscreen bits are compared, so other visibility flags may
     * also be set.
     */
    @Test
    public void runHidesSystemBars() {
        int flags = start().rootView.getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }
}
