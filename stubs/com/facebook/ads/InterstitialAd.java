// Stand-in for the Facebook Audience Network class InterstitialAd: no network, never fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads; a load with a listener ends in its onError. */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    /** A load without a config has no listener, so nothing is called back. */
    public void loadAd() {
    }

    /** Posts onError to the config's listener, if it has one. */
    public void loadAd(InterstitialLoadAdConfig config) {
        // Every load ends in onError with no fill, while the SDK fetches an ad and calls
        // onAdLoaded when one fills.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config != null && config.listener != null) {
                config.listener.onError(this, AdError.noFill());
            }
        });
    }

    /** Always false: nothing ever loads. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }

    /** Settings of one load: its listener. */
    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    /** Builds an InterstitialLoadAdConfig. */
    public static class InterstitialLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
