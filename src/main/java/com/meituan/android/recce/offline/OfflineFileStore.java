/*
 * Keeps an in-memory, per-business cache of RecceOfflineFile2 objects and manages the files they
 * stand for on disk. Lookups by path (loadLocalOfflineFile) and by version (getOfflineFile) share
 * one list per business, guarded by locking the map itself, so a file first found one way is
 * returned by the other later. getLocalOfflineFiles scans the business directory through the path
 * lookup, deleteLocalOfflineFiles prunes a list to a size limit, and saveOffline picks a checksum
 * source for a cached file before asking it to prepare. Every method first checks PatchProxy and,
 * when a redirect is registered, uses its result instead.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OfflineFileStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached files per business id. Lists are created lazily on first lookup and only appended to
     * in this class, and every access here happens inside a synchronized block on this map.
     */
    public static final HashMap<String, List<RecceOfflineFile2>> localFilesByBusinessId;

    /**
     * Deletes the given files on a background executor, using the application context captured at
     * construction.
     */
    public static class DeleteOfflineFilesTask
            extends AsyncTask<RecceOfflineFile2, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SuppressLint({ "StaticFieldLeak" })
        public Context appContext;

        public DeleteOfflineFilesTask(Context ctx) {
            Object[] params = { ctx };
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, 4015272)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, 4015272);
                return;
            }
            // A null context leaves appContext null, and deleteFile then receives null.
            if (ctx != null) {
                appContext = ctx.getApplicationContext();
            }
        }

        @Override
        public Void doInBackground(RecceOfflineFile2... files) {
            Object[] params = { files };
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, 2692576)) {
                return (Void) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 2692576);
            }
            // Null or empty varargs delete nothing.
            if (files != null && files.length != 0) {
                for (RecceOfflineFile2 file : files) {
                    file.deleteFile(appContext);
                    Log.d("RecceOfflineFileManager", "删除的离线包信息：recceOfflineFile is " + file);
                }
            }

            return null;
        }
    }

    public static RecceOfflineFile2 loadLocalOfflineFile(
            Context context,
            String businessId,
            String fullPath) {
        Object[] params = { context, businessId, fullPath };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 6987631)) {
            return (RecceOfflineFile2) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 6987631);
        }
        // Paths outside the business directory are rejected before the cache is touched, so they
        // are never cached.
        if (!RecceOfflineFile2.matchesBusinessDir(context, businessId, fullPath)) {
            return null;
        } else {
            RecceOfflineFile2 file = null;
            // The whole check-then-insert runs under the map's lock, so two threads loading the
            // same path cannot both add an entry.
            synchronized (localFilesByBusinessId) {
                List<RecceOfflineFile2> cached =
                        localFilesByBusinessId.get(businessId);
                if (cached == null) {
                    cached = new ArrayList<>();
                    localFilesByBusinessId.put(businessId, cached);
                }

                // Linear scan comparing each cached file's resolved path with fullPath exactly;
                // cost grows with the number of cached files.
                for (int i = 0; i < cached.size(); ++i) {
                    RecceOfflineFile2 loaded = cached.get(i);
                    if (loaded.getPath(context).equals(fullPath)) {
                        file = loaded;
                        break;
                    }
                }

                // A miss builds the file from its path; a null result is not cached, so the next
                // call for that path tries again.
                if (file == null) {
                    file = RecceOfflineFile2.fromFilePath(context, businessId, fullPath);
                    if (file != null) {
                        cached.add(file);
                    }
                }
            }

            return file;
        }
    }

    public static RecceOfflineFile2 getOfflineFile(
            Context context,
            String businessId,
            String version) {
        Object[] params = { context, businessId, version };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 2324489)) {
            return (RecceOfflineFile2) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 2324489);
        }

        // Null or empty businessId or version returns null without creating a cache list.
        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(version)) {
            RecceOfflineFile2 file = null;
            synchronized (localFilesByBusinessId) {
                List<RecceOfflineFile2> cached = localFilesByBusinessId.get(businessId);
                if (cached == null) {
                    cached = new ArrayList<>();
                    localFilesByBusinessId.put(businessId, cached);
                }

                // Version strings must match exactly; the first matching entry wins.
                for (int i = 0; i < cached.size(); ++i) {
                    if (cached.get(i).getVersion().equals(version)) {
                        file = cached.get(i);
                        break;
                    }
                }

                if (file == null) {
                    // On a miss the file is built from the version and cached only when non-null,
                    // as in loadLocalOfflineFile.
                    file = RecceOfflineFile2.fromVersion(context, businessId, version);
                    if (file != null) {
                        cached.add(file);
                    }
                }
            }

            return file;
        } else {
            return null;
        }
    }

    // Keeps whitelisted versions, tops them up with older versions up to maxCount and deletes the rest.
    public static List<RecceOfflineFile2> deleteLocalOfflineFiles(
            Context context,
            List<RecceOfflineFile2> allCached,
            List<String> keepVersions,
            String currentVersion,
            int maxCount) {
        Object[] params = { context, allCached, keepVersions, currentVersion, new Integer(maxCount) };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1500197)) {
            return (List<RecceOfflineFile2>) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1500197);
        }

        Log.d("RecceOfflineFileManager",
                "deleteLocalOfflineFiles: recceOfflineFiles.size is " +
                        (allCached != null ? allCached.size() : 0) + " whiteList.size is " +
                        (keepVersions != null ? keepVersions.size() : 0));
        // If either list is null or empty, nothing is deleted and null is returned, not the input
        // list.
        if (allCached != null && allCached.size() != 0 && keepVersions != null && keepVersions.size() != 0) {
            // allowed is a copy, so adding currentVersion never changes the caller's keepVersions,
            // and currentVersion is added at most once.
            List<String> allowed = new ArrayList<>(keepVersions);
            if (!TextUtils.isEmpty(currentVersion) && !allowed.contains(currentVersion)) {
                allowed.add(currentVersion);
            }

            // At or below the limit the input is returned as is; nothing is sorted and nothing is
            // deleted.
            if (allCached.size() <= maxCount) {
                return allCached;
            } else {
                // pivot is the first allowed version in VersionOrderComparator order; keepVersions
                // being non-empty guarantees index 0 exists.
                Collections.sort(allowed, VersionOrderComparator.getInstance());
                String pivot = allowed.get(0);
                // allCached is sorted in place, which reorders the caller's list and fixes the
                // order in which discarded files are considered below.
                Collections.sort(allCached, ItemOrderComparator.getInstance());
                List<RecceOfflineFile2> retained = new ArrayList<>();
                List<RecceOfflineFile2> discarded = new ArrayList<>();

                // Each file goes to retained when its version is allowed, else to discarded;
                // retained is not capped, so when more allowed files exist than maxCount, all of
                // them stay.
                for (RecceOfflineFile2 offlineFile : allCached) {
                    if (allowed.contains(offlineFile.getVersion())) {
                        retained.add(offlineFile);
                    } else {
                        discarded.add(offlineFile);
                    }
                }

                // Example: 6 cached files, maxCount 4, 1 allowed match. retained starts at 1, the
                // walk over discarded moves at most 3 files whose version compares below pivot,
                // and whatever remains in discarded, at least 2 files, is deleted.
                if (retained.size() < maxCount) {
                    Iterator<RecceOfflineFile2> iterator = discarded.iterator();

                    while (iterator.hasNext() && retained.size() < maxCount) {
                        RecceOfflineFile2 candidate = iterator.next();
                        if (RecceOfflineFileUtil.compareVersion(candidate.getVersion(), pivot) < 0) {
                            retained.add(candidate);
                            // Removing the rescued file from discarded is what keeps it out of the
                            // deletion below.
                            iterator.remove();
                        }
                    }
                }

                // Deletion runs off the main thread when called from it.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    (new DeleteOfflineFilesTask(context)).executeOnExecutor(Jarvis.obtainExecutor(),
                            discarded.toArray(new RecceOfflineFile2[0]));
                } else {
                    // Here files are deleted synchronously before retained is returned; on the
                    // main thread the method returns while the background task may still be
                    // deleting.
                    Iterator<RecceOfflineFile2> discardedIterator = discarded.iterator();

                    while (discardedIterator.hasNext()) {
                        RecceOfflineFile2 item = discardedIterator.next();
                        item.deleteFile(context);
                        Log.i("RecceOfflineFileManager", "删除的离线包信息：businessId is " + item.getBusinessId() +
                                        ", version is " + item.getVersion());
                    }
                }

                // Allowed files come first in sorted order, followed by any rescued files in the
                // order they were met.
                return retained;
            }
        } else {
            return null;
        }
    }

    public static List<RecceOfflineFile2> getLocalOfflineFiles(Context context, String businessId)
            throws Exception {
        Object[] params = { context, businessId };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 12981303)) {
            return (List<RecceOfflineFile2>) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 12981303);
        }

        long startTs = System.currentTimeMillis();
        // A null or empty directory path, or a path that is not an existing directory, raises
        // FileNotFoundException instead of yielding an empty list.
        String dirPath = RecceOfflineFile2.getBusinessDir(context, businessId);
        if (dirPath != null && dirPath.length() != 0) {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                // listFiles returns null on an I/O error; that case and an empty directory both
                // give an empty list.
                File[] files = dir.listFiles();
                List<RecceOfflineFile2> result = new ArrayList<>();
                if (files != null && files.length != 0) {
                    int count = files.length;

                    for (int index = 0; index < count; ++index) {
                        File file = files[index];
                        // Each entry goes through loadLocalOfflineFile, so it is also cached;
                        // entries that don't resolve are skipped.
                        RecceOfflineFile2 parsed = loadLocalOfflineFile(context, businessId, file.getAbsolutePath());
                        if (parsed != null) {
                            result.add(parsed);
                        }
                    }

                    Log.d("RecceOfflineFileManager",
                            "getLocalOfflineFiles spend time is " + (System.currentTimeMillis() - startTs));
                }

                return result;
            } else {
                throw new FileNotFoundException("dirPath 不是目录： " + dirPath);
            }
        } else {
            throw new FileNotFoundException("dirPath 为空");
        }
    }

    public static List<RecceOfflineFile> getOfflineFilesByVersions(
            Context context,
            String businessId,
            List<String> versions) {
        Object[] params = { context, businessId, versions };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 10899858)) {
            return (List<RecceOfflineFile>) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 10899858);
        }

        // Null or empty versions gives null; otherwise versions with no file are skipped, so the
        // result may be shorter than the input or empty.
        if (versions != null && versions.size() != 0) {
            List<RecceOfflineFile> result = new ArrayList<>();
            Iterator<String> iterator = versions.iterator();

            while (iterator.hasNext()) {
                String version = iterator.next();
                RecceOfflineFile file = getOfflineFile(context, businessId, version);
                if (file != null) {
                    result.add(file);
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public static List<RecceOfflineFile2> safeGetLocalOfflineVersions(
            Context context,
            String businessId) {
        Object[] params = { context, businessId };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 12036915)) {
            return (List<RecceOfflineFile2>) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 12036915);
        }

        Log.d("RecceOfflineFileManager", "safeGetLocalOfflineVersions: businessId is " + businessId);

        // Any exception, including the FileNotFoundException for a missing directory, is logged
        // and turned into a null return.
        try {
            List<RecceOfflineFile2> files = getLocalOfflineFiles(context, businessId);
            if (files.size() > 0) {
                Iterator<RecceOfflineFile2> iterator = files.iterator();

                while (iterator.hasNext()) {
                    RecceOfflineFile2 recceOfflineFile2 = iterator.next();
                    Log.d("RecceOfflineFileManager",
                            "safeGetLocalOfflineVersions recceOfflineFile is " +
                                    recceOfflineFile2);
                }
            }

            return files;
        } catch (Exception e) {
            Log.d("RecceOfflineFileManager", e.getMessage(), e);
            return null;
        }
    }

    public static void saveOffline(
            Context context,
            String bundleName,
            String businessId,
            String version,
            String hornCfgString,
            boolean forceCheck,
            PackageResultListener callback) {
        Object[] params = {
                context, bundleName, businessId, version, hornCfgString,
                new Byte(forceCheck ? (byte) 1 : (byte) 0), callback
        };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 2307315)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 2307315);
            return;
        }

        // A version that cannot be resolved reports a null file and false to the callback, and
        // nothing is prepared.
        RecceOfflineFile2 file = getOfflineFile(context, businessId, version);
        Log.d("RecceOfflineFileManager", "saveOffline: recceOfflineFile is " + file);
        if (file == null) {
            callback.onPackageResult((RecceOfflineFile) null, false);
        } else {
            // Checksum source in priority order: a non-empty HashHornManager value for this
            // business and version, then the file's existing offline info written back, then the
            // caller's hornCfgString.
            if (!TextUtils.isEmpty(HashHornManager.getConfigValue(businessId, version))) {
                file.setMd5(context, HashHornManager.getConfigValue(businessId, version));
            } else if (file.getRecceOfflineInfo(context) != null) {
                file.setRecceOfflineInfo(context, file.getRecceOfflineInfo(context));
            } else {
                file.setMd5(context, hornCfgString);
            }

            // prepare runs once a file exists, whichever branch chose the checksum, and reports
            // through the same callback.
            file.prepare(context, bundleName, forceCheck, callback);
        }
    }

    public static RecceOfflineFile2 findOfflineFile(
            Context context,
            String businessId,
            String version) {
        Object[] params = { context, businessId, version };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4991527)) {
            return (RecceOfflineFile2) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4991527);
        }

        // Same result as getOfflineFile, including its caching.
        return getOfflineFile(context, businessId, version);
    }

    public static int compareVersions(String first, String second) {
        Object[] params = { first, second };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 9961064)) {
            return (Integer) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 9961064);
        }

        // Arguments are passed swapped, so the sign is the reverse of compareVersion(first,
        // second) and sorting with it orders versions the opposite way.
        return RecceOfflineFileUtil.compareVersion(second, first);
    }

    public static int compareByVersion(RecceOfflineFile2 first, RecceOfflineFile2 second) {
        Object[] params = { first, second };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7926032)) {
            return (Integer) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7926032);
        }

        // Same reversal applied to the two files' versions.
        return RecceOfflineFileUtil.compareVersion(second.getVersion(), first.getVersion());
    }

    static {
        PaladinFacade.recordId(2259292950832877514L);
        // The map must exist before any lookup; it is created here once, at class initialization.
        localFilesByBusinessId = new HashMap<>();
    }
}
