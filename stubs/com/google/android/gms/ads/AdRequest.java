// Stand-in for the Google Mobile Ads SDK class AdRequest: carries nothing.
package com.google.android.gms.ads;

/** An ad request; the stand-in holds no targeting. */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
