// Stand-in for ironSource LevelPlay's AdInfo: no registry serves the SDK. Only the members the app calls.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    public final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public String toString() {
        return "AdInfo{adUnit=" + adUnit + "}";
    }
}
