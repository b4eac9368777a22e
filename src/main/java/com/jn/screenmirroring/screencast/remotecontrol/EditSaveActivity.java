/*
 * Lets the user name a TV remote picked on an earlier screen, saves its code data as a JSON text
 * file in the app's private files folder, and then opens MainRemoteActivity on that file. onCreate
 * reads the intent extras and loads one entry into remoteJson. It also starts loading banner and
 * interstitial ads for the networks chosen in AdPreferences. A tap on the save text builds the
 * file name and runs SaveRemoteTask, which writes the file on a background thread; on success it
 * calls showAdThenOpenRemote, which picks an interstitial and opens the remote screen. handler and
 * pendingRunnable hold a delayed opening, and onPause and onDestroy cancel it.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.Ad;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.AdConfig;
import com.jn.screenmirroring.screencast.AdPreferences;
import com.jn.screenmirroring.screencast.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditSaveActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so a
     * newer instance is not cleared by an older one being destroyed.
     */
    public static EditSaveActivity instance;
    TextView pairDataText;
    /**
     * Holds the code object for the selected entry and is written to the file as is; it stays null
     * if loadRemoteJson fails.
     */
    JSONObject remoteJson = null;
    EditText deviceNameInput;
    /**
     * Read from the test_number extra and used both as the array index and as the key inside that
     * element.
     */
    int testNumber;
    String remoteFileName;
    private AdView fanBannerView;
    private com.facebook.ads.InterstitialAd fanInterstitial;
    private com.google.android.gms.ads.AdView adMobBanner;
    private com.google.android.gms.ads.AdView adMobFallbackBanner;

    /**
     * Decides in onCreate which banner path runs: FAN first with AdMob as fallback, or AdMob
     * directly.
     */
    private AdPreferences.AdNetwork bannerNetwork;

    /**
     * Decides both which interstitial onCreate loads and which branch showAdThenOpenRemote takes
     * after a save.
     */
    private AdPreferences.AdNetwork adNetwork;

    private FrameLayout adContainer;
    /**
     * Both AdMob interstitials are always created because the FAN and ISMED paths fall back to
     * primaryInterstitial when their own ad fails.
     */
    private InterstitialAd primaryInterstitial;
    private InterstitialAd secondaryInterstitial;
    private ACProgressFlower loadingDialog;
    /**
     * Created only in the FAN and ISMED branches that delay opening the remote; both fields stay
     * null otherwise.
     */
    private Handler handler;
    private Runnable pendingRunnable;

    /**
     * Converts the container width from pixels to density-independent units, which the adaptive
     * size call expects; for example 1080 px at density 3.0 gives 360.
     */
    private AdSize buildBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        // A width of 0 means the container has not been laid out yet, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Shows adMobBanner first, and only if it fails to load does it swap the container over to
     * adMobFallbackBanner with the unit id from AdPreferences. Both views get the same size, which
     * must be set before loadAd.
     */
    private void loadFallbackBanner() {
        adMobFallbackBanner = new com.google.android.gms.ads.AdView(this);
        adMobBanner = new com.google.android.gms.ads.AdView(this);
        adMobFallbackBanner.setAdUnitId(AdPreferences.from(this).getBanId());
        adMobBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Clears any earlier banner so that only one view sits in the container.
        adContainer.removeAllViews();
        adContainer.addView(adMobBanner);

        AdSize adSize = buildBannerSize();
        adMobFallbackBanner.setAdSize(adSize);
        adMobBanner.setAdSize(adSize);

        AdRequest fallbackRequest = new AdRequest.Builder().build();
        adMobBanner.loadAd(fallbackRequest);
        adMobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                AdRequest secondaryRequest = new AdRequest.Builder().build();
                adContainer.removeAllViews();
                adContainer.addView(adMobFallbackBanner);
                adMobFallbackBanner.loadAd(secondaryRequest);
            }
        });
    }

    /**
     * Loads the array for filename under the television/ prefix, takes element positions, then the
     * object under the key buttonNumber written as text; for example 3 and 3 pick element 3 and
     * key "3". Any failure is only printed, so remoteJson stays null and the later save fails
     * inside SaveRemoteTask.
     */
    private void loadRemoteJson(String filename, int positions, int buttonNumber) {
        try {
            JSONArray allKeys = IrCodes.loadCodes(this, filename, "television/");
            remoteJson = allKeys.getJSONObject(positions).getJSONObject(String.valueOf(buttonNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An IOException is passed on unchecked, so a failed write reaches the caller's catch, which
     * sets bool.
     */
    public void writeFile(String data, File folder, File file) {
        // mkdirs creates every missing parent, so the full Favourites/NewRemote path exists even
        // when the caller's single-level mkdir could not create it.
        if (!folder.exists()) folder.mkdirs();
        try {
            // An existing file of the same name is removed first, so saving a remote under the
            // same name replaces the old content.
            if (file.exists()) file.delete();
            file.createNewFile();
            try (BufferedOutputStream buf = new BufferedOutputStream(new FileOutputStream(file))) {
                buf.write(data.getBytes("UTF-8"));
                buf.flush();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The AdMob banners are paused only if loadFallbackBanner has created them; on the FAN
        // path they can still be null.
        if (adMobFallbackBanner != null) {
            adMobFallbackBanner.pause();
        }
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        // Cancels a delayed opening that has not yet run, so leaving the screen during the delay
        // shows no ad and does not open the remote.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow is handled like the back key, so it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_editsave);
        // Assigned before the views are set up, so instance refers to this activity for as long as
        // it lives.
        instance = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Save TV Remote");
        }
        pairDataText = findViewById(R.id.pair_data);
        deviceNameInput = findViewById(R.id.ed_device_name);
        // A missing test_number extra gives 0, which then selects element 0 and key "0".
        testNumber = getIntent().getIntExtra("test_number", 0);
        remoteFileName = getIntent().getStringExtra("remotefilename");
        // The device name field starts with the equipmentname extra, and the cursor is moved to
        // its end.
        deviceNameInput.setText(getIntent().getStringExtra("equipmentname"));
        deviceNameInput.setSelection(deviceNameInput.length());
        loadRemoteJson(remoteFileName, testNumber, testNumber);
        pairDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; a name made only of spaces is still accepted.
                if (deviceNameInput.getText().length() > 0) {
                    String brand = getIntent().getStringExtra("rmt_brand_name");
                    // A path separator would point the file into a subfolder, so it is replaced.
                    String model = deviceNameInput.getText().toString().replace(File.separator, "_");
                    String remoteName = getIntent().getStringExtra("remotefilename");
                    remoteName = remoteName.replace(".txt", "");
                    int remoteNo = getIntent().getIntExtra("test_number", 0);
                    // saved as brand@device@remote_number.txt
                    final String localRemoteName = brand + "@" + model + "@" + remoteName + "_" + remoteNo + ".txt";
                    new SaveRemoteTask(localRemoteName).execute();
                } else
                    Toast.makeText(EditSaveActivity.this, "Please enter device name", Toast.LENGTH_SHORT).show();
            }
        });

        adNetwork = AdPreferences.from(this).getInterstitialNetwork();
        // The flower dialog cannot be cancelled and covers the delay before a FAN or IronSource
        // interstitial is shown.
        ACProgressFlower.Builder loadingDialogBuilder = new ACProgressFlower.Builder(this);
        loadingDialogBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        loadingDialogBuilder.themeColor(Color.WHITE);
        loadingDialogBuilder.text(getResources().getString(R.string.loading_text));
        loadingDialogBuilder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        loadingDialog = loadingDialogBuilder.build();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        adContainer = findViewById(R.id.fanbancontainer);
        bannerNetwork = AdPreferences.from(this).getBannerNetwork();

        // The banner is built in a posted runnable so that the container usually has its measured
        // width by the time buildBannerSize reads it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Only FAN and AM are handled; ISMED or any other value leaves the container
                // without a banner.
                switch (bannerNetwork) {
                    case FAN:
                        fanBannerView = new AdView(EditSaveActivity.this, AdPreferences.from(EditSaveActivity.this).getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError error) {
                                loadFallbackBanner();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The FAN view is added to the container only after it has loaded.
                                adContainer.removeAllViews();
                                adContainer.addView(fanBannerView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        com.facebook.ads.AdView.AdViewLoadConfig fanBannerConfig = fanBannerView.buildLoadAdConfig()
                                .withAdListener(listener)
                                .build();
                        fanBannerView.loadAd(fanBannerConfig);
                        break;
                    case AM:
                        loadFallbackBanner();
                        break;
                }
            }
        });
        primaryInterstitial = new InterstitialAd(this);
        secondaryInterstitial = new InterstitialAd(this);
        primaryInterstitial.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        secondaryInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Both AdMob interstitials are loaded for AM, and showAdThenOpenRemote prefers
        // secondaryInterstitial when both are ready.
        switch (adNetwork) {
            case AM:
                secondaryInterstitial.loadAd(new AdRequest.Builder().build());
                primaryInterstitial.loadAd(new AdRequest.Builder().build());
                break;
            case FAN:
                fanInterstitial = new com.facebook.ads.InterstitialAd(this, AdPreferences.from(this).getFanInterstitialId());
                fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError error) {
                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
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
            case ISMED:
                // The activity becomes IronSource's listener here, so its own
                // onInterstitialAdLoadFailed runs the AdMob fallback.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Every ad view that exists is destroyed before super.onDestroy, and any pending delayed
        // opening and the loading dialog are cleared too.
        if (adMobFallbackBanner != null) {
            adMobFallbackBanner.destroy();
        }
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (fanBannerView != null) {
            fanBannerView.destroy();
        }
        super.onDestroy();
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (adMobFallbackBanner != null) {
            adMobFallbackBanner.resume();
        }
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        primaryInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The remaining IronSource callbacks need no action here; in the ISMED branch of
     * showAdThenOpenRemote, a separate listener opens the remote when the ad is closed.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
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
     * Runs its steps in a set order: onPreExecute shows the dialog and computes directoryPath,
     * doInBackground writes the file and records the result in bool, and onPostExecute reports a
     * failure or hands over to showAdThenOpenRemote.
     */
    public class SaveRemoteTask extends AsyncTask<Void, Void, Void> {

        File directory;
        ContextWrapper contextWrapper;
        /**
         * true means the write failed, and it decides whether onPostExecute shows the error toast
         * or opens the remote.
         */
        Boolean bool = false;
        String fileNameToSave;
        String directoryPath;
        ProgressDialog progressDialog;
        /**
         * Read by every branch that opens MainRemoteActivity, and passed on as the file extra.
         */
        String savedFileName;

        SaveRemoteTask(String fileName) {
            fileNameToSave = fileName;
        }

        /**
         * Each branch passes the entered device name as rmt_brand_name and the saved file name as
         * file. AM opens the screen at once and then shows whichever AdMob interstitial is loaded.
         * FAN and ISMED wait AdConfig.delayMillis behind the loading dialog when their own ad is
         * ready, and otherwise behave like AM with primaryInterstitial only. A network outside
         * these three opens nothing.
         */
        private void showAdThenOpenRemote() {
            if (getIntent() != null) {
                switch (adNetwork) {
                    case AM:
                        Intent intent = new Intent(EditSaveActivity.this, MainRemoteActivity.class);
                        intent.putExtra("rmt_brand_name", deviceNameInput.getText().toString());
                        intent.putExtra("file", savedFileName);
                        startActivity(intent);
                        // secondaryInterstitial is checked first; primaryInterstitial is shown
                        // only when the secondary one has not loaded, and if neither has loaded
                        // the remote opens with no ad.
                        if (secondaryInterstitial != null && secondaryInterstitial.isLoaded()) {
                            secondaryInterstitial.show();
                        } else if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                            primaryInterstitial.show();
                        }
                        return;
                    case FAN:
                        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                            loadingDialog.show();
                            // The handler and runnable are kept in fields so that onPause and
                            // onDestroy can cancel this delayed opening.
                            handler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(EditSaveActivity.this, MainRemoteActivity.class);
                                    intent.putExtra("rmt_brand_name", deviceNameInput.getText().toString());
                                    intent.putExtra("file", savedFileName);
                                    startActivity(intent);
                                    // The remote screen is started before the ad is shown, so
                                    // closing the ad leaves the user on the remote.
                                    fanInterstitial.show();
                                    loadingDialog.dismiss();
                                }
                            };
                            handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                        } else {
                            Intent intent2 = new Intent(EditSaveActivity.this, MainRemoteActivity.class);
                            intent2.putExtra("rmt_brand_name", deviceNameInput.getText().toString());
                            intent2.putExtra("file", savedFileName);
                            startActivity(intent2);
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                            }
                        }
                        return;
                    case ISMED:
                        if (IronSource.isInterstitialReady()) {
                            loadingDialog.show();
                            handler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // In this branch the remote screen is opened only from the
                                    // listener's onInterstitialAdClosed() below. If that is never called, the user
                                    // stays here after the dialog closes.
                                    IronSource.showInterstitial();
                                    // This replaces the activity as IronSource's listener, so
                                    // after this point a failed load no longer triggers the AdMob
                                    // fallback in onInterstitialAdLoadFailed.
                                    IronSource.setInterstitialListener(new InterstitialListener() {
                                        @Override
                                        public void onInterstitialAdLoadFailed(IronSourceError error) {
                                        }

                                        @Override
                                        public void onInterstitialAdShowFailed(IronSourceError error) {
                                        }

                                        @Override
                                        public void onInterstitialAdClosed() {

                                            Intent intent = new Intent(EditSaveActivity.this, MainRemoteActivity.class);
                                            intent.putExtra("rmt_brand_name", deviceNameInput.getText().toString());
                                            intent.putExtra("file", savedFileName);
                                            startActivity(intent);
                                            // A new IronSource ad is requested once this one is
                                            // closed, so a later save can show one again.
                                            IronSource.loadInterstitial();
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
                                    loadingDialog.dismiss();
                                }
                            };
                            handler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                        } else {
                            Intent intent3 = new Intent(EditSaveActivity.this, MainRemoteActivity.class);
                            intent3.putExtra("rmt_brand_name", deviceNameInput.getText().toString());
                            intent3.putExtra("file", savedFileName);
                            startActivity(intent3);
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                            }
                        }
                        return;
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // directoryPath was set in onPreExecute, which runs on the main thread before this
                // method.
                directory = new File(directoryPath);
                if (!directory.exists()) {
                    // mkdir creates only the last folder level; if Favourites is missing, the
                    // mkdirs call in writeFile creates the full path instead.
                    directory.mkdir();
                }
                final File file = new File(directory, fileNameToSave);
                // The saved name is taken from the File object, so the file extra matches the name
                // on disk.
                savedFileName = file.getName();
                // A null remoteJson throws here as well, so a failed load in onCreate ends up as a
                // failed save with bool set to true.
                writeFile(remoteJson.toString(), directory, file);
                bool = false;
            } catch (Exception e) {
                e.printStackTrace();
                bool = true;
                finish();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog from onPreExecute is closed whether the save succeeded or
            // failed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!directory.exists()) {
                directory.mkdir();
            }

            // A failed save only shows a toast, and the screen, finished in doInBackground, closes
            // without opening the remote.
            if (bool) {
                Toast.makeText(EditSaveActivity.this, "Sorry ! Your remote not save check device storage", Toast.LENGTH_SHORT).show();
                return;
            }
            showAdThenOpenRemote();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditSaveActivity.this);
            progressDialog.setMessage("Please Wait...");
            // the dialog cannot be cancelled until saving is complete
            progressDialog.setCancelable(false);
            progressDialog.show();
            contextWrapper = new ContextWrapper(getApplicationContext());
            // The folder sits inside the app's own files directory, so no storage permission is
            // needed to write there.
            directoryPath = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/NewRemote";
        }
    }

}
