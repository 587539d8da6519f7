/*
 * Splash screen that initializes Mobile Ads, waits 3000 ms with a CountDownTimer, then starts
 * StartActivity and finishes itself.
 */
package com.talmevex.ticker;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends StickerManagerActivity {

    private final int delayMillis = 3000;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        MobileAds.initialize(this, getString(R.string.banner_ad_unit_id));

        // The interval equals the total time, so only onFinish matters; onTick is empty.
        countDownTimer = new CountDownTimer(delayMillis, delayMillis) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here keeps onFinish from opening StartActivity after the splash has already
        // been closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
