// Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback: no-op callbacks.
package com.google.android.gms.ads;

/** Callbacks of a full-screen ad; each does nothing unless overridden. */
public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
