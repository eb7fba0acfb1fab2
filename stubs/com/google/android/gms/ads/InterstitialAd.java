/* Stand-in for Google Mobile Ads, which no registry here serves: no network, nothing is shown. */
package com.google.android.gms.ads;

import android.content.Context;

/** loadAd makes an ad ready at once; show() uses it up. */
public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    /**
     * Ignored: onAdClosed never fires, unlike the real SDK.
     */
    public void setAdListener(AdListener listener) {
    }
}
