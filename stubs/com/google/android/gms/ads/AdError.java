// Stand-in for Google Mobile Ads' AdError: no registry serves the SDK. Only the members the app calls.
package com.google.android.gms.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Gives only the message; the real AdError's toString also includes code and domain.
        return message;
    }
}
