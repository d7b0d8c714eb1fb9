// Stand-in for the ad library's InterstitialAd (the ad service is not rebuilt here): it loads
// nothing, so isLoaded answers false and show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, while the library's answers true once loaded.
        return false;
    }

    public void show() {
    }
}
