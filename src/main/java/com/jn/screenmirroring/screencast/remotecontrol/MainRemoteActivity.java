/*
 * Shows a TV remote screen whose buttons send infrared codes loaded for one brand, and shows
 * interstitial ads around those presses and on leaving. onCreate loads the code table named by the
 * intent, sets up the IR transmitter and pattern adapter, and starts loading ads from the network
 * chosen in AdPreferences. A button press looks up the button's tag in the table, and sendCode
 * parses the code and transmits it. From the sixth valid press on until an ad runs, and on each
 * back press, an ad is tried after AdConfig.delayMillis behind a progress dialog. The handler,
 * pendingRunnable and sendingCode fields track that delayed action, and onPause and onDestroy
 * cancel it.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.AdConfig;
import com.jn.screenmirroring.screencast.AdPreferences;
import com.jn.screenmirroring.screencast.R;
import com.obd.infrared.InfraRed;
import com.obd.infrared.log.Logger;
import com.obd.infrared.patterns.PatternAdapter;
import com.obd.infrared.patterns.PatternConverter;
import com.obd.infrared.patterns.PatternType;
import com.obd.infrared.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements InterstitialListener so that, in ISMED mode, load failures reported to this activity
 * fall back to AdMob; its other callbacks do nothing.
 */
