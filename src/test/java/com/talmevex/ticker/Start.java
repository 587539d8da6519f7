/*
 * Runs the app as a launcher would, inside Robolectric with native graphics so screens can be
 * drawn to PNGs. start resolves the launch activity from the package manager, shows it, and
 * advances the main looper three seconds. It then shows whatever activity was started next, but
 * only if the first one finished. show builds any activity named by an intent, idles the looper
 * and prints where TestHost saved its screen.
 */
package com.talmevex.ticker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host here. It creates TickerApplication, launches the manifest's
 * launcher activity, lets the splash pass, and saves a PNG of each screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        TestHost.setUp();
        // The launch intent comes from the manifest's launcher activity, so no class is named
        // here.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(intent);
        // Three seconds is as long as the splash waits before moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The second screen is shown only when the first one handed over and closed, so a launcher
        // that stays open ends here.
        if (activity.isFinishing() && next != null) {
            show(next);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The class named in the intent must be an Activity, or asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Work the activity posts during setup is run before its screen is saved.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing " + type.getSimpleName() + ": " + TestHost.saveScreen(activity));
        return activity;
    }
}
