// Stand-in for the Facebook Audience Network interface AdListener.
package com.facebook.ads;

/** Callbacks of an ad load. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
