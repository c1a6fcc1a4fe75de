/*
 * Holds global switches as volatile static fields, so a write on one thread is visible on others.
 * batchMode defaults to true, executeMode starts as null until something sets it, and
 * batchWhitelist starts as an immutable empty set. isEmpty treats a null set the same as an empty
 * one.
 */
package com.meituan.android.aurora;

import java.util.Collections;
import java.util.Set;

/**
 * How the homeLoaded stage runs its tasks: as one batch graph, or one by one while the main thread
 * is idle, with an optional whitelist that always runs as a batch.
 */
public final class ExecutionState {
    public enum ExecuteMode { BATCH_EXE, IDLE_EXE }

    public static volatile boolean batchMode = true;
    public static volatile boolean t2DelayIdle;
    public static volatile ExecuteMode executeMode;
    public static volatile Set<String> batchWhitelist = Collections.emptySet();

    private ExecutionState() {
    }

    public static boolean isT2DelayIdleEnabled() {
        return t2DelayIdle;
    }

    public static boolean isEmpty(Set<String> set) {
        return set == null || set.isEmpty();
    }
}
