// Stand-in for the ironSource SDK interface InterstitialListener, under its obfuscated member names.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Interstitial callbacks; a(error) is the failed load, the one the stand-in calls. */
public interface InterstitialListener {

    void a(IronSourceError error);

    void b(IronSourceError error);

    void d();

    void e();

    void f();

    void g();

    void k();
}
