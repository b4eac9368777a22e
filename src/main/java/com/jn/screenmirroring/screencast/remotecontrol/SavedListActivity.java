/*
 * Lists the saved remotes found as files in the app's private Favourites/NewRemote folder and
 * opens MainRemoteActivity for the row tapped, passing its brand name and file name as extras.
 * onCreate reads the interstitial network from AdPreferences, builds the loading dialog and
 * creates the ad objects. The lifecycle runs onResume after onCreate, so the list is rebuilt from
 * disk only once adMode and the dialog exist. Row taps and back presses both pick an ad path by
 * adMode. The FAN and ISMED paths defer their work through one shared Handler and Runnable pair,
 * which onPause and onDestroy cancel.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

import android.annotation.SuppressLint;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.AdConfig;
import com.jn.screenmirroring.screencast.AdPreferences;
import com.jn.screenmirroring.screencast.R;
import com.jn.screenmirroring.screencast.video.MainActivity;
import com.jn.screenmirroring.screencast.video.SpacingDecoration;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SavedListActivity extends AppCompatActivity implements InterstitialListener {
    /**
     * Set on every row tap. The delayed runnable and the IronSource close callback read it later,
     * so they act on the most recently tapped remote rather than on a captured position.
     */
    public static SavedRemote selectedRemote;
    /**
     * Spinner shown during the AdConfig.delayMillis wait before a FAN or IronSource interstitial;
     * built once in onCreate.
     */
    private ACProgressFlower loadingDialog;
    /**
     * Refilled by loadSavedRemotes and shared by reference with the current adapter, whose
     * positions index into it.
     */
    ArrayList<SavedRemote> savedRemotes = new ArrayList<>();
    RecyclerView remoteListView;
    RemoteAdapter adapter;
    FloatingActionButton addRemoteFab;
    LinearLayout hasRemoteLayout;
    LinearLayout noRemoteLayout;
    /**
     * Read once in onCreate. It chooses the AM, FAN or ISMED behaviour for ad loading, row taps
     * and back presses.
     */
    private AdPreferences.AdNetwork adMode;
    /**
     * Only the most recently posted delay is held here. Each FAN or ISMED path overwrites both
     * fields, and onPause and onDestroy cancel whichever runnable they reference at that moment.
     */
    private Handler delayHandler;
    private Runnable delayRunnable;
    private InterstitialAd adMobInterstitial;
    /**
     * Created in every mode but loaded in onCreate only in AM mode. On a tap or a back press it is
     * tried before adMobInterstitial.
     */
    private InterstitialAd secondaryAdMobInterstitial;
    /**
     * Created only in the FAN branch of onCreate, so it stays null in other modes; each use is
     * null-checked or sits inside the checked FAN branch.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Rebuilds savedRemotes from the folder's file names, shows either the list layout or the
     * empty layout, and installs a new adapter whose click listener holds the ad and navigation
     * logic.
     */
    private void loadSavedRemotes() {
        // Clearing first keeps repeated onResume calls from appending the same files again.
        savedRemotes.clear();
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        String localPath = contextWrapper.getFilesDir().getAbsolutePath();
        // On first run mkdirs creates the folder, so listFiles lists an existing directory; an
        // empty folder gives a zero-length array and the empty-state layout.
        File direct = new File(localPath + "/Favourites/NewRemote");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        File[] allFiles = direct.listFiles();
        for (int i = 0; i < allFiles.length; i++) {
            SavedRemote remote = new SavedRemote();
            String fileName = allFiles[i].getName();
            // Saved remote file names hold their fields separated by '@'
            String[] data = fileName.split("@");
            // Each name must hold at least one '@' because data[1] is read. For "Sony@42@x" data
            // is ["Sony","42","x"], so brand is Sony, time is 42 and suffix is x. For "Sony@42"
            // the last element is "42", so suffix equals time.
            remote.setBrandName(data[0]);
            remote.setTime(data[1]);
            // The whole name is kept so it can be passed on unchanged as the "file" extra.
            remote.setFileName(allFiles[i].getName());
            remote.setSuffix(data[data.length - 1]);
            savedRemotes.add(remote);
        }
        // Reverses whatever order listFiles returned; listFiles itself guarantees no particular
        // order.
        Collections.reverse(savedRemotes);
        // Exactly one of the two layouts ends up visible, chosen by whether any file was found.
        if (savedRemotes.size() != 0) {
            if (hasRemoteLayout != null)
                hasRemoteLayout.setVisibility(View.VISIBLE);
            if (noRemoteLayout != null)
                noRemoteLayout.setVisibility(View.GONE);
        } else {
            if (hasRemoteLayout != null)
                hasRemoteLayout.setVisibility(View.GONE);
            if (noRemoteLayout != null)
                noRemoteLayout.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is made on each reload. Its listener must be set before setAdapter
        // below, because RemoteAdapter hands the listener to each holder only when that holder is
        // created.
        adapter = new RemoteAdapter(savedRemotes);
        adapter.setOnItemClickListener(new RemoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedRemote = savedRemotes.get(position);
                // An adMode outside these three cases does nothing on tap, not even navigation.
                switch (adMode) {
                    // Navigation happens first and does not depend on the ad. Then whichever AdMob
                    // unit has loaded is shown, secondary before primary; with neither loaded the
                    // tap just opens the remote.
                    case AM: {
                        Intent editIntent = new Intent(SavedListActivity.this, MainRemoteActivity.class);
                        editIntent.putExtra("rmt_brand_name", selectedRemote.getBrandName());
                        editIntent.putExtra("file", selectedRemote.getFileName());
                        startActivity(editIntent);
                        if (secondaryAdMobInterstitial != null && secondaryAdMobInterstitial.isLoaded()) {
                            secondaryAdMobInterstitial.show();
                        } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        }
                        break;
                    }
                    case FAN:
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            // Show the loading dialog briefly before the interstitial
                            loadingDialog.show();
                            delayHandler = new Handler();
                            delayRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    Intent editIntent = new Intent(SavedListActivity.this, MainRemoteActivity.class);
                                    editIntent.putExtra("rmt_brand_name", selectedRemote.getBrandName());
                                    editIntent.putExtra("file", selectedRemote.getFileName());
                                    startActivity(editIntent);
                                    facebookInterstitial.show();
                                    loadingDialog.dismiss();
                                }
                            };
                            // The remote screen and the ad wait for AdConfig.delayMillis milliseconds.
                            // onPause and onDestroy remove this runnable, so leaving the activity
                            // during the delay cancels the navigation too.
                            delayHandler.postDelayed(delayRunnable, AdConfig.delayMillis);
                        } else {
                            // No loaded Facebook ad, so the remote opens at once. In FAN mode the
                            // primary AdMob unit gets a request only from the Facebook error
                            // callback, or from its own close listener after an earlier show. So
                            // it is shown here only after such a fallback load has finished.
                            Intent editIntent = new Intent(SavedListActivity.this, MainRemoteActivity.class);
                            editIntent.putExtra("rmt_brand_name", selectedRemote.getBrandName());
                            editIntent.putExtra("file", selectedRemote.getFileName());
                            startActivity(editIntent);
                            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                            }
                        }
                        break;
                    case ISMED:
                        // When IronSource has nothing ready, the else branch below opens the
                        // remote immediately with the AdMob fallback.
                        if (IronSource.isInterstitialReady()) {
                            loadingDialog.show();
                            delayHandler = new Handler();
                            delayRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The ad is shown first, and then a new listener replaces the
                                    // activity that onCreate installed. From then on, IronSource
                                    // load failures and closes reach this inner listener instead
                                    // of the activity's own callbacks.
                                    IronSource.showInterstitial();
                                    // In ISMED mode the remote screen opens only from this
                                    // listener's onInterstitialAdClosed() callback. onInterstitialAdLoadFailed()
                                    // falls back to loading the primary AdMob unit.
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
                                            Intent editIntent = new Intent(SavedListActivity.this, MainRemoteActivity.class);
                                            editIntent.putExtra("rmt_brand_name", selectedRemote.getBrandName());
                                            editIntent.putExtra("file", selectedRemote.getFileName());
                                            startActivity(editIntent);
                                            // Requests the next IronSource ad so that a later tap
                                            // or back press can find one ready.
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
                                    // The dialog closes right after the show request, not when the
                                    // ad is closed.
                                    loadingDialog.dismiss();
                                }
                            };
                            delayHandler.postDelayed(delayRunnable, AdConfig.delayMillis);
                        } else {
                            // In ISMED mode the primary AdMob unit is loaded only by
                            // onInterstitialAdLoadFailed, so this fallback shows an ad only after
                            // an IronSource load has failed and the AdMob request has completed.
                            Intent editIntent = new Intent(SavedListActivity.this, MainRemoteActivity.class);
                            editIntent.putExtra("rmt_brand_name", selectedRemote.getBrandName());
                            editIntent.putExtra("file", selectedRemote.getFileName());
                            startActivity(editIntent);
                            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                            }
                        }
                        break;

                }
            }
        });
        // Replaces any adapter installed by an earlier onResume.
        if (remoteListView != null)
            remoteListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delayHandler != null && delayRunnable != null)
            delayHandler.removeCallbacks(delayRunnable);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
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

    @Override
    public void onBackPressed() {
        switch (adMode) {
            case AM:
                // Same secondary-before-primary order as a row tap.
                if (secondaryAdMobInterstitial != null && secondaryAdMobInterstitial.isLoaded()) {
                    secondaryAdMobInterstitial.show();
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;

            case FAN:
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    // The dialog was built non-cancelable, so the back key and outside touches
                    // cannot close it during the wait.
                    loadingDialog.show();
                    delayHandler = new Handler();
                    delayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            facebookInterstitial.show();
                            loadingDialog.dismiss();
                            // finish runs right after the show request. If onPause cancels the
                            // runnable before it fires, the screen stays open.
                            finish();
                        }
                    };
                    delayHandler.postDelayed(delayRunnable, AdConfig.delayMillis);
                    // Skipping super.onBackPressed keeps the activity alive until the delayed
                    // runnable finishes it.
                    return;
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;

            case ISMED:
                if (IronSource.isInterstitialReady()) {
                    loadingDialog.show();
                    delayHandler = new Handler();
                    delayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            IronSource.showInterstitial();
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
                                    // finish comes only from this close callback, and the next
                                    // IronSource ad is requested afterwards.
                                    finish();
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
                    delayHandler.postDelayed(delayRunnable, AdConfig.delayMillis);
                    // Same early return as the FAN branch. Here finish() runs only from the
                    // listener's onInterstitialAdClosed() callback, so no finish happens unless that callback fires.
                    return;
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
        }
        // Reached by AM mode, by the FAN and ISMED fallbacks when no network ad was ready, and by
        // any other adMode.
        super.onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_savedlist);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("TV Remote Control");
        }
        addRemoteFab = findViewById(R.id.add_remote_fab);
        remoteListView = findViewById(R.id.listSavedRemote);
        hasRemoteLayout = findViewById(R.id.yes_remote);
        noRemoteLayout = findViewById(R.id.no_remote);
        // Opens RemoteBListActivity. Any files written while it is in front appear on return,
        // because onResume reloads the folder.
        addRemoteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SavedListActivity.this, RemoteBListActivity.class));
            }
        });
        remoteListView.setLayoutManager(new LinearLayoutManager(this));
        remoteListView.addItemDecoration(new SpacingDecoration((int) MainActivity.dpToPx(8.0F, this)));
        // Must be set here, before onResume runs loadSavedRemotes, whose click listener and
        // onBackPressed both switch on it.
        adMode = AdPreferences.from(this).getInterstitialNetwork();
        ACProgressFlower.Builder loadingBuilder = new ACProgressFlower.Builder(this);
        loadingBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        loadingBuilder.themeColor(Color.WHITE);
        loadingBuilder.text(getResources().getString(R.string.loading_text));
        loadingBuilder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        loadingDialog = loadingBuilder.build();
        // With both flags off, only the explicit dismiss calls in the runnables, onPause and
        // onDestroy close the dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Both AdMob units are built in every mode so the fallback paths can call them; which ones
        // get a request depends on the switch below.
        adMobInterstitial = new InterstitialAd(this);
        secondaryAdMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        secondaryAdMobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Each unit requests a new ad after it is closed, so a shown ad is replaced for the next
        // tap or back press.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        secondaryAdMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                secondaryAdMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        switch (adMode) {
            case AM:
                secondaryAdMobInterstitial.loadAd(new AdRequest.Builder().build());
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                break;

            case FAN:
                // The Facebook ad is built and requested only in this mode.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AdPreferences.from(this).getFanInterstitialId());
                facebookInterstitial.loadAd();
                // In this listener, dismissal requests another Facebook ad and an error sends a
                // request to the primary AdMob unit as the fallback.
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
                // Starts the first IronSource load; isInterstitialReady stays false until it
                // completes.
                IronSource.loadInterstitial();
                // In ISMED mode the activity itself is passed as the listener, so its own onInterstitialAdLoadFailed()
                // reloads the primary AdMob unit.
                IronSource.setInterstitialListener(this);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        if (delayHandler != null && delayRunnable != null)
            delayHandler.removeCallbacks(delayRunnable);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        loadSavedRemotes();
    }

    /**
     * Binds only the brand name of each saved remote. getItemCount() returns the list size, so the list shows
     * one row per file found.
     */
    public static class RemoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<SavedRemote> remotes;
        private OnItemClickListener itemClickListener;

        /**
         * Keeps the given list object itself, so changes made to that list through the activity
         * are what this adapter reports.
         */
        public RemoteAdapter(ArrayList<SavedRemote> ratings) {
            this.remotes = ratings;
        }

        @Override
        public int getItemCount() {
            return remotes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only RemoteViewHolder instances.
            RemoteViewHolder viewHolder = (RemoteViewHolder) holder;
            SavedRemote remote = remotes.get(position);
            viewHolder.brandNameText.setText(remote.getBrandName());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Passing false for attachToRoot uses the parent for layout params only and leaves
            // adding the view to RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_simplelist, viewGroup, false);
            // The listener in place at creation is handed to the holder; a listener set later does
            // not reach holders that already exist.
            return new RemoteViewHolder(view, itemClickListener);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public static class RemoteViewHolder extends RecyclerView.ViewHolder {
            TextView brandNameText;

            /**
             * Each holder stores its own copy of the listener reference, taken when it is created.
             */
            RemoteViewHolder(View itemView, final OnItemClickListener listener) {
                super(itemView);
                brandNameText = itemView.findViewById(R.id.txt_tvbranname);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition returns NO_POSITION while the item is being
                            // removed or a layout is pending; such clicks are ignored, so
                            // onItemClick only receives a valid index.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }
    }
}
