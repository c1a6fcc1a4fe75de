/*
 * Deletes older copies of mrn bundle files and stray code-cache files from app storage, under a
 * remote "multiVersionClean" configuration. getConfig loads per-framework policies on first use.
 * cleanUnusedBundles and cleanBundle check the "mrn" policy and its whitelist, then scan the
 * bundle directory once into the shared bundleInfoMap. They delete files whose last-access value
 * is below CleanThresholds.expireTime. BundleInfo2.compareVersions decides which copy counts as
 * newest, and cleanCodeCacheDir removes cache entries that match no scanned bundle version.
 * scheduleClean runs the full clean once on a background thread after a delay.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.CipsFileUtils;
import com.meituan.android.cipstorage.utils.CipsLogger2;
import com.meituan.android.cipstoragemetrics.CipsPaths;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.NumberUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MrnMultiVersionCleaner {
    /**
     * Bundle name to every scanned file of that bundle. It is filled once, on the first clean
     * call, and reused by later calls; deletions do not remove entries from it, and
     * cleanUnusedBundles re-sorts the lists in place.
     */
    public static volatile ConcurrentHashMap<String, List<BundleInfo2>> bundleInfoMap;
    /**
     * Framework key (such as "mrn") to its policy. It stays null until loadConfig finds a
     * non-empty config, so an empty config makes every getConfig call try loading again.
     */
    public static volatile Map<String, StorageConfig.PolicySet> cleanConfigs;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MrnMultiVersionCleaner() {
    }

    /**
     * When PatchProxy reports support, the call goes to PatchProxy.accessDispatch and its result
     * is returned instead of running the body. The same guard opens the other methods. Returns
     * null if no config could be loaded or the framework has no entry.
     */
    public static synchronized StorageConfig.PolicySet getConfig(String framework) {
        if (PatchProxy.isSupport(new Object[]{framework}, null, changeQuickRedirect, 13951545)) {
            return (StorageConfig.PolicySet) PatchProxy.accessDispatch(new Object[]{framework}, null, changeQuickRedirect, 13951545);
        }
        // Lazy load under the class lock, so concurrent callers trigger at most one successful
        // load.
        if (cleanConfigs == null) {
            loadConfig();
        }
        if (cleanConfigs != null) {
            return cleanConfigs.get(framework);
        }
        return null;
    }

    /**
     * Each top-level key of the "multiVersionClean" JSON becomes a policy built from that key's
     * "enable" flag and "whitelist" array. Keys whose value is not a JSON object are skipped.
     */
    public static synchronized void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11379317)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11379317);
            return;
        }
        JSONObject configJson = CIPSRuntime.configStore.getJsonConfig("multiVersionClean", new JSONObject());
        // A missing or empty config leaves cleanConfigs as it was, null on a first load.
        if (configJson == null || configJson.length() <= 0) {
            return;
        }
        // A fresh map replaces any earlier one, so a reload drops frameworks absent from the new
        // config.
        cleanConfigs = new HashMap();
        Iterator<String> keys = configJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = configJson.optJSONObject(key);
            if (value != null) {
                // A policy is disabled unless "enable" is explicitly true.
                boolean enable = value.optBoolean("enable", false);
                List<String> mrnTags = CipsFileUtils.jsonArrayToList(value.optJSONArray("whitelist"));
                StorageConfig.PolicySet policySet = new StorageConfig.PolicySet(enable, null, null, mrnTags);
                cleanConfigs.put(key, policySet);
            }
        }
    }

    /**
     * One bundle file on disk. Its natural order is by version, so sorting a list puts the highest
     * version last.
     */
    public static class BundleInfo2 implements Comparable<BundleInfo2> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bundleName;
        public String version;
        public String filePath;

        public BundleInfo2(String bundleName, String version, String filePath) {
            if (PatchProxy.isSupport(new Object[]{bundleName, version, filePath}, this, changeQuickRedirect, 355148)) {
                PatchProxy.accessDispatch(new Object[]{bundleName, version, filePath}, this, changeQuickRedirect, 355148);
                return;
            }
            this.bundleName = bundleName;
            this.version = version;
            this.filePath = filePath;
        }

        /**
         * Compares dot-separated versions part by part, treating a missing part as 0. For example,
         * "1.2.3" vs "1.10" stops at the second part (2 < 10) and returns -1, while "1.2" vs
         * "1.2.0" returns 0.
         */
        public static int compareVersions(String v1, String v2) {
            if (PatchProxy.isSupport(new Object[]{v1, v2}, null, changeQuickRedirect, 6645024)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{v1, v2}, null, changeQuickRedirect, 6645024)).intValue();
            }
            // If either version is null or empty, the two count as equal.
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                String[] parts1 = v1.split("\\.");
                String[] parts2 = v2.split("\\.");
                int length = Math.max(parts1.length, parts2.length);
                for (int i = 0; i < length; i++) {
                    int val1 = 0;
                    if (i < parts1.length) {
                        val1 = NumberUtils.parseInt(parts1[i], -1);
                    }
                    int val2 = 0;
                    if (i < parts2.length) {
                        val2 = NumberUtils.parseInt(parts2[i], -1);
                    }
                    // A part like "3-beta" fails plain parsing and falls back to its numeric
                    // prefix, 3. A part with no usable prefix stays -1, so it sorts below any
                    // numeric part.
                    if (val1 == -1) {
                        val1 = parseVersionPart(parts1[i], val1);
                    }
                    if (val2 == -1) {
                        val2 = parseVersionPart(parts2[i], val2);
                    }
                    // When neither part is numeric and they differ, the result is plain string
                    // order of the two parts.
                    if (val1 == -1 && val2 == -1 && !TextUtils.equals(parts1[i], parts2[i])) {
                        return parts1[i].compareTo(parts2[i]);
                    }
                    if (val1 < val2) {
                        return -1;
                    }
                    if (val1 > val2) {
                        return 1;
                    }
                }
                return 0;
            }
            return 0;
        }

        // Parses the numeric prefix before a "-" (e.g. "3-beta" -> 3).
        public static int parseVersionPart(String part, int defaultVal) {
            if (PatchProxy.isSupport(new Object[]{part, Integer.valueOf(defaultVal)}, null, changeQuickRedirect, 16171308)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{part, Integer.valueOf(defaultVal)}, null, changeQuickRedirect, 16171308)).intValue();
            }
            if (TextUtils.isEmpty(part)) {
                return defaultVal;
            }
            int index = part.indexOf("-");
            if (index < 0) {
                return defaultVal;
            }
            return NumberUtils.parseInt(part.substring(0, index), defaultVal);
        }

        @Override
        public int compareTo(BundleInfo2 o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 12831159)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 12831159)).intValue();
            }
            // Ordering uses only the version, so two files with equal versions compare as equal.
            return compareVersions(this.version, o.version);
        }

        @Override
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5083873) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5083873) : "BundleInfo{bundleName='" + this.bundleName + "', version='" + this.version + "'}";
        }
    }

    /**
     * Runs only on API 26 and above. The whole pass holds the class lock, shared with cleanBundle
     * and scanBundleDirectory.
     */
    @RequiresApi(api = 26)
    public static synchronized void cleanUnusedBundles(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14411978)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14411978);
            return;
        }
        StorageConfig.PolicySet policySet = getConfig("mrn");
        // Nothing is scanned or deleted when the "mrn" policy is missing or disabled.
        if (policySet != null && policySet.enabled) {
            List<String> mrnTags = policySet.whitelist;
            // The first call scans the bundle directory, and later calls reuse that snapshot even
            // if files have since changed.
            if (bundleInfoMap == null) {
                bundleInfoMap = new ConcurrentHashMap<>();
                scanBundleDirectory(context, "/files/cips/common/mrn_default/assets/mrn_dio", bundleInfoMap);
            }
            JSONObject deleteDetail = new JSONObject();
            long deleteSum = 0;
            long deleteFailedSum = 0;
            for (Map.Entry<String, List<BundleInfo2>> entry : bundleInfoMap.entrySet()) {
                String bundleName = entry.getKey();
                // Whitelisted bundle names are never touched. A null whitelist protects nothing.
                if (mrnTags == null || !mrnTags.contains(bundleName)) {
                    List<BundleInfo2> bundleInfoList = entry.getValue();
                    // A bundle with a single file is never deleted.
                    if (bundleInfoList.size() > 1) {
                        // Keep only the highest version of each bundle
                        Collections.sort(bundleInfoList);
                        // After the ascending sort the last element is the highest version. For
                        // example, 1.2.0, 1.9 and 1.10.0 sort in that order, so 1.10.0 is kept.
                        BundleInfo2 latestVersionBundle = bundleInfoList.get(bundleInfoList.size() - 1);
                        CipsLogger2.getInstance().debug("PostDownloadCleaner", "latestVersionBundle", latestVersionBundle, "bundleInfoList", bundleInfoList);
                        for (BundleInfo2 bundleInfo : bundleInfoList) {
                            try {
                                String filePath = bundleInfo.filePath;
                                File file = new File(filePath);
                                long size = file.length();
                                // The kept file is matched by identity, so another file with an
                                // equal version is still a candidate.
                                if (bundleInfo != latestVersionBundle && FileAgeChecker.getLastAccessTime(file) < CleanThresholds.expireTime) {
                                    CipsLogger2.getInstance().debug("PostDownloadCleaner", "initClean deleteFile", filePath);
                                    long deleteLen = FileDeleter.delete(file);
                                    deleteSum += deleteLen;
                                    deleteDetail.put(file.getName(), deleteLen);
                                    continue;
                                }
                                // The size of every file not deleted, including the kept newest
                                // one, is added to deleteFailedSum.
                                deleteFailedSum += size;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Code-cache cleanup runs even if no bundle file was deleted. Both cache directories
            // are checked against the same scanned map and share the same deleteDetail.
            File cipsRoot = CipsPaths.getDataDir(context);
            String codeCacheDir = cipsRoot.getAbsolutePath() + "/files/cips/common/mrn_default/assets/mrn_attachment";
            long subtotal = deleteSum + cleanCodeCacheDir(new File(codeCacheDir), bundleInfoMap, deleteDetail);
            String mrnCodeCacheDir = cipsRoot.getAbsolutePath() + "/files/cips/common/mrn_cache/assets/code_cache";
            long totalDeleteSum = subtotal + cleanCodeCacheDir(new File(mrnCodeCacheDir), bundleInfoMap, deleteDetail);
            // The report is skipped only when nothing was deleted and no file name was recorded.
            if (totalDeleteSum <= 0 && deleteDetail.length() <= 0) {
                CipsLogger2.getInstance().debug("PostDownloadCleaner", "delete nothing");
                return;
            }
            Map<String, Object> ext = new HashMap<>();
            ext.put("framework", "mrn");
            ext.put("deleteFailedSum", Long.valueOf(deleteFailedSum));
            // The total deleted length is reported with the framework and deleteFailedSum as extra
            // fields, and the per-file detail as a JSON string.
            CIPSRuntime.report("multiVersionClean", "", totalDeleteSum, ext, false, "m2", deleteDetail.toString());
        }
    }

    /**
     * Cleans one bundle's files other than the current version. It returns a JSON string of
     * per-file deleted lengths plus "delete" and "deleteFailed" totals, or null when disabled,
     * whitelisted, unknown, or when both totals are zero.
     */
    @RequiresApi(api = 26)
    public static synchronized String cleanBundle(Context context, String bundleName, String currentVersion) {
        if (PatchProxy.isSupport(new Object[]{context, bundleName, currentVersion}, null, changeQuickRedirect, 1478380)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, bundleName, currentVersion}, null, changeQuickRedirect, 1478380);
        }
        StorageConfig.PolicySet policySet = getConfig("mrn");
        if (policySet != null && policySet.enabled) {
            List<String> mrnTags = policySet.whitelist;
            // A whitelisted bundle returns null before any scan is done.
            if (mrnTags != null && mrnTags.contains(bundleName)) {
                return null;
            }
            // The same lazy one-time scan as in cleanUnusedBundles, so either entry point can fill
            // the shared map.
            if (bundleInfoMap == null) {
                bundleInfoMap = new ConcurrentHashMap<>();
                scanBundleDirectory(context, "/files/cips/common/mrn_default/assets/mrn_dio", bundleInfoMap);
            }
            List<BundleInfo2> bundleInfoList = bundleInfoMap.get(bundleName);
            if (CollectionUtils.isEmpty(bundleInfoList)) {
                return null;
            }
            JSONObject deleteDetail = new JSONObject();
            long deleteSum = 0;
            long deleteFailedSum = 0;
            for (BundleInfo2 bundleInfo : bundleInfoList) {
                try {
                    String filePath = bundleInfo.filePath;
                    File file = new File(filePath);
                    // Skip the version currently in use
                    if (!file.getName().startsWith(bundleName + "_" + currentVersion)) {
                        // A file is spared when its name starts with
                        // "<bundleName>_<currentVersion>". As a prefix test, current version "1.2"
                        // also spares "foo_1.20.bundle".
                        long size = file.length();
                        // Every other version is deleted only when its last-access value is below
                        // the threshold. Otherwise its size counts as not deleted.
                        if (FileAgeChecker.getLastAccessTime(file) < CleanThresholds.expireTime) {
                            CipsLogger2.getInstance().debug("PostDownloadCleaner", "deleteFile", filePath);
                            long deleteLen = FileDeleter.delete(file);
                            deleteSum += deleteLen;
                            deleteDetail.put(file.getName(), deleteLen);
                        } else {
                            deleteFailedSum += size;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Totals are written only when something was deleted or held back. A run that examined
            // only the current file returns null.
            if (deleteSum > 0 || deleteFailedSum > 0) {
                try {
                    deleteDetail.put("delete", deleteSum);
                    deleteDetail.put("deleteFailed", deleteFailedSum);
                    return deleteDetail.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    @RequiresApi(api = 26)
    public static String cleanBundleOfType(Context context, String framework, String bundleName, String currentVersion) {
        if (PatchProxy.isSupport(new Object[]{context, framework, bundleName, currentVersion}, null, changeQuickRedirect, 16249769)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, framework, bundleName, currentVersion}, null, changeQuickRedirect, 16249769);
        }
        if (TextUtils.isEmpty(framework) || TextUtils.isEmpty(bundleName)) {
            return null;
        }
        // Only framework "1" or "mrn" (any letter case) is handled. Every other framework returns
        // null without touching files.
        if (TextUtils.equals(framework, String.valueOf(1)) || TextUtils.equals(framework.toLowerCase(), "mrn")) {
            return cleanBundle(context, bundleName, currentVersion);
        }
        return null;
    }

    // Deletes cache files whose name does not match any known bundle version.
    public static long cleanCodeCacheDir(File codeCacheDir, ConcurrentHashMap<String, List<BundleInfo2>> bundleInfoMap, JSONObject deleteDetail) {
        if (PatchProxy.isSupport(new Object[]{codeCacheDir, bundleInfoMap, deleteDetail}, null, changeQuickRedirect, 15892491)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{codeCacheDir, bundleInfoMap, deleteDetail}, null, changeQuickRedirect, 15892491)).longValue();
        }
        // Returns the summed deleted length and adds each deleted entry's name to deleteDetail. A
        // missing or empty directory returns 0.
        long deleteSum = 0;
        if (codeCacheDir.exists()) {
            File[] codeFileList = codeCacheDir.listFiles();
            if (codeFileList != null && codeFileList.length > 0) {
                for (File codeFile : codeFileList) {
                    String codeFileName = codeFile.getName();
                    // The bundle name is the text before the last underscore. Names with no
                    // underscore, or one only at position 0, are always left alone.
                    int index = codeFileName.lastIndexOf("_");
                    if (index > 0) {
                        String codeFileBundleName = codeFileName.substring(0, index);
                        List<BundleInfo2> bundleInfoList = bundleInfoMap.get(codeFileBundleName);
                        boolean bundleMatch = false;
                        if (bundleInfoList != null) {
                            Iterator<BundleInfo2> it = bundleInfoList.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                BundleInfo2 bundleInfo = it.next();
                                String bundleId = bundleInfo.bundleName + "_" + bundleInfo.version;
                                // A cache file survives only if its full name is a prefix of some
                                // "<bundleName>_<version>" of that bundle. For example, "foo_1.2"
                                // is kept while bundle foo has version "1.2.3", but "foo_1.2.js"
                                // is not.
                                if (bundleId.startsWith(codeFileName)) {
                                    bundleMatch = true;
                                    break;
                                }
                            }
                        }
                        // Cache files of bundle names absent from the scan are deleted too, since
                        // their list is null.
                        if (!bundleMatch) {
                            CipsLogger2.getInstance().debug("PostDownloadCleaner", "codeCache deleteFile", codeFile.getAbsolutePath(), codeFileBundleName, "bundleInfoList", bundleInfoList);
                            long deleteLen = FileDeleter.delete(codeFile);
                            deleteSum += deleteLen;
                            try {
                                deleteDetail.put(codeFile.getName(), deleteLen);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return deleteSum;
    }

    // Groups bundle files named "<bundleName>_<version>.<ext>" by bundle name.
    @RequiresApi(api = 26)
    public static synchronized void scanBundleDirectory(Context context, String bundlePath, ConcurrentHashMap<String, List<BundleInfo2>> bundleInfoMap) {
        if (PatchProxy.isSupport(new Object[]{context, bundlePath, bundleInfoMap}, null, changeQuickRedirect, 14355565)) {
            PatchProxy.accessDispatch(new Object[]{context, bundlePath, bundleInfoMap}, null, changeQuickRedirect, 14355565);
            return;
        }
        // The path argument is appended to the data directory returned by CipsPaths.getDataDir. A
        // missing directory, a non-directory or an empty listing adds nothing.
        File cipsRoot = CipsPaths.getDataDir(context);
        String bundlePathStr = cipsRoot.getAbsolutePath() + bundlePath;
        File bundlePathFile = new File(bundlePathStr);
        if (!bundlePathFile.exists() || !bundlePathFile.isDirectory()) {
            return;
        }
        File[] bundleFileArr = bundlePathFile.listFiles();
        if (bundleFileArr == null || bundleFileArr.length <= 0) {
            return;
        }
        for (File file : bundleFileArr) {
            if (FileAgeChecker.isBundleFile(file)) {
                String fileName = file.getName();
                // For "foo_bar_1.2.3.bundle" the bundle name is "foo_bar" and the version is
                // "1.2.3". With no dot after the underscore the version stays null, and
                // compareVersions treats it as equal to anything.
                int index = fileName.lastIndexOf("_");
                if (index > 0) {
                    String bundleName = fileName.substring(0, index);
                    String version = null;
                    int i = index + 1;
                    int dotIndex = fileName.lastIndexOf(".");
                    if (dotIndex > i) {
                        version = fileName.substring(i, dotIndex);
                    }
                    // Files are appended to any list already in the map, so scanning the same
                    // directory twice would record each file twice.
                    List<BundleInfo2> bundleInfoList = bundleInfoMap.get(bundleName);
                    if (bundleInfoList == null) {
                        bundleInfoList = new ArrayList<>();
                        bundleInfoMap.put(bundleName, bundleInfoList);
                    }
                    bundleInfoList.add(new BundleInfo2(bundleName, version, file.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Entry used by scheduleClean for the full, all-bundle clean.
     */
    public static void cleanMrnMultiVersion(Context context) {
        cleanUnusedBundles(context);
    }

    /**
     * Each call creates a new single-thread scheduled executor and runs one clean after delay
     * milliseconds.
     */
    public static void scheduleClean(final Context context, long delay) {
        if (PatchProxy.isSupport(new Object[]{context, Long.valueOf(delay)}, null, changeQuickRedirect, 16271891)) {
            PatchProxy.accessDispatch(new Object[]{context, Long.valueOf(delay)}, null, changeQuickRedirect, 16271891);
        } else {
            Jarvis.newSingleThreadScheduledExecutor("cleanMrnMultiVersion").schedule(new Runnable() {
                @Override
                public void run() {
                    // The current priority is saved so the finally block can restore it on this
                    // pooled thread even if cleaning throws.
                    int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
                    try {
                        // Priority 10 is Android's background thread priority, so the file work
                        // yields to foreground threads.
                        android.os.Process.setThreadPriority(10);
                        // Matches the API 26 requirement of the clean methods. On older devices
                        // the task does nothing.
                        if (Build.VERSION.SDK_INT >= 26) {
                            MrnMultiVersionCleaner.cleanMrnMultiVersion(context);
                        }
                    } finally {
                        android.os.Process.setThreadPriority(priority);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }
}
