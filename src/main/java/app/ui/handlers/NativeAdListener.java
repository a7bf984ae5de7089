/*
 * Receives AppLovin MAX native ad callbacks for MainActivity, putting each loaded ad's view into
 * the given container and only logging failures and clicks.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.evlelor.photoeditor.MainActivity;

public class NativeAdListener extends MaxNativeAdListener {
    public final MainActivity activity;
    public final FrameLayout adContainer;

    public NativeAdListener(MainActivity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Cleanup if we already have an ad.
        if (activity.nativeAd != null) {
            // The loader kept on the activity releases the earlier ad before the field below is
            // pointed at the new one.
            activity.nativeAdLoader.destroy(activity.nativeAd);
        }

        activity.nativeAd = ad;
        // Clearing first leaves only the new ad view in the container, not stacked over an older
        // one.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
        Log.e("Yes", "Loaded Native ads");
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        // A failure only logs, so the container keeps whatever it showed before.
        Log.e("failed", "to load Native");
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
        Log.e("Clicked", "Loaded Native ads");
    }
}
