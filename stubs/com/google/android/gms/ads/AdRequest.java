package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdRequest (the ad service is not part of this build).
 * A request carries nothing, since no ad is ever fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
