/*
 * Hooks activity creation and resume so that, while LaunchDefender is suspended, the next activity
 * to be created is replaced by SafeModeActivity. The first resume of an activity that is not that
 * replacement ends the launch and clears the suspension. newActivity also starts the defender once
 * when the status holder returns 1.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public class LaunchInstrumentation extends MTInstrumentation {

    public boolean safeModeStarted;

    public boolean resumed;

    public boolean pulledAlive;

    public final void log(String msg) {
        if (LaunchDefender.getInstance().isDebug()) {
            System.out.println("LD Instr:\t\t" + msg);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        // Skipped while the SafeModeActivity replacement is the one resuming, and skipped after
        // the first qualifying resume, because resumed stays true from then on.
        if (!(safeModeStarted || resumed)) {
            if (LaunchDefender.getInstance().isSuspended()) {
                // 来自稳定模式的再次进入，启动结束
                log("post launchEnd from SafeMode");
                MetricsUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        LaunchDefender.getInstance().getEnv().getStore().endLaunch();
                    }
                });
            }
            LaunchDefender.getInstance().clearSuspended();
            // 首个 resumed Activity
            resumed = true;
            log("resume");
        }
        super.callActivityOnResume(activity);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        log("newActivity: " + className);
        // 冷启拉活
        if (LaunchDefender.getInstance().getStatusHolder().getStatus() == 1 && !pulledAlive) {
            log("newActivity From PullAlive");
            pulledAlive = true;
            LaunchDefender.getInstance().startDefender(true);
            if (!LaunchDefender.getInstance().isSuspended()) {
                log("PullAlive defineLaunchEnd");
                LaunchDefender.getInstance().getEnv().getStore().registerLifecycle();
            }
        }

        // The flag lets only one creation in a row be redirected. Suspended: first call builds
        // SafeModeActivity and sets the flag, second call builds the real class and clears it,
        // third call redirects again.
        if (LaunchDefender.getInstance().isSuspended() && !safeModeStarted) {
            if (intent != null) {
                // Extras are unmarshalled with the caller's class loader, so classes in the
                // original intent's extras resolve in the replacement activity.
                intent.setExtrasClassLoader(cl);
            }
            safeModeStarted = true;
            return getNext().newActivity(cl, "com.meituan.metrics.SafeModeActivity", intent);
        }
        safeModeStarted = false;
        return getNext().newActivity(cl, className, intent);
    }

}