public class MainRemoteActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Read once in onCreate; every ad branch in onBackPressed and onClick switches on it, and a
     * value other than FAN, AM or ISMED matches no case, so no ad is tried.
     */
    private AdPreferences.AdNetwork adType;

    /**
     * adMobInterstitial is the fallback for every network and the second choice in AM mode;
     * adMobInterstitialBackup is only loaded and shown in AM mode, where it is tried first.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial, adMobInterstitialBackup;
    /**
     * Created only in FAN mode, so it is null otherwise; each branch that uses it checks for null
     * first.
     */
    private com.facebook.ads.InterstitialAd fanInterstitial;

    Vibrator vibrator;

    /**
     * Started in onResume and stopped in onDestroy.
     */
    private InfraRed irManager;
    /**
     * Built with the same transmitter type as irManager; turns a frequency and pattern into the
     * transmit info that irManager sends.
     */
    PatternAdapter patternAdapter;

    /**
     * Maps a button tag to its code string; stays null if loading fails.
     */
    JSONObject codes = null;

    /**
     * Each scheduling creates a new Handler and replaces pendingRunnable, so only the latest
     * delayed action can be cancelled by onPause or onDestroy.
     */
    private Handler handler;
    private Runnable pendingRunnable;

    /**
     * Counts valid presses since the last ad; once it reaches 5 the next press tries an ad instead
     * of counting, and only a run of an onClick ad runnable resets it to 0.
     */
    private int pressCount = 0;

    private ACProgressFlower progressDialog;
    /**
     * True while an onClick ad is scheduled, so further presses don't schedule a second one; the
     * back path neither sets nor checks it.
     */
    private boolean sendingCode = false;

    /**
     * Exceptions from IrCodes.loadCodes are only printed and codes stays null; onClick's lookup
     * then throws into its own catch, so no button sends anything.
     */
    private void loadCodes(String filename){
        try {
            codes = IrCodes.loadCodes(this,filename);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the number pad layout into a bottom sheet; each call creates and shows a new
     * dialog.
     */
    private void showNumpad() {
        View view = getLayoutInflater().inflate(R.layout.bts_numbers, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();

    }

    /**
     * Accepts either Pronto hex, which starts with "0000 ", or a comma list whose first value is
     * the frequency and whose rest are timings. For example, "38000,342,171,21" gives frequency 38000
     * and pattern {342,171,21}. Any parse failure is caught and only logged, so nothing is sent.
     */
    public void sendCode(String rawCode) {
        try {
            String code;
            // The Pronto form is converted first by IrCodes.convertPronto, and its result is then
            // parsed the same way as the comma form.
            if(rawCode.startsWith("0000 ")) {
                code = IrCodes.convertPronto(rawCode);
            } else code = rawCode;

            String[] splits = code.split(",");
            int frequency;
            String[] data;
            List<String> dataList = new ArrayList<String>();

            // Index 0 holds the frequency and is parsed separately below; every later element is a
            // timing.
            for (int i=0;i<splits.length;i++) {
                if(i!=0) {
                    dataList.add(splits[i]);
                }
            }

            // With an empty string, split gives one empty element, so parseInt throws
            // NumberFormatException here.
            frequency = Integer.parseInt(splits[0]);
            data = dataList.toArray(new String[dataList.size()]);
            int[] pattern = new int[data.length];
            for (int i=0; i<data.length; i++) {
                pattern[i] = Integer.parseInt(data[i]);
            }

            // The timings go to PatternConverter as PatternType.Cycles with the given frequency;
            // patternAdapter shapes them for the detected transmitter before irManager sends them.
            irManager.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, frequency, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // can't display ad move to admob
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
     * Back press is where ads are shown on leaving. The delayed FAN and ISMED paths return early,
     * so super.onBackPressed is not called at once. The activity is closed later by the runnable
     * (FAN) or by the listener's onInterstitialAdClosed() (ISMED).
     */
    @Override
    public void onBackPressed() {
        // The AM path, and the AdMob fallbacks of FAN and ISMED, show the ad at once and fall
        // through to super.onBackPressed, so showing and closing happen in the same call.
        switch (adType) {
            case FAN:
                if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                    progressDialog.show();
                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // finish() follows show() directly, without waiting for the ad to be
                            // dismissed.
                            fanInterstitial.show();
                            progressDialog.dismiss();
                            finish();
                        }
                    };
                    // If onPause runs before the delay ends, this runnable is removed and the
                    // activity stays open.
                    handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                    return;
                }else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
            case AM:
                if (adMobInterstitialBackup != null && adMobInterstitialBackup.isLoaded()) {
                    adMobInterstitialBackup.show();
                }else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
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
                            // Registers a new listener for the ISMED back path, so the activity's
                            // own onInterstitialAdLoadFailed() no longer receives errors. Only
                            // onInterstitialAdClosed() acts, and it finishes the activity.
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void onInterstitialAdClosed() {
                                    finish();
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
                            });
                            progressDialog.dismiss();
                        }
                    };
                    handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                    return;
                }else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
        }
        super.onBackPressed();
    }

    // calls in button clicks
    public void onClick(View view) {
        try {
            // The view's tag is the key into codes; a missing key and an empty value both lead to
            // the toast below, and a null tag or null codes throws into the catch.
            if(codes.has(view.getTag().toString()) && !codes.getString(view.getTag().toString()).equalsIgnoreCase("")) {

                // The toast only warns; the code is still passed to sendCode after it.
                if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)){
                    Toast.makeText(getApplicationContext(), "Your Device does not have IR Sensor", Toast.LENGTH_SHORT).show();
                }
                // A 50 ms vibration as press feedback.
                vibrator.vibrate(50);
                sendCode(codes.getString(view.getTag().toString()));
                // Example: from 0, presses one to five raise pressCount to 5 and the sixth tries
                // an ad; if no ad is ready, pressCount stays 5 and each later press tries again.
                if (pressCount == 5){
                    switch (adType) {
                        case FAN:
                            // FAN mode prefers the FAN ad and falls back to adMobInterstitial,
                            // which in this mode is only loaded after a FAN load error.
                            if (fanInterstitial != null && fanInterstitial.isAdLoaded() && !sendingCode) {
                                sendingCode = true;
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        sendingCode = false;
                                        fanInterstitial.show();
                                        progressDialog.dismiss();
                                        // The counter is reset only when this runnable runs; if
                                        // onPause cancels it first, pressCount stays at 5.
                                        pressCount = 0;
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                                return;
                            }else if (adMobInterstitial != null && adMobInterstitial.isLoaded() && !sendingCode) {
                                sendingCode = true;
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        sendingCode = false;
                                        adMobInterstitial.show();
                                        progressDialog.dismiss();
                                        pressCount = 0;
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                                return;
                            }
                            break;
                        case AM:
                            // AM mode tries the backup unit first, then the main one.
                            if (adMobInterstitialBackup != null && adMobInterstitialBackup.isLoaded() && !sendingCode) {
                                sendingCode = true;
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        sendingCode = false;
                                        adMobInterstitialBackup.show();
                                        progressDialog.dismiss();
                                        pressCount = 0;
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                            }else if (adMobInterstitial != null && adMobInterstitial.isLoaded() && !sendingCode) {
                                sendingCode = true;
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        sendingCode = false;
                                        adMobInterstitial.show();
                                        progressDialog.dismiss();
                                        pressCount = 0;
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                            }
                            break;
                        case ISMED:
                            if (IronSource.isInterstitialReady() && !sendingCode) {
                                sendingCode = true;
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // sendingCode is cleared before the ad shows, so a press
                                        // made after it can schedule again.
                                        sendingCode = false;
                                        IronSource.showInterstitial();
                                        // This listener stays registered after the remote ad. Its
                                        // onInterstitialAdLoadFailed() reloads the AdMob fallback and its
                                        // onInterstitialAdClosed() finishes the activity, the same as the back path.
                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                                            }

                                            @Override
                                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                            }

                                            @Override
                                            public void onInterstitialAdClosed() {
                                                finish();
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
                                        });
                                        progressDialog.dismiss();
                                        pressCount = 0;
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                                return;
                            }else if (adMobInterstitial != null && adMobInterstitial.isLoaded() && !sendingCode) {
                                sendingCode = true;
                                progressDialog.show();
                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        sendingCode = false;
                                        adMobInterstitial.show();
                                        progressDialog.dismiss();
                                        pressCount = 0;
                                    }
                                };
                                handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                                return;
                            }
                            break;
                    }
                }else {
                    pressCount++;
                }
            }else {
                // There are no data append with that button
                Toast.makeText(getApplicationContext(), "Sorry, This Button not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maintain Portrait Mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_mainremote);
        // Finishes the recorded EditSaveActivity instance, if one is set.
        if (EditSaveActivity.instance != null){
            EditSaveActivity.instance.finish();
        }
        RelativeLayout openNumpad = findViewById(R.id.open_numpad);
        openNumpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumpad();
            }
        });

        // initialize Vibrator
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // initialize IR Manager

        irManager = new InfraRed(this.getApplication(), new Logger("Remote") {
            // Every method of this logger is empty, so messages from the IR library are dropped;
            // the logger given to patternAdapter below behaves the same.
            @Override
            public void error(String s, Exception e) {

            }

            @Override
            public void warning(String s) {

            }

            @Override
            public void log(String s) {

            }
        });

        // The same transmitter type is passed to both irManager and patternAdapter.
        TransmitterType transmitterType = irManager.detect();
        // sendCode's transmit relies on the transmitter created here from the detected type.
        irManager.createTransmitter(transmitterType);
        patternAdapter = new PatternAdapter(new Logger("Remote") {
            @Override
            public void error(String s, Exception e) {

            }

            @Override
            public void warning(String s) {

            }

            @Override
            public void log(String s) {

            }
        }, transmitterType);

        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name"));
            }
        }

        // An unreadable code file leaves codes null, and no button will send.
        loadCodes(getIntent().getStringExtra("file")); // load the brand's codes named by the intent
        // adType is fixed here for the rest of the activity's life.
        adType = AdPreferences.from(this).getInterstitialNetwork();
        ACProgressFlower.Builder loadingDialogBuilder = new ACProgressFlower.Builder(this);
        loadingDialogBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        loadingDialogBuilder.themeColor(Color.WHITE);
        loadingDialogBuilder.text(getResources().getString(R.string.loading_text));
        loadingDialogBuilder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        progressDialog = loadingDialogBuilder.build();
        // Back and outside touches can't cancel it, so it stays until a runnable, onPause or
        // onDestroy dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitialBackup = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        adMobInterstitialBackup.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        // Each AdMob unit reloads after it is closed, so a later back press or counted press can
        // find it loaded again.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });

        adMobInterstitialBackup.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adMobInterstitialBackup.loadAd(new AdRequest.Builder().build());
            }
        });

        // Only the chosen network starts loading here; in FAN and ISMED modes the AdMob fallback
        // is loaded only from their error callbacks.
        switch (adType) {
            case FAN:
                fanInterstitial = new InterstitialAd(this, AdPreferences.from(this).getFanInterstitialId());
                fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // can't display ad move to admob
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
                }).build());
                break;
            case AM:
                // Both AdMob units load at start only in AM mode.
                adMobInterstitialBackup.loadAd(new AdRequest.Builder().build());
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                break;
            case ISMED:
                IronSource.loadInterstitial();
                // Routes the ISMED interstitial callbacks to this activity, whose onInterstitialAdLoadFailed() falls back
                // to AdMob.
                IronSource.setInterstitialListener(this);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the IR manager that onResume starts.
        if(irManager != null) {
            irManager.stop();
        }
        // Drops a pending ad runnable so it can't show an ad or call finish after destruction, and
        // clears sendingCode with it.
        if (handler != null && pendingRunnable != null) {
            sendingCode = false;
            handler.removeCallbacks(pendingRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through onBackPressed, so it gets the same ad handling before closing.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource is told of each pause and resume, whatever the ad mode.
        IronSource.onPause(this);
        // Same cancellation as in onDestroy; a scheduled back-press ad is dropped here, so that
        // runnable never finishes the activity.
        if (handler != null && pendingRunnable != null) {
            sendingCode = false;
            handler.removeCallbacks(pendingRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);

        // start() runs on every resume, including the first one after onCreate.
        if(irManager != null) {
            irManager.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
