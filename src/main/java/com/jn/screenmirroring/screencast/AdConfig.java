/*
 * Holds the shared wait, in milliseconds, before a loaded interstitial is shown.
 */
package com.jn.screenmirroring.screencast;

public class AdConfig {
    public static long delayMillis = 1250;
}
