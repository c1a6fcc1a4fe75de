/*
 * Safe-mode screen shown in place of the normal launch flow. onCreate loads localized texts into
 * SafeModeStrings, shows a pulsing three-circle animation driven by pulseRunnable on the main
 * looper, and after 3000 ms tries the environment's hotfix, then its upgrade path. The outcome
 * swaps the screen to one of the page runnables, which stop the pulse and reveal buttons. Each
 * page and click reports an event tagged with the shared pageName field, so pageName must be set
 * before a listener fires. Every method first asks PatchProxy whether its id is redirected; if so,
 * accessDispatch runs instead of the local body.
 */
package com.meituan.metrics;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ConnectionUtils;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class SafeModeActivity extends Activity {
    /**
     * Checked by every PatchProxy.isSupport call in this class; when isSupport reports a redirect
     * for a method id, the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView noteText;
    private TextView solution1Text;
    private TextView solution2Text;
    private TextView phoneText;
    private Button restartButton;
    private Button exitButton;

    private LinearLayout circleContainer;
    /**
     * Filled in onCreate with three views; pulseRunnable indexes into it modulo its length, so it
     * must be non-empty before startPulse runs.
     */
    private View[] circles;

    private ObjectAnimator circleAnimator;
    private ObjectAnimator pulseAnimator;
    private String pageName;
    /**
     * Bound to the main looper so the pulse, page switches and delayed UI updates run on the UI
     * thread whichever thread posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the value of LaunchDefender's isDebug flag and only gates the extra log line in the
     * delayed task.
     */
    private boolean upgradeAvailable;

    /**
     * Index of the circle currently enlarged; pulseRunnable resets it to normal size and then
     * advances the index.
     */
    private int circleIndex = 0;
    /**
     * Self-reposting loop: every 1000 ms one circle shrinks back and the next grows, each over 500
     * ms. With three circles, the runs enlarge circle 1, then 2, then 0, and so on.
     */
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Returns the currently enlarged circle to scale 1 before the index moves on.
                circleAnimator = ObjectAnimator.ofPropertyValuesHolder(circles[circleIndex],
                        PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f));
                circleAnimator.setDuration(500);
                circleAnimator.start();

                // Wraps around, for example (2 + 1) % 3 = 0, so the pulse cycles back to the first
                // circle.
                circleIndex = (circleIndex + 1) % circles.length;

                pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(circles[circleIndex],
                        PropertyValuesHolder.ofFloat("scaleX", 1.3f), PropertyValuesHolder.ofFloat("scaleY", 1.3f));
                pulseAnimator.setDuration(500);
                pulseAnimator.start();

                // Reposts itself; the loop ends only when stopAnimations removes this callback. An
                // exception skips the repost, which also ends the loop.
                mainHandler.postDelayed(this, 1000);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    public SafeModeActivity() {
        // A redirected constructor still runs the implicit super() call; only the extra dispatch
        // is added.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14009256)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14009256);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When not redirected, the whole screen setup below runs; otherwise accessDispatch
        // replaces it.
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14795052)) {
            /*
             * 提前设置theme,使状态栏和标题栏隐藏。
             */
            setTheme(R.style.SafeModeTheme_Fullscreen);

            /*
             * 如果是android 8.0,且为透明的activity,重置screenOrientation。
             */
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
                // Runs before super.onCreate, so the orientation in the activity info is already
                // cleared when the base class reads it.
                resetScreenOrientation();
            }

            super.onCreate(savedInstanceState);

            // The layout resource id comes from the environment's getBatchSize value rather than
            // from a fixed R.layout constant.
            setContentView(LaunchDefender.getInstance().getEnv().getBatchSize());
            // Lets the window draw outside the status and navigation bar insets, matching the
            // fullscreen theme set above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            try {
                XmlPullParser xmlPullParser;
                // A non-empty strings file path wins; otherwise the XML resource whose id is the
                // environment's getRetryLimit value is parsed.
                if (!TextUtils.isEmpty(LaunchDefender.getInstance().getEnv().getStringsFilePath())) {
                    // 引导页有本地文件
                    xmlPullParser = Xml.newPullParser();
                    xmlPullParser.setInput(new FileInputStream(LaunchDefender.getInstance().getEnv().getStringsFilePath()), null);
                } else {
                    // 引导页走本地资源
                    xmlPullParser = LaunchDefender.getInstance().getApplication().getResources().getXml(LaunchDefender.getInstance().getEnv().getRetryLimit());
                }
                // A parse or file failure is only printed; SafeModeStrings keeps whatever values
                // it held, and the views below are still populated from them.
                SafeModeStrings.loadStrings(LaunchDefender.getInstance().getApplication(), xmlPullParser);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            upgradeAvailable = LaunchDefender.getInstance().isDebug();

            // The order of these three views sets the pulse order.
            circles = new View[]{
                    findViewById(R.id.safe_mode_circle1),
                    findViewById(R.id.safe_mode_circle2),
                    findViewById(R.id.safe_mode_circle3)
            };

            ((TextView) findViewById(R.id.safe_mode_text)).setText(SafeModeStrings.safeMode);
            noteText = (TextView) findViewById(R.id.safe_mode_note);
            noteText.setText(SafeModeStrings.safeModeTryFix);
            solution1Text = (TextView) findViewById(R.id.safe_mode_solution1);
            solution1Text.setText(SafeModeStrings.safeModeSolution1);
            solution2Text = (TextView) findViewById(R.id.safe_mode_solution2);
            solution2Text.setText(SafeModeStrings.safeModeSolution2);
            phoneText = (TextView) findViewById(R.id.safe_mode_text_phone);
            phoneText.setText(SafeModeStrings.safeModeCustomerServicePhone);
            restartButton = (Button) findViewById(R.id.safe_mode_btn_restart);
            restartButton.setText(SafeModeStrings.safeModeRestartApp);
            exitButton = (Button) findViewById(R.id.safe_mode_btn_exit);
            exitButton.setText(SafeModeStrings.safeModeExit);

            circleContainer = (LinearLayout) findViewById(R.id.safe_mode_circle_container);

            // The first screen shows only the note and the pulse; the page runnables later choose
            // which of these to reveal.
            solution1Text.setVisibility(View.GONE);
            solution2Text.setVisibility(View.GONE);
            restartButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);

            restartButton.setOnClickListener(restartClickListener);
            exitButton.setOnClickListener(exitClickListener);
            phoneText.setOnClickListener(serviceClickListener);

            // Sets pageName to the first page before any listener can read it, then reports that
            // page.
            HashMap<String, String> params = new HashMap<String, String>();
            pageName = "startup_page";
            params.put("page_name", "startup_page");
            sendEvent("mobile.launch.page", params);

            startPulse();

            // Waits 3000 ms so the pulse is visible first. UI changes go through mainHandler
            // because the page runnables must run on the main looper.
            MetricsUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Network state is read once and passed to hotfix; the same value picks
                        // the debug log text below.
                        boolean hasNetwork = checkNetworkConnected();
                        // A true result means the store applied a fix, so the user is offered a
                        // restart.
                        if (LaunchDefender.getInstance().getEnv().getStore().hotfix(hasNetwork)) {
                            mainHandler.post(fixupPageRunnable);
                            logMessage("成功应用补丁 进入引导页");
                        } else {
                            // If checkUpgrade and startUpgrade both return normally, no page
                            // change is posted here and the pulse keeps running.
                            try {
                                LaunchDefender.getInstance().getEnv().checkUpgrade();
                                LaunchDefender.getInstance().getEnv().startUpgrade();
                            } catch (Throwable t2) {
                                // Only an exception from the upgrade calls leads to the page with
                                // the manual solutions.
                                mainHandler.post(leftFlowPageRunnable);
                                // For example, with no network and debug on, this logs the
                                // no-network text.
                                if (upgradeAvailable) {
                                    logMessage((hasNetwork ? "没有新版本" : "没网") + " 进入引导页");
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure outside the upgrade calls, such as in hotfix, is only
                        // logged, and the screen stays on the pulse.
                        logMessage(Log.getStackTraceString(t));
                    }
                }
            }, 3000);
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14795052);
        }
    }

    /**
     * Writes to standard output with a fixed prefix so the safe-mode lines can be filtered out of
     * the log.
     */
    private void logMessage(String message) {
        if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 5852799)) {
            System.out.println("LD SafeMode:\t" + message);
        } else {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 5852799);
        }
    }

    /**
     * Page after a successful fix: the pulse is hidden and only the restart button is shown.
     */
    private Runnable fixupPageRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Stops the pulse first; otherwise pulseRunnable would keep reposting and
                // animating the hidden circles.
                stopAnimations();
                circleContainer.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);
                noteText.setText(SafeModeStrings.safeModeHasFix);
                restartButton.setText(SafeModeStrings.safeModeRestartApp);
                restartButton.setOnClickListener(restartClickListener);

                pageName = "try_fixup_page";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("page_name", pageName);
                sendEvent("mobile.launch.page", params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };
    /**
     * Page that offers an upgrade: the first button starts the upgrade, and the second is
     * relabeled to restart the app.
     */
    private Runnable upgradePageRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                stopAnimations();
                noteText.setText(SafeModeStrings.safeModeNeedUpgrade);
                circleContainer.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);

                restartButton.setText(SafeModeStrings.safeModeToUpgrade);
                // The restart button's click listener is replaced here, so its label and action
                // both change on this page.
                restartButton.setOnClickListener(fixupClickListener);
                exitButton.setText(SafeModeStrings.safeModeRestartApp);
                exitButton.setOnClickListener(restartClickListener);

                pageName = "upgrade_page";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("page_name", pageName);
                sendEvent("mobile.launch.page", params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };
    /**
     * Page shown when the upgrade path fails: it reveals both solution texts and both buttons with
     * their default actions.
     */
    private Runnable leftFlowPageRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                stopAnimations();
                noteText.setText(SafeModeStrings.safeModeHasClean);
                circleContainer.setVisibility(View.GONE);
                solution1Text.setVisibility(View.VISIBLE);
                solution2Text.setVisibility(View.VISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);

                restartButton.setOnClickListener(restartClickListener);
                exitButton.setOnClickListener(exitClickListener);

                pageName = "left_flow_page";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("page_name", pageName);
                sendEvent("mobile.launch.page", params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    /**
     * Posts rather than runs the pulse, so the first frame happens after onCreate returns.
     */
    private void startPulse() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11794453)) {
            mainHandler.post(pulseRunnable);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11794453);
        }
    }

    private boolean checkNetworkConnected() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1571448)) {
            // Any type other than TYPE_NONE counts as connected, whatever the connection quality.
            return ConnectionUtils.getNetworkType(LaunchDefender.getInstance().getApplication()) != ConnectionUtils.TYPE_NONE;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1571448)).booleanValue();
    }

    /**
     * Relaunches the class named by the environment's getEnvironment value in a new task, clearing
     * activities above it.
     */
    private View.OnClickListener restartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Calls startUpload for every status except 1.
                if (LaunchDefender.getInstance().getStatusHolder().getStatus() != 1) {
                    LaunchDefender.getInstance().getEnv().startUpload();
                }
                Intent launchActivityIntent = new Intent();
                launchActivityIntent.setClassName(SafeModeActivity.this,
                        LaunchDefender.getInstance().getEnv().getEnvironment());
                launchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                launchActivityIntent.setPackage(SafeModeActivity.this.getPackageName());
                launchActivityIntent.setExtrasClassLoader(SafeModeActivity.this.getClassLoader());

                // Finishes this screen before starting the launch activity, so safe mode is not
                // left on the back stack.
                finish();
                SafeModeActivity.this.startActivity(launchActivityIntent);
                // Zero animation resources remove the transition between safe mode and the
                // relaunched screen.
                SafeModeActivity.this.overridePendingTransition(0, 0);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("page_name", pageName);
                sendEvent("mobile.launch.click.launch", params);
            } catch (Throwable t) {
                // On failure the user sees the hotfix failure toast, and the click event is not
                // reported.
                logMessage(Log.getStackTraceString(t));
                Toast.makeText(SafeModeActivity.this, SafeModeStrings.safeModeHotfixFailure, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reports the event on a background task. The latch, when given, goes to reportEvent so a
     * caller can wait for that report.
     */
    private void sendEventAsync(final String eventCategory, final HashMap<String, String> params, final CountDownLatch latch) {
        if (!PatchProxy.isSupport(new Object[]{eventCategory, params, latch}, this, changeQuickRedirect, 4379222)) {
            // An empty category is dropped silently, and no task is started.
            if (TextUtils.isEmpty(eventCategory)) {
                return;
            }
            MetricsUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    LaunchDefender.getInstance().getEnv().getStore().reportEvent(eventCategory, 0, params, latch);
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{eventCategory, params, latch}, this, changeQuickRedirect, 4379222);
        }
    }

    /**
     * Fire-and-forget version: it passes no latch, so callers never wait.
     */
    private void sendEvent(String eventCategory, HashMap<String, String> params) {
        if (!PatchProxy.isSupport(new Object[]{eventCategory, params}, this, changeQuickRedirect, 8833472)) {
            sendEventAsync(eventCategory, params, null);
        } else {
            PatchProxy.accessDispatch(new Object[]{eventCategory, params}, this, changeQuickRedirect, 8833472);
        }
    }

    /**
     * Ends the process. With a network, it first sends the exit event and blocks until the latch
     * given to reportEvent is counted down.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CountDownLatch latch = null;
                // Without a network the latch stays null, so the process is killed at once and the
                // exit event is not sent.
                if (checkNetworkConnected()) {
                    latch = new CountDownLatch(1);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("page_name", pageName);
                    sendEventAsync("mobile.launch.click.exit", params, latch);
                }
                if (latch != null) {
                    latch.await();
                }
                // Kills this process directly instead of finishing the activity. The catch only
                // prints errors, including an interrupted wait.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    /**
     * Set as the restart button's action on the upgrade page; a click starts the environment's
     * upgrade flow.
     */
    private View.OnClickListener fixupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CountDownLatch latch = new CountDownLatch(1);
            LaunchDefender.getInstance().getApplication();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page_name", pageName);

            LaunchDefender.getInstance().getEnv().startUpgrade();
        }
    };

    /**
     * Opens contact with customer service using the text shown in phoneText, then always reports
     * the click.
     */
    private View.OnClickListener serviceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("page_name", pageName);
            try {
                if (LaunchDefender.getInstance().getEnv().useEmailService()) {
                    // Takes the first email-shaped substring of the service text. For example,
                    // text containing a mail address would yield just that address.
                    Matcher matcher = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}")
                            .matcher(SafeModeStrings.safeModeCustomerServicePhone);
                    if (matcher.find()) {
                        String address = matcher.group();
                        // is_open records whether sendEmail reported success, as "1" or "0".
                        params.put("is_open", MetricsUtils.sendEmail(LaunchDefender.getInstance().getApplication(), address) ? "1" : "0");
                    } else {
                        // With no match, no mail is attempted and the event is sent without
                        // is_open.
                        logMessage("email not match");
                    }
                } else {
                    MetricsUtils.dialPhone(LaunchDefender.getInstance().getApplication(), SafeModeStrings.safeModeCustomerServicePhone);
                }
            } catch (Throwable ignored) {
            }
            // Runs even if contacting failed, since the catch above swallows all errors.
            sendEvent("mobile.launch.click.call_custom_service", params);
        }
    };

    /**
     * Stops the loop and the two animations. A cancelled animator leaves its circle at whatever
     * scale it had reached.
     */
    private void stopAnimations() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10175868)) {
            try {
                // Removing the pending callback is what ends the loop, because pulseRunnable
                // reposts itself.
                mainHandler.removeCallbacks(pulseRunnable);
                // Null checks cover a call made before pulseRunnable has run once.
                if (circleAnimator != null && circleAnimator.isRunning()) {
                    circleAnimator.cancel();
                }
                if (pulseAnimator != null && pulseAnimator.isRunning()) {
                    pulseAnimator.cancel();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10175868);
        }
    }

    /**
     * 修改androidO中透明 Activity和false的screenOutentation方法不能同时存在
     */
    private boolean resetScreenOrientation() {
        // Reflects into Activity's private mActivityInfo field; true means the orientation was
        // set, and false means the field was not accessible.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10568473)) {
            try {
                Field mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
                mActivityInfoField.setAccessible(true);
                ActivityInfo mActivityInfo = (ActivityInfo) mActivityInfoField.get(this);
                // UNSPECIFIED removes the fixed orientation declared for this activity.
                mActivityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                mActivityInfoField.setAccessible(false);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10568473)).booleanValue();
    }

    /**
     * 判断Activity是否背景透明
     */
    private boolean isTranslucent() {
        // Reads the platform window styleable through reflection and asks ActivityInfo whether
        // those attributes are translucent or floating.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 255340)) {
            boolean isTranslucent = false;
            try {
                // Internal framework class. If it is missing, the exception is caught and the
                // result stays false.
                Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
                Field windowField = styleableClass.getField("Window");
                int[] styleableRes = (int[]) windowField.get(null);
                final TypedArray ta = obtainStyledAttributes(styleableRes);
                // isTranslucentOrFloating is a static method, which is why invoke passes null as
                // the target.
                Method mMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                mMethod.setAccessible(true);
                isTranslucent = (Boolean) mMethod.invoke(null, ta);
                mMethod.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // False on any reflection failure, so the orientation reset is skipped in that case.
            return isTranslucent;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 255340)).booleanValue();
    }
}
