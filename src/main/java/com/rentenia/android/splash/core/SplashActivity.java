/*
 * Launcher activity that creates a SplashManager in onCreate, starts it with itself, and then
 * passes each later lifecycle callback on to the manager. Callbacks that bring the activity up
 * reach the manager after super. Callbacks that take it down reach the manager before super, so
 * the manager acts while the activity has not yet left that state.
 */
package com.rentenia.android.splash.core;

import android.app.Activity;
import android.os.Bundle;

import com.rentenia.android.sellermp.R;

/**
 * Launcher screen: runs the splash tasks through SplashManager, whose callback opens the home.
 */
public class SplashActivity extends Activity {
    private SplashManager splashManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashManager = new SplashManager();
        splashManager.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        splashManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        splashManager.onResume();
    }

    @Override
    protected void onPause() {
        splashManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        splashManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        splashManager.onDestroy();
        super.onDestroy();
    }
}
