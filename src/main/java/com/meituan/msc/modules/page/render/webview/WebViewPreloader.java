/*
 * Reports WebView pre-creation and two stage timings as metrics through the reporter base class,
 * from one lazily created shared instance. getInstance builds that instance with double-checked
 * locking on the volatile instance field. reportPrecreate sends one duration metric tagged with
 * the init outcomes and a WebView type chosen from a config switch. reportPart2 and reportPart3
 * each hand a task to an executor, and the task sends its metric only while its part flag is still
 * unset. Each method first offers the call to a patch redirect and, when one is supported, uses
 * that instead.
 */
package com.meituan.msc.modules.page.render.webview;

import android.os.SystemClock;

import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class WebViewPreloader extends MSCReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile WebViewPreloader instance;
    /**
     * Once a part flag is set, later tasks for that part return without reporting.
     */
    public volatile boolean part3Done;
    public volatile boolean part2Done;
    public volatile boolean created;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7524024839060835131L);
    }

    public WebViewPreloader() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = WebViewPreloader.changeQuickRedirect;
        // A supported redirect replaces the setup below, so the flags keep their default false and
        // no tag is added.
        if (PatchProxy.isSupport(args, this, redirect, 3009104)) {
            PatchProxy.accessDispatch(args, this, redirect, 3009104);
            return;
        }
        part3Done = false;
        part2Done = false;
        created = false;
        addCommonTag("sdkVersion", "1.68.402-kl");
    }

    public static WebViewPreloader getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = WebViewPreloader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14678253)) {
            return (WebViewPreloader) PatchProxy.accessDispatch(args, null, redirect, 14678253);
        }
        // The outer check skips the lock once an instance exists. The inner check stops two racing
        // threads from each building one.
        if (instance == null) {
            synchronized (WebViewPreloader.class) {
                if (instance == null) {
                    instance = new WebViewPreloader();
                }
            }
        }
        return instance;
    }

    public void reportPrecreate(boolean isKnbInitSuccess, long duration, boolean isCreateWebViewSuccess, Map<String, Object> info) {
        // The booleans are boxed as bytes 1 or 0 and the long is boxed, because the redirect takes
        // an Object array.
        Object[] args = {new Byte(isKnbInitSuccess ? (byte) 1 : (byte) 0), new Long(duration), new Byte(isCreateWebViewSuccess ? (byte) 1 : (byte) 0), info};
        ChangeQuickRedirect redirect = WebViewPreloader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 472339)) {
            PatchProxy.accessDispatch(args, this, redirect, 472339);
            return;
        }
        WebViewConfig.WebViewType webViewType;
        // The type tag follows the "preload_webview" switch: enabled gives MT_WEB_VIEW, otherwise
        // CHROME.
        if (WebViewConfig.getInstance().isEnabled("preload_webview")) {
            webViewType = WebViewConfig.WebViewType.MT_WEB_VIEW;
        } else {
            webViewType = WebViewConfig.WebViewType.CHROME;
        }
        // duration becomes the metric value, and the entries of info are added as tags after the
        // three fixed ones.
        record("msc.webview.precreate.duration").tag("isKNBInit", isKnbInitSuccess).tag("isCreateWebViewSuccess", isCreateWebViewSuccess).tag("webviewType", webViewType).tags(info).value(duration).send();
    }

    public void reportPart2() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = WebViewPreloader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12148645)) {
            PatchProxy.accessDispatch(args, this, redirect, 12148645);
            return;
        }
        // The caller returns at once, and the flag check and send run on an executor thread.
        com.meituan.msc.common.executor.MSCExecutors.submit(new Runnable() {
            @Override
            public void run() {
                if (part2Done) {
                    return;
                }
                part2Done = true;
                // currentThreadTimeMillis gives the CPU time of this executor thread, and that
                // figure is sent as the value.
                long nowTime = SystemClock.currentThreadTimeMillis();
                WebViewPreloader.this.record("msc.bikeWebView.part2.time").value(nowTime).send();
            }
        });
    }

    public void reportPart3() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = WebViewPreloader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16326548)) {
            PatchProxy.accessDispatch(args, this, redirect, 16326548);
            return;
        }
        com.meituan.msc.common.executor.MSCExecutors.submit(new Runnable() {
            @Override
            public void run() {
                // Same once-only guard as part 2, using its own flag.
                if (part3Done) {
                    return;
                }
                part3Done = true;
                long nowTime = SystemClock.currentThreadTimeMillis();
                WebViewPreloader.this.record("msc.bikeWebView.part3.time").value(nowTime).send();
            }
        });
    }

}
