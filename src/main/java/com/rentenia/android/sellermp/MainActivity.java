/*
 * Opens the container on the seller mini-program by default. On each resume it asks
 * MainApplication to begin the home-stage init, which MainApplication runs only once.
 */
package com.rentenia.android.sellermp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.msc.modules.container.MSCActivity;

/**
 * The app's home: the mini-program container opened on the seller mini-program ("appId", page
 * "targetPath"). Its first resume starts the homeLoaded init stage (then homeDelay and homeIdle).
 */
public class MainActivity extends MSCActivity {
    public static final String APP_ID = "klseller";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Opened without extras (e.g. after the privacy gate): the seller mini-program.
        if (intent != null && TextUtils.isEmpty(intent.getStringExtra(EXTRA_APP_ID))) {
            intent.putExtra(EXTRA_APP_ID, APP_ID);
        }
        // The default extra is set before super.onCreate so that the container sees it when it
        // reads the intent.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instanceof check avoids a failed cast under another Application class; later resumes
        // are ignored by the homeStageStarted flag.
        if (getApplication() instanceof MainApplication) {
            ((MainApplication) getApplication()).startHomeStage();
        }
    }
}
