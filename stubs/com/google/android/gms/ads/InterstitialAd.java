/*
 * Stand-in for Google Mobile Ads' interstitial, an ad service that is not served here. It uses no network:
 * it counts as loaded once loadAd has been called, and show() displays nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
    }

    /**
     * Ignored, so onAdClosed never fires, unlike Google's ad.
     */
    public void setAdListener(AdListener adListener) {
    }
}
