/*
 * Static entry point that forwards launcher queries to a single shared LauncherDelegate. Each
 * query (strategy name, task names, delayed-task check) first calls flush() and then reads from
 * the delegate, so the delegate's flush step always runs before the answer is read. With no
 * delegate set, flush does nothing and the queries return null or false. Before running its own
 * body, each method asks PatchProxy whether a redirect is installed and, if so, returns the
 * dispatched result instead.
 */
package com.meituan.android.ptlauncher.interfaces;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

public class HpLauncher {
    /**
     * Volatile so a delegate installed on one thread is visible to callers on others. While it is
     * null, every query falls back to its default result.
     */
    public static volatile LauncherDelegate delegate = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8541257811690037641L);
    }

    public static String getStrategyName(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11543190)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11543190);
        }
        // Flushing first means any work the delegate defers is applied before the strategy is
        // looked up.
        flush();
        if (delegate != null) {
            return delegate.getStrategyName(type);
        }
        // Null when no delegate is installed, so callers must handle a missing name.
        return null;
    }

    public static Set<String> getTaskNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10088635)) {
            return (Set) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10088635);
        }
        flush();
        if (delegate != null) {
            return delegate.getTaskNames();
        }
        return null;
    }

    public static void flush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2715438)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2715438);
        } else if (delegate != null) {
            // Without a delegate this is a no-op, so calling flush early is harmless.
            delegate.flush();
        }
    }

    public static boolean isDelayedTask(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1505050)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1505050)).booleanValue();
        }
        flush();
        if (delegate != null) {
            return delegate.isDelayedTask(name);
        }
        // With no delegate, every task name is reported as not delayed.
        return false;
    }

    /**
     * SOURCE retention drops these annotations from the class file, but their fields are
     * compile-time constants that callers still use as plain values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HornKey {
        public static final String DELAY_BUILD_DAG_STRATEGY = "fix_delay_build_dag";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskDelayScheduleStrategy {
        public static final String SCHEDULE_IMMEDIATELY = "schedule_immediately";
        public static final String SCHEDULE_IN_IDLE = "schedule_idle";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskDelayABStrategy {
        public static final int TASK_DELAY_SCHEDULE_STRATEGY = 3;
        public static final int TASK_DELAY_STRATEGY1 = 1;
        public static final int TASK_DELAY_STRATEGY2 = 2;
    }
}
