/*
 * Hands out executors obtained from Jarvis: getExecutor for general background work and
 * getSerialExecutor for one that runs tasks in order. Each method first asks PatchProxy whether a
 * dispatch is registered for its id and, if so, returns that result instead of the Jarvis
 * executor.
 */
package com.meituan.android.recce.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.Executor;

public final class ExecutorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6062259092969055532L);
    }

    public static Executor getExecutor() {
        ChangeQuickRedirect changeQuickRedirect = ExecutorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10900663)) {
            return (Executor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10900663);
        }

        return Jarvis.obtainExecutor();
    }

    public static Executor getSerialExecutor() {
        ChangeQuickRedirect changeQuickRedirect = ExecutorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10597572)) {
            return (Executor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10597572);
        }

        // Unlike getExecutor, this returns the serial executor, so callers that need tasks kept in
        // order use this one.
        return Jarvis.obtainSerialExecutor();
    }
}
