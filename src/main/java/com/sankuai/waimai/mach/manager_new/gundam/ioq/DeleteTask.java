/*
 * Queue task that deletes one cached bundle file and hands the item to complete().
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioq;

import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.gundam.BundleCacheItem;
import com.sankuai.waimai.mach.manager_new.ioq.ManagedTask;

import java.io.File;

public class DeleteTask extends ManagedTask<BundleCacheItem> {

    public BundleCacheItem item;

    /**
     * Starts with null data; the item is set afterwards through forItem.
     */
    protected DeleteTask() {
        super(null);
    }

    /** A task that deletes the item's bundle file. */
    public static DeleteTask forItem(BundleCacheItem item) {
        DeleteTask task = new DeleteTask();
        task.item = item;
        return task;
    }

    @Override
    public void execute() {
        File file = new File(item.path);
        FileUtils.delete(file);
        if (item.size == 0) {
            item.size = FileUtils.sizeOf(file);
        }
        complete(item);
    }

    @Override
    public String getTaskName() {
        return "TaskDelete";
    }

    @Override
    public int getPriority() {
        // Priority value 20 for the task queue; how it is ordered is decided by ManagedTask.
        return 20;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * Returns the inherited data field, not the item field, so it reflects whatever complete()
     * stored.
     */
    public BundleCacheItem getItem() {
        return data;
    }
}
