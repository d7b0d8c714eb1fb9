// Stand-in for the ad library's AdSize (the ad service is not rebuilt here): the banner size
// that the AdView stand-in is given.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no dimensions, unlike the library's 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
