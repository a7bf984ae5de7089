/*
 * Requests interstitial ads and keeps the latest loaded one in the static interstitialAd field,
 * which all instances share. The constructor starts the first load, and each loaded ad gets a
 * FullScreenAdCallback that calls loadAd again after the ad closes or fails to show. A load
 * failure clears the field and does not retry.
 */
package ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evlelor.photoeditor.R;

public class InterstitialLoader {
    public Context context;
    /**
     * Null until a load succeeds, and null again after a load or show failure, so callers must
     * check it before showing.
     */
    public static InterstitialAd interstitialAd;
    public InterstitialLoader(Context context) {
        this.context = context;
        loadAd();
    }
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.intertial), adRequest, new AdLoadCallback(this));
    }

    public class AdLoadCallback extends InterstitialAdLoadCallback {
        public InterstitialLoader interstitialLoader;
        public AdLoadCallback(InterstitialLoader kpeinterstial) {
            this.interstitialLoader = kpeinterstial;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd kpeinterstialAd) {
            System.out.println("KPE adLoaded ");
            interstitialAd = kpeinterstialAd;
            kpeinterstialAd.setFullScreenContentCallback(new FullScreenAdCallback(AdLoadCallback.this
            ));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            interstitialAd = null;
        }
    }
}
