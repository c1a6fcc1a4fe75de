/*
 * Loads the main package exactly as its parent task does, differing only in the task name it
 * registers with.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.engine.AppRuntime;

/** The main-package task used when packages are kept in the offline package store. */
public class OfflinePackageStore extends OfflinePackage {
    public OfflinePackageStore(@NonNull AppRuntime engine) {
        super(engine, "LoadMainPackageFromStoreTask");
    }
}
