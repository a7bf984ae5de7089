// Stand-in for Google Mobile Ads' FullScreenContentCallback: no registry serves the SDK. Only the
// members the app calls.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
