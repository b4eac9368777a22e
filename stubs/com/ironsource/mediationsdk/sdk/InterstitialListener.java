// Stand-in for the ironSource SDK interface InterstitialListener.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Interstitial callbacks; onInterstitialAdLoadFailed(error) is the one the stand-in calls. */
public interface InterstitialListener {

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdShowFailed(IronSourceError error);

    void onInterstitialAdClosed();

    void onInterstitialAdClicked();

    void onInterstitialAdOpened();

    void onInterstitialAdReady();

    void onInterstitialAdShowSucceeded();
}
