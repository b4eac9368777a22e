// Stand-in for the Facebook Audience Network interface Ad: the ad a callback is about.
package com.facebook.ads;

/** Any Audience Network ad. */
public interface Ad {
}
