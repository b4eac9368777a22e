// Stand-in for the Facebook Audience Network class AdSize: the banner heights the app names.
package com.facebook.ads;

/** Banner sizes. */
public enum AdSize {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90
}
