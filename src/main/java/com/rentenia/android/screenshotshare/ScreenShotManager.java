/*
 * Watches the external images media table. When a new screenshot appears while the app is in the
 * foreground, it passes that image and the last resumed activity to KLShareManager.share.
 * registerScreenShotListener installs this object as activity lifecycle callbacks and adds a
 * main-thread ContentObserver. Each change records lastChangeTime, then loadAndShare runs
 * findScreenShot on the io scheduler and hands the path back on the main thread to
 * shareScreenShot. Lifecycle callbacks keep activityRef and inBackground current, and
 * lastSharedPath stops one file being shared twice in a row. All state lives in the single
 * instance returned by getInstance.
 */
package com.rentenia.android.screenshotshare;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.rxsupport.subscriber.SubscriberFactory;
import com.rentenia.android.share.KLAppUtil;
import com.rentenia.android.share.KLShareManager;
import com.rentenia.android.share.data.DownloadPosterParam;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.listener.ShareListener;
import com.rentenia.android.share.listener.ShareVisibilityListener;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 监听截屏，注册监听
 */
public class ScreenShotManager extends ActivitySwitchCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8171585729179179355L);
    }

    /**
     * Weak, so the single instance does not keep a finished activity reachable. shareScreenShot
     * skips sharing when this is null or cleared.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Seconds since the epoch, the same unit as the date_modified column that findScreenShot
     * compares it with.
     */
    public long lastChangeTime;
    /**
     * Read in the observer and again inside findScreenShot on the io thread. Going to background
     * between the two therefore drops the share.
     */
    public boolean inBackground;
    /**
     * Repeated changes that resolve to the same file lead to only one share.
     */
    public String lastSharedPath;

    /**
     * Starts false, so changes are handled right after registration until onBackground runs.
     */
    public ScreenShotManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1577704)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1577704);
            return;
        }
        this.inBackground = false;
    }

    /**
     * The JVM runs this class's initializer once, on first use through getInstance, so INSTANCE is
     * built lazily and only once.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ScreenShotManager INSTANCE = new ScreenShotManager();

        public static ScreenShotManager get() {
            return INSTANCE;
        }
    }

    public static ScreenShotManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3866046)) {
            return (ScreenShotManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3866046);
        }
        return InstanceHolder.get();
    }

    public void registerScreenShotListener(@NonNull Application application,
                                           DownloadPosterParam downloadPosterParam,
                                           String privacyToken,
                                           ShareVisibilityListener visibilityListener,
                                           ShareListener shareListener) {
        Object[] objArr = {application, downloadPosterParam, privacyToken, visibilityListener, shareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5333363)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5333363);
        } else if (downloadPosterParam == null || TextUtils.isEmpty(privacyToken)) {
            if (shareListener != null) {
                shareListener.onError("ALL_CHANNEL", 1002, "share param is null");
            }
        } else {
            KLLogger.getInstance().debug("KLScreenShotManager:registerScreenShotListener");
            application.registerActivityLifecycleCallbacks(this);
            // notifyForDescendants is true, so changes to any row under the images table arrive.
            // The main-looper Handler makes onChange run on the UI thread.
            application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    // onShow fires before the permission and lookup steps. A denied permission, an
                    // old image or a non-screenshot file therefore leaves onShow with no matching
                    // onHide.
                    if (!inBackground && uri != null) {
                        KLLogger.getInstance().debug("KLScreenShotManager:onChange uri:" + uri.toString());
                        if (visibilityListener != null) {
                            visibilityListener.onShow();
                        }
                        // Dividing by 1000 truncates, so 1,000,999 ms becomes 1000 s.
                        lastChangeTime = System.currentTimeMillis() / 1000;
                        // Without the Storage.read permission for this token, nothing is queried
                        // or shared.
                        if (KLAppUtil.hasPermission(application, privacyToken, "Storage.read")) {
                            loadAndShare(application, uri, downloadPosterParam, privacyToken, visibilityListener, shareListener);
                        }
                    }
                }
            });
        }
    }

    /**
     * True when the album is exactly Screenshots or 截屏, or is screenshot in any case, or the file
     * name starts with screenshot in any case or with 截屏. For example, album Camera with name
     * Screenshot_1.png passes on the name, while album screenshots with name IMG_1.png fails.
     */
    public final boolean isScreenShotName(String displayName, String bucketDisplayName) {
        Object[] objArr = {displayName, bucketDisplayName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean matches = true;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10864258)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10864258)).booleanValue();
        }
        // A null or empty name returns false before any toLowerCase call.
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(bucketDisplayName)) {
            return false;
        }
        if (TextUtils.equals(bucketDisplayName, "Screenshots") || TextUtils.equals(bucketDisplayName, "截屏") || TextUtils.equals(bucketDisplayName.toLowerCase(Locale.US), "screenshot") || displayName.toLowerCase(Locale.US).startsWith("screenshot") || displayName.startsWith("截屏")) {
            return matches;
        }
        return false;
    }

    /**
     * Returns the path of the newest image under uri only if it is recent and named like a
     * screenshot, otherwise null. Each exit closes the cursor, logging a failed close. Exceptions
     * are logged and become null, while other throwables are rethrown after closing.
     */
    public final String findScreenShot(Context context, Uri uri, String privacyToken) {
        Object[] objArr = {context, uri, privacyToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1298216)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1298216);
        }
        Cursor cursor = null;
        try {
            // Checked again because the app may have gone to background between the change and
            // this io-thread run.
            if (inBackground) {
                return null;
            }
            // The sort order carries LIMIT 1, so only the row with the newest date_modified is
            // read, through the privacy-checked resolver for this token.
            cursor = Privacy.createContentResolver(context, privacyToken).query(uri, (String[]) null, (String) null, (String[]) null, "date_modified DESC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                long date = cursor.getLong(cursor.getColumnIndex("date_modified"));
                //媒体库里最近的图片比本次变更早5秒以上时，不当作本次的截屏
                if (lastChangeTime - date > 5) {
                    try {
                        cursor.close();
                    } catch (Exception getCursorFileException) {
                        KLLogger.getInstance().error(getCursorFileException, "KLScreenShotManager findScreenShot error");
                    }
                    return null;
                } else if (isScreenShotName(displayName, bucketDisplayName) && !TextUtils.isEmpty(path) && !path.contains(".pending")) {
                    KLLogger.getInstance().debug("KLScreenShotManager:findScreenShot path:" + path);
                    try {
                        cursor.close();
                    } catch (Exception getCursorFileException) {
                        KLLogger.getInstance().error(getCursorFileException, "KLScreenShotManager findScreenShot error");
                    }
                    return path;
                }
            }
            // Reached when there is no row or the row failed the checks. A null cursor returns
            // here; otherwise the shared close below runs.
            if (cursor == null) {
                return null;
            }
        } catch (Exception exception) {
            KLLogger.getInstance().error(exception, "KLScreenShotManager findScreenShot error");
            if (cursor == null) {
                return null;
            }
        } catch (Throwable e) {
            // Only non-Exception throwables get here, since Exception is caught above.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception getCursorFileException) {
                    KLLogger.getInstance().error(getCursorFileException, "KLScreenShotManager findScreenShot error");
                }
            }
            throw e;
        }
        // Shared exit for the fall-through paths: close the cursor and return null.
        try {
            cursor.close();
            return null;
        } catch (Exception getCursorFileException2) {
            KLLogger.getInstance().error(getCursorFileException2, "KLScreenShotManager findScreenShot error");
            return null;
        }
    }

    /**
     * The query runs on the io scheduler and the share on the main thread. The subscriber has no
     * error action, so a failure is only logged by ActionSubscriber.
     */
    public final void loadAndShare(Context context, Uri uri, @NonNull DownloadPosterParam downloadPosterParam, String privacyToken, ShareVisibilityListener visibilityListener, ShareListener shareListener) {
        Object[] objArr = {context, uri, downloadPosterParam, privacyToken, visibilityListener, shareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9113158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9113158);
        } else {
            // In RxJava 1, a null result from findScreenShot is emitted as an ordinary item, and
            // shareScreenShot then ignores it through its empty-path check.
            Observable.fromCallable(() -> findScreenShotPath(context, uri, privacyToken)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(SubscriberFactory.create((String screenShotPath) -> shareFoundScreenShot(downloadPosterParam, privacyToken, visibilityListener, shareListener, screenShotPath)));
        }
    }

    private String findScreenShotPath(Context context, Uri uri, String privacyToken) throws Exception {
        Object[] objArr = {context, uri, privacyToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11358948)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11358948);
        }
        // Plain delegation, used as the body of the fromCallable lambda.
        return findScreenShot(context, uri, privacyToken);
    }

    private void shareFoundScreenShot(DownloadPosterParam downloadPosterParam, String privacyToken, ShareVisibilityListener visibilityListener, ShareListener shareListener, String screenShotPath) {
        Object[] objArr = {downloadPosterParam, privacyToken, visibilityListener, shareListener, screenShotPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13907814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13907814);
        } else {
            // Reorders the arguments so the path comes first.
            shareScreenShot(screenShotPath, downloadPosterParam, privacyToken, visibilityListener, shareListener);
        }
    }

    /**
     * An empty path returns at once, and so does a path equal to lastSharedPath. For example,
     * after A is shared, another change for A does nothing, while B is shared and replaces A as
     * lastSharedPath.
     */
    public final void shareScreenShot(String screenShotPath, @NonNull DownloadPosterParam downloadPosterParam, @NonNull String sceneToken, ShareVisibilityListener visibilityListener, ShareListener shareListener) {
        Object[] objArr = {screenShotPath, downloadPosterParam, sceneToken, visibilityListener, shareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8870753)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8870753);
        } else if (!TextUtils.isEmpty(screenShotPath)) {
            if (screenShotPath.equals(this.lastSharedPath)) {
                return;
            }
            // Updated before the activity check, so a path found while no activity is available is
            // still marked as shared and is not retried.
            this.lastSharedPath = screenShotPath;
            KLShareParam shareParam = new KLShareParam();
            // Type 2, the channel list and mainImgType 1 are fixed values passed to the share
            // library. The screenshot path also serves as imageUrl and as the poster main image.
            shareParam.type = 2;
            shareParam.sceneToken = sceneToken;
            shareParam.screenShotPath = screenShotPath;
            shareParam.imageUrl = screenShotPath;
            shareParam.channelList = new String[]{"WX_FRIEND", "WX_CIRCLE", "QQ_FRIEND", "QQ_ZONE", "DOWNLOAD_POSTER"};
            // This writes into the caller's DownloadPosterParam, the object captured at
            // registration, so every share reuses and overwrites it.
            downloadPosterParam.mainImgType = 1;
            downloadPosterParam.mainImgUrl = screenShotPath;
            shareParam.downloadPosterParam = downloadPosterParam;
            WeakReference<Activity> weakReference = this.activityRef;
            if (weakReference != null && weakReference.get() != null) {
                KLLogger.getInstance().debug("KLScreenShotManager:share path:" + screenShotPath);
                KLShareManager.getInstance().share(this.activityRef.get(), shareParam, shareListener);
                // onHide runs only when a share was actually started.
                if (visibilityListener != null) {
                    visibilityListener.onHide();
                }
            }
        }
    }

    public void setCurrentActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9453346)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9453346);
        } else if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8366218)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8366218);
            return;
        }
        super.onActivityResumed(activity);
        // Each resumed activity replaces the share target, so shares use the one that resumed
        // last.
        setCurrentActivity(activity);
    }

    @Override
    public void onForeground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13145176)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13145176);
            return;
        }
        super.onForeground();
        // Clearing the flag lets the observer and findScreenShot handle changes again.
        this.inBackground = false;
    }

    @Override
    public void onBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11533595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11533595);
            return;
        }
        super.onBackground();
        // Once set, both the observer and findScreenShot ignore media changes until onForeground
        // runs.
        this.inBackground = true;
    }
}
