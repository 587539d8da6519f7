/*
 * Runs the app under Robolectric and checks two start-up paths. The first checks what the
 * application object sets up: itself as the singleton, billing, the Facebook SDK and a preference
 * store that PreferenceHelper shares. The second drives the main looper's clock past the splash
 * delay.
 */
package com.talmevex.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.shared.preferences.helper.PreferenceHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void theApplicationStartsBillingPreferencesAndFacebook() {
        // Robolectric creates the manifest's application class, so the cast holds only while the
        // manifest names TickerApplication.
        TickerApplication app = (TickerApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TickerApplication.getInstance());
        assertNotNull(app.getBilling());
        assertTrue(FacebookSdk.isInitialized());
        // commit writes at once, so the read below sees the value through PreferenceHelper and
        // shows it uses the default preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("downloaded", "[]").commit();
        assertEquals("[]", PreferenceHelper.getString("downloaded", ""));
    }

    @Test
    public void splashOpensStartAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms nothing has started yet, so the delay is longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // Another 100 ms reaches 3000 ms exactly, when the splash starts StartActivity and
        // finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
