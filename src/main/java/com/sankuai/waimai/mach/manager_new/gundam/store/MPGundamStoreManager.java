/*
 * Lazily created singleton that tracks cached Gundam bundles and trims their folder once it grows
 * past a size limit. It keeps an in-memory map of items by bundle name, persists per-bundle usage
 * records through a CIP storage instance, and resolves the bundles folder per environment.
 * cleanBundles runs on one background thread: it measures the folder, fills the map from disk if
 * it is empty, scores every item not in use, and deletes the lowest scored ones until enough bytes
 * are gone. On low-end devices the first move to background triggers that clean once per instance.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.StorageConfig;
import com.meituan.android.singleton.AppContextHolder;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;
import com.sankuai.waimai.mach.manager_new.MachManagerRegistry;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.gundam.BundleCacheItem;
import com.sankuai.waimai.mach.manager_new.gundam.BundleUsage;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUtils;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.DeleteTask;
import com.sankuai.waimai.mach.manager_new.ioq.ManagedTask;
import com.sankuai.waimai.mach.manager_new.ioq.TaskListener;
import com.sankuai.waimai.mach.utils.ListUtils;
import com.sankuai.waimai.machpro.util.MPLog;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class MPGundamStoreManager {

    public volatile static MPGundamStoreManager instance = null;
    public ConcurrentHashMap<String, BundleCacheItem> items;
    public GundamItemSerializer serializer;
    public CIPStorageCenter storage;
    public String bundlesPath;
    public boolean shouldClean = true;
    /**
     * Default limit of 20 MiB (20 * 1024 * 1024 = 20971520 bytes); on devices that aren't low-end,
     * cleanBundles replaces it with the LRU config's megabytes.
     */
    public long maxSize = 20 * 1024 * 1024L;
    /**
     * Accumulates over the instance's life and is not reset between cleans, so each clean compares
     * the lifetime total against its own target.
     */
    public volatile AtomicLong deletedSize = new AtomicLong(0);
    /**
     * A single thread, so clean runs never overlap.
     */
    public Executor executor = Jarvis.newSingleThreadExecutor("CleanGundamBundles");
    /**
     * Double-checked locking on the volatile field, so only one manager is built.
     */
    public static MPGundamStoreManager getInstance() {
        if (instance == null) {
            synchronized (MPGundamStoreManager.class) {
                if (instance == null) {
                    instance = new MPGundamStoreManager();
                }
            }
        }
        return instance;
    }

    public MPGundamStoreManager() {
        storage = CIPStorageCenter.instance(AppContextHolder.getContext(), "gundam_bundles", 2);
        serializer = new GundamItemSerializer();
        items = new ConcurrentHashMap<>();
        // 刷新机制
        MachManagerRegistry.getInstance().refresh();
        // Bundles sit under bundles/<env> in internal storage, so each environment has its own
        // folder.
        String env = GundamUtils.getEnvironment(SwitchTestEnvManager.getCurrentEnvName(AppContextHolder.getContext()));
        String bundlePath = "bundles" + File.separator + env;
        File file = CIPStorageCenter.requestFilePath(AppContextHolder.getContext(), "gundam" , bundlePath, CIPStorageConfig.INTERNAL_FILE);
        bundlesPath = file.getAbsolutePath();
        if(ListUtils.isLowDevice()) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onBackground() {
                    // shouldClean is cleared before cleaning, so only the first ON_STOP cleans;
                    // nothing in this class sets it back.
                    boolean should = shouldClean;
                    if (should) {
                        shouldClean = false;
                        cleanBundles();
                    }

                }
            });
        }

    }

    public void cleanBundles() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //低端机存储限制
                if(!ListUtils.isLowDevice()){
                    CIPSStrategy.LruConfig config = CIPSStrategy.getLruConfigByName("gundam");
                    if(config != null && config.maxSize > 0){
                        maxSize =  config.maxSize * 1024L * 1024L;
                    }
                }
                // 当前文件存储大小
                File file = new File(getBundlesPath());
                long currSize = FileUtils.sizeOf(file);
                // currSize becomes the excess to delete: a 25 MiB folder over a 20 MiB limit gives
                // 5242880 bytes.
                if (currSize < maxSize) {
                    return;
                } else {
                    currSize = currSize - maxSize; //需要删除的量
                }
                // The map is only filled from disk when empty, so items already present are used
                // as they stand.
                if (items.size() == 0) {
                    GundamUtils.loadBundles(bundlesPath, items);
                }
                // 扫描任务，执行删除任务
                if (items.size() == 0) {
                    MPLog.log("Gundam | 无本地高达模板");
                    return;
                }
                // Min-heap on score, so poll() yields the lowest scored item first.
                PriorityBlockingQueue<BundleCacheItem> scores = new PriorityBlockingQueue<>(100, new Comparator<BundleCacheItem>() {
                    @Override
                    public int compare(BundleCacheItem x, BundleCacheItem y) {
                        if (x.score > y.score)
                            return 1;
                        if (x.score < y.score)
                            return -1;
                        return 0;
                    }
                });

                // 1.全量扫描，计算评分，插入优先级队列;对足够文件执行分数删除
                long now = System.currentTimeMillis();
                for (Map.Entry<String, BundleCacheItem> item : items.entrySet()) {
                    // Items in use are neither scored nor queued, so they are never deleted here.
                    if (item.getValue() != null && item.getValue().usingState != BundleUsage.IN_USING) {
                        float score = (float) GundamUtils.calculateScore(now, item.getValue());
                        item.getValue().score = score;
                        scores.add(item.getValue());
                    }
                }

                // 2.若当前文件存储大小仍超过阈值，删除评分较低的文件，直到满足阈值要求
                while (true) {
                    BundleCacheItem candidate = scores.poll();
                    if (candidate != null) {
                        TaskListener listener = new TaskListener() {
                            @Override
                            public void onSuccess(ManagedTask task) {
                                DeleteTask deleteTask = (DeleteTask) task;
                                BundleCacheItem item = deleteTask.getItem();
                                if (item != null) {
                                    // Drops the bundle from the in-memory map and its persisted
                                    // usage record, then adds the candidate's size to the deleted
                                    // total.
                                    items.remove(candidate.bundleName);
                                    removeItem(item.bundleName);
                                    deletedSize.getAndAdd(candidate.size);
                                }
                            }

                            @Override
                            public void onFailure(ManagedTask task, Exception e) {
                                MPLog.log("Gundam | cleanGundamBundles | " + candidate.bundleName + " | Error: | " + e.getMessage());
                            }
                        };

                        DeleteTask deleteTask = DeleteTask.forItem(candidate);
                        deleteTask.setListener(listener);
                        // Runs the task directly on the clean thread instead of through a queue.
                        deleteTask.run();
                    } else {
                        // Nothing left to delete.
                        break;
                    }
                    // Stops once deleted bytes reach the excess; if the queue empties first, the
                    // folder can stay over the limit.
                    if (deletedSize.get() >= currSize) {
                        break;
                    }
                }
                MPLog.log("Gundam | maxSize = " + maxSize + " | deletedSize = " + deletedSize + " | currSize = " + FileUtils.sizeOf(file));
            }
        });


    }

    public BundleCacheItem getItem(String itemId) {
        // Returns the persisted record for a bundle name, with null as the default when none is
        // stored.
        return storage.getObject(itemId, serializer, null);
    }

    public String getBundlesPath() {
        return bundlesPath;
    }

    public void removeItem(String itemId) {
        storage.remove(itemId);
    }

}
