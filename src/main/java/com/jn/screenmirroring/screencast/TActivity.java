/*
 * Shows a ten-second animated progress bar that ticks four checkboxes in turn and then reveals a
 * next button, while loading an interstitial from the network chosen in AdPreferences. The next
 * button opens CActivity and the back key leaves the screen; both first try to show an
 * interstitial, sometimes after a short wait behind a loading dialog. adMobInterstitial serves as
 * the fallback ad for every network. The click and back paths store the scheduled delayed show in
 * handler and dismissRunnable, which onPause and onDestroy cancel.
 */
package com.jn.screenmirroring.screencast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hanks.library.AnimateCheckBox;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Implements InterstitialListener so onCreate can register the activity itself for ISMED; of these
 * callbacks, only the load-failure one acts.
 */
public class TActivity extends AppCompatActivity implements InterstitialListener {
    AnimateCheckBox firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox;
    Button nextButton;
    private ACProgressFlower loadingDialog;
    /**
     * Read once in onCreate; a preference changed later takes effect only when the activity is
     * created again.
     */
    private AdPreferences.AdNetwork interstitialNetwork;
    /**
     * Together with handler, holds only the latest delayed show, because each click or back press
     * overwrites both fields; onPause and onDestroy cancel through them.
     */
    private Runnable dismissRunnable;
    private Handler handler;
    /**
     * adMobInterstitial uses the unit id from AdPreferences and is the fallback on every path;
     * amInterstitial uses a fixed unit id, is loaded only for AM, and is tried first there.
     */
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fanInterstitial;
    private InterstitialAd amInterstitial;

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // If an ISMED load fails, adMobInterstitial is prepared instead; it already exists, since
        // onCreate creates it before registering this listener.
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAdClicked() {

    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    /**
     * Inner, non-static class, so it can tick the activity's checkboxes and reveal the next button
     * as the bar advances.
     */
    public class ProgressAnimation extends Animation {
        private ProgressBar progressBar;

        private float startValue;
        private float endValue;

        public ProgressAnimation(ProgressBar progressbar, float startValue, float endValue) {
            this.progressBar = progressbar;
            this.startValue = startValue;
            this.endValue = endValue;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // Linear blend of the two bounds: with 0 and 100, an interpolatedTime of 0.6 gives 60,
            // which sets progress to 60 and falls into the above-50 band.
            float value = startValue + (endValue - startValue) * interpolatedTime;
            progressBar.setProgress((int) value);
            // Each frame ticks only the box for its own band, so lower boxes rely on earlier
            // frames having passed their thresholds; the next button appears only once the value
            // passes 99, near the end of the run.
            if (value > 99) {
                fourthCheckBox.setChecked(true);
                nextButton.setVisibility(View.VISIBLE);
            } else if (value > 75) {
                thirdCheckBox.setChecked(true);
            } else if (value > 50) {
                secondCheckBox.setChecked(true);
            } else if (value > 25) {
                firstCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The AM path and every fallback fall through to super.onBackPressed; the delayed FAN and
        // ISMED paths return early and close the screen later themselves.
        switch (interstitialNetwork) {
            case AM:
                // The ad is shown and the activity is closed by super.onBackPressed right away,
                // with no wait.
                if (amInterstitial != null && amInterstitial.isLoaded()) {
                    amInterstitial.show();
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
            case FAN:
                if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                    // A loaded FAN ad is shown after AdConfig.delayMillis (1250 ms by default)
                    // behind the dialog; the runnable then finishes the activity, because the
                    // return skips super.onBackPressed.
                    loadingDialog.show();
                    // A no-argument Handler posts to the current thread's looper, here the main
                    // thread, so the runnable can touch views and show the ad.
                    handler = new Handler();
                    dismissRunnable = new Runnable() {
                        @Override
                        public void run() {
                            fanInterstitial.show();
                            loadingDialog.dismiss();
                            finish();
                        }
                    };
                    handler.postDelayed(dismissRunnable, AdConfig.delayMillis);
                    return;
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;

            case ISMED:
                // When an ISMED ad is ready, it is shown after the same delay. The activity closes
                // only from the close callback of the listener registered below.
                if (IronSource.isInterstitialReady()) {
                    loadingDialog.show();
                    handler = new Handler();
                    dismissRunnable = new Runnable() {
                        @Override
                        public void run() {
                            IronSource.showInterstitial();
                            // Replaces the listener registered in onCreate, so the activity's own
                            // callbacks receive no further events. The listener is set only after
                            // showInterstitial is called.
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void onInterstitialAdShowSucceeded() {
                                }

                                @Override
                                public void onInterstitialAdReady() {
                                }

                                @Override
                                public void onInterstitialAdOpened() {
                                }

                                @Override
                                public void onInterstitialAdClicked() {
                                }

                                @Override
                                public void onInterstitialAdClosed() {
                                    // In this path the activity is finished only from onInterstitialAdClosed().
                                    // If d never fires, the activity stays open.
                                    finish();
                                    // Starts loading the next ISMED ad, so a later show can find
                                    // one ready.
                                    IronSource.loadInterstitial();
                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                    // A failed reload falls back to preparing adMobInterstitial.
                                    adMobInterstitial.loadAd(new AdRequest.Builder().build());
                                }
                            });
                            loadingDialog.dismiss();
                        }
                    };
                    handler.postDelayed(dismissRunnable, AdConfig.delayMillis);
                    return;
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
        }
        // Reached by the AM path and by every fallback, so the screen closes even when no ad was
        // shown.
        super.onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_t);

        /* Ad init */
        interstitialNetwork = AdPreferences.from(this).getInterstitialNetwork();

        ACProgressFlower.Builder loadingDialogBuilder = new ACProgressFlower.Builder(TActivity.this);
        loadingDialogBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        loadingDialogBuilder.themeColor(Color.WHITE);
        loadingDialogBuilder.text(getResources().getString(R.string.loading_text));
        loadingDialogBuilder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        loadingDialog = loadingDialogBuilder.build();

        // Prevents the user from dismissing the dialog during the wait; only the runnable, onPause
        // or onDestroy closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

            /* progress bar init */
        final ProgressBar mProgress = findViewById(R.id.progressBar1);
        // SRC_IN keeps the drawable's shape but paints it white.
        mProgress.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        /* All the checkboxes init */
        firstCheckBox = findViewById(R.id.checkBox1);
        secondCheckBox = findViewById(R.id.checkBox2);
        thirdCheckBox = findViewById(R.id.checkBox3);
        fourthCheckBox = findViewById(R.id.checkBox4);

           /* Next button init*/
        nextButton = findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (interstitialNetwork) {
                    case AM:
                        // CActivity is started before the ad is shown, so the ad appears over the
                        // new screen and TActivity stays in the back stack.
                        startActivity(new Intent(TActivity.this, CActivity.class));
                        if (amInterstitial != null && amInterstitial.isLoaded()) {
                            amInterstitial.show();
                        } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        }
                        break;
                    case FAN:
                        // A loaded FAN ad is shown after the delay; the runnable starts CActivity
                        // first, then shows the ad over it. The return skips the immediate start
                        // below.
                        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                            loadingDialog.show();
                            handler = new Handler();
                            dismissRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(TActivity.this, CActivity.class));
                                    fanInterstitial.show();
                                    loadingDialog.dismiss();
                                }
                            };
                            handler.postDelayed(dismissRunnable, AdConfig.delayMillis);
                            return;
                        }
                        // No FAN ad is ready: CActivity opens at once, with adMobInterstitial
                        // tried as a fallback.
                        startActivity(new Intent(TActivity.this, CActivity.class));
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        }
                        break;

                    case ISMED:
                        // No return is needed here, because the else branch holds the immediate
                        // path. In the ready case, CActivity starts only from the replacement
                        // listener's close callback.
                        if (IronSource.isInterstitialReady()) {
                            loadingDialog.show();
                            handler = new Handler();
                            dismissRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    IronSource.showInterstitial();
                                    // As in onBackPressed, this replaces the activity as the ISMED
                                    // listener.
                                    IronSource.setInterstitialListener(new InterstitialListener() {
                                        @Override
                                        public void onInterstitialAdShowSucceeded() {
                                        }

                                        @Override
                                        public void onInterstitialAdReady() {
                                        }

                                        @Override
                                        public void onInterstitialAdOpened() {
                                        }

                                        @Override
                                        public void onInterstitialAdClicked() {
                                        }

                                        @Override
                                        public void onInterstitialAdClosed() {
                                            // CActivity starts only from onInterstitialAdClosed(). If it never
                                            // fires, the click leads nowhere.
                                            startActivity(new Intent(TActivity.this, CActivity.class));
                                            IronSource.loadInterstitial();
                                        }

                                        @Override
                                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                        }

                                        @Override
                                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                            adMobInterstitial.loadAd(new AdRequest.Builder().build());
                                        }
                                    });
                                    loadingDialog.dismiss();
                                }
                            };
                            handler.postDelayed(dismissRunnable, AdConfig.delayMillis);
                        } else {
                            startActivity(new Intent(TActivity.this, CActivity.class));
                            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                            }
                        }
                        break;
                }
            }
        });

        // Runs the bar from 0 to 100 over 10000 ms, and with it the checkbox and button steps in
        // applyTransformation.
        Animation mAnimation = new ProgressAnimation(mProgress, 0, 100);
        mAnimation.setDuration(10000);
        mProgress.startAnimation(mAnimation);

        adMobInterstitial = new InterstitialAd(this);
        amInterstitial = new InterstitialAd(this);

        adMobInterstitial.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        // A fixed unit id, unlike adMobInterstitial, which reads its id from AdPreferences.
        amInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Reloads after each close, so a later back press or click can show the ad again.
        amInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                amInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });

        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });

        // Only the chosen network loads here. For FAN and ISMED, adMobInterstitial is not loaded
        // up front, so the fallback checks find it unloaded unless a failure callback has loaded
        // it.
        switch (interstitialNetwork) {
            case AM:
                amInterstitial.loadAd(new AdRequest.Builder().build());
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                break;
            case FAN:
                // fanInterstitial is created only in this branch, so it stays null on other
                // networks; the null checks in the click and back handlers rely on that.
                fanInterstitial = new com.facebook.ads.InterstitialAd(this, AdPreferences.from(this).getFanInterstitialId());
                fanInterstitial.loadAd();

                fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        fanInterstitial.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        adMobInterstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                break;

            case ISMED:
                // Starts loading the ISMED ad, then registers the activity, so the load-failure
                // fallback above can run.
                IronSource.loadInterstitial();
                // Registers this activity, so its InterstitialListener overrides receive the callbacks.
                IronSource.setInterstitialListener(this);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a delayed show that has not yet run, so it cannot touch a destroyed activity.
        if (handler != null && dismissRunnable != null) handler.removeCallbacks(dismissRunnable);
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to IronSource, and onResume does the same.
        IronSource.onPause(this);
        // Leaving during the wait cancels the runnable, so the ad and the finish or CActivity
        // start inside it do not happen.
        if (handler != null && dismissRunnable != null) handler.removeCallbacks(dismissRunnable);
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
