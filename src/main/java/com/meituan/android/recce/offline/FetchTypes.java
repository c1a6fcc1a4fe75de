/*
 * Defines the source tags passed to OfflineLoadCallback.onLoaded, plus static helpers that answer
 * such callbacks. fetch checks the registry's downloaded bundles from newest to oldest and stops
 * at the first usable one, reporting NET_CACHE. Without a usable one it hands over to the preset
 * copy and forwards that answer. Every notify helper ignores a null callback.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where an offline bundle was loaded from, and the local loading steps shared by the offline
 * loaders: bundles already downloaded on this device first, then the bundles preset in the app.
 */
public final class FetchTypes {
    /** Source of a loaded bundle. */
    public enum ConfigCallback {
        /** Downloaded now. */
        NET,
        /** Downloaded now, and the newest version offered. */
        LATEST_NET,
        /** Downloaded earlier and kept on the device. */
        NET_CACHE,
        /** Preset in the app and copied out now. */
        PRESET,
        /** Preset in the app and copied out earlier. */
        PRESET_CACHE
    }

    private FetchTypes() {
    }

    /** Newer versions sort first. */
    public static int compareFiles(RecceOfflineFile first, RecceOfflineFile second) {
        // Swapping the arguments reverses compareVersion's order, so sorting with this comparator
        // puts the highest version at index 0.
        return RecceOfflineFileUtil.compareVersion(second.getVersion(), first.getVersion());
    }

    public static void notifyFailure(OfflineLoadCallback callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    public static void notifyLocalLoaded(OfflineLoadCallback callback, String path, String version, ConfigCallback source) {
        if (callback != null) {
            callback.onLoaded(path, version, source);
        }
    }

    /** Answers with the downloaded file of that version, or fails when the device has none. */
    public static void notifySuccess(OfflineLoadCallback callback, String businessId, String version, ConfigCallback source) {
        // Matches the version exactly and answers with the file's recorded path, with no usability
        // check. A null registry answer counts as no files.
        List<RecceOfflineFileDiva> kept = RecceOfflineFileRegistry.listAvailable(businessId);
        for (RecceOfflineFileDiva file : kept == null ? new ArrayList<RecceOfflineFileDiva>() : kept) {
            if (TextUtils.equals(version, file.getVersion())) {
                notifyLocalLoaded(callback, file.path, file.getVersion(), source);
                return;
            }
        }
        notifyFailure(callback, "no offline bundle " + businessId + "@" + version);
    }

    /**
     * Loads the newest usable bundle already on the device; without one, copies out the newest
     * preset bundle. Fails when neither exists.
     */
    public static void fetch(final Context context, final String businessId, final OfflineLoadCallback callback) {
        // the registry answers null when it keeps no bundle of the business
        List<RecceOfflineFileDiva> kept = RecceOfflineFileRegistry.listAvailable(businessId);
        // Sorts a copy, so the registry's own list keeps its order.
        List<RecceOfflineFileDiva> files = kept == null ? new ArrayList<RecceOfflineFileDiva>() : new ArrayList<>(kept);
        Collections.sort(files, FetchTypes::compareFiles);
        for (RecceOfflineFileDiva file : files) {
            // An unusable newer file is skipped in favour of the next older usable one.
            if (file.isUsable(context)) {
                notifyLocalLoaded(callback, file.getPath(context), file.getVersion(), ConfigCallback.NET_CACHE);
                return;
            }
        }
        PresetOfflineHelper.copyPresetOffline(context, businessId, null, new OfflineLoadCallback() {
            @Override
            public void onLoaded(String path, String version, ConfigCallback source) {
                // A preset answer that carries no source is reported as PRESET.
                notifyLocalLoaded(callback, path, version, source == null ? ConfigCallback.PRESET : source);
            }

            @Override
            public void onError(String errorMessage) {
                notifyFailure(callback, errorMessage);
            }
        });
    }

    /** Makes the preset bundle of a business available locally, without a listener. */
    public static void loadLocal(Context context, String businessId) {
        // With a null callback, the outcome of the copy is reported to no one.
        PresetOfflineHelper.copyPresetOffline(context, businessId, null, null);
    }
}
