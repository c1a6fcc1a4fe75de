/*
 * Removes stale downloaded bundle files for several frameworks under the CIPS storage directory in
 * two phases: candidates are first renamed with a ".delete" suffix, then deleted and reported.
 * startDioLruTask checks the bundle configuration and FileAgeChecker, may clean knb at once, and
 * schedules one background job that calls cleanFramework for each framework in a fixed order.
 * cleanFramework picks an LRU config and one of four inner cleaner types. Each cleaner scans its
 * own directory layout, collects renamed entries in a list and hands that list to reportDeleted in
 * BaseDioCleaner. The inner cleaners share the outer instance's FileAgeChecker and the static
 * dioDir and startTime, so dioDir must be set before any clean() runs.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.cipstoragemetrics.CipsPaths;
import com.meituan.android.cipstorage.utils.CipsFileUtils;
import com.meituan.android.cipstorage.utils.CipsLogger2;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.O)
public class DioCleaner {

    /**
     * Captured once when the class loads. Files last accessed at or after this instant are never
     * candidates for size-based eviction, and MgcCleaner derives its cutoff from it, so files
     * touched since the class loaded are spared.
     */
    public static final long startTime = System.currentTimeMillis();

    public Context context;

    /**
     * Shared by all inner cleaners, both for the storage-usage gate and for each file's idle days.
     */
    public FileAgeChecker dioHelper;

    /**
     * Static, and overwritten by every constructor call and by startDioLruTask. Every clean()
     * builds its paths from it, so it must be non-null before a cleaner runs.
     */
    public static File dioDir;

    /**
     * Copied into each cleaner by cleanFramework through setForce. reportDeleted adds a force tag
     * only when it is true.
     */
    public boolean forceClean = false;

    /**
     * Also reassigns the static dioDir, so the most recent context decides the storage root for
     * all cleaners.
     */
    public DioCleaner(Context context, FileAgeChecker dioHelper) {
        this.context = context;
        this.dioHelper = dioHelper;
        dioDir = CipsPaths.getCipsDir(context);
    }

    /**
     * Picks the LRU config and the cleaner for one framework name and runs it synchronously. For
     * "mgc" a config is resolved only when the bundle config exists and is enabled. "mrn" and
     * "msc" are resolved by user type, and every other name, including "mgc_dio" and "knb", by
     * storage. A null config, or a name outside the six handled below, leaves cleaner null and the
     * call does nothing.
     */
    public static void cleanFramework(String framework, DioCleaner dioCleaner, Map<String, StorageConfig.BundleConfig> map) {
        StorageConfig.BundleConfig config = map.get(framework);
        BaseDioCleaner cleaner = null;
        CIPSStrategy.LruConfig lruConfig = null;
        if (TextUtils.equals(framework, "mgc")) {
            if (config != null && config.enabled) {
                lruConfig = CIPSStrategy.resolveLruConfig("mgc", config);
            }
        } else {
            if (TextUtils.equals(framework, "mrn") || TextUtils.equals(framework, "msc")) {
                lruConfig = CIPSStrategy.getLruConfigByUserType(config, framework);
            } else {
                lruConfig = CIPSStrategy.getLruConfigByStorage(config);
            }
        }
        // mgc and mgc_dio share MgcCleaner, and the last argument selects DIO mode. The mrn, msc
        // and knb cleaners take the whole LruConfig and so get strategy and maxSize. MgcCleaner
        // and MmpCleaner get only duration and whitelist, so they keep the default strategy 5 and
        // maxSize -1.
        if (lruConfig != null) {
            if (TextUtils.equals(framework, "mgc")) {
                cleaner = dioCleaner.new MgcCleaner(framework, lruConfig.duration, lruConfig.whitelist, false);
            } else if (TextUtils.equals(framework, "mgc_dio")) {
                cleaner = dioCleaner.new MgcCleaner(framework, lruConfig.duration, lruConfig.whitelist, true);
            } else if (TextUtils.equals(framework, "mmp")) {
                cleaner = dioCleaner.new MmpCleaner(lruConfig.duration, lruConfig.whitelist);
            } else if (TextUtils.equals(framework, "mrn")) {
                cleaner = dioCleaner.new DioDirCleaner(framework, lruConfig, "/files/cips/common/mrn_default/assets/mrn_dio");
            } else if (TextUtils.equals(framework, "msc")) {
                cleaner = dioCleaner.new DioFileCleaner(framework, lruConfig, "/files/cips/common/ddload/assets/msc");
            } else if (TextUtils.equals(framework, "knb")) {
                cleaner = dioCleaner.new DioFileCleaner(framework, lruConfig, "/files/cips/common/ddload/assets/titansx");
            }
        }
        if (cleaner != null) {
            // force must be set before clean(), because reportDeleted reads it when it tags the
            // report.
            BaseDioCleaner.setForce(cleaner, dioCleaner.forceClean);
            cleaner.clean();
        }
    }

    /**
     * Waits 15 seconds (15 * 1000 ms) and passes checkTime false. That value goes to shouldRun and
     * also makes the scheduled job call applyLimits.
     */
    public static void startDioClean(Context context) {
        startDioLruTask(context, 15 * 1000L, false);
    }

    /**
     * The precondition checks run on the calling thread, then one job is scheduled after delay
     * milliseconds. The bundle config map is read twice: here only to decide whether to start, and
     * again inside the job, so the job uses the config that is current when it runs.
     */
    public static void startDioLruTask(final Context context, long delay, final boolean checkTime) {
        final Map<String, StorageConfig.BundleConfig> map = CIPSRuntime.configStore.getBundleConfigs();

        final FileAgeChecker checker = new FileAgeChecker(context);
        // A missing config map or a false shouldRun stops everything before any directory lookup
        // or executor is created.
        if (map == null || !checker.shouldRun(checkTime)) {
            CipsLogger2.getInstance().log("DioCleaner", "initDioLruTask returned, because", map == null ? "dioLRUConfig null" : "last clean was less than 12 hour ago");
            return;
        }

        dioDir = CipsPaths.getCipsDir(context);
        // Without a storage root nothing can be cleaned; this check also guarantees dioDir is set
        // for the cleaners created below.
        if (dioDir == null) return;
        final DioCleaner cleaner = new DioCleaner(context, checker);
        cleaner.forceClean = false;

        // knb with strategy 6 is cleaned right away on the caller's thread. The returned flag
        // keeps the scheduled job from cleaning knb a second time.
        boolean knbCleaned = cleanKnbIfNeeded(cleaner, map);

        final GameCacheCleaner gameCacheCleaner = new GameCacheCleaner(context);

        scheduleTask(new Runnable() {
            @Override
            public void run() {
                // The work runs only on API 26 or later. Priority is lowered to background, and
                // the finally block restores the saved value, including on the early return for a
                // null map.
                if (Build.VERSION.SDK_INT >= 26) {
                    int oldPriority = Process.getThreadPriority(Process.myTid());
                    try {
                        Map<String, StorageConfig.BundleConfig> map = CIPSRuntime.configStore.getBundleConfigs();
                        if (map == null) {
                            return;
                        }
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                        if (!checkTime) {
                            // Only for runs started with checkTime false: limits from the current
                            // map are applied before any cleaner runs.
                            checker.applyLimits(map);
                        }

                        // Cleaners run one after another on this thread in the order below. Each
                        // clean() deletes its renamed entries before returning, so the mgc pass
                        // has removed what it marked before the mgc_dio pass scans the same game
                        // download directory.
                        cleanFramework("mgc", cleaner, map);

                        cleanFramework("mgc_dio", cleaner, map);

                        gameCacheCleaner.clean(map.get("mgc"), checkTime);

                        cleanFramework("mrn", cleaner, map);

                        cleanFramework("mmp", cleaner, map);

                        cleanFramework("msc", cleaner, map);

                        if (!knbCleaned)
                            cleanFramework("knb", cleaner, map);
                    } finally {
                        Process.setThreadPriority(oldPriority);
                    }
                }
            }
        }, delay);
    }

    /**
     * Recognizes entries marked by renameFile (suffix) or named with a ".delete" prefix. A path
     * that no longer exists returns false, so reportDeleted skips an entry whose file was already
     * removed, for example a second list entry for the same path.
     */
    public static boolean isRenamedDeleteFile(File file) {
        if (file != null && file.exists()) {
            String name = file.getName();
            return name.startsWith(".delete") || name.endsWith(".delete");
        }
        return false;
    }

    /**
     * Returns true only when knb's storage config uses strategy 6 and knb was cleaned here. A null
     * config or any other strategy leaves knb to the scheduled job.
     */
    public static boolean cleanKnbIfNeeded(DioCleaner cleaner, Map<String, StorageConfig.BundleConfig> map) {
        CIPSStrategy.LruConfig lruConfig = CIPSStrategy.getLruConfigByStorage(map.get("knb"));
        if (lruConfig != null && lruConfig.strategy == 6) {
            cleanFramework("knb", cleaner, map);
            return true;
        }
        return false;
    }

    /**
     * Marks a file for deletion by appending ".delete" to its name; returns the original file if renaming fails.
     */
    public static File renameFile(File file) {
        // Example: cache/abc becomes cache/abc.delete in the same parent. A missing file or a
        // failed rename returns the original name, which isRenamedDeleteFile rejects unless the
        // name already carries the marker, so reportDeleted will not delete it.
        if (file != null && file.exists()) {
            File renamedFile = new File(file.getParentFile(), file.getName() + ".delete");
            if (file.renameTo(renamedFile)) {
                CipsLogger2.getInstance().log("DioCleaner", "renameFile", file.getAbsolutePath());
                return renamedFile;
            }
            CipsLogger2.getInstance().log("DioCleaner", "renameFile failed", file.getAbsolutePath());
        }
        return file;
    }

    /**
     * Whitelist gate for every rename in this class: entries that CipsFileUtils.isCleanable
     * rejects are neither renamed nor queued. The list receives whatever renameFile returns, so it
     * can hold un-renamed files, which reportDeleted later skips.
     */
    public static void addRenamedFile(List<String> whiteList, List<File> renamedDeleteFiles, File file) {
        if (CipsFileUtils.isCleanable(whiteList, file, true)) {
            renamedDeleteFiles.add(renameFile(file));
        }
    }

    /**
     * Each call builds its own single-thread scheduled executor named DioLruTask and schedules the
     * runnable once after delay milliseconds.
     */
    public static void scheduleTask(Runnable runnable, long delay) {
        Jarvis.newSingleThreadScheduledExecutor("DioLruTask").schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Shared state and reporting for the per-framework cleaners. Subclasses fill a list through
     * addRenamedFile during clean() and pass it to reportDeleted, which does the actual deletion.
     */
    public abstract static class BaseDioCleaner {
        /**
         * Strategy 5 and maxSize -1 stay in effect only for cleaners built with the duration-only
         * constructor. The size-based passes in the subclasses run only for strategy 6.
         */
        public int strategy = 5;
        /**
         * Used in two ways: clean() returns early when dioHelper.getUsedPercent() is below it, and
         * files idle for at least this many days, as reported by getIdleDays, count as stale.
         */
        public int cleanDuration;
        public long maxSize = -1;
        public List<String> whiteList;
        public String framework;
        public boolean force = false;

        public BaseDioCleaner(String frameworkName, int duration, List<String> whiteList) {
            this.framework = frameworkName;
            this.cleanDuration = duration;
            this.whiteList = whiteList;
            CipsLogger2.getInstance().log("DioCleaner", "new DioCleaner", frameworkName, duration, whiteList);
        }

        public BaseDioCleaner(String frameworkName, CIPSStrategy.LruConfig lruConfig) {
            this.framework = frameworkName;
            this.strategy = lruConfig.strategy;
            this.cleanDuration = lruConfig.duration;
            // The config size is in megabytes. For example, 200 becomes 200 * 1024 * 1024 =
            // 209,715,200 bytes, the unit that file lengths are compared in.
            this.maxSize = lruConfig.maxSize * 1024L * 1024L;
            this.whiteList = lruConfig.whitelist;
            CipsLogger2.getInstance().log("DioCleaner", "new DioCleaner", frameworkName, cleanDuration, whiteList);
        }

        public abstract void clean();

        /**
         * Second phase of a clean. Each queued entry that still exists under a .delete name is
         * deleted, the sizes FileDeleter.deleteFile returns are summed, and each path is recorded
         * with its size in a JSON object. Nothing is reported when the list is empty or when no
         * deletion returned a positive size.
         */
        public void reportDeleted(List<File> deleteFiles, long renameCost) {
            if (deleteFiles != null && deleteFiles.size() > 0) {
                long deleteStart = SystemClock.elapsedRealtime();
                long totalDeleteSize = 0;
                JSONObject jsonObject = new JSONObject();
                List<CIPSStrategy.CleanedFile> cleanedFiles = new ArrayList<>();
                for (File file : deleteFiles) {
                    if (isRenamedDeleteFile(file)) {
                        String fileStr = file.getAbsolutePath();
                        CipsLogger2.getInstance().log("DioCleaner", "deleteRenamedFile", fileStr);
                        long size = FileDeleter.deleteFile(file);
                        if (size > 0) {
                            totalDeleteSize += size;
                            // Per-file records are kept only for msc, so the strategy reporter at
                            // the end fires only for msc.
                            if ("msc".equals(framework)) {
                                CIPSStrategy.CleanedFile cleanedFile = new CIPSStrategy.CleanedFile();
                                cleanedFile.fileName = fileStr;
                                cleanedFile.size = size;
                                cleanedFiles.add(cleanedFile);
                            }
                            try {
                                jsonObject.put(fileStr, size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Example: three queued entries, two of them already gone and the third returning
                // 0 from deleteFile, give a total of 0, so only the none-delete log is written.
                if (totalDeleteSize <= 0) {
                    CipsLogger2.getInstance().log("DioCleaner", "none delete");
                    return;
                }
                long deleteCost = SystemClock.elapsedRealtime() - deleteStart;
                CipsLogger2.getInstance().log("DioCleaner", "deleteRenamedFiles", deleteFiles, "cost", deleteCost);
                Map<String, Object> tags = new HashMap<>();
                tags.put("framework", framework);
                tags.put("lfls", CIPSStrategy.isLowFrequency() ? 1 : 0);
                tags.put("deleteCost", deleteCost);
                tags.put("renameCost", renameCost);
                tags.put("strategy", strategy);
                tags.put("maxSize", maxSize);
                tags.put("cleanDuration", cleanDuration);
                if (force) tags.put("force", force);
                // One metric per run: the value is the total bytes deleted, with the tags above
                // and the per-path JSON as extra data.
                CIPSRuntime.report("cips.dio.clean", "", totalDeleteSize, tags, false, "m2", jsonObject.toString());

                CleanStrategyReporter reporter = StrategyManager.getInstance().getReporter(framework);
                if (reporter != null && !cleanedFiles.isEmpty()) {
                    reporter.reportStrategy("dioCleanStrategy", cleanedFiles);
                }
            }
        }

        /**
         * Orders files by oldest access first for the TreeSets used in the size passes. Taking
         * only the sign of the long difference avoids truncating it to int. The path tie-break
         * keeps two different files with equal access times from being treated as duplicates,
         * which TreeSet would otherwise drop.
         */
        public static final Comparator<File> ageComparator = new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                long duration = FileAgeChecker.getLastAccessTime(file1) - FileAgeChecker.getLastAccessTime(file2);
                if (duration != 0) return duration < 0 ? -1 : 1;
                return file1.getPath().compareTo(file2.getPath());
            }
        };

        /**
         * Returns the value it set.
         */
        public static boolean setForce(BaseDioCleaner cleaner, boolean force) {
            cleaner.force = force;
            return force;
        }
    }

    /**
     * Cleans a framework directory whose bundles are nested trees. A bundle whose whole tree is
     * idle is renamed as one directory; otherwise only its idle parts are. With strategy 6 it then
     * evicts the oldest files until the tree fits maxSize.
     */
    public class DioFileCleaner extends BaseDioCleaner {

        public String dirPath;

        public DioFileCleaner(String frameworkName, CIPSStrategy.LruConfig lruConfig, String dirPath) {
            super(frameworkName, lruConfig);
            this.dirPath = dirPath;
        }

        @Override
        public void clean() {
            long renameStart = SystemClock.elapsedRealtime();
            // A null path, a non-positive duration or storage use below cleanDuration skips both
            // the scan and the report.
            if (dirPath == null || cleanDuration <= 0 || dioHelper.getUsedPercent() < cleanDuration) return;
            File dir = new File(dioDir.getAbsolutePath() + dirPath);
            if (!dir.exists() || !dir.isDirectory()) return;
            File[] bundleDirs = dir.listFiles();
            if (bundleDirs == null || bundleDirs.length <= 0) return;
            List<File> renamedDeleteFiles = new ArrayList<>();
            for (File bundleDir : bundleDirs) {
                // Whitelisted bundle directories are skipped entirely. Entries already marked by
                // an earlier run are queued as they are.
                if (CipsFileUtils.isCleanable(whiteList, bundleDir, true)) {
                    if (isRenamedDeleteFile(bundleDir)) {
                        renamedDeleteFiles.add(bundleDir);
                        continue;
                    }
                    // true means every dio file in the tree is idle, so the whole bundle directory
                    // is renamed in one step instead of file by file.
                    if (cleanDirRecursive(bundleDir, renamedDeleteFiles)) {
                        addRenamedFile(whiteList, renamedDeleteFiles, bundleDir);
                    }
                }
            }
            // The size pass runs after the idle pass, so entries renamed above are not counted by
            // traverseSize. Example: with maxSize 100 MB, a total of 130 MB and oldest candidates
            // of 20 MB and 15 MB, two removals leave 95 MB and the loop stops. It also stops when
            // no candidate is left.
            if (strategy == 6) {
                TreeSet<File> allFileSet = new TreeSet<>(ageComparator);
                long totalSize = traverseSize(dir, allFileSet, renamedDeleteFiles);
                while (totalSize > maxSize) {
                    File bundleDir = allFileSet.pollFirst();
                    if (bundleDir == null) break;
                    totalSize -= bundleDir.length();
                    addRenamedFile(whiteList, renamedDeleteFiles, bundleDir);
                }
            }
            long renameCost = SystemClock.elapsedRealtime() - renameStart;
            CipsLogger2.getInstance().log("DioFileCleaner", "renamedDeleteFiles", renamedDeleteFiles, dirPath, "cost", renameCost);
            reportDeleted(renamedDeleteFiles, renameCost);
        }

        /**
         * Returns true when dir is missing, is not a directory, is empty, or every dio file below
         * it is idle. Returns false when dir is whitelisted or something below it was used within
         * cleanDuration days. Files that are not dio files neither block nor get renamed. On true
         * nothing is renamed here, because the caller takes the whole directory; on false the idle
         * files and fully idle subdirectories at this level are renamed one by one.
         */
        public final boolean cleanDirRecursive(File dir, List<File> renamedDeleteFiles) {
            if (!dir.exists() || !dir.isDirectory()) return true;
            if (!CipsFileUtils.isCleanable(whiteList, dir, true)) return false;
            File[] files = dir.listFiles();
            if (files == null || files.length <= 0) return true;
            boolean canDelete = true;
            List<File> fileList = new ArrayList<>();
            for (File file : files) {
                if (file.isDirectory()) {
                    if (!cleanDirRecursive(file, renamedDeleteFiles)) {
                        canDelete = false;
                        // The loop keeps scanning after a blocking subdirectory, so idle files and
                        // fully idle subdirectories at this level are still collected this run.
                    } else {
                        fileList.add(file);
                    }
                } else if (FileAgeChecker.isDioFile(file)) {
                    // Example with cleanDuration 7: a.dio idle 10 days and b.dio idle 2 days make
                    // this level non-deletable, so a.dio alone is renamed and false propagates to
                    // every parent.
                    if (dioHelper.getIdleDays(file) < cleanDuration) {
                        canDelete = false;
                    } else {
                        fileList.add(file);
                    }
                }
            }
            if (!canDelete) {
                for (File renameFile : fileList) {
                    addRenamedFile(whiteList, renamedDeleteFiles, renameFile);
                }
            }
            return canDelete;
        }

        /**
         * Returns the byte total of dir for the size pass, filling allFileSet with eviction
         * candidates and deleteFiles with leftover marked files. Whitelisted children count toward
         * the total at full size but are never candidates. Marked children add nothing to the
         * total. Non-dio files and files accessed since startTime count toward the total but are
         * not candidates.
         */
        public final long traverseSize(File dir, SortedSet<File> allFileSet, List<File> deleteFiles) {
            long totalSize = 0;
            if (!dir.exists() || !dir.isDirectory()) return 0;
            File[] children = dir.listFiles();
            if (children == null || children.length <= 0) return 0;
            for (File child : children) {
                if (!CipsFileUtils.isCleanable(whiteList, child, true)) {
                    totalSize += CipsPaths.getDirSize(child, null);
                } else if (isRenamedDeleteFile(child)) {
                    if (!child.isDirectory()) {
                        deleteFiles.add(child);
                    }
                } else if (child.isDirectory()) {
                    totalSize += traverseSize(child, allFileSet, deleteFiles);
                } else {
                    totalSize += child.length();
                    if (FileAgeChecker.isDioFile(child) && FileAgeChecker.getLastAccessTime(child) < startTime) {
                        allFileSet.add(child);
                    } else {
                        CipsLogger2.getInstance().log("DioCleaner", "traverseDDDBizDir has not dio file or used", dir.getAbsolutePath(), child.getAbsolutePath());
                    }
                }
            }
            return totalSize;
        }

    }

    /**
     * Cleans a flat framework directory: only its direct children are examined, with no recursion.
     * Idle dio entries are renamed. With strategy 6, the remaining entries last accessed before
     * startTime are then evicted oldest first until their summed lengths fit maxSize.
     */
    public class DioDirCleaner extends BaseDioCleaner {

        public String dirPath;

        public DioDirCleaner(String frameworkName, CIPSStrategy.LruConfig lruConfig, String dirPath) {
            super(frameworkName, lruConfig);
            this.dirPath = dirPath;
        }

        @Override
        public void clean() {
            long renameStart = SystemClock.elapsedRealtime();
            if (dirPath == null || cleanDuration <= 0 || dioHelper.getUsedPercent() < cleanDuration) return;
            File dir = new File(dioDir.getAbsolutePath() + dirPath);
            if (!dir.exists() || !dir.isDirectory()) return;
            File[] files = dir.listFiles();
            if (files == null || files.length <= 0) return;
            List<File> renamedDeleteFiles = new ArrayList<>();
            // The candidate set exists only for strategy 6, so the strategy check below also
            // covers allFileSet being null.
            TreeSet<File> allFileSet = strategy == 6 ? new TreeSet<>(ageComparator) : null;
            int totalSize = 0;
            for (File file : files) {
                if (isRenamedDeleteFile(file)) {
                    renamedDeleteFiles.add(file);
                    continue;
                }

                // Stale dio entries are passed to addRenamedFile and left out of totalSize. Every
                // other entry is counted, including ones the whitelist keeps from being renamed.
                if (FileAgeChecker.isDioFile(file) && dioHelper.getIdleDays(file) >= cleanDuration) {
                    addRenamedFile(whiteList, renamedDeleteFiles, file);
                } else {
                    totalSize += file.length();
                    if (allFileSet != null && FileAgeChecker.getLastAccessTime(file) < startTime) {
                        allFileSet.add(file);
                    }
                }
            }
            if (strategy == 6 && allFileSet != null) {
                // Example: with maxSize 50 MB, a remaining total of 60 MB and an oldest candidate
                // of 12 MB, one removal brings the total to 48 MB and the loop ends.
                while (totalSize > maxSize) {
                    File bundleDir = allFileSet.pollFirst();
                    if (bundleDir == null) break;
                    totalSize -= bundleDir.length();
                    addRenamedFile(whiteList, renamedDeleteFiles, bundleDir);
                }
            }
            long renameCost = SystemClock.elapsedRealtime() - renameStart;
            CipsLogger2.getInstance().log("DioFileCleaner", "renamedDeleteFiles", renamedDeleteFiles, dirPath, "cost", renameCost);
            reportDeleted(renamedDeleteFiles, renameCost);
        }
    }

    /**
     * Cleans mini-game bundles. In cache mode (cleanDIO false), each game found in the game cache
     * or capture directory is checked against its downloaded bundle mgc_<game>_<game>, and the
     * cache directory goes only when that bundle is idle or absent. Both modes then scan the game
     * download directory per game, unless the mgcConfig flags send DIO mode to cleanMultiVersion
     * instead.
     */
    public class MgcCleaner extends BaseDioCleaner {

        public long cutoffTime;
        public boolean cleanDIO;

        public MgcCleaner(String frameworkName, int duration, List<String> whiteList, boolean cleanDIO) {
            super(frameworkName, duration, whiteList);
            // 600,000 ms is ten minutes, so the cutoff is ten minutes before startTime. The
            // version passes keep anything accessed at or after it.
            cutoffTime = DioCleaner.startTime - 600000L;
            this.cleanDIO = cleanDIO;
        }

        @Override
        public void clean() {
            long renameStart = SystemClock.elapsedRealtime();
            if (cleanDuration <= 0 || dioHelper.getUsedPercent() < cleanDuration) return;
            File ddloadGame = new File(dioDir.getAbsolutePath() + "/files/cips/common/ddload/assets/game");
            File mgcGameCache = new File(dioDir.getAbsolutePath() + "/files/cips/common/mtplatform_mgc/assets/MtGame/gameCache");
            File mgcCapture = new File(dioDir.getAbsolutePath() + "/files/cips/common/mtplatform_mgc/assets/MtGame/images/capture");
            List<File> renamedDeleteFiles = new ArrayList<>();
            Set<String> gameCacheNames = new HashSet<>();
            // Cache mode only. gameCacheNames records every game seen here, so the download scan
            // below does not check the same game again.
            if (!cleanDIO) {
                if (mgcGameCache.exists() && mgcGameCache.isDirectory()) {
                    File[] bundleDirs = mgcGameCache.listFiles();
                    if (bundleDirs != null && bundleDirs.length > 0) {
                        for (File bundleDir : bundleDirs) {
                            String gameName = bundleDir.getName();
                            gameCacheNames.add(gameName);
                            if (isRenamedDeleteFile(bundleDir)) {
                                renamedDeleteFiles.add(bundleDir);
                                continue;
                            }
                            // A game present in both cache and capture is checked twice. If the
                            // first check renamed its bundle, the second finds the original path
                            // gone and returns true, so the capture directory is renamed as well.
                            if (cleanGameVersion(gameName, ddloadGame, renamedDeleteFiles)) {
                                addRenamedFile(whiteList, renamedDeleteFiles, bundleDir);
                            }
                        }
                    }
                }
                if (mgcCapture.exists() && mgcCapture.isDirectory()) {
                    File[] bundleDirs = mgcCapture.listFiles();
                    if (bundleDirs != null && bundleDirs.length > 0) {
                        for (File bundleDir : bundleDirs) {
                            String gameName = bundleDir.getName();
                            gameCacheNames.add(gameName);
                            if (isRenamedDeleteFile(bundleDir)) {
                                renamedDeleteFiles.add(bundleDir);
                                continue;
                            }
                            if (cleanGameVersion(gameName, ddloadGame, renamedDeleteFiles)) {
                                addRenamedFile(whiteList, renamedDeleteFiles, bundleDir);
                            }
                        }
                    }
                }
            }

            // A missing config yields an empty object, so both flags default to false.
            JSONObject mgcConfig = CIPSRuntime.configStore.getJsonConfig("mgcConfig", new JSONObject());
            boolean clean = mgcConfig.optBoolean("multiVersionClean", false);
            boolean clean_sub = mgcConfig.optBoolean("subClean", false);
            // In DIO mode with neither flag set, the code falls through to the per-game download
            // scan with an empty gameCacheNames, so every matching game bundle is checked.
            if (cleanDIO && (clean || clean_sub)) {
                cleanMultiVersion(ddloadGame, clean, clean_sub, renamedDeleteFiles);
            } else {
                if (ddloadGame.exists() && ddloadGame.isDirectory()) {
                    File[] bundleDirs = ddloadGame.listFiles();
                    if (bundleDirs != null && bundleDirs.length > 0) {
                        for (File bundleDir : bundleDirs) {
                            String[] split = bundleDir.getName().split("_");
                            if (isRenamedDeleteFile(bundleDir)) {
                                renamedDeleteFiles.add(bundleDir);
                                continue;
                            }
                            // Only names of the form prefix_<game>_<game> are main game bundles:
                            // "mgc_abc_abc" splits into three parts with equal second and third
                            // parts, while "mgc_abc_sub" does not match. The one listed bundle
                            // name is excluded. The return value is ignored because there is no
                            // cache directory to rename here.
                            if (split.length == 3 && !TextUtils.equals("mgc1w3ep8j576ufw", split[1]) && TextUtils.equals(split[1], split[2])) {
                                String gameName = split[1];
                                if (!gameCacheNames.contains(gameName)) {
                                    cleanGameVersion(gameName, ddloadGame, renamedDeleteFiles);
                                }
                            }
                        }
                    }
                }
            }

            long renameCost = SystemClock.elapsedRealtime() - renameStart;
            CipsLogger2.getInstance().log("MgcCleaner", "renamedDeleteFiles", renamedDeleteFiles, "cost", renameCost);
            reportDeleted(renamedDeleteFiles, renameCost);
        }

        /**
         * Returns true when the game's cache may go: the download directory or the game's bundle
         * is missing or empty, the bundle is already marked, or every dio file in every version is
         * idle. In that last case the whole bundle and every sibling whose name starts with
         * mgc_<game>_sub are renamed. Otherwise fully idle versions and the idle files of
         * partially used versions are renamed. A whitelisted bundle still decides the return
         * value, but nothing inside it is renamed.
         */
        public boolean cleanGameVersion(String gameName, File ddloadGame, List<File> renamedDeleteFiles) {
            if (!ddloadGame.exists() || !ddloadGame.isDirectory())
                return true;
            File dioBundleDir = new File(ddloadGame.getAbsolutePath() + File.separator + "mgc_" + gameName + "_" + gameName);
            if (!dioBundleDir.exists() || !dioBundleDir.isDirectory()) {
                CipsLogger2.getInstance().log("MgcCleaner has no dio", dioBundleDir.getAbsolutePath());
                return true;
            }
            if (isRenamedDeleteFile(dioBundleDir)) {
                CipsLogger2.getInstance().log("MgcCleaner already Renamed", dioBundleDir.getAbsolutePath());
                renamedDeleteFiles.add(dioBundleDir);
                return true;
            }

            File[] versionDirs = dioBundleDir.listFiles();
            if (versionDirs == null || versionDirs.length <= 0) {
                CipsLogger2.getInstance().log("MgcCleaner has no dio", dioBundleDir.getAbsolutePath());
                return true;
            }
            boolean canDelete = true;
            boolean hasDio = false;
            boolean isCleanable = CipsFileUtils.isCleanable(whiteList, dioBundleDir, true);
            List<File> fileList = new ArrayList<>();
            for (File versionDir : versionDirs) {
                File[] dioFiles = versionDir.listFiles();
                // Empty or unreadable version directories neither block the bundle nor get renamed
                // on their own.
                if (dioFiles == null || dioFiles.length <= 0) continue;
                boolean canDeleteVersion = true;
                List<File> idleDioFiles = new ArrayList<>();
                for (File dioFile : dioFiles) {
                    if (FileAgeChecker.isDioFile(dioFile)) {
                        hasDio = true;
                        // Because of the break, files after the first recent one, in listFiles
                        // order, are never examined. For a version listing old1.dio, new.dio and
                        // old2.dio, only old1.dio is collected.
                        if (dioHelper.getIdleDays(dioFile) < cleanDuration) {
                            canDelete = false;
                            canDeleteVersion = false;
                            // stop scanning this version at the first recently used dio file
                            break;
                        } else {
                            idleDioFiles.add(dioFile);
                        }
                    }
                }
                if (isCleanable) {
                    if (canDeleteVersion) {
                        fileList.add(versionDir);
                        // A fully idle version is renamed as one directory, so its individual
                        // files are dropped from the list.
                        idleDioFiles.clear();
                    } else if (idleDioFiles.size() > 0) {
                        fileList.addAll(idleDioFiles);
                    }
                }
            }

            if (!hasDio) {
                CipsLogger2.getInstance().log("MgcCleaner has no dio", dioBundleDir.getAbsolutePath());
            }

            // A bundle with no dio files at all keeps canDelete true and is renamed whole.
            if (isCleanable && canDelete) {
                addRenamedFile(whiteList, renamedDeleteFiles, dioBundleDir);
                String subBundle = ddloadGame.getAbsolutePath() + File.separator + "mgc_" + gameName + "_sub";
                File[] subDirs = ddloadGame.listFiles();
                if (subDirs != null) {
                    for (File subDir : subDirs) {
                        // Matching uses contains on the absolute path, so every sibling whose name
                        // begins with mgc_<game>_sub is taken, not only that exact name.
                        if (subDir.getAbsolutePath().contains(subBundle)) {
                            addRenamedFile(whiteList, renamedDeleteFiles, subDir);
                        }
                    }
                }
            } else if (fileList.size() > 0) {
                for (File file : fileList) {
                    addRenamedFile(whiteList, renamedDeleteFiles, file);
                }
            }
            return canDelete;
        }

        /**
         * Works on the map from scanBundles, where each entry is one dio file with its bundle and
         * version names. The passes run in order on the same lists: age removal, then old-version
         * removal for main bundles if multiVersionClean is set, then removal of sub bundles
         * without a surviving main version if subClean is set. The first two passes remove what
         * they rename, so later passes see only the survivors.
         */
        public void cleanMultiVersion(File ddloadGame, boolean multiVersionClean, boolean subClean, List<File> renamedDeleteFiles) {
            Map<String, List<MrnMultiVersionCleaner.BundleInfo2>> map = scanBundles(ddloadGame);

            for (Map.Entry<String, List<MrnMultiVersionCleaner.BundleInfo2>> next : map.entrySet()) {
                String bundleName = next.getKey();
                List<MrnMultiVersionCleaner.BundleInfo2> bundleInfos = next.getValue();
                if (CollectionUtils.isEmpty(bundleInfos)) continue;
                String[] split = bundleName.split("_");
                if (split.length < 3) {
                    continue;
                }
                // Age pass for every bundle except the listed name and plugin bundles. A dio file
                // idle for cleanDuration days or more is renamed on its own, not its version
                // directory.
                if (!TextUtils.equals("mgc1w3ep8j576ufw", split[1]) && !"plugin".equals(split[2])) {

                    Iterator<MrnMultiVersionCleaner.BundleInfo2> bundleInfoListIterator = next.getValue().listIterator();
                    while (bundleInfoListIterator.hasNext()) {
                        MrnMultiVersionCleaner.BundleInfo2 bundleInfo2 = bundleInfoListIterator.next();
                        File file = new File(bundleInfo2.filePath);
                        if (dioHelper.getIdleDays(file) >= cleanDuration) {
                            CipsLogger2.getInstance().log("DioCleaner", "too long not use, add deleteFile", bundleInfo2.filePath);
                            addRenamedFile(whiteList, renamedDeleteFiles, file);
                            bundleInfoListIterator.remove();
                        }
                    }
                }

                if (multiVersionClean) {
                    // nVersions counts the dio entries left after the age pass, not distinct
                    // versions.
                    int nVersions = bundleInfos.size();
                    if (nVersions > 1 && !TextUtils.equals("mgc1w3ep8j576ufw", split[1]) && TextUtils.equals(split[1], split[2])) {
                        // Sorted by BundleInfo2's natural order, and the last element is kept as
                        // the latest. Example: if version 3 sorts last, then version 1, last
                        // accessed an hour before startTime, is renamed; version 2, accessed five
                        // minutes before startTime, is newer than cutoffTime and stays; version 3
                        // stays as the latest.
                        Collections.sort(bundleInfos);
                        MrnMultiVersionCleaner.BundleInfo2 latestVersionBundle = bundleInfos.get(nVersions - 1);
                        CipsLogger2.getInstance().log("DioCleaner", "latestVersionBundle", latestVersionBundle, "bundleInfos", bundleInfos);

                        Iterator<MrnMultiVersionCleaner.BundleInfo2> bundleInfoIterator = next.getValue().listIterator();

                        while (bundleInfoIterator.hasNext()) {
                            MrnMultiVersionCleaner.BundleInfo2 bundleInfo2 = bundleInfoIterator.next();
                            File file = new File(bundleInfo2.filePath);
                            if (!TextUtils.equals(bundleInfo2.version, latestVersionBundle.version) &&
                                    FileAgeChecker.getLastAccessTime(file) < cutoffTime) {
                                CipsLogger2.getInstance().log("DioCleaner", "multiVision clean, add deleteFile", bundleInfo2.filePath);
                                addRenamedFile(whiteList, renamedDeleteFiles, file);
                                bundleInfoIterator.remove();
                            }
                        }
                    }
                }
            }

            if (subClean) {
                for (Map.Entry<String, List<MrnMultiVersionCleaner.BundleInfo2>> entry : map.entrySet()) {
                    String bundleName = entry.getKey();
                    List<MrnMultiVersionCleaner.BundleInfo2> bundleInfos = entry.getValue();
                    if (CollectionUtils.isEmpty(bundleInfos)) continue;

                    String[] split = bundleName.split("_");
                    if (split.length < 3) {
                        continue;
                    }
                    // A sub bundle mgc_<game>_sub is matched against the main bundle
                    // mgc_<game>_<game> in the same, already-pruned map. A sub version whose main
                    // version was removed by the earlier passes therefore no longer matches.
                    if (!TextUtils.equals("mgc1w3ep8j576ufw", split[1]) && "sub".equals(split[2])) {
                        List<MrnMultiVersionCleaner.BundleInfo2> toDelete = new ArrayList<>();
                        String gameName = split[1];
                        String bizBundleName = "mgc_" + gameName + "_" + gameName;
                        List<MrnMultiVersionCleaner.BundleInfo2> bundleInfo2s = map.get(bizBundleName);
                        // No surviving main bundle: every sub entry goes, regardless of access
                        // time.
                        if (CollectionUtils.isEmpty(bundleInfo2s)) {
                            CipsLogger2.getInstance().log("DioCleaner", "not match main Bundle", bundleName, bizBundleName);
                            toDelete.addAll(bundleInfos);
                        } else {
                            for (MrnMultiVersionCleaner.BundleInfo2 subBundleInfo2 : bundleInfos) {
                                boolean match = false;
                                // A sub entry survives if any main entry has its version. Failing
                                // that, it survives if it was accessed at or after cutoffTime,
                                // which is checked at the first main entry that does not match.
                                for (MrnMultiVersionCleaner.BundleInfo2 bizBundle : bundleInfo2s) {
                                    if (TextUtils.equals(bizBundle.version, subBundleInfo2.version)) {
                                        match = true;
                                        break;
                                    }
                                    File subFile = new File(subBundleInfo2.filePath);
                                    if (FileAgeChecker.getLastAccessTime(subFile) >= cutoffTime) {
                                        match = true;
                                        break;
                                    }
                                }
                                if (!match) {
                                    CipsLogger2.getInstance().log("DioCleaner", "not match main Bundle", subBundleInfo2, "mainBundles", bundleInfo2s);
                                    toDelete.add(subBundleInfo2);
                                }

                            }
                        }

                        for (MrnMultiVersionCleaner.BundleInfo2 bundleInfo2 : toDelete) {
                            File file = new File(bundleInfo2.filePath);
                            addRenamedFile(whiteList, renamedDeleteFiles, file);
                        }
                    }
                }
            }

        }

        /**
         * Maps each bundle name to its entries for the layout bundle/version/file, one entry per
         * dio file. Whitelisted bundles, empty levels and non-dio files are left out, so a bundle
         * appears only when it has at least one dio file.
         */
        public Map<String, List<MrnMultiVersionCleaner.BundleInfo2>> scanBundles(File ddloadGame) {
            HashMap<String, List<MrnMultiVersionCleaner.BundleInfo2>> map = new HashMap<>();
            // Bundle list
            File[] dioBundleDirs = ddloadGame.listFiles();
            if (dioBundleDirs == null || dioBundleDirs.length <= 0)
                return map;
            for (File bundleDir : dioBundleDirs) {
                if (!CipsFileUtils.isCleanable(whiteList, bundleDir, true))
                    continue;
                String bundleName = bundleDir.getName();
                // dio version list
                File[] dioVersionDirs = bundleDir.listFiles();
                if (dioVersionDirs == null || dioVersionDirs.length <= 0) continue;
                for (File versionDir : dioVersionDirs) {
                    String versionName = versionDir.getName();

                    File[] dioFiles = versionDir.listFiles();
                    if (dioFiles == null || dioFiles.length <= 0) continue;
                    for (File dioFile : dioFiles) {
                        if (FileAgeChecker.isDioFile(dioFile)) {
                            List<MrnMultiVersionCleaner.BundleInfo2> existingBundles = map.get(bundleName);
                            if (existingBundles == null) {
                                existingBundles = new ArrayList<>();
                                map.put(bundleName, existingBundles);
                            }

                            MrnMultiVersionCleaner.BundleInfo2 bundleInfo2 = new MrnMultiVersionCleaner.BundleInfo2(bundleName, versionName, dioFile.getAbsolutePath());

                            existingBundles.add(bundleInfo2);
                        }
                    }
                }
            }
            return map;
        }

    }

    /**
     * Cleans mini-program packages under hera/app. An app directory is renamed whole when all dio
     * files in its pkgsource versions are idle; otherwise only its idle dio files are renamed.
     */
    public class MmpCleaner extends BaseDioCleaner {

        public MmpCleaner(int duration, List<String> whiteList) {
            super("mmp", duration, whiteList);
        }

        @Override
        public void clean() {
            long renameStart = SystemClock.elapsedRealtime();
            if (cleanDuration <= 0 || dioHelper.getUsedPercent() < cleanDuration) return;
            File mmpApp = new File(dioDir.getAbsolutePath() + "/files/cips/common/mtplatform_mmp/assets/hera/app");
            if (!mmpApp.exists() || !mmpApp.isDirectory()) return;
            File[] bundleDirs = mmpApp.listFiles();
            if (bundleDirs == null || bundleDirs.length <= 0) return;
            List<File> renamedDeleteFiles = new ArrayList<>();
            for (File bundleDir : bundleDirs) {
                if (isRenamedDeleteFile(bundleDir)) {
                    renamedDeleteFiles.add(bundleDir);
                    continue;
                }
                // true also covers app directories with no pkgsource directory or no versions, so
                // those are renamed whole, subject to the whitelist check in addRenamedFile.
                boolean canDelete = cleanPkgSource(bundleDir, renamedDeleteFiles);
                if (canDelete) {
                    addRenamedFile(whiteList, renamedDeleteFiles, bundleDir);
                }
            }
            long renameCost = SystemClock.elapsedRealtime() - renameStart;
            CipsLogger2.getInstance().log("MMPCleaner", "renamedDeleteFiles", renamedDeleteFiles, "cost", renameCost);
            reportDeleted(renamedDeleteFiles, renameCost);
        }

        /**
         * Returns false for a whitelisted app, and true when there is nothing to scan or every dio
         * file is idle. Unlike MgcCleaner it does not stop at the first recent file, so on false
         * every idle dio file in every version is renamed individually, never a version directory.
         * Example with cleanDuration 7: v1/a.dio idle 9 days and v2/b.dio idle 1 day give false,
         * and only a.dio is renamed.
         */
        public final boolean cleanPkgSource(File bundleDir, List<File> renamedDeleteFiles) {
            if (!CipsFileUtils.isCleanable(whiteList, bundleDir, true)) return false;
            if (!bundleDir.exists() || !bundleDir.isDirectory()) return true;
            boolean canDelete = true, hasDio = false;
            File pkgSource = new File(bundleDir.getAbsolutePath() + File.separator + "pkgsource");
            if (!pkgSource.exists() || !pkgSource.isDirectory()) return true;
            File[] versionDirs = pkgSource.listFiles();
            if (versionDirs == null || versionDirs.length <= 0) return true;
            List<File> fileList = new ArrayList<>();
            for (File versionDir : versionDirs) {
                File[] dioFiles = versionDir.listFiles();
                if (dioFiles == null) continue;
                for (File dioFile : dioFiles) {
                    if (FileAgeChecker.isDioFile(dioFile)) {
                        hasDio = true;
                        if (dioHelper.getIdleDays(dioFile) < cleanDuration) {
                            canDelete = false;
                        } else {
                            fileList.add(dioFile);
                        }
                    }
                }
            }
            if (!canDelete) {
                for (File file : fileList) {
                    addRenamedFile(whiteList, renamedDeleteFiles, file);
                }
            }
            if (!hasDio) {
                CipsLogger2.getInstance().log("MMPCleaner has no dio", bundleDir);
            }
            return canDelete;
        }

    }

}
