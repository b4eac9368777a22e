// Stand-in for the Facebook Audience Network interface InterstitialAdListener.
package com.facebook.ads;

/** Callbacks of an interstitial load and display. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
