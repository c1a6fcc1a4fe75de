/*
 * Reports screenshots to the page as the event "onUserCaptureScreen". attach registers a
 * media-store observer whose change callbacks run on the main looper and hand off to the
 * background pool. check then asks ScreenshotDetector for the latest screenshot and dispatches it.
 * detach clears the attached flag and the dispatcher, so checks that start afterwards do nothing,
 * and the volatile fields carry this state between the main thread and pool threads.
 */
package com.meituan.msi.module;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.BackgroundExecutor;

/**
 * Event module "onUserCaptureScreen": watches the media store for new images and, when the newest one is a
 * screenshot just taken (see ScreenshotDetector), tells the page once per file.
 */
public class OnScreenCaptureEvent implements ApiModule {
    public static final String EVENT_NAME = "onUserCaptureScreen";

    /** The screenshot file found. */
    @MsiSupport
    public static class ScreenCaptureInfo {
        public String name;
        public String path;
        public String mimeType;
        public long time;
        public String bucketName;
    }

    private EventDispatcher dispatcher;
    private ContentObserver observer;
    private Context context;
    private volatile boolean attached;
    /**
     * Path of the last dispatched screenshot; a repeated media-store change for the same file is
     * dropped.
     */
    private volatile String lastPath;

    /** The module is attached and may query the media store. */
    public boolean isValid() {
        return attached && dispatcher != null;
    }

    @Override
    public void attach(Context context, EventDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
        attached = true;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, final Uri uri) {
                // The query runs off the main thread; the observer only schedules it.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        check(uri);
                    }
                });
            }
        };
        try {
            // Passing true also watches descendant URIs, so changes reported for a single image
            // URI arrive here too.
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Exception e) {
            // If registration throws, the module stays attached but never receives changes.
            MsiLog.log("screen capture observer not registered: " + e.getMessage());
        }
    }

    final void check(Uri uri) {
        if (!isValid() || !ScreenshotDetector.hasStoragePermission(context)) {
            return;
        }
        // onChange may deliver a null URI; in that case the whole images collection is queried.
        Uri target = uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The current time is passed in whole seconds: 12_345_678 ms becomes 12_345.
        ScreenCaptureInfo info = ScreenshotDetector.queryLatestScreenshot(target, this, System.currentTimeMillis() / 1000);
        if (info == null || TextUtils.isEmpty(info.path) || info.path.equals(lastPath)) {
            return;
        }
        lastPath = info.path;
        // The field is read once into a local, because detach may null it between the check and
        // the call.
        EventDispatcher d = dispatcher;
        if (d != null) {
            d.dispatchEvent(EVENT_NAME, info);
        }
    }

    @Override
    public void handleEvent(MsiContext msiContext) {
    }

    @Override
    public void detach(Context context) {
        // Cleared first so that any check starting after this fails isValid.
        attached = false;
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        dispatcher = null;
    }
}
