/*
 * Keeps one process-wide registry that, once prepared, holds the disk manager found through
 * ServiceLoaderManager. It also passes bundle-changed notices on to registered listeners. prepare
 * runs its lookup at most once, while refresh and onBundlesCleaned call every listener on the
 * caller's thread.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.sankuai.waimai.mach.disk_manager.IMTMachDiskManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of Mach's bundle management: prepare() starts it (with the disk manager's background
 * clean-up), and the bundle managers that registered a listener hear when bundles on disk changed.
 */
public class MachManagerRegistry {
    /** Told that bundles on disk changed (for example, were cleaned), so cached lists must be re-read. */
    public interface BundlesChangedListener {
        void onBundlesChanged();
    }

    private static final MachManagerRegistry INSTANCE = new MachManagerRegistry();

    /** ServiceLoader key of the bundle disk manager. */
    public static final String DISK_MANAGER_KEY = "MTMachDiskManage";

    /**
     * A copy-on-write list lets refresh iterate over a snapshot, so listeners may add or remove
     * themselves while they are being notified.
     */
    private final List<BundlesChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that threads reading isPrepared or getDiskManager without the lock still see the
     * writes made in prepare.
     */
    private volatile boolean prepared;
    private volatile IMTMachDiskManager diskManager;

    private MachManagerRegistry() {
    }

    public static MachManagerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Starts bundle management once (later calls do nothing): creates the bundle disk manager registered
     * in ServiceLoader, which cleans bundles when the app goes to the background.
     */
    public synchronized void prepare() {
        if (prepared) {
            return;
        }
        // Set before the lookup, so a later call does not retry a lookup that came back empty or
        // threw.
        prepared = true;
        List<IMTMachDiskManager> managers = ServiceLoaderManager.loadServices(IMTMachDiskManager.class, DISK_MANAGER_KEY);
        // Only the first service returned is used; when none is returned, diskManager stays null.
        diskManager = managers.isEmpty() ? null : managers.get(0);
    }

    /** The bundle disk manager, once prepare() created it; null before or when none could be made. */
    public IMTMachDiskManager getDiskManager() {
        return diskManager;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void addListener(BundlesChangedListener listener) {
        // Duplicates are found by equals, so a listener registered twice is still notified only
        // once per refresh.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BundlesChangedListener listener) {
        listeners.remove(listener);
    }

    /** Asks every bundle manager to re-read the bundles on disk. */
    public void refresh() {
        for (BundlesChangedListener listener : listeners) {
            listener.onBundlesChanged();
        }
    }

    /** Bundles were deleted from disk. */
    public void onBundlesCleaned() {
        refresh();
    }
}
