/*
 * Sets up process-wide services when the app starts: crash reporting, Glide, the shared preference
 * helper and Facebook app events. It also owns the single Billing object that activities reach
 * through getInstance().getBilling(). The instance is stored in the constructor, so activities can
 * use it even in their field initialisers.
 */
package com.talmevex.ticker;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.shared.preferences.helper.PreferenceHelper;

import io.fabric.sdk.android.Fabric;

import org.solovyev.android.checkout.Billing;

public class TickerApplication extends Application {
    private static TickerApplication instance;

    /**
     * Created once with the application object and shared by every checkout the activities build.
     */
    private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public String getPublicKey() {
            return "YOUR_BILLING_PUBLIC_KEY";
        }
    });

    public static TickerApplication getInstance() {
        return instance;
    }

    public TickerApplication() {
        // Set in the constructor, before onCreate, so getInstance works as soon as the application
        // object exists.
        instance = this;
    }

    public Billing getBilling() {
        return billing;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // Glide watches connectivity only where ACCESS_NETWORK_STATE is granted
        Glide.init(this, new GlideBuilder().setConnectivityMonitorFactory(new DefaultConnectivityMonitorFactory()));

        // Init preferences
        new PreferenceHelper.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(this.getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        // Init Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Runs after sdkInitialize, which the app-events call depends on.
        AppEventsLogger.activateApp(this);
    }
}
