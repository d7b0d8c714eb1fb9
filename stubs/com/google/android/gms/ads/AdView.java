// Stand-in for the ad library's banner AdView (the ad service is not rebuilt here): an empty
// view that holds the ad place and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Loads nothing, where the library's AdView requests a banner.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
