/*
 * Provides the process-wide entry point for bundle disk management and decides once, at
 * construction, whether the MTMachDiskManager cleaner exists. getInstance builds the single
 * instance lazily. The constructor also registers a lifecycle observer that runs
 * ClearDeleteFlagFileTask on a MachExecutor worker on the first background. Instance methods
 * forward to the cleaner and fall back to an empty string, 0 or no action when it was not created.
 * getTemplateTime and shouldUseDiskManager are static helpers that MTMachDiskManager also calls.
 */
package com.sankuai.waimai.mach.disk_manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.CipStorageUtils;
import com.sankuai.waimai.mach.manager_new.common.MachExecutor;
import com.sankuai.waimai.mach.manager_new.ioq.ClearDeleteFlagFileTask;
import com.sankuai.waimai.mach.manager_new.ioq.IOTaskContext;
import com.sankuai.waimai.mach.utils.ListUtils;
import com.sankuai.waimai.machpro.util.MPLog;

public class MachDiskManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile MachDiskManager instance;
    /**
     * Null when neither clean switch was on at construction; later switch changes do not create
     * it.
     */
    public MTMachDiskManager mtDiskManager;
    /**
     * Cleared on the first ON_STOP, so the delete-flag task runs once per instance.
     */
    public boolean needsDeleteFlagCheck;

    static {
        PaladinFacade.recordId(-5518599430654647961L);
    }

    public MachDiskManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15831194)) {
            this.needsDeleteFlagCheck = true;
            if (shouldUseDiskManager()) {
                this.mtDiskManager = new MTMachDiskManager();
            }
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onBackground() {
                    // The flag is cleared before the task is submitted, so a second ON_STOP while
                    // the first task runs does not start another.
                    if (MachDiskManager.this.needsDeleteFlagCheck) {
                        MachDiskManager.this.needsDeleteFlagCheck = false;
                        MachExecutor.execute(new MachExecutor.Task() {
                            @Override
                            public void run() {
                                // Exceptions are caught and logged with their message, so they do
                                // not reach the executor; because the flag stays cleared, a failed
                                // cleanup is not retried.
                                try {
                                    MPLog.log("开始删除delete标记的bundle");
                                    new ClearDeleteFlagFileTask(new IOTaskContext()).call();
                                } catch (Exception e) {
                                    MPLog.log("MachDiskManager | _IOTaskClearDeleteFlagFile | " + e.getMessage());
                                }
                            }
                        }, "mach_delete_bundle");
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15831194);
    }

    public static MachDiskManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11054042)) {
            return (MachDiskManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11054042);
        }
        // Double-checked locking: the first read skips the lock once the instance exists, and the
        // second check inside the lock stops two threads from both constructing it. The volatile
        // field publishes the finished object to other threads.
        if (instance == null) {
            synchronized (MachDiskManager.class) {
                if (instance == null) {
                    instance = new MachDiskManager();
                }
            }
        }
        return instance;
    }

    public static long getTemplateTime(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reads the long stored for bundleName through CipStorageUtils.getLong3 with
        // "mach_template", defaulting to 0.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6120008) ? ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6120008)).longValue() : CipStorageUtils.getLong3(AppContextHolder.getContext(), "mach_template", bundleName, 0L);
    }

    public String getCachePath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the cleaner's AB test key, or an empty string when there is no cleaner.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3232468) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3232468) : this.mtDiskManager != null ? this.mtDiskManager.getAbTestKey() : "";
    }

    public int getCleanState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns 0 when there is no cleaner, otherwise the cleaner's low-frequency state (1 or
        // 0).
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 798031) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 798031)).intValue() : this.mtDiskManager != null ? this.mtDiskManager.getCleanState() : 0;
    }

    /**
     * Forwards to addUsingBundle, which adds the name to the set that one-click clean skips; does
     * nothing when there is no cleaner.
     */
    public void markBundleDeleted(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15275304)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15275304);
            return;
        }
        if (this.mtDiskManager != null) {
            this.mtDiskManager.addUsingBundle(bundleName);
        }
    }

    public static boolean shouldUseDiskManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Evaluated on every call: true when either the disk-clean or the bundle-clean switch from
        // ListUtils is on.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15381002) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15381002)).booleanValue() : ListUtils.isDiskCleanEnabled() || ListUtils.isBundleCleanEnabled();
    }
}
