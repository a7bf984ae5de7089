/*
 * Reacts to the interstitial being shown, dismissed or failing to show. After a dismissal or a
 * failure to show, it starts a fresh load through the owning InterstitialLoader so a new ad is
 * ready for next time.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenAdCallback extends FullScreenContentCallback {
    /**
     * The load callback whose loader is used to request the next ad.
     */
    public final InterstitialLoader.AdLoadCallback loader;

    public FullScreenAdCallback(InterstitialLoader.AdLoadCallback kpeAdLoadCallback) {
        loader = kpeAdLoadCallback;
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        loader.interstitialLoader.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        System.out.println("@@@@@@@@@@@@@ kpe adFailed ");
        InterstitialLoader.interstitialAd = null;
        loader.interstitialLoader.loadAd();
        Log.d("KPE", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("KPE", "The ad was shown.");
        System.out.println("@@@@@@@@@@@@@kpe adShowneddd ");
    }
}
