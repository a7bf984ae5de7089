package ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

/**
 * A close and a show failure send the same local broadcast, so receivers cannot tell the two
 * apart.
 */
public class IronSourceInterstitialListener implements LevelPlayInterstitialListener {
    /**
     * This field is static but set through the constructor, so every new instance replaces it.
     * Broadcasts use the context given most recently.
     */
    public static Context context;


    @Override
    public void onAdReady(AdInfo adInfo) {
        Log.e("fullscreen", "load ready " + adInfo.toString());
    }

    @Override
    // Invoked when the interstitial ad failed to load.
    public void onAdLoadFailed(IronSourceError error) {
        Log.e("fullscreen", "load failed " + error);
    }

    // Invoked right before the Interstitial screen is about to open.
    @Override
    public void onAdOpened(AdInfo adInfo) {

    }

    // Invoked when the ad failed to show.
    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        Log.e("fullscreen", "error to show");
        // Receivers match on the "filter_string" action. The "key" extra carries the same fixed
        // text on every send.
        Intent intent = new Intent("filter_string");
        intent.putExtra("key", "My Data");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    // Invoked when end user clicked on the interstitial ad
    @Override
    public void onAdClicked(AdInfo adInfo) {

    }

    // Invoked when the interstitial ad closed and the user goes back to the application screen.
    @Override
    public void onAdClosed(AdInfo adInfo) {
        Log.e("fullscreen", "ad closed");
        Intent intent = new Intent("filter_string");
        intent.putExtra("key", "My Data");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);

    }

    // Invoked when the ad was opened and shown successfully.
    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {

    }
    public IronSourceInterstitialListener(Context context) {
        this.context = context;
        // A load is requested only when no interstitial is ready.
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
        IronSource.setLevelPlayInterstitialListener(this);
        Log.e("fullscreen ", "called");
    }

}
