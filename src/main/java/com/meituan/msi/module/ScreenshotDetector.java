/*
 * Static helpers that decide whether the first row returned for a MediaStore content Uri counts as
 * a fresh screenshot. queryLatestScreenshot reads that row and takes its timestamp from
 * date_modified, then date_added, and on OPPO with Android 11+ from the file's lastModified. It
 * rejects rows older than getMinInterval relative to shotTime, then requires the file or bucket
 * name to pass matchesKeyword. Keyword and brand lists come from MsiSettings when that list is
 * non-empty, otherwise from the built-in arrays. Each method first asks PatchProxy and, when the
 * call is supported, returns the dispatched value instead of running its body.
 */
package com.meituan.msi.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ScreenshotDetector {
    /**
     * Shared by every method here: when PatchProxy.isSupport accepts a method's id, that method's
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7836412166972530391L);
    }

    /**
     * Built-in keywords, all lowercase so they compare directly with the lowercased text in
     * matchesKeyword; used only when MsiSettings supplies no list.
     */
    public static final String[] screenshotKeywords = {"screenshot", "截屏", "截图", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "screenshots"};
    /**
     * Built-in brands for isRestrictedDevice, used only when the MsiSettings list is null or
     * empty.
     */
    public static final String[] restrictedBrands = {"oppo", "oneplus"};
    /**
     * Page identifier passed to both the privacy content resolver and the permission guard.
     */
    private static final String pageName = "pt-a392008eacb6c61b";

    /**
     * Rebuilds a path as the directory of captureInfo.path plus captureInfo.name, e.g. path
     * "/sdcard/Pictures/a.png" and name "b.png" give "/sdcard/Pictures/b.png".
     */
    public static String getSiblingPath(OnScreenCaptureEvent.ScreenCaptureInfo captureInfo) {
        Object[] objects = {captureInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 11298348)) {
            return (String) PatchProxy.accessDispatch(objects, null, redirect, 11298348);
        }
        if (TextUtils.isEmpty(captureInfo.path) || TextUtils.isEmpty(captureInfo.name)) {
            return "";
        }
        int i = captureInfo.path.lastIndexOf("/");
        // If the path has no "/", lastIndexOf gives -1 and the result is "".
        return (i <= -1 || i >= captureInfo.path.length()) ? "" : captureInfo.path.substring(0, i + 1) + captureInfo.name;
    }


    public static List<String> getScreenshotKeywords() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 1311134)) {
            return (List) PatchProxy.accessDispatch(objects, null, redirect, 1311134);
        }
        // The defaults are copied into a fresh LinkedList on each call, so a caller changing the
        // list leaves the array untouched.
        List<String> keywords = new LinkedList<>(Arrays.asList(screenshotKeywords));
        List<String> settingKeywords = MsiSettings.getInstance().screenshotKeywords;
        // A non-empty settings list replaces the defaults entirely rather than being merged with
        // them.
        return (settingKeywords == null || settingKeywords.isEmpty()) ? keywords : settingKeywords;
    }

    public static List<String> getRestrictedBrands() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 3158142)) {
            return (List) PatchProxy.accessDispatch(objects, null, redirect, 3158142);
        }
        List<String> brands = new LinkedList<>(Arrays.asList(restrictedBrands));
        List<String> settingBrands = MsiSettings.getInstance().restrictedBrands;
        // Same rule as for keywords: settings brands replace the defaults only when non-empty.
        return (settingBrands == null || settingBrands.isEmpty()) ? brands : settingBrands;
    }

    /**
     * Compared against shotTime minus the row's timestamp, which is in seconds (date_modified,
     * date_added, or lastModified divided by 1000).
     */
    public static int getMinInterval() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 2680468)) {
            return (Integer) PatchProxy.accessDispatch(objects, null, redirect, 2680468);
        }
        // OPPO on Android 11+ gets a fixed interval of 6, ignoring both settings values.
        if (isOppoNewSystem()) {
            return 6;
        }
        return isLowSdk() ? MsiSettings.getInstance().lowSdkInterval : MsiSettings.getInstance().minInterval;
    }

    public static boolean isRestrictedDevice() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 12582510)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, redirect, 12582510);
        }
        try {
            List<String> brands = getRestrictedBrands();
            // The "oppo" substring test does not depend on the brand list, so OPPO devices are
            // flagged even when the settings list omits it; the other three tests need an exact
            // lowercase match, e.g. BRAND "OnePlus" matches the default "oneplus".
            return Build.BRAND.toLowerCase().contains("oppo")
                    || brands.contains(Build.BRAND.toLowerCase())
                    || brands.contains(Build.MANUFACTURER.toLowerCase())
                    || brands.contains(Build.MODEL.toLowerCase());
        } catch (Exception e) {
            // Any failure while reading the lists or Build fields counts as not restricted.
            return false;
        }
    }

    public static boolean matchesKeyword(String fileInfo) {
        Object[] objects = {fileInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 4764064)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, redirect, 4764064);
        }
        // Needed because an empty string is contained in every keyword and would otherwise match.
        if (TextUtils.isEmpty(fileInfo)) {
            return false;
        }
        fileInfo = fileInfo.toLowerCase();
        for (String keyword : getScreenshotKeywords()) {
            // Matches in both directions, so "Screenshot_1.png" matches "screenshot", and a short
            // name like "shot" also matches because "screenshot" contains it.
            if (fileInfo.contains(keyword) || keyword.contains(fileInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * date_modified参数为0的特殊情况 利用文件真实修改时间置为使用该参数的时间戳
     */
    @SuppressLint("Range")
    public static OnScreenCaptureEvent.ScreenCaptureInfo queryLatestScreenshot(Uri uri, OnScreenCaptureEvent screenCaptureEvent, long shotTime) {
        // Returns null if the event is invalid, there is no resolver or row, the file is pending,
        // the row is stale, no name matches, or any exception occurs.
        Object[] objects = {uri, screenCaptureEvent, new Long(shotTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 15276371)) {
            return (OnScreenCaptureEvent.ScreenCaptureInfo) PatchProxy.accessDispatch(objects, null, redirect, 15276371);
        }
        Cursor cursor = null;
        OnScreenCaptureEvent.ScreenCaptureInfo screenCaptureInfo = null;
        try {
            if (screenCaptureEvent.isValid()) {
                ContentResolverProxy contentResolver = Privacy.createContentResolver(MsiEnvironment.getContext(), pageName);
                if (contentResolver != null) {
                    // On Android 11+ the query carries an empty "limit" parameter and no sort
                    // order; below that, the sort argument orders by date_modified descending and
                    // appends LIMIT 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        cursor = contentResolver.query(uri.buildUpon().appendQueryParameter("limit", "").build(), null, null, null, null);
                    } else {
                        cursor = contentResolver.query(uri, null, null, null, "date_modified DESC LIMIT 1");
                    }
                    // Only the first row is examined.
                    if (cursor != null && cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndex("_data"));
                        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                        long datetaken = cursor.getLong(cursor.getColumnIndex("date_modified"));
                        if (datetaken == 0) {
                            // The first fallback when date_modified is 0.
                            datetaken = cursor.getLong(cursor.getColumnIndex("date_added"));
                        }
                        // OPPO新系统: 尚未写完的 .pending 文件不算截屏
                        if (isOppoNewSystem() && !TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (datetaken == 0) {
                                // The second fallback, for OPPO on Android 11+ only: milliseconds
                                // become seconds, e.g. 1700000000123 becomes 1700000000. If the
                                // file is missing, lastModified returns 0 and the timestamp stays
                                // 0.
                                datetaken = file.lastModified() / 1000;
                            }
                            if (file.getName().startsWith(".pending")) {
                                return null;
                            }
                        }
                        // 超过本机允许的时间间隔则不视为截屏
                        if (shotTime - datetaken > getMinInterval()) {
                            MsiLog.info("事件间隔为："+(shotTime - datetaken)+"本机允许的时间间隔为"+getMinInterval());
                            return null;
                        }
                        // 判断文件名或相册名中是否包含截屏关键字
                        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(bucketName)) {
                            // Because && binds tighter than ||, this reads as (name non-empty and
                            // matching) or (bucket non-empty and matching).
                            if (!TextUtils.isEmpty(name) && matchesKeyword(name) || (!TextUtils.isEmpty(bucketName) && matchesKeyword(bucketName))) {
                                // Filled only after a match, so an exception before this point
                                // leaves the result null.
                                screenCaptureInfo = new OnScreenCaptureEvent.ScreenCaptureInfo();
                                screenCaptureInfo.name = name;
                                screenCaptureInfo.path = path;
                                screenCaptureInfo.mimeType = mimeType;
                                screenCaptureInfo.time = datetaken;
                                screenCaptureInfo.bucketName = bucketName;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            // Runs on the early null returns as well, so the cursor is closed on every path;
            // errors while closing are ignored.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
        }
        return screenCaptureInfo;
    }

    public static boolean isLowSdk() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 6538864)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, redirect, 6538864);
        }
        // API level 24 and below, which makes getMinInterval use lowSdkInterval.
        return Build.VERSION.SDK_INT <= 24;
    }


    public static boolean hasStoragePermission(Context context) {
        Object[] objects = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 11756616)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, redirect, 11756616);
        }
        // True only when a guard exists and checkPermission returns a positive value; zero or
        // negative means no permission.
        return Privacy.createPermissionGuard() != null && Privacy.createPermissionGuard().checkPermission(context, "Storage.read", pageName) > 0;
    }

    public static boolean isOppoNewSystem() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 14719364)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, redirect, 14719364);
        }
        // Exact brand "OPPO" ignoring case plus API 30 or higher, stricter than the substring test
        // in isRestrictedDevice. It controls the fixed interval, the lastModified fallback and the
        // pending-file rejection.
        return "OPPO".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
