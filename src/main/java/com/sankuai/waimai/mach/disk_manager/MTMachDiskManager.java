/*
 * Finds bundle version directories under the mach and mach-pro roots. When CIPSStrategy's
 * one-touch clean calls the handler registered in the constructor, it queues every one not
 * registered as in use for deletion. oneClickClean gathers BundleInfo2 entries through
 * collectBundles, and cleanBundles fills the CleanResult and the queue. postCleanTask then deletes
 * the queued directories on a MachExecutor worker and notifies MachManagerRegistry on the main
 * thread. The constructor also reads limits from the LRU config and registers a lifecycle observer
 * that starts a store-manager clean on the first background and records a later return to the
 * foreground.
 */
package com.sankuai.waimai.mach.disk_manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.manager_new.MachManagerRegistry;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.common.MachExecutor;
import com.sankuai.waimai.mach.manager_new.download.BundlePaths;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.utils.ListUtils;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.monitor.MonitorManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

public class MTMachDiskManager implements IMTMachDiskManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so each constructor run overwrites it for all instances; oneClickClean passes it to
     * the disk-clean report.
     */
    public static long maxCacheSize;
    /**
     * Also static and passed to the report; it keeps its default of 7 unless the LRU config's
     * duration is positive.
     */
    public static int maxBundleCount;
    /**
     * Set on the first ON_STOP that passes the switch check; it gates both the one-time store
     * clean and the foreground flag.
     */
    public boolean enteredBackground;
    /**
     * Set from a lifecycle callback and read by collectBundles, which can run on another thread,
     * so it is volatile; once true, this class never resets it.
     */
    public volatile boolean enteredForeground;
    /**
     * Holds names added through addUsingBundle; cleanBundles skips any bundle whose name is in
     * this set, and entries are never removed here.
     */
    public Set<String> deletedBundleKeys;
    /**
     * Bound to the main looper, so clean tasks start and report back on the main thread.
     */
    public Handler mainHandler;
    /**
     * Hand-off between cleanBundles, which adds, and the worker in postCleanTask, which polls; a
     * concurrent queue lets the two threads share it without extra locking.
     */
    public LinkedBlockingQueue<BundleInfo2> cleanupQueue;

    /**
     * Process-wide observer: ProcessLifecycleOwner delivers ON_STOP when the app leaves the
     * foreground and ON_START when it comes back.
     */
    public class MyLifecycleObserver implements LifecycleObserver {

        public MyLifecycleObserver() {
            Object[] objArr = {MTMachDiskManager.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4107510)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4107510);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Most methods in these files open with this same patch guard, each under its own id.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7630682)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7630682);
                return;
            }
            log("进入后台！");
            // Runs at most once per instance: it is skipped when neither clean switch is on, and
            // after the first background, enteredBackground blocks every later call.
            if (!MachDiskManager.shouldUseDiskManager() || MTMachDiskManager.this.enteredBackground) {
                log("非首次进入后台，直接退出！");
                return;
            }
            MTMachDiskManager.this.enteredBackground = true;
            MPGundamStoreManager.getInstance().cleanBundles();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10705444)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10705444);
            } else if (MTMachDiskManager.this.enteredBackground) {
                MTMachDiskManager.this.enteredForeground = true;
                log("进入-----前台--------");
            }
        }
    }

    /**
     * Snapshot of one version directory, root/bundleName/versionDir, with all values read when the
     * object is built.
     */
    public static class BundleInfo2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bundleName;
        public String versionDir;
        public boolean deleted;
        public long size;
        public long templateTime;
        public boolean machPro;

        public BundleInfo2(String bundleName, File file) {
            Object[] objArr = {bundleName, file};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7794019)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7794019);
                return;
            }
            this.bundleName = bundleName;
            // Only the last path segment is kept; postCleanTask rebuilds the full path from the
            // root chosen by machPro plus bundleName.
            this.versionDir = file.getName();
            // The prefix decides which root postCleanTask deletes under; an empty or null name
            // stays on the mach root.
            if (!TextUtils.isEmpty(bundleName) && bundleName.startsWith("mach_pro")) {
                this.machPro = true;
            }
            // A marker file named __deleted__ inside the version directory sets deleted.
            if (new File(file.getAbsolutePath() + File.separator + "__deleted__").exists()) {
                this.deleted = true;
            }
            // Size and templateTime are read once and never refreshed; templateTime defaults to 0
            // through MachDiskManager.getTemplateTime.
            this.size = FileUtils.getFileSize(file);
            this.templateTime = MachDiskManager.getTemplateTime(bundleName);
        }
    }

    static {
        PaladinFacade.recordId(8462190407575132937L);
        // 100 × 1024 × 1024 = 104857600 bytes, kept until a constructor replaces it.
        maxCacheSize = 104857600;
        maxBundleCount = 7;
    }

    public MTMachDiskManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The body runs only when no patch takes over; the dispatch for the patched case comes
        // after it.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9277393)) {
            this.enteredBackground = false;
            this.enteredForeground = false;
            this.deletedBundleKeys = new HashSet<>();
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.cleanupQueue = new LinkedBlockingQueue<>();
            // The same config id 6 is used here, for the clean handler, for the AB test key and in
            // createCleanResult.
            CIPSStrategy.LruConfig lruConfigById = CIPSStrategy.getLruConfigById(6);
            // maxSize is multiplied by 1024 twice, so maxSize 50 gives 52428800 bytes; the long
            // literals keep the product from overflowing int.
            maxCacheSize = lruConfigById.maxSize * 1024L * 1024L;
            int i = lruConfigById.duration;
            // A duration of 0 or less keeps the previous maxBundleCount, which is 7 by default.
            if (i > 0) {
                maxBundleCount = i;
            }
            // Each instance adds its own observer, alongside the one that MachDiskManager
            // registers.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyLifecycleObserver());
            // The framework calls this for a one-touch clean; the returned CleanResult lists what
            // was queued and what was skipped.
            CIPSStrategy.registerOneTouchCleanHandler(6, new Callable<CIPSStrategy.CleanResult>() {
                @Override
                public CIPSStrategy.CleanResult call() throws Exception {
                    MTMachDiskManager.log("oneClickCleanInner触发！");
                    return MTMachDiskManager.this.oneClickClean();
                }
            });
            log("创建MTMachDiskManager！ | maxSize | " + maxCacheSize);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9277393);
    }

    /**
     * Prints every message to standard output, prefixed with the class name.
     */
    public static void log(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15798066)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15798066);
            return;
        }
        MPEnvironment.getInstance().isDebug();
        System.out.println("MTMachDiskManager | " + message);
    }

    /**
     * Turns each collected bundle into a CleanedFile. Names in deletedBundleKeys are reported as
     * skipped with status 1. The rest are queued for deletion with status 0, and their size is
     * added to cleanedSize.
     */
    public final void cleanBundles(CIPSStrategy.CleanResult cleanResult, HashMap<String, BundleInfo2> hashMap) {
        Object[] objArr = {cleanResult, hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7006587)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7006587);
            return;
        }
        for (Map.Entry<String, BundleInfo2> entry : hashMap.entrySet()) {
            CIPSStrategy.CleanedFile cleanedFile = new CIPSStrategy.CleanedFile();
            BundleInfo2 value = entry.getValue();
            long bundleSize = value.size;
            cleanedFile.name = value.bundleName;
            // The map key is the version directory name, so the version is the part after '@' (see
            // parseVersion).
            cleanedFile.version = parseVersion(entry.getKey());
            cleanedFile.size = bundleSize;
            if (isBundleInUse(value.bundleName)) {
                cleanedFile.status = 1;
                cleanResult.skippedFiles.add(cleanedFile);
                log("oneClick ｜ 正在使用，跳过删除 ｜ " + value.bundleName);
            } else {
                this.cleanupQueue.add(value);
                cleanedFile.status = 0;
                cleanResult.cleanedFiles.add(cleanedFile);
                // cleanedSize counts queued bytes; postCleanTask removes the files later, so the
                // result is returned before deletion finishes.
                cleanResult.cleanedSize += bundleSize;
                log("一键删除 Bundle | " + value.bundleName);
            }
        }
        // Posted once after the loop, even for an empty map, so every cleanBundles call ends in a
        // MachManagerRegistry notification.
        postCleanTask();
    }

    /**
     * Walks root/bundle/version directories and adds each version to the map, keyed by its
     * directory name. Sizes are summed into totalSize[0], which must be a one-element array or false is
     * returned at once.
     */
    public boolean collectBundles(File rootDir, HashMap<String, BundleInfo2> hashMap, boolean stopOnForeground, long[] totalSize) {
        Object[] objArr = {rootDir, hashMap, new Byte(stopOnForeground ? (byte) 1 : 0), totalSize};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5077341)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5077341)).booleanValue();
        }
        // The one-element array acts as an in/out counter, since a long argument cannot be updated
        // for the caller; sizes add to what it already holds, which lets oneClickClean sum two
        // roots.
        if (totalSize == null || totalSize.length != 1) {
            return false;
        }
        // listFiles returns null when rootDir is not a directory or cannot be read; the method
        // then adds nothing and still returns true.
        File[] bundleDirs = rootDir.listFiles();
        if (bundleDirs != null) {
            for (File bundleDir : bundleDirs) {
                if (bundleDir != null && bundleDir.exists() && bundleDir.isDirectory()) {
                    File[] versionDirs = bundleDir.listFiles();
                    if (versionDirs != null) {
                        for (File versionDir : versionDirs) {
                            // Stop scanning once the app has come back to the foreground, if requested
                            if (this.enteredForeground && stopOnForeground) {
                                return false;
                            }
                            if (versionDir != null && versionDir.exists() && versionDir.isDirectory()) {
                                BundleInfo2 bundleInfo = new BundleInfo2(bundleDir.getName(), versionDir);
                                totalSize[0] = totalSize[0] + bundleInfo.size;
                                // Versions from different roots with the same directory name
                                // replace each other, but totalSize[0] still counts both sizes.
                                hashMap.put(bundleInfo.versionDir, bundleInfo);
                            }
                        }
                    }
                }
            }
        }
        // True means the scan finished; false comes only from a bad totalSize or a foreground
        // abort, and entries added before an abort stay in the map.
        return true;
    }

    /**
     * Returns the second part when splitting on '@' yields exactly two parts. So 'home@12' gives
     * '12', while 'home', 'a@b@c' and 'home@' give '' (split drops the trailing empty string).
     */
    public final String parseVersion(String versionDir) {
        Object[] objArr = {versionDir};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10332292)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10332292);
        }
        String[] split = versionDir.split("@");
        if (split == null || split.length != 2) {
            return "";
        }
        return split[1];
    }

    /**
     * Moves to the main thread through mainHandler, then to a MachExecutor task that drains
     * cleanupQueue, then back to the main thread for the registry callback.
     */
    public final void postCleanTask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6540420)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6540420);
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MachExecutor.execute(new MachExecutor.Task() {
                        @Override
                        public void run() {
                            BundleInfo2 info;
                            // poll returns null once the queue is empty, which ends the loop;
                            // bundles queued while it runs are taken by this same loop, and a task
                            // that finds the queue already drained still sends the callback.
                            while ((info = cleanupQueue.poll()) != null) {
                                // Deletes root/bundleName/versionDir, using the mach-pro root for
                                // names starting with mach_pro and the mach root otherwise.
                                String root = info.machPro ? BundlePaths.getMachProDir() : BundlePaths.getMachDir();
                                FileUtils.delete(new File(root + File.separator + info.bundleName + File.separator + info.versionDir));
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread after this worker has finished its
                                    // deletions.
                                    MachManagerRegistry.getInstance().onBundlesCleaned();
                                }
                            });
                        }
                    }, "mach_clean_bundles");
                }
            });
        }
    }

    public String getAbTestKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8007516)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8007516);
        }
        return CIPSStrategy.getAbTestKey(6);
    }

    public void addUsingBundle(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13656986)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13656986);
            return;
        }
        // Empty or null names are ignored; repeated names collapse into one set entry.
        if (!TextUtils.isEmpty(bundleName)) {
            this.deletedBundleKeys.add(bundleName);
        }
    }

    /**
     * Builds an empty result with fresh lists; maxSize is read from the config at call time and
     * copied without the two 1024 multiplications the constructor applies to maxCacheSize.
     */
    public final CIPSStrategy.CleanResult createCleanResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 175450)) {
            return (CIPSStrategy.CleanResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 175450);
        }
        CIPSStrategy.CleanResult cleanResult = new CIPSStrategy.CleanResult();
        cleanResult.maxSize = CIPSStrategy.getLruConfigById(6).maxSize;
        cleanResult.cleanedSize = 0L;
        cleanResult.cleanedFiles = new LinkedList<>();
        cleanResult.skippedFiles = new LinkedList<>();
        return cleanResult;
    }

    public int getCleanState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // 1 when CIPSStrategy reports low frequency, otherwise 0.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9113750) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9113750)).intValue() : CIPSStrategy.isLowFrequency() ? 1 : 0;
    }

    public boolean isBundleInUse(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1303335)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1303335)).booleanValue();
        }
        // Only exact, case-sensitive name matches count as in use.
        return this.deletedBundleKeys.contains(bundleName);
    }

    public final CIPSStrategy.CleanResult oneClickClean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15278743)) {
            return (CIPSStrategy.CleanResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15278743);
        }
        // Taken before any scanning, so the reported start covers the whole clean.
        long currentTimeMillis = System.currentTimeMillis();
        CIPSStrategy.CleanResult cleanResult = createCleanResult();
        // With the one-click switch off, the empty result is returned with cleanedSize 0 and no
        // report is sent.
        if (ListUtils.isOneClickCleanOff()) {
            log("oneClick horn 关闭！");
            return cleanResult;
        }
        log("oneClick清理Bundle开始！！！");
        HashMap<String, BundleInfo2> hashMap = new HashMap<>();
        // Shared by both collectBundles calls, so it ends as the combined size of both roots.
        long[] totalSize = {0};
        File machDir = new File(BundlePaths.getMachDir());
        if (machDir.exists() && machDir.isDirectory()) {
            // stopOnForeground is false, so the scan runs to the end whatever the lifecycle state,
            // and its boolean result is not checked.
            collectBundles(machDir, hashMap, false, totalSize);
        }
        File machProDir = new File(BundlePaths.getMachProDir());
        if (machProDir.exists() && machProDir.isDirectory()) {
            collectBundles(machProDir, hashMap, false, totalSize);
        }
        // Every collected bundle not in the in-use set is queued, not only those over the size or
        // count limits.
        cleanBundles(cleanResult, hashMap);
        log("oneClick清理Bundle结束！！！");
        // Reports with the tag "3" the limits, the scanned total, the queued size and the start
        // time.
        MonitorManager.getInstance().reportDiskClean("3", maxCacheSize, maxBundleCount, totalSize[0], cleanResult.cleanedSize, currentTimeMillis, 0L);
        return cleanResult;
    }
}
