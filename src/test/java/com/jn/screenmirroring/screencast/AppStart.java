/*
 * Test-side launcher shared by the other tests: launch builds the declared providers and the
 * launcher activity, start brings up any activity an explicit intent names, next waits for the
 * activity a screen starts, and print and texts dump what a screen shows. Each step returns the
 * live Activity, so calls chain as in start().
 */
package com.jn.screenmirroring.screencast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android does, under Robolectric (its host here), and prints each screen:
 * the application from the manifest, the manifest's providers, then the LAUNCHER activity from its
 * launcher intent, and the main looper run until the splash hands over to the next screen.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Splash first, then whatever screen it opens within ten seconds.
        Activity splash = launch();
        print(splash);
        print(next(splash, 10000));
    }

    /** Sets up the manifest's providers (the host's part: Robolectric does not), then launches. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // GET_PROVIDERS fills in the providers array; GET_META_DATA includes each provider's
        // meta-data.
        int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
        for (ProviderInfo provider : pm.getPackageInfo(app.getPackageName(), flags).providers) {
            // Each provider is instantiated from its class name and created with its manifest
            // info, before any activity can query it.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        // Resolves the activity with MAIN and LAUNCHER from the manifest, as the home screen
        // would.
        Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // Only explicit intents work here: the class comes from the component name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate and resume, and makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, in wall-clock time as well (the splash measures its wait with Date),
     * until an activity is started, then starts that one. Null when none comes in time.
     */
    public static Activity next(Activity from, long maxMillis) throws Exception {
        // Deadline in wall-clock time, matching the splash's own Date-based wait.
        long end = System.currentTimeMillis() + maxMillis;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                return null;
            }
            // Each pass advances both the looper's clock and real time by 50 ms, so both kinds of
            // timers move together; ten seconds is about 100 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return start(started);
    }

    /** Prints the activity's name and the texts it shows. */
    public static void print(Activity activity) {
        // Marks a screen that has already called finish.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    /** The non-empty texts of the visible views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so nothing under it is read.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // TextView covers its subclasses such as Button and EditText too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first over children in index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
