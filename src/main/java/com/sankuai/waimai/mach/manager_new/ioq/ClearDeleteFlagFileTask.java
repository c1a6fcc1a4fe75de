/*
 * Sweeps the Mach and MachPro bundle roots given by IOTaskContext and deletes every version
 * directory marked with the flag file. As a Callable, it can be submitted to an executor, and the
 * number of directories removed is read from its result.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

import com.sankuai.waimai.mach.manager_new.common.FileUtils;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Deletes every bundle version directory (root/bundle/version) that holds a "__deleted__" flag file;
 * returns how many were removed.
 */
public class ClearDeleteFlagFileTask implements Callable<Integer> {
    public static final String DELETE_FLAG = "__deleted__";

    private final IOTaskContext context;

    public ClearDeleteFlagFileTask(IOTaskContext context) {
        this.context = context;
    }

    @Override
    public Integer call() {
        int removed = 0;
        // A null or unreadable root adds 0, so one missing root does not stop the other from being
        // swept.
        removed += clear(context.getMachDir());
        removed += clear(context.getMachProDir());
        return removed;
    }

    private static int clear(String root) {
        if (root == null) {
            return 0;
        }
        int removed = 0;
        File[] bundles = new File(root).listFiles();
        if (bundles == null) {
            return 0;
        }
        for (File bundle : bundles) {
            // Only two levels are examined: plain files at the bundle level are skipped, and the
            // flag must sit directly inside a version directory.
            File[] versions = bundle.isDirectory() ? bundle.listFiles() : null;
            if (versions == null) {
                continue;
            }
            for (File version : versions) {
                // A version counts only when its whole tree is gone. Removing root/a/1.0 with its
                // __deleted__ file adds 1, while a directory only partly deleted adds nothing.
                if (version.isDirectory() && new File(version, DELETE_FLAG).exists() && FileUtils.delete(version)) {
                    removed++;
                }
            }
        }
        return removed;
    }
}
