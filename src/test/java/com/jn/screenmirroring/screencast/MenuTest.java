/*
 * Exercises BMenuActivity through its real views and dialogs: menu taps after the first are held
 * behind a rating dialog, and Back shows the rating before the exit prompt. Every tap drains the
 * main looper and returns the started intent, or null when the tap only opened a dialog. Each test
 * starts from a fresh splash and menu built in openMenu.
 */
package com.jn.screenmirroring.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.jn.screenmirroring.screencast.remotecontrol.SavedListActivity;

/** The menu's rating gate and its Back handling. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private Application app;
    private Activity splash;
    private Activity menu;

    @Before
    public void openMenu() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The splash serves as the context for the menu intent and as the AdPreferences source.
        splash = Robolectric.buildActivity(EActivity.class).setup().get();
        menu = AppStart.start(new Intent(splash, BMenuActivity.class));
    }

    /** The first entry opens its screen; later taps ask for a rating; a face 3 or 4 then Yes opens the store. */
    @Test
    public void firstEntryOpensThenRatingGatesAndGoodFaceOpensStore() {
        // The very first entry goes straight through.
        assertEquals(BActivity.class.getName(), tap(R.id.connect_to_tv).getComponent().getClassName());

        // A different button is gated too: the gate follows the tap count, not the button.
        assertNull(tap(R.id.tvremotecontrol));
        // The dialog's fields are read directly from the shadow's latest dialog.
        BMenuActivity.RatingDialog rating = (BMenuActivity.RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());

        // Yes with no face: the prompt shakes, the phone vibrates, the dialog stays.
        rating.yesButton.performClick();
        // The shake shows as an animation attached to the prompt text.
        assertNotNull(rating.rateFirstText.getAnimation());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(rating.isShowing());

        ((ViewGroup) rating.smileRating).getChildAt(3).performClick();
        // With a face chosen, Yes opens the store and closes the dialog.
        rating.yesButton.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A market URI for this package, so the store opens the app's own page.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(rating.isShowing());

        // Once rated, the same button that was gated now opens its screen.
        assertEquals(SavedListActivity.class.getName(), tap(R.id.tvremotecontrol).getComponent().getClassName());
    }

    /** No answers the rating without the store, and later taps go through. */
    @Test
    public void noAnswersRatingAndLaterTapsGoThrough() {
        tap(R.id.connect_to_tv);
        // Even the same button is gated on its second tap.
        assertNull(tap(R.id.connect_to_tv));
        BMenuActivity.RatingDialog rating = (BMenuActivity.RatingDialog) ShadowDialog.getLatestDialog();
        rating.noButton.performClick();
        assertFalse(rating.isShowing());
        // After No, taps open their screens again.
        assertEquals(BActivity.class.getName(), tap(R.id.connect_to_tv).getComponent().getClassName());
    }

    /** Back asks for a rating first, then whether to exit; with AM and no ad loaded, Yes closes the menu. */
    @Test
    public void backAsksRatingThenExitClosesMenu() {
        // The first Back only offers the rating; the menu stays.
        menu.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof BMenuActivity.RatingDialog);
        assertFalse(menu.isFinishing());
        ((BMenuActivity.RatingDialog) rating).noButton.performClick();

        menu.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit?",
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish after Yes may be posted, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        // With AM and no loaded ad, exiting starts no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** With FAN stored, exit opens the thanks screen, whose Okay closes it and the menu. */
    @Test
    public void exitOnFanOpensThanksWhoseOkayClosesMenu() throws Exception {
        // FAN is stored first and a new menu started, so that menu runs with FAN in place.
        AdPreferences.from(splash).setInterstitialNetwork(AdPreferences.AdNetwork.FAN);
        menu = AppStart.start(new Intent(splash, BMenuActivity.class));
        menu.onBackPressed();
        ((BMenuActivity.RatingDialog) ShadowDialog.getLatestDialog()).noButton.performClick();
        menu.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent thanksIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThanksScreen.class.getName(), thanksIntent.getComponent().getClassName());
        // The menu stays until the thanks screen's Okay.
        assertFalse(menu.isFinishing());

        Activity thanks = AppStart.start(thanksIntent);
        thanks.findViewById(R.id.okaybtn).performClick();
        assertTrue(thanks.isFinishing());
        // Okay closes both screens at once.
        assertTrue(menu.isFinishing());
    }

    private Intent tap(int id) {
        // Same click-then-idle helper as in CastFlowTest, on the menu.
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
