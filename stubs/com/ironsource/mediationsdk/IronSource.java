// Stand-in for ironSource LevelPlay's IronSource: no registry serves the SDK and there is no ad
// network here. loadInterstitial makes a plain ad ready at once; showInterstitial reports it opened,
// shown and closed, or a show failure when none is ready.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IronSource {
    public static LevelPlayInterstitialListener listener;
    public static boolean ready = false;

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void loadInterstitial() {
        // Never calls onAdLoadFailed, and onAdReady runs before this returns; the real SDK answers
        // later, after a network request.
        ready = true;
        if (listener != null) {
            listener.onAdReady(new AdInfo("interstitial"));
        }
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void showInterstitial() {
        AdInfo adInfo = new AdInfo("interstitial");
        if (!ready) {
            if (listener != null) {
                listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), adInfo);
            }
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdOpened(adInfo);
            listener.onAdShowSucceeded(adInfo);
            listener.onAdClosed(adInfo);
        }
    }
}
