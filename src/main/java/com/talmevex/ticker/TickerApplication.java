package com.talmevex.ticker;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.fabric.sdk.android.Fabric;

import org.solovyev.android.checkout.Billing;

/**
 * Holds the one Billing instance that every activity's checkout is built from.
 */
public class TickerApplication extends Application {
    private static TickerApplication instance;

    /**
     * Created during field initialisation with the application itself as context.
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

    /**
     * Set at construction so getInstance returns this before any activity is created.
     */
    public TickerApplication() {
        instance = this;
    }

    public Billing getBilling() {
        return billing;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // Init preferences
        new com.a.a.a.a_2.a_3()
                .a(this)
                .a(0)   // MODE_PRIVATE
                .a(this.getPackageName())
                .a(true)
                .a();

        // Init Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }
}
