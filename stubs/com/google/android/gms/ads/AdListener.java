// Stand-in for the ad library's AdListener (the ad service is not rebuilt here): the callback
// that an InterstitialAd stand-in calls when its ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
