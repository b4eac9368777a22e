/*
 * Drives the Connect to TV path through real activities under Robolectric: each click drains the
 * main looper and hands back the intent it started, which the test either inspects or starts as
 * the next screen. The splash built before each test provides the context for those intents. The
 * cast tests check which intent the cast button fires, with and without resolvable handlers.
 */
package com.jn.screenmirroring.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.hanks.library.AnimateCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Connect to TV: choose the TV, the checks, then cast and guide. */
@RunWith(RobolectricTestRunner.class)
public class CastFlowTest {
    /**
     * Intent actions the cast button is expected to fire, compared against the started intent's
     * action.
     */
    private static final String WIFI_DISPLAY = "android.settings.WIFI_DISPLAY_SETTINGS";
    private static final String SAMSUNG = "com.samsung.wfd.LAUNCH_WFD_PICKER_DLG";
    private Application app;
    private Activity splash;

    @Before
    public void storeAdSettings() {
        app = RuntimeEnvironment.getApplication();
        // Building the splash runs its setup, which LaunchTest shows stores the ad settings the
        // later screens read.
        splash = Robolectric.buildActivity(EActivity.class).setup().get();
    }

    /** Menu -> TV choice (the choices swap their marks) -> the four checks tick, then Next -> cast screen. */
    @Test
    public void menuToChoiceToChecksToCastScreen() throws Exception {
        Activity menu = AppStart.start(new Intent(splash, BMenuActivity.class));
        Activity choice = AppStart.start(click(menu, R.id.connect_to_tv));
        TextView smart = choice.findViewById(R.id.maleimg);
        TextView other = choice.findViewById(R.id.femaleimg);
        // Each tap marks the tapped choice's left icon and unmarks the other's, checked by
        // resource id.
        click(choice, R.id.femaletch);
        assertEquals(R.drawable.leftnotselected, iconOf(smart));
        assertEquals(R.drawable.leftselected, iconOf(other));
        click(choice, R.id.maletch);
        assertEquals(R.drawable.leftselected, iconOf(smart));
        assertEquals(R.drawable.leftnotselected, iconOf(other));

        Intent toChecks = click(choice, R.id.nextbtn);
        assertEquals(TActivity.class.getName(), toChecks.getComponent().getClassName());
        // Created and resumed, not yet drawn: the bar's 10 s animation has not run.
        ActivityController<TActivity> checks = Robolectric.buildActivity(TActivity.class, toChecks)
                .create().start().postCreate(null).resume();
        View next = checks.get().findViewById(R.id.nextbtn);
        // Next stays hidden until the checks complete.
        assertEquals(View.INVISIBLE, next.getVisibility());
        checks.visible();
        // Once visible, draining the looper lets the checks finish: all four boxes ticked and Next
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4}) {
            assertTrue(((AnimateCheckBox) checks.get().findViewById(id)).isChecked());
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(CActivity.class.getName(), click(checks.get(), R.id.nextbtn).getComponent().getClassName());
    }

    /** Cast turns Wi-Fi on and opens the Wi-Fi display settings. */
    @Test
    public void castTurnsWifiOnAndOpensWifiDisplaySettings() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off first, so the later assertion proves the cast click turned it on.
        wifi.setWifiEnabled(false);
        Activity cast = AppStart.start(new Intent(splash, CActivity.class));
        // Without checkActivities any intent counts as started, so the first choice, Wi-Fi display
        // settings, is what gets recorded.
        assertEquals(WIFI_DISPLAY, click(cast, R.id.widiBtn).getAction());
        assertTrue(wifi.isWifiEnabled());
    }

    /** Without the Wi-Fi display settings: the Samsung picker, then the cast settings, else "Device not supported". */
    @Test
    public void castFallsBackToSamsungPickerThenCastSettingsThenToast() throws Exception {
        // From here on, an intent that no activity resolves is not started, so the fallbacks can
        // be exercised.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        Activity cast = AppStart.start(new Intent(splash, CActivity.class));

        // Nothing resolves, so nothing starts and the toast is the only result.
        assertNull(click(cast, R.id.widiBtn));
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());

        // Handlers are added from lowest to highest preference; each new one wins, proving the
        // order Wi-Fi display, Samsung picker, cast settings.
        addHandler(pm, new ComponentName("com.android.settings", "Cast"), new IntentFilter(Settings.ACTION_CAST_SETTINGS));
        assertEquals(Settings.ACTION_CAST_SETTINGS, click(cast, R.id.widiBtn).getAction());

        addHandler(pm, new ComponentName("com.samsung.wfd", "Picker"), new IntentFilter(SAMSUNG));
        assertEquals(SAMSUNG, click(cast, R.id.widiBtn).getAction());

        addHandler(pm, new ComponentName("com.android.settings", "WifiDisplay"), new IntentFilter(WIFI_DISPLAY));
        assertEquals(WIFI_DISPLAY, click(cast, R.id.widiBtn).getAction());
    }

    /** The guide button opens the guide, which shows how to cast. */
    @Test
    public void guideOpensHowToCast() throws Exception {
        Activity cast = AppStart.start(new Intent(splash, CActivity.class));
        Activity guide = AppStart.start(click(cast, R.id.guideBtn));
        assertTrue(guide instanceof PActivity);
        // Lets the guide's posted work run before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.join("", AppStart.texts(guide.findViewById(android.R.id.content))).contains("How to cast your screen"));
        // The guide stays open after showing its text.
        assertFalse(guide.isFinishing());
    }

    private Intent click(Activity activity, int id) {
        // performClick runs the listener synchronously; idling then runs anything it posted.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private static int iconOf(TextView view) {
        // Index 0 is the left compound drawable; the shadow reports the resource it was inflated
        // from.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static void addHandler(ShadowPackageManager pm, ComponentName component, IntentFilter filter) throws Exception {
        // Implicit startActivity adds CATEGORY_DEFAULT, so a filter without it would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }
}
