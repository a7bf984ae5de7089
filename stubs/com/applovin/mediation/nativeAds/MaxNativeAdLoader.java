// Stand-in for AppLovin MAX's MaxNativeAdLoader: no registry serves the SDK and there is no ad
// network here. loadAd delivers a plain native ad view at once through the listener.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    public final String adUnitId;
    public final Context context;
    public MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never reports a failure, unlike the real loader, which can call onNativeAdLoadFailed.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd(adUnitId));
        }
    }

    public void destroy(MaxAd ad) {
        ad.destroyed = true;
    }
}
