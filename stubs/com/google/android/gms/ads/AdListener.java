package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdListener (the ad service is not part of this build).
 * No ad ever loads, so none of these is called; callers override the ones they need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
