/*
 * When an activity is created, queues a task on the Jarvis executor that runs its body once. It
 * reports the user id and device UUID to the launch defender's status holder, then registers
 * settings read from the cached Horn config. Later activity creations still queue tasks, but those
 * tasks return as soon as they see the flag set.
 */
package com.rentenia.android.sellermp.launchdefend;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.metrics.LaunchDefender;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

public class LaunchDefendCallbacks extends ActivitySwitchCallbacks {

    /**
     * Read and written only inside the queued tasks. The first task to run sets it, and every
     * later task sees it and returns.
     */
    public boolean defendStarted = false;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1438141077544537997L);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Jarvis.obtainSerialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Configure the launch defender only once per process
                if (defendStarted) {
                    return;
                }
                defendStarted = true;
                // Reporting sits in its own try block, so a failure getting the user id or UUID
                // does not stop the settings registration below.
                try {
                    String userId = TalmeTiaProxy.INSTANCE.getService("user").get("userId", "");
                    LaunchDefender.getInstance().getStatusHolder().report(userId);
                    LaunchDefender.getInstance().getStatusHolder().log(GetUUID.getInstance().getSyncUUID(AuroraApplication.getApplication(), null));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    LaunchDefendConfig.DefenderSettings defenderSettings = new LaunchDefendConfig.DefenderSettings();
                    // loadConfig must run before register so the registered settings carry the
                    // cached Horn values rather than the field defaults.
                    defenderSettings.loadConfig();
                    LaunchDefender.getInstance().getStatusHolder().register(defenderSettings);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
