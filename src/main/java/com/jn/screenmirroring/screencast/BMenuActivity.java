/*
 * Runs a menu screen with three entry points, each of which opens another activity, and shows an
 * interstitial ad from the network chosen by adType along the way. onCreate wires the click
 * handlers, builds a non-cancelable progress dialog and preloads ads for that network. Every entry
 * point and the exit confirmation first pass through canProceed, which can replace the action with
 * a rating dialog; RatingDialog writes the shared "ratedialog" preference that ends those prompts.
 * Delayed ad launches share handler and pendingRunnable, which onPause and onDestroy cancel. The
 * skip-and-play card also requires read access to external storage first.
 */
package com.jn.screenmirroring.screencast;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hsalf.smilerating.SmileRating;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.remotecontrol.SavedListActivity;
import com.jn.screenmirroring.screencast.video.MainActivity;

/**
 * The activity is itself an IronSource interstitial listener, registered in onCreate only when
 * adType is ISMED; each ISMED click later replaces it with a per-destination listener.
 */
public class BMenuActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Set to the most recently created instance in onCreate; being static, it outlives that
     * instance until another onCreate overwrites it.
     */
    public static Activity currentActivity;
    /**
     * Both preferences and editor are assigned in onCreate and must exist before any click
     * handler, canProceed, onBackPressed or RatingDialog reads or writes the "any_tried" and
     * "ratedialog" flags.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences = null;
    private LinearLayout connectToTvButton;
    private CardView skipAndPlayCard;
    private CardView tvRemoteControlCard;
    /**
     * Built in onCreate as non-cancelable; it covers the AdConfig.delayMillis wait before a ready
     * Facebook or IronSource ad is shown.
     */
    private ACProgressFlower progressDialog;
    /**
     * Each tap that schedules a delayed ad creates a new Handler and overwrites pendingRunnable,
     * so onPause and onDestroy can cancel only the most recently scheduled launch.
     */
    private Handler handler;
    private Runnable pendingRunnable;
    /**
     * The primary AdMob interstitial is the fallback shown on every path when the chosen network
     * has nothing ready; admobInterstitialSecondary is preferred over it only on AM paths.
     */
    private InterstitialAd admobInterstitial;
    private InterstitialAd admobInterstitialSecondary;
    /**
     * Created only when adType is FAN, so it stays null for the other networks; the FAN paths
     * check it for null before use.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Read once in onCreate; every switch on it runs after that assignment because clicks and back
     * presses arrive only after onCreate returns.
     */
    private AdPreferences.AdNetwork adType;
    /**
     * Starts at -1, and hasStoragePermission requests the permission only while it is -1. After a
     * result it holds checkSelfPermission's value; PERMISSION_DENIED is also -1, so after a denial
     * the next check requests again.
     */
    int storagePermissionState = -1;

    /**
     * Shown after a denial; it sends the user to the system settings page for this app, since the
     * app cannot grant the permission itself.
     */
    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BMenuActivity.this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                // The "package" URI built from getPackageName() makes the settings screen open on
                // this app's own details page rather than on a list of apps.
                Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Returns true below API 23, where storage permission is granted at install. On newer versions
     * it checks READ_EXTERNAL_STORAGE and, when that is missing, may fire an asynchronous request
     * with request code 1, which onRequestPermissionsResult handles.
     */
    private boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // This guard keeps repeated taps from firing a second request while state is still
                // -1; any other stored value suppresses the request.
                if (storagePermissionState == -1) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
                // The request is asynchronous, so this returns false right away and the tap that
                // triggered it does not proceed.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Simply the negation of hasStoragePermission, so calling it can also trigger the permission
     * request.
     */
    private boolean needsStoragePermission() {
        if (!hasStoragePermission(this)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only request code 1, used by hasStoragePermission, is handled here; every other code goes to
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Re-reads the live permission state instead of using grantResults, and stores it
                // so the request guard in hasStoragePermission sees the outcome.
                storagePermissionState = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (storagePermissionState == PackageManager.PERMISSION_DENIED) {
                    showStoragePermissionDialog();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Its return value is discarded, so a grant does not open anything; the
                        // user must tap the skip-and-play card again to proceed.
                        needsStoragePermission();

                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    // The very first attempt always proceeds; after that the rating dialog is shown until it has been answered.
    public boolean canProceed() {
        // "any_tried" persists across launches, so only the first gated action of the app's whole
        // install skips the rating check.
        boolean anyTried = preferences.getBoolean("any_tried", false);
        if (!anyTried) {
            editor.putBoolean("any_tried", true);
            // commit() writes synchronously, so the flag is stored before this tap's navigation
            // begins.
            editor.commit();
            return true;
        }
        // Once RatingDialog has stored "ratedialog" (by either button), every later call returns
        // true and no dialog appears.
        boolean alreadyRated = preferences.getBoolean("ratedialog", false);
        if (alreadyRated) {
            return true;

        } else {
            // The dialog is shown instead of the requested action; the caller does nothing this
            // tap, so the user must tap again after answering.
            Dialog d = new RatingDialog(BMenuActivity.this);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the dialog's current attributes keeps its defaults, so only the width and
            // height change.
            lp.copyFrom(d.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            d.show();
            // Applied after show(), once the dialog's onCreate has set its content, so the
            // MATCH_PARENT width takes effect on the shown window.
            d.getWindow().setAttributes(lp);
            d.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            d.getWindow().setDimAmount(0.7f);
            // Together with the dim behind it, this keeps a stray touch outside from dismissing
            // the prompt unanswered.
            d.setCanceledOnTouchOutside(false);
            return false;
        }
    }

    /**
     * When IronSource fails to load, the primary AdMob ad is requested so the ISMED fallback
     * branches, which test admobInterstitial.isLoaded(), can have something to show.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The remaining activity-level IronSource callbacks are left empty; navigation on ISMED paths
     * comes from the per-click listeners.
     */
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
     * Back either shows the rating dialog or, once it is answered, an exit confirmation; the
     * default back behaviour is never invoked here.
     */
    @Override
    public void onBackPressed() {
        boolean alreadyRated = preferences.getBoolean("ratedialog", false);
        // The same rating dialog setup as in canProceed, so an unrated user cannot reach the exit
        // dialog.
        if (!alreadyRated) {
            Dialog d = new RatingDialog(BMenuActivity.this);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(d.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            d.show();
            d.getWindow().setAttributes(lp);
            d.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            d.getWindow().setDimAmount(0.7f);
            d.setCanceledOnTouchOutside(false);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(BMenuActivity.this);
            builder.setTitle("Screen Mirroring");
            builder.setMessage("Do you want to exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming exit picks the ad by network: a ready primary ad is shown around
                    // ThanksScreen, and otherwise the AdMob primary is the fallback.
                    switch (adType) {
                        case FAN:
                            // With a loaded Facebook ad, ThanksScreen and the ad launch only after
                            // the AdConfig.delayMillis wait, behind the progress dialog.
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // ThanksScreen is started before the ad is shown, so the
                                        // ad opens above it and closing the ad returns to
                                        // ThanksScreen.
                                        Intent intent = new Intent(BMenuActivity.this, ThanksScreen.class);
                                        startActivity(intent);
                                        facebookInterstitial.show();
                                        progressDialog.dismiss();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                            } else {
                                // Without a Facebook ad the user goes to ThanksScreen at once, and
                                // an ad appears only if the AdMob primary happened to load.
                                Intent intent = new Intent(BMenuActivity.this, ThanksScreen.class);
                                startActivity(intent);
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                }
                            }
                            break;
                        case AM:
                            // Secondary ad first, then primary, and both start ThanksScreen; if
                            // neither is loaded, this activity finishes without opening
                            // ThanksScreen.
                            if (admobInterstitialSecondary != null && admobInterstitialSecondary.isLoaded()) {
                                Intent intent = new Intent(BMenuActivity.this, ThanksScreen.class);
                                startActivity(intent);
                                admobInterstitialSecondary.show();
                            } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                Intent intent = new Intent(BMenuActivity.this, ThanksScreen.class);
                                startActivity(intent);
                                admobInterstitial.show();
                            } else if (BMenuActivity.this != null) {// FINISH ACTIVITY WHEN INTERSTITIAL AD IS NOT LOADED
                                BMenuActivity.this.finish();
                            }
                            break;
                        case ISMED:
                            // When IronSource is ready, ThanksScreen is started only from the
                            // listener's onInterstitialAdClosed(); if the ad never closes, the
                            // user does not reach it.
                            if (IronSource.isInterstitialReady()) {
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        IronSource.showInterstitial();
                                        // This listener replaces the activity-level one, so later
                                        // IronSource callbacks, including failures, go here until
                                        // another click swaps it again.
                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void onInterstitialAdOpened() {

                                            }

                                            @Override
                                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                                // Load failure mirrors the activity-level handler:
                                                // it loads the AdMob primary and does not navigate.
                                                admobInterstitial.loadAd(new AdRequest.Builder().build());
                                            }

                                            @Override
                                            public void onInterstitialAdClicked() {

                                            }

                                            @Override
                                            public void onInterstitialAdReady() {

                                            }

                                            @Override
                                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                            }

                                            @Override
                                            public void onInterstitialAdShowSucceeded() {

                                            }

                                            @Override
                                            public void onInterstitialAdClosed() {
                                                // After the ad closes, ThanksScreen is opened and
                                                // the next IronSource ad is requested so another
                                                // action has one ready.
                                                Intent intent = new Intent(BMenuActivity.this, ThanksScreen.class);
                                                startActivity(intent);
                                                IronSource.loadInterstitial();
                                            }
                                        });
                                        progressDialog.dismiss();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                            } else {
                                Intent intent = new Intent(BMenuActivity.this, ThanksScreen.class);
                                startActivity(intent);
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                }
                            }
                            break;
                    }

                }
            });
            // "No" only closes the confirmation and leaves this screen in place.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();

        }
    }

    /**
     * Views and preferences are bound first, then click handlers, then adType, the progress dialog
     * and the ad objects; handlers rely on all of these only when clicked, after this method
     * returns.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bmenu);

        currentActivity = this;

        skipAndPlayCard = findViewById(R.id.skipnplay);
        connectToTvButton=findViewById(R.id.connect_to_tv);
        tvRemoteControlCard=findViewById(R.id.tvremotecontrol);
        // The preferences file is named after the package, with mode 0 (private).
        preferences = getSharedPreferences(getPackageName(), 0);
        editor = preferences.edit();
        // Gated only by canProceed; unlike the skip-and-play card, there is no storage check here.
        connectToTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canProceed()) {
                    switch (adType) {
                        case FAN:
                            // FAN path: a loaded Facebook ad delays BActivity and the ad behind
                            // the progress dialog; otherwise BActivity opens at once with the
                            // AdMob primary as an optional overlay.
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(BMenuActivity.this, BActivity.class);
                                        startActivity(intent);

                                        facebookInterstitial.show();
                                        progressDialog.dismiss();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                            } else {
                                Intent intent = new Intent(BMenuActivity.this, BActivity.class);
                                startActivity(intent);
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                }
                            }

                            break;
                        case AM:
                            // On AM, BActivity always opens, even when no ad is loaded; the
                            // secondary ad is preferred and the primary is shown only when the
                            // secondary is not ready.
                            Intent intent = new Intent(BMenuActivity.this, BActivity.class);
                            startActivity(intent);
                            if (admobInterstitialSecondary != null && admobInterstitialSecondary.isLoaded()) {
                                admobInterstitialSecondary.show();

                            } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            }
                            break;
                        case ISMED:
                            // On this path BActivity is started only from the listener's onInterstitialAdClosed().
                            // Its onInterstitialAdLoadFailed() loads the AdMob primary and does not navigate.
                            if (IronSource.isInterstitialReady()) {
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        IronSource.showInterstitial();
                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void onInterstitialAdOpened() {

                                            }

                                            @Override
                                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                                admobInterstitial.loadAd(new AdRequest.Builder().build());
                                            }

                                            @Override
                                            public void onInterstitialAdClicked() {

                                            }

                                            @Override
                                            public void onInterstitialAdReady() {

                                            }

                                            @Override
                                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                            }

                                            @Override
                                            public void onInterstitialAdShowSucceeded() {

                                            }

                                            @Override
                                            public void onInterstitialAdClosed() {
                                                Intent intent = new Intent(BMenuActivity.this, BActivity.class);
                                                startActivity(intent);
                                                IronSource.loadInterstitial();
                                            }
                                        });
                                        progressDialog.dismiss();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                            } else {
                                Intent intent1 = new Intent(BMenuActivity.this, BActivity.class);
                                startActivity(intent1);
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                }
                            }
                            break;
                    }


                }
            }

        });
        // Permission comes first: if storage access is missing (which may also request it), the
        // tap ends with nothing else happening.
        skipAndPlayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needsStoragePermission()) {

                } else {

                    // Same gating and network switch as the connect button, but the destination is
                    // MainActivity.
                    if (canProceed()) {
                        switch (adType) {
                            case FAN:
                                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                    progressDialog.show();
                                    handler = new Handler();
                                    pendingRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(BMenuActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            facebookInterstitial.show();
                                            progressDialog.dismiss();
                                        }
                                    };
                                    handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                                } else {
                                    Intent intent = new Intent(BMenuActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                        admobInterstitial.show();
                                    }
                                }
                                break;
                            case AM:
                                Intent intent = new Intent(BMenuActivity.this, MainActivity.class);
                                startActivity(intent);
                                if (admobInterstitialSecondary != null && admobInterstitialSecondary.isLoaded()) {
                                    admobInterstitialSecondary.show();

                                } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                }
                                break;
                            case ISMED:
                                if (IronSource.isInterstitialReady()) {
                                    progressDialog.show();
                                    handler = new Handler();
                                    pendingRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            IronSource.showInterstitial();
                                            IronSource.setInterstitialListener(new InterstitialListener() {
                                                @Override
                                                public void onInterstitialAdOpened() {

                                                }

                                                @Override
                                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                                                }

                                                @Override
                                                public void onInterstitialAdClicked() {

                                                }

                                                @Override
                                                public void onInterstitialAdReady() {

                                                }

                                                @Override
                                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                                }

                                                @Override
                                                public void onInterstitialAdShowSucceeded() {

                                                }

                                                @Override
                                                public void onInterstitialAdClosed() {
                                                    // As with the other ISMED paths, MainActivity is
                                                    // opened only after the IronSource ad is closed.
                                                    Intent intent = new Intent(BMenuActivity.this, MainActivity.class);
                                                    startActivity(intent);
                                                    IronSource.loadInterstitial();
                                                }
                                            });
                                            progressDialog.dismiss();
                                        }
                                    };
                                    handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                                } else {
                                    Intent intent1 = new Intent(BMenuActivity.this, MainActivity.class);
                                    startActivity(intent1);
                                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                        admobInterstitial.show();
                                    }
                                }
                                break;
                        }

                    }
                }
            }

        });
        // Same flow as the connect button, targeting SavedListActivity, with no storage check.
        tvRemoteControlCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canProceed()) {
                    switch (adType) {
                        case FAN:
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(BMenuActivity.this, SavedListActivity.class);
                                        startActivity(intent);
                                        facebookInterstitial.show();
                                        progressDialog.dismiss();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                            } else {
                                Intent intent = new Intent(BMenuActivity.this, SavedListActivity.class);
                                startActivity(intent);
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                }
                            }
                            break;

                        case AM:
                            Intent intent = new Intent(BMenuActivity.this, SavedListActivity.class);
                            startActivity(intent);
                            if (admobInterstitialSecondary != null && admobInterstitialSecondary.isLoaded()) {
                                admobInterstitialSecondary.show();

                            } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            }
                            break;
                        case ISMED:
                            if (IronSource.isInterstitialReady()) {
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        IronSource.showInterstitial();
                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void onInterstitialAdOpened() {

                                            }

                                            @Override
                                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                                admobInterstitial.loadAd(new AdRequest.Builder().build());
                                            }

                                            @Override
                                            public void onInterstitialAdClicked() {

                                            }

                                            @Override
                                            public void onInterstitialAdReady() {

                                            }

                                            @Override
                                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                            }

                                            @Override
                                            public void onInterstitialAdShowSucceeded() {

                                            }

                                            @Override
                                            public void onInterstitialAdClosed() {
                                                // SavedListActivity is reached on this path only
                                                // after the ad closes, and another IronSource ad is
                                                // requested then.
                                                Intent intent = new Intent(BMenuActivity.this, SavedListActivity.class);
                                                startActivity(intent);
                                                IronSource.loadInterstitial();
                                            }
                                        });
                                        progressDialog.dismiss();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                            } else {
                                Intent intent1 = new Intent(BMenuActivity.this, SavedListActivity.class);
                                startActivity(intent1);
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                }
                            }
                            break;

                    }


                }

            }
        });


        // Only read here, so a change to the chosen network takes effect the next time this
        // activity is created.
        adType = AdPreferences.from(this).getInterstitialNetwork();
        ACProgressFlower.Builder builder = new ACProgressFlower.Builder(this);
        builder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        builder.themeColor(Color.WHITE);
        builder.text(getResources().getString(R.string.loading_text));
        builder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        progressDialog = builder.build();
        // Not cancelable by back or an outside touch, so the only ways it closes are the delayed
        // runnable, onPause and onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Both AdMob objects are created for every network, because every path may fall back to
        // the primary; the secondary gets a fixed unit id.
        admobInterstitial = new InterstitialAd(this);
        admobInterstitialSecondary = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        admobInterstitialSecondary.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // An AdMob interstitial is shown once, so each close requests a fresh ad for the next
        // action.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                admobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        admobInterstitialSecondary.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                admobInterstitialSecondary.loadAd(new AdRequest.Builder().build());
            }
        });
        // Preloading depends on the network. For FAN and ISMED, the AdMob primary is requested
        // only from their failure callbacks, so its fallback checks stay false until one of them
        // fires.
        switch (adType) {
            case FAN:
                facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AdPreferences.from(this).getFanInterstitialId());
                // The Facebook ad is requested right after construction; its listener below
                // reloads on dismissal and, on error, loads the AdMob primary as the fallback.
                facebookInterstitial.loadAd();
                facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        facebookInterstitial.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        admobInterstitial.loadAd(new AdRequest.Builder().build());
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

            case AM:
                // AM requests both AdMob ads up front, so either can serve the first action.
                admobInterstitialSecondary.loadAd(new AdRequest.Builder().build());
                admobInterstitial.loadAd(new AdRequest.Builder().build());
                break;
            case ISMED:
                // The activity is registered as the IronSource listener so a load failure here
                // triggers the AdMob fallback request.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;
        }

    }

    /**
     * Cancels a scheduled ad launch so it cannot run against a destroyed activity, and closes the
     * progress dialog if it is still open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IronSource is told about resume and pause, as its SDK expects for an activity that shows
        // its ads.
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // Leaving the screen cancels the pending delayed launch; after returning, the user has to
        // tap again, since nothing reschedules it.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Non-static inner class, so its buttons write the outer activity's editor and use its context
     * for animation and vibration.
     */
    public class RatingDialog extends Dialog implements
            View.OnClickListener {

        public Activity activity;
        public Button yesButton;

        public Button noButton;
        public TextView rateFirstText;

        public SmileRating smileRating;

        /**
         * The passed activity is the one used to start the store intent.
         */
        public RatingDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature must be requested before setContentView, or the window would keep
            // its title area.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rating_dialog);
            yesButton = findViewById(R.id.yesbutton);
            noButton = findViewById(R.id.nobutton);
            rateFirstText = findViewById(R.id.ratefirst);
            yesButton.setOnClickListener(this);

            noButton.setOnClickListener(this);
            smileRating = findViewById(R.id.smile_rating);
        }

        @Override
        public void onClick(View v) {

            // Both buttons store "ratedialog" and so end all future prompts; only yes with a
            // selection can open the store.
            switch (v.getId()) {
                case R.id.yesbutton:
                    int smiley=smileRating.getSelectedSmile();

                    // getSelectedSmile() returns -1 when nothing is picked; the dialog then stays
                    // open, shakes the prompt text and vibrates.
                    if (smiley==-1) {
                        Animation shake = AnimationUtils.loadAnimation(BMenuActivity.this, R.anim.shakeanim);
                        rateFirstText.startAnimation(shake);
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // The pattern alternates off and on durations: start at once, buzz 50 ms,
                        // pause 50, buzz 50, pause 50, buzz 100; repeat index -1 plays it once.
                        vibrator.vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);
                    } else {

                        // Only selections 3 and 4 open the store page; any other selection just
                        // records the answer and closes.
                        if (smiley==3 || smiley==4) {
                            // starts market activity
                            try {
                                // The market scheme targets an installed store app; if no app
                                // handles it, ActivityNotFoundException falls through to the Play
                                // Store web page.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                activity.startActivity(intent);

                            }
                        }

                        // commit() stores the answer synchronously before the dialog closes, so
                        // the next canProceed or back press already sees it.
                        editor.putBoolean("ratedialog", true);
                        editor.commit();

                        dismiss();


                    }
                    break;

                case R.id.nobutton:
                        // Declining is stored the same way as rating, so "No" also stops every
                        // later prompt.
                        editor.putBoolean("ratedialog", true);
                        editor.commit();
                        dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
