// Stand-in for the ad library's AdRequest (the ad service is not rebuilt here): an empty
// request that the AdView and InterstitialAd stand-ins accept and never send anywhere.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
