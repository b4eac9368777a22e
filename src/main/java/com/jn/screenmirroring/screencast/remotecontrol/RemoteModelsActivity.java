/*
 * Lets the user try a brand's television infrared code sets one at a time, then continue to
 * EditSaveActivity with the set that worked. A two-column grid shows one "Test Remote - N" entry
 * per element of the JSON array named by the "remotefilename" extra. Tapping an entry loads that
 * element into remoteCode and transmits its "power" code through irTransmitter and patternAdapter,
 * both built in onCreate for the detected transmitter type. A bottom sheet then asks whether the
 * device responded. Confirming, and also going back, may first show an interstitial from the
 * network chosen in AdPreferences (FAN, AM or ISMED), sometimes after a delayed runnable that
 * onPause and onDestroy cancel.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.timnew.androidinfrared.IrCommand;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.AdConfig;
import com.jn.screenmirroring.screencast.AdPreferences;
import com.jn.screenmirroring.screencast.R;
import com.jn.screenmirroring.screencast.video.GridSpacingDecoration;
import com.jn.screenmirroring.screencast.video.MainActivity;
import com.obd.infrared.InfraRed;
import com.obd.infrared.log.Logger;
import com.obd.infrared.patterns.PatternAdapter;
import com.obd.infrared.patterns.PatternConverter;
import com.obd.infrared.patterns.PatternType;
import com.obd.infrared.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteModelsActivity extends AppCompatActivity implements InterstitialListener {
	private RecyclerView remoteList;
	private RemoteModelsActivity.ItemAdapter adapter;


	/**
	 * Index of the most recently tapped entry; the confirm handlers read it when they run and pass
	 * it on as "test_number".
	 */
	int testNumber;
    /**
     * Holds the latest delayed ad step. Each tap or back press replaces it, so onPause and
     * onDestroy can cancel only the most recently posted runnable.
     */
    private Handler delayHandler;
	private Runnable delayedRunnable;
	/**
	 * Shown while waiting AdConfig.delayMillis before an interstitial is shown.
	 */
	private ACProgressFlower loadingDialog;
	private InterstitialAd fanInterstitial;
	/**
	 * Fallback interstitial for every network; its unit id comes from AdPreferences.getBanId().
	 */
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	/**
	 * Tried first only under the AM network, with adMobInterstitial as the fallback.
	 */
	private com.google.android.gms.ads.InterstitialAd adMobAmInterstitial;
	private AdPreferences.AdNetwork adType;

	/**
	 * The code set currently selected. It either has "type", "freq" and an integer "power", or has
	 * no "type" and a string "power".
	 */
	JSONObject remoteCode;
	IrCommand irCommand;
	PatternAdapter patternAdapter;
	/**
	 * Length of the loaded code array, used as the grid size; it stays 0 if the first load fails,
	 * which leaves the grid empty.
	 */
	int buttonCount;
	Vibrator vibrator;
	private InfraRed irTransmitter;

	/**
	 * Takes element testNumber of the array returned for jsonFile under "television/", then the
	 * key String.valueOf(position) inside it. For example, (file, 2, 2) selects element 2's "2"
	 * object. If an exception is thrown, it is printed and whatever was already assigned stays, so
	 * remoteCode may still hold the previous set.
	 */
	private void loadRemoteCode(String jsonFile, int testNumber, int position) {
		try {
			remoteCode = IrCodes.loadCodes(this, jsonFile, "television/")
					.getJSONObject(testNumber).getJSONObject(String.valueOf(position));
			// Counts the whole array, so the value does not depend on testNumber or position.
			buttonCount = IrCodes.loadCodes(this, jsonFile, "television/").length();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a comma-separated list whose first field is the carrier frequency and whose
	 * remaining fields are timings read as cycles. For example, "38000,342,171,21" gives frequency
	 * 38000 and timings [342,171,21]. Any field that Integer.parseInt rejects, including one with
	 * spaces, throws; the exception is printed and nothing is sent.
	 */
	public void sendHexCode(String code) {
		try {
			String cleanCode;
			// Only codes starting with "0000 " go through IrCodes.convertPronto; anything else
			// must already be comma-separated.
			if (code.startsWith("0000 ")) {
				cleanCode = IrCodes.convertPronto(code);
			} else {
				cleanCode = code;
			}
			// Collects every field except index 0, which is parsed separately as the frequency.
			List<String> allElements = new ArrayList<>();
			String[] splitElements = cleanCode.split(",");
			for (int i = 0; i < splitElements.length; i++) {
				if (i != 0) {
					allElements.add(splitElements[i]);
				}
			}
			int frequency = Integer.parseInt(splitElements[0]);
			String[] elements = allElements.toArray(new String[allElements.size()]);
			int[] timings = new int[elements.length];
			for (int i = 0; i < elements.length; i++) {
				timings[i] = Integer.parseInt(elements[i]);
			}
			// patternAdapter was built for the detected transmitter type, so it converts the cycle
			// pattern into what that transmitter accepts.
			irTransmitter.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, frequency, timings)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks an encoder from remoteCode's "type", case-insensitively. "rc5" and "rc6" use
	 * remoteCode's "freq". Any other type goes to NEC with a fixed first argument of 32 and
	 * ignores "freq". A null remoteCode or a missing key throws, and the exception is caught and
	 * printed.
	 */
	public void sendSignal(int code) {
		try {
			if (remoteCode.getString("type").equalsIgnoreCase("rc5")) {
				irCommand = IrCommand.RC5.buildRC5(remoteCode.getInt("freq"), code);
				irTransmitter.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, irCommand.frequency, irCommand.pattern)));
			} else {
				if (remoteCode.getString("type").equalsIgnoreCase("rc6")) {
					irCommand = IrCommand.RC6.buildRC6(remoteCode.getInt("freq"), code);
					irTransmitter.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, irCommand.frequency, irCommand.pattern)));
				} else {
					irCommand = IrCommand.NEC.buildNEC(32, code);
					irTransmitter.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, irCommand.frequency, irCommand.pattern)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("RestrictedApi")
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_remotemodels);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// If the "rmt_brand_name" extra is absent, string concatenation makes the title "null
			// Remote".
			getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name") + " Remote");
		}
		remoteList = findViewById(R.id.recycler_testapp);
		// Uses two columns in a vertical grid. The spacing decoration below uses the same column
		// count, 2, so the gaps line up.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		remoteList.setLayoutManager(layoutManager);
		remoteList.setHasFixedSize(true);
		remoteList.setItemAnimator(new DefaultItemAnimator());

		// Converts 8dp to pixels for the gaps between grid cells.
		int spacing = (int) MainActivity.dpToPx(8.0F, this);
		remoteList.addItemDecoration(new GridSpacingDecoration(2, spacing, true));

		// Both loggers discard every message, so transmitter and pattern errors produce no output.
		irTransmitter = new InfraRed(this.getApplication(), new Logger("Remote") {
			@Override
			public void error(String message, Exception e) {

			}

			@Override
			public void log(String message) {
			}

			@Override
			public void warning(String message) {
			}
		});
		// Loads element 0, key "0", mainly to set buttonCount. This has to run before the adapter
		// is built below, or the grid gets 0 entries.
		loadRemoteCode(getIntent().getStringExtra("remotefilename"), 0, 0);
		// The transmitter and patternAdapter are created with the same detected type, so the
		// patterns produced match the hardware path in use.
		TransmitterType transmitterType = irTransmitter.detect();
		irTransmitter.createTransmitter(transmitterType);
		patternAdapter = new PatternAdapter(new Logger("Remote") {
			@Override
			public void error(String message, Exception e) {
			}

			@Override
			public void log(String message) {
			}

			@Override
			public void warning(String message) {
			}
		}, transmitterType);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The item count is fixed here; later calls to loadRemoteCode do not change the grid size.
		RemoteModelsActivity.ItemAdapter itemAdapter = new RemoteModelsActivity.ItemAdapter(buttonCount);
		this.adapter = itemAdapter;
		remoteList.setAdapter(itemAdapter);


		// Set right after setAdapter and before any layout, so every view holder created later
		// captures this listener.
		this.adapter.setItemClickListener(new RemoteModelsActivity.ItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				vibrator.vibrate(50);
				// Uses the tapped position as both the array index and the key. Tapping the third
				// entry (position 2) sends element 2's "2" object. If loading throws, remoteCode
				// still holds the earlier object, and that object is sent.
				loadRemoteCode(getIntent().getStringExtra("remotefilename"), position, position);
				try {
					// A present "type" means an integer protocol code sent by sendSignal;
					// otherwise "power" is a raw timing string for sendHexCode.
					if (remoteCode.has("type")) {
						sendSignal(remoteCode.getInt("power"));
					} else {
						sendHexCode(remoteCode.getString("power"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A new sheet is built on every tap; "No" only closes it.
				View view = getLayoutInflater().inflate(R.layout.bts_responded, null);
				BottomSheetDialog sheet = new BottomSheetDialog(RemoteModelsActivity.this);
				sheet.setContentView(view);

				Button noBtn = view.findViewById(R.id.no_btn);
				noBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sheet.dismiss();
					}
				});

				Button yesBtn = view.findViewById(R.id.yes_btn);
				testNumber = position;
				yesBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every branch ends by starting EditSaveActivity with the same four
						// extras, and "equipmentname" is the brand plus " TV". The branches differ
						// only in when, and which, interstitial appears. There is no default
						// branch, so a value other than these three leaves the sheet open and does
						// nothing.
						switch (adType) {
							case FAN:
								// With a loaded FAN ad, the loading dialog covers the delay. The
								// runnable then starts EditSaveActivity and shows the FAN ad over
								// it.
								if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
									loadingDialog.show();
									delayHandler = new Handler();
									delayedRunnable = new Runnable() {
										@Override
										public void run() {
											sheet.dismiss();
											Intent editIntent = new Intent(RemoteModelsActivity.this, EditSaveActivity.class);
											editIntent.putExtra("test_number", testNumber);
											editIntent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " TV");
											editIntent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
											editIntent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
											startActivity(editIntent);
											fanInterstitial.show();
											loadingDialog.dismiss();
										}
									};
									delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
								} else {
									sheet.dismiss();
									Intent editIntent = new Intent(RemoteModelsActivity.this, EditSaveActivity.class);
									editIntent.putExtra("test_number", testNumber);
									editIntent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " TV");
									editIntent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
									editIntent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
									startActivity(editIntent);
									if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
										adMobInterstitial.show();
									}
								}
								break;
							// Navigates first, then shows the AM interstitial if it is loaded,
							// otherwise the shared AdMob one if that is loaded.
							case AM: {
								sheet.dismiss();
								Intent editIntent = new Intent(RemoteModelsActivity.this, EditSaveActivity.class);
								editIntent.putExtra("test_number", testNumber);
								editIntent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " TV");
								editIntent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
								editIntent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
								startActivity(editIntent);
								if (adMobAmInterstitial != null && adMobAmInterstitial.isLoaded()) {
									adMobAmInterstitial.show();
								} else {
									if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
										adMobInterstitial.show();
									}
								}
								break;
							}
							case ISMED:
								// When IronSource.isInterstitialReady() is false, navigation happens at once and the
								// AdMob interstitial is tried instead.
								if (IronSource.isInterstitialReady()) {
									// The dialog stays up for AdConfig.delayMillis, then is
									// dismissed right after the IronSource show is requested.
									loadingDialog.show();
									delayHandler = new Handler();
									delayedRunnable = new Runnable() {
										@Override
										public void run() {
											IronSource.showInterstitial();
											// On this path EditSaveActivity is started only from
											// this listener's onInterstitialAdClosed() callback, not directly by the
											// runnable.
											IronSource.setInterstitialListener(new InterstitialListener() {
												@Override
												public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
													// Reloads the AdMob fallback so that a later
													// isLoaded() check can succeed.
													adMobInterstitial.loadAd(new AdRequest.Builder().build());
												}

												@Override
												public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

												}

												@Override
												public void onInterstitialAdClosed() {
													// Closes the sheet and navigates only after the ad
													// is closed, then queues the next IronSource
													// interstitial.
													sheet.dismiss();
													Intent editIntent = new Intent(RemoteModelsActivity.this, EditSaveActivity.class);
													editIntent.putExtra("test_number", testNumber);
													editIntent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " TV");
													editIntent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
													editIntent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
													startActivity(editIntent);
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
									delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
								} else {
									sheet.dismiss();
									Intent editIntent = new Intent(RemoteModelsActivity.this, EditSaveActivity.class);
									editIntent.putExtra("test_number", testNumber);
									editIntent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " TV");
									editIntent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
									editIntent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
									startActivity(editIntent);
									if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
										adMobInterstitial.show();
									}
								}

						}

					}
				});


				sheet.show();
			}
		});

		// The click handlers read adType only when tapped, and by then onCreate has finished, so
		// the value read here is always set by that time.
		adType = AdPreferences.from(this).getInterstitialNetwork();

		/*
		  Loading Dialog initialized
		 */
		ACProgressFlower.Builder builder = new ACProgressFlower.Builder(this);
		builder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
		builder.themeColor(Color.WHITE);
		builder.text(getResources().getString(R.string.loading_text));
		builder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
		// The dialog cannot be cancelled by the user, so it closes only through the dismiss calls
		// in the runnables, onPause and onDestroy.
		loadingDialog = builder.build();
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// AM and AdMob Intersitial Initialization
		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adMobAmInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adMobInterstitial.setAdUnitId(AdPreferences.from(this).getBanId());
		adMobAmInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Each AdMob listener reloads its ad on close, so the next isLoaded() check can find a
		// fresh ad.
		adMobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				adMobInterstitial.loadAd(new AdRequest.Builder().build());
			}
		});
		adMobAmInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				adMobAmInterstitial.loadAd(new AdRequest.Builder().build());
			}
		});

		// Only the selected network is preloaded. For FAN, adMobInterstitial is loaded only from
		// onError. For ISMED, it is loaded only from the error callback onInterstitialAdLoadFailed(), so the isLoaded()
		// fallbacks stay false until then.
		switch (adType) {
			case FAN:
				fanInterstitial = new InterstitialAd(RemoteModelsActivity.this, AdPreferences.from(this).getFanInterstitialId());
				fanInterstitial.loadAd();
				fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
					@Override
					public void onInterstitialDisplayed(Ad ad) {
					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						// Reloads the FAN ad after it is dismissed, so the next tap or back press
						// can show one again.
						fanInterstitial.loadAd();
					}

					@Override
					public void onError(Ad ad, AdError adError) {
						// A FAN failure loads the AdMob ad used as the fallback in the tap and
						// back paths.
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
			case AM:
				// AM preloads both AdMob ads, because its paths try the AM ad first and then the
				// shared one.
				adMobAmInterstitial.loadAd(new AdRequest.Builder().build());
				adMobInterstitial.loadAd(new AdRequest.Builder().build());
				break;
			case ISMED:
				IronSource.loadInterstitial();
				// This activity is the listener here, and its onInterstitialAdLoadFailed() callback reloads the AdMob
				// interstitial.
				IronSource.setInterstitialListener(this);
				break;

		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending delayed step, so it cannot show an ad, start EditSaveActivity or call
		// finish after the activity is destroyed.
		if (delayHandler != null && delayedRunnable != null) {
			delayHandler.removeCallbacks(delayedRunnable);
		}
		// Dismiss the LoadingDialog if it is showing
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	@Override
	public void onBackPressed() {
		// When a delayed ad path is taken, the method returns early and the runnable or the
		// ad-closed callback finishes the activity. Every other path reaches super.onBackPressed,
		// after possibly showing an AdMob interstitial.
		switch (adType) {
			case FAN:
				if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
					loadingDialog.show();
					delayHandler = new Handler();
					delayedRunnable = new Runnable() {
						@Override
						public void run() {
							// The activity finishes right after the FAN ad is asked to show,
							// without waiting for it to be dismissed.
							fanInterstitial.show();
							loadingDialog.dismiss();
							finish();
						}
					};
					delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
					return;
				} else {
					if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
						adMobInterstitial.show();
					}
				}
				break;
			case AM:
				if (adMobAmInterstitial != null && adMobAmInterstitial.isLoaded()) {
					adMobAmInterstitial.show();
				} else {
					if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
						adMobInterstitial.show();
					}
				}
				break;
			case ISMED:
				if (IronSource.isInterstitialReady()) {
					loadingDialog.show();
					delayHandler = new Handler();
					delayedRunnable = new Runnable() {
						@Override
						public void run() {
							IronSource.showInterstitial();
							// Replaces the current IronSource listener, so closing this ad
							// finishes the activity and starts loading the next interstitial.
							IronSource.setInterstitialListener(new InterstitialListener() {
								@Override
								public void onInterstitialAdClosed() {
									finish();
									IronSource.loadInterstitial();
								}

								@Override
								public void onInterstitialAdShowSucceeded() {

								}

								@Override
								public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
									adMobInterstitial.loadAd(new AdRequest.Builder().build());
								}

								@Override
								public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

								}

								@Override
								public void onInterstitialAdReady() {

								}

								@Override
								public void onInterstitialAdClicked() {

								}

								@Override
								public void onInterstitialAdOpened() {

								}
							});
							loadingDialog.dismiss();
						}
					};
					delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
					return;
				} else {
					if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
						adMobInterstitial.show();
					}
				}
		}
		// Normal back handling, reached only when no delayed ad step was posted.
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Routes the toolbar Up button through onBackPressed, so it follows the same ad logic.
		if (menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(menuItem);
		}
	}
	// AdCode starts here

	@Override
	public void onInterstitialAdClosed() {

	}

	@Override
	public void onInterstitialAdShowSucceeded() {

	}

	/**
	 * Used while this activity is the IronSource listener, which is set in onCreate under ISMED.
	 * The runnables later replace this listener with their own.
	 */
	@Override
	public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
		adMobInterstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

	}

	@Override
	public void onInterstitialAdReady() {

	}

	@Override
	public void onInterstitialAdClicked() {

	}

	@Override
	public void onInterstitialAdOpened() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the lifecycle to IronSource, as its SDK expects for each activity that shows
		// its ads.
		IronSource.onPause(this);
		// If the user leaves during the delay, the pending step is dropped, so neither the ad nor
		// the navigation happens.
		if (delayHandler != null && delayedRunnable != null) {
			delayHandler.removeCallbacks(delayedRunnable);
		}
		// Dismiss the LoadingDialog if it is showing
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		IronSource.onResume(this);
	}

	/**
	 * Holds no data, only a fixed count; each cell's label is built from its position.
	 */
	public static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final int itemCount;
		/**
		 * Each holder captures the listener when it is created, so it has to be set before the
		 * first layout.
		 */
		private RemoteModelsActivity.ItemAdapter.OnItemClickListener itemClickListener;

		public ItemAdapter(int buttonCount) {
			itemCount = buttonCount;
		}

		@Override
		public int getItemCount() {
			return itemCount;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			RemoteModelsActivity.ItemAdapter.ItemViewHolder viewHolder = (RemoteModelsActivity.ItemAdapter.ItemViewHolder) holder;
			// Labels are 1-based: position 0 shows "Test Remote - 1".
			String menuTitle = "Test Remote - " + String.valueOf(position + 1);
			viewHolder.titleView.setText(menuTitle);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return new RemoteModelsActivity.ItemAdapter.ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_models, viewGroup, false), itemClickListener);
		}

		public void setItemClickListener(RemoteModelsActivity.ItemAdapter.OnItemClickListener listener) {
			itemClickListener = listener;
		}

		public static class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;

			ItemViewHolder(@NonNull View itemView, OnItemClickListener listener) {
				super(itemView);
				titleView = itemView.findViewById(R.id.home_list_title);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							// Reads the position when the click happens rather than binding it
							// ahead of time; clicks during layout changes return NO_POSITION and
							// are ignored.
							int position = getAdapterPosition();
							if (position != RecyclerView.NO_POSITION) {
								listener.onItemClick(position);
							}
						}
					}
				});
			}
		}

		/**
		 * Receives the adapter position of the tapped cell.
		 */
		public interface OnItemClickListener {
			void onItemClick(int position);
		}
	}
}
