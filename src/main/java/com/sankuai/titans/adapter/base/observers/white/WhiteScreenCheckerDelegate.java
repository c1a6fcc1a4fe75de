/*
 * Turns container and WebView lifecycle events into calls on a WhiteScreenChecker that looks for
 * blank pages. prepareConfig must run first: it records the start time and takes the shared
 * WhiteScreenConfig instance. onContainerCreated then gets a strategy from the provider and builds
 * the checker around it. Every later handler returns at once unless a checker exists and that
 * config has its switch on. A URL load starts the check, pause and resume suspend and continue it,
 * and errors, the first scroll, a finishing pause or destroy cancel it.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;

import com.sankuai.titans.adapter.base.white.CheckerStrategy;
import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;
import com.sankuai.titans.protocol.services.IServiceManager;

import java.lang.ref.WeakReference;

/**
 * WhiteScreenChecker委托类
 */

@SuppressWarnings("WeakerAccess")
public class WhiteScreenCheckerDelegate {

    /**
     * Reference taken by prepareConfig. A Horn update swaps the static instance instead of editing
     * it, so this field keeps the values it was given.
     */
    public WhiteScreenConfig config;
    public WhiteScreenChecker checker;
    public CheckerStrategy checkerStrategy;
    public long startTimestamp;
    /**
     * Never reset, so onWebViewScrollChanged cancels at most once per delegate.
     */
    public boolean scrolled;

    public WhiteScreenCheckerDelegate() {
        checker = null;
        config = null;
        scrolled = false;
    }

    /**
     * In debug mode this sets the switch on the shared instance, so other delegates that call
     * get() later also see it on until a Horn update replaces that instance. A false return makes
     * the plugin skip onContainerCreated, which leaves checker null and every handler inert.
     */
    public boolean prepareConfig(boolean debug) {
        startTimestamp = System.currentTimeMillis();
        config = WhiteScreenConfig.get();
        //debug模式开启白屏检测
        if (debug) {
            config.setWhiteScreenDetectionSwitch(true);
        }
        return config.whiteScreenDetectionSwitch;
    }

    public static void onTitansReady() {
        //初始化白屏检测配置
        WhiteScreenConfig.init();
    }

    public void onContainerCreated(WeakReference<Activity> targetActivity, IServiceManager serviceManager, CheckerStrategyProvider provider) {
        checkerStrategy = provider.get(config, new TitansLogger(serviceManager), startTimestamp, targetActivity);
        if (checkerStrategy instanceof BaseTitansCheckerStrategy) {
            ((BaseTitansCheckerStrategy) checkerStrategy).setCancelCallback(new CancelCallback() {
                @Override
                public void onCancel(Boolean cancelled, String message) {
                    // Reads the checker field when the strategy fires the callback, so it reaches
                    // the checker assigned below.
                    checker.cancel(cancelled, message);
                }
            });
        }
        checker = new WhiteScreenChecker(targetActivity, checkerStrategy);
        checker.addCustomTag("timerInterval", config.detectionWaitTime);
    }


    public void onContainerResume() {
        if (checker == null || !getSwitch()) return;
        // Matches the pause() call in onContainerPause. proceed() is issued only when the checker
        // reports state 3, so a resume in any other state has no effect.
        if (checker.currentState() == 3) {
            checker.proceed();
        }
    }

    public void onContainerPause(boolean isFinishing) {
        if (checker == null || !getSwitch()) return;
        // A finishing activity ends the check. Moving to the background only pauses it so that
        // resume can continue it.
        if (isFinishing) {
            //前后台切换不中断流程
            checker.cancel(null, "onContainerPause");
        } else {
            checker.pause();
        }
    }

    public void onContainerDestroy() {
        if (checker == null || !getSwitch()) return;
        checker.cancel(null, "onContainerDestroy");
    }

    public void onWebReceivedError() {
        if (checker == null || !getSwitch()) return;
        // Fires for any resource error, unlike the HTTP case below, which filters on the main
        // frame.
        checker.cancel(false, "onWebReceivedError");
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public void onWebReceivedHttpError(WebResourceRequest req) {
        if (checker == null || !getSwitch()) return;
        // HTTP errors on subresources are ignored. Only a failing main document cancels.
        if (req.isForMainFrame()) checker.cancel(false, "onWebReceivedHttpError");
    }

    public void onWebUrlLoad(String url) {
        if (checker == null || !getSwitch()) return;
        if (checkerStrategy != null) {
            // Logs the checker's state before start() runs, which happens on every load.
            checkerStrategy.getLoggerInstance().info(WhiteScreenChecker.TAG, checker.toString());
        }
        checker.addCustomTag("currentURL", url);
        checker.start();
    }

    public void onWebOverrideUrlLoading(String url) {
        if (checker == null || !getSwitch()) return;
        checker.addCustomTag("currentURL", url);
    }

    public void onWebViewScrollChanged() {

        if (checker == null || !getSwitch()) return;

        if (scrolled) {
            return;
        }

        //确保只调用一次
        scrolled = true;

        checker.cancel(false, "onWebViewScrollChanged");
    }

    public void onConsoleMessage(ConsoleMessage consoleMessage) {
        if (checker == null || !getSwitch()) return;
        if (consoleMessage == null) return;
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            String message = consoleMessage.message();
            String sourceId = consoleMessage.sourceId();
            int lineNum = consoleMessage.lineNumber();
            StringBuilder builder = new StringBuilder();
            builder.append("consoleMessage:");
            builder.append("[");
            builder.append("message:");
            builder.append(message);
            builder.append(",");
            builder.append("sourceId");
            builder.append(sourceId);
            builder.append(",");
            builder.append("lineNum");
            builder.append(lineNum);
            builder.append("]");
            checkerStrategy.getLoggerInstance().warn(WhiteScreenChecker.TAG, builder.toString());
        }
    }

    public WhiteScreenConfig getConfig() {
        return config;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public boolean getSwitch() {
        return config != null && config.whiteScreenDetectionSwitch;
    }

    /**
     * Lets the caller choose the strategy. The plugin supplies TitansCheckerStrategyImpl.
     */
    public interface CheckerStrategyProvider {
        CheckerStrategy get(WhiteScreenConfig config, ILogger logger
                , long startTimestamp, WeakReference<Activity> targetActivity);
    }

    /**
     * cancelled is a nullable Boolean, passed to checker.cancel unchanged.
     */
    public interface CancelCallback {
        void onCancel(Boolean cancelled, String message);
    }

}
