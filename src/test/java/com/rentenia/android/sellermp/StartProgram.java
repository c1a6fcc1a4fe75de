/*
 * A runner rather than a test. It starts the manifest's launcher activity as Android would, and
 * agrees to the privacy policy when no consent is saved. For about two seconds it opens every
 * activity the app starts, always keeping the last one. At the end it prints the init task results
 * collected by AuroraReporter and which screen is up.
 */
package com.rentenia.android.sellermp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.aurora.AuroraReporter;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The start command (README): runs the program in Robolectric as Android starts it -- the manifest's Application,
 * then the launcher activity -- follows the screens it opens, and prints which screen is up and how the init tasks
 * went. Not part of the test run; start it with `mvn -B test -Dtest=StartProgram`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());
        // Drops the cached privacy store so consent is looked up afresh for this run.
        PrivacyResult.prefs = null;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== launcher: " + launcher.getComponent().getClassName());
        Activity screen = open(app, launcher);
        // Without saved consent, the launcher is expected to have become the privacy dialog, whose
        // agree button is clicked here.
        if (!PrivacyResult.getResult()) {
            System.out.println("== the user agrees to the privacy policy");
            screen.findViewById(R.id.kl_privacy_positive).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = open(app, next);
            }
        }
        // There is no early exit. All 100 rounds run so that screens started one after another are
        // all followed.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = open(app, next);
            }
        }
        System.out.println("== init tasks:");
        for (Map.Entry<String, String> task : AuroraReporter.results.entrySet()) {
            System.out.println("   " + task.getKey() + ": " + task.getValue());
        }
        System.out.println("== screen up at the end: " + screen.getClass().getName());
    }

    /**
     * Instantiates the activity once through the instrumentation only to learn which class the app
     * substitutes for the requested one. It then builds and sets up that class with the same
     * intent.
     */
    private static Activity open(Application app, Intent intent) throws Exception {
        android.app.Instrumentation inst =
                ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type = inst.newActivity(app.getClassLoader(), name, intent).getClass();
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // When the two classes differ, the printed line names the requested class after "in place
        // of".
        System.out.println("== screen: " + type.getName() + (type.getName().equals(name) ? "" : " (in place of " + name + ")"));
        return activity;
    }
}
