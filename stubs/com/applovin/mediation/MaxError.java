// Stand-in for AppLovin MAX's MaxError: no registry serves the SDK. Only the members the app calls.
package com.applovin.mediation;

public class MaxError {
    public final String message;

    public MaxError(String message) {
        this.message = message;
    }
}
