// Stand-in for AppLovin MAX's MaxAd: no registry serves the SDK. Only the members the app calls.
package com.applovin.mediation;

public class MaxAd {
    public final String adUnitId;
    /**
     * Stub-only flag, set by this stub's destroy; the real MaxAd has none.
     */
    public boolean destroyed = false;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
