/*
 * Loads an app-open ad, treats it as usable for up to four hours, and tries to show it each time
 * the process comes to the foreground. The manager registers for per-activity callbacks, which
 * track the current activity and the splash screen EActivity, and for process lifecycle events,
 * whose ON_START calls showAd. On EActivity the ad gates navigation: a handler checks every 100
 * ms, for up to 3.5 seconds, for a ready ad, and either the ad's dismissal or the timeout starts
 * BMenuActivity and finishes the splash. On other activities a ready ad is simply shown over the
 * current one. Every dismissal or failed show clears the ad and starts the next load.
 */
package com.jn.screenmirroring.screencast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Replaced on each loadAd call that gets past the availability check; only its
     * onAppOpenAdLoaded callback changes any state.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication application;
    /**
     * Null until a load succeeds, and null again after each dismissal or failed show;
     * isAdAvailable also requires loadTime to be recent.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Set on every activity start and resume and cleared when any activity is destroyed; each show
     * call uses it as the host activity.
     */
    private Activity currentActivity;
    /**
     * This flag is static, so it is shared by every instance. It is set only when an ad actually
     * appears and cleared on dismissal or a failed show.
     */
    private static boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load; with 0 before any load, isLoadTimeValid
     * returns false until an ad arrives.
     */
    private long loadTime = 0;
    /**
     * Set when an EActivity pauses, and nothing here sets it back to false; onActivityResumed
     * starts polling only when it is true, so the splash's first resume, before any pause, starts
     * no polling from that method.
     */
    private boolean pausedFromEActivity = false;
    /**
     * The handler and checkRunnable are created once, by whichever of onActivityResumed or showAd
     * needs them first, and both methods then reuse them; the runnable reads resumeTime on every
     * run.
     */
    private Handler handler;
    private Runnable checkRunnable;
    /**
     * Start of the current 3.5 second window; setting it before posting checkRunnable restarts the
     * window.
     */
    private long resumeTime;

    /**
     * Each instance registers itself with the Application and with ProcessLifecycleOwner, so a
     * second instance would receive the same callbacks and share the static isShowingAd.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example: hours 4 gives a limit of 4 * 3,600,000 = 14,400,000 ms, so an ad loaded at time t
     * counts as valid until t + 14,399,999 ms.
     */
    private boolean isLoadTimeValid(long hours) {
        return ((new Date().getTime() - this.loadTime) < (hours * 3600000));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {


    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, not only the current one; the next start or
        // resume sets it again.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing the splash removes any pending check, so the timeout cannot navigate away while
        // EActivity is in the background; the next resume restarts polling with a new resumeTime.
        if (activity instanceof EActivity) {
            pausedFromEActivity = true;
            if(handler!=null){
                if(checkRunnable!=null){
                    handler.removeCallbacks(checkRunnable);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
        if (activity instanceof EActivity&&pausedFromEActivity) {
            resumeTime = new Date().getTime();
            // Poll for up to 3.5 seconds for an ad to become available before leaving the splash screen.
            if(handler==null||checkRunnable==null) {
                // A Handler built with no arguments uses the calling thread's Looper; lifecycle
                // callbacks arrive on the main thread, so the checks and the show run there.
                handler = new Handler();
                checkRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // With an ad ready inside the window, the run stops polling and shows the
                        // ad. Otherwise it posts itself again after 100 ms, so one window holds
                        // about 36 checks. Example: after a resume at 10,000 ms, a check at 13,550
                        // ms finds 3,550 > 3,500 and takes the timeout branch.
                        if(new Date().getTime()-resumeTime<=3500) {
                            // isShowingAd prevents a second show while an ad is already on screen.
                            if (!isShowingAd&&isAdAvailable()) {
                                // Removing pending posts also drops a second copy of this
                                // runnable, for example one posted by both onActivityResumed and
                                // showAd, before the ad is shown.
                                handler.removeCallbacks(this);
                                FullScreenContentCallback fullScreenContentCallback =
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Clears the used ad, leaves the splash for
                                                // BMenuActivity through EActivity's static
                                                // reference, and then requests the next ad.
                                                AppOpenManager.this.appOpenAd = null;
                                                isShowingAd = false;
                                                if (EActivity.currentActivity != null) {
                                                    Intent intent = new Intent(EActivity.currentActivity, BMenuActivity.class);
                                                    EActivity.currentActivity.startActivity(intent);
                                                    EActivity.currentActivity.finish();
                                                }
                                                AppOpenManager.this.loadAd();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // A failed show is handled like a dismissal.
                                                onAdDismissedFullScreenContent();
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                isShowingAd = true;
                                            }
                                        };
                                appOpenAd.show(currentActivity, fullScreenContentCallback);
                            } else {
                                handler.postDelayed(this, 100);
                            }
                        } else {
                            // No usable ad arrived within 3.5 seconds, so the splash moves on to
                            // BMenuActivity without one.
                            handler.removeCallbacks(this);
                            if (EActivity.currentActivity != null) {
                                Intent intent = new Intent(EActivity.currentActivity, BMenuActivity.class);
                                EActivity.currentActivity.startActivity(intent);
                                EActivity.currentActivity.finish();
                            }
                        }
                    }
                };
            }
            handler.post(checkRunnable);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Reached through the lifecycle adapter on the process-wide ON_START, which fires when the
     * app's first activity starts after all of its activities had stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAd();
    }

    /**
     * Does nothing while a fresh ad is held; otherwise it requests one and stores the ad and its
     * load time when it arrives. A failed load changes nothing, so appOpenAd stays null or
     * expired, and the next showAd call or dismissal tries again.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                AppOpenManager.this.appOpenAd = appOpenAd;
                AppOpenManager.this.loadTime = new Date().getTime();
            }
        };
        // The ad unit id is read from AdPreferences on each call, so a value saved there applies
        // from the next load.
        AppOpenAd.load(application,AdPreferences.from(application).getAppOpenId(),createAdRequest(),1,loadCallback);
    }

    /**
     * True only for a non-null ad loaded less than 4 hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadTimeValid(4L);
    }

    /**
     * When no ad can be shown, the splash starts a load plus the 3.5 second polling and is left
     * only through the ad's dismissal or the timeout, while other activities only start a load and
     * return. When an ad is ready, both cases fall through to a single show call, with a callback
     * chosen by the current activity.
     */
    public void showAd() {
        FullScreenContentCallback fullScreenContentCallback = null;
        if (currentActivity instanceof EActivity) {
            // While an ad is on screen it still counts as available, so loadAd returns at once and
            // only the polling starts.
            if(isShowingAd || !isAdAvailable()){
                loadAd();
                // Resetting the window here makes the splash wait up to 3.5 seconds from this
                // call, even if onActivityResumed started polling earlier.
                resumeTime = new Date().getTime();
                if(handler==null||checkRunnable==null) {
                    handler = new Handler();
                    checkRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if(new Date().getTime()-resumeTime<=3500) {
                                if (!isShowingAd&&isAdAvailable()) {
                                    handler.removeCallbacks(this);
                                    FullScreenContentCallback fullScreenContentCallback =
                                            new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    AppOpenManager.this.appOpenAd = null;
                                                    isShowingAd = false;
                                                    if (EActivity.currentActivity != null) {
                                                        Intent intent = new Intent(EActivity.currentActivity, BMenuActivity.class);
                                                        EActivity.currentActivity.startActivity(intent);
                                                        EActivity.currentActivity.finish();
                                                    }
                                                    AppOpenManager.this.loadAd();
                                                }
                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // A failed show is handled like a dismissal.
                                                    onAdDismissedFullScreenContent();
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    isShowingAd = true;
                                                }
                                            };
                                    appOpenAd.show(currentActivity, fullScreenContentCallback);
                                } else {
                                    handler.postDelayed(this, 100);
                                }
                            } else {
                                handler.removeCallbacks(this);
                                if (EActivity.currentActivity != null) {
                                    Intent intent = new Intent(EActivity.currentActivity, BMenuActivity.class);
                                    EActivity.currentActivity.startActivity(intent);
                                    EActivity.currentActivity.finish();
                                }
                            }
                        }
                    };
                }
                handler.post(checkRunnable);
                return;
            }
             // An ad is ready on the splash screen, so it is shown right away, and dismissing it, or
             // failing to show it, moves on to BMenuActivity.
             fullScreenContentCallback=
                     new FullScreenContentCallback() {
                         @Override
                         public void onAdDismissedFullScreenContent() {
                             AppOpenManager.this.appOpenAd =null;
                             isShowingAd =false;
                             if(EActivity.currentActivity!=null){
                                 Intent intent =new Intent(EActivity.currentActivity,BMenuActivity.class);
                                 EActivity.currentActivity.startActivity(intent);
                                 EActivity.currentActivity.finish();
                             }
                             AppOpenManager.this.loadAd();
                         }

                         @Override
                         public void onAdFailedToShowFullScreenContent(AdError adError) {
                             // A failed show is handled like a dismissal.
                             onAdDismissedFullScreenContent();
                         }
                         @Override
                         public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                         }
                     };
        } else {
            // Off the splash, a missing ad only starts a load and nothing waits for it.
            if (isShowingAd || !isAdAvailable()) {
                loadAd();
                return;
            }
            // Dismissal (or a failed show) outside the splash screen only clears the ad and
            // reloads; the user stays on the current activity.
            fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;
                            AppOpenManager.this.loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show is handled like a dismissal.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
        }

        // Reached only when an ad is available and none is showing, so appOpenAd is non-null here.
        appOpenAd.show(currentActivity, fullScreenContentCallback);

    }
}
