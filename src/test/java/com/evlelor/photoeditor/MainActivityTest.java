/*
 * Robolectric test that starting MainActivity fills the native ad container and the static
 * interstitial ad, and that its start button opens ShowImage tagged "main".
 */
package com.evlelor.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.InterstitialLoader;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithAdsAndOpensShowImage() {
        // Clearing the static field first means the not-null check below can pass only if starting
        // the activity loaded an interstitial.
        InterstitialLoader.interstitialAd = null;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        FrameLayout adContainer = activity.findViewById(R.id.native_ad_layout);
        // The stub loader calls back inside loadAd, so the ad view is already in place when
        // setupActivity returns.
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof MaxNativeAdView);
        assertNotNull(activity.nativeAd);
        assertNotNull(InterstitialLoader.interstitialAd);

        activity.findViewById(R.id.start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("activity"));
    }
}
