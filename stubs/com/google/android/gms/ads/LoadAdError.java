// Stand-in for Google Mobile Ads' LoadAdError: no registry serves the SDK. Only the members the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
