/*
 * Hands out the one shared BufferingErrorReporter as the reporter for three MetricXAdapter
 * builders, and flushes it during startup. Errors reported before init() runs wait in that
 * reporter's queue. init() is declared to depend on sniffer.init, and its flush sends the backlog
 * to Sniffer and switches the reporter to direct sending.
 */
package com.talmetia.android.wrapper.apmreporter;

import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talmetia.android.wrapper.apm.ErrorReporter;
import com.talmetia.android.wrapper.apm.MetricXAdapter;

public class MetricXReporterInit {
    static {
        PaladinFacade.recordId(4290398085700184769L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each of the three builders returns the same instance, so apm, crash and env errors share one
     * queue and one flushed state.
     */
    @Builder(
            id = "apmReporterBuilder",
            targetType = MetricXAdapter.class,
            targetParameter = "reporter",
            targetMethod = "apmBuilder"
    )
    public static ErrorReporter buildApmReporter() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, null, redirect, 16658581)) {
            return (ErrorReporter) PatchProxy.accessDispatch(zero, null, changeQuickRedirect, 16658581);
        } else {
            return BufferingErrorReporter.getShared();
        }
    }

    @Builder(
            id = "crashReporterBuilder",
            targetType = MetricXAdapter.class,
            targetParameter = "reporter",
            targetMethod = "crashBuilder"
    )
    public static ErrorReporter buildCrashReporter() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, null, redirect, 2752117)) {
            return (ErrorReporter) PatchProxy.accessDispatch(zero, null, changeQuickRedirect, 2752117);
        } else {
            return BufferingErrorReporter.getShared();
        }
    }

    @Builder(
            id = "envReporterBuilder",
            targetType = MetricXAdapter.class,
            targetParameter = "reporter",
            targetMethod = "envBuilder"
    )
    public static ErrorReporter buildEnvReporter() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, null, redirect, 15530129)) {
            return (ErrorReporter) PatchProxy.accessDispatch(zero, null, changeQuickRedirect, 15530129);
        } else {
            return BufferingErrorReporter.getShared();
        }
    }

    /**
     * Declared to depend on "sniffer.init" because flush() reports through Sniffer. It is also
     * marked as not required to finish within its stage and as allowed in multiple processes.
     */
    @Init(
            id = "apmreporter.init",
            dependsInitIds = "sniffer.init",
            mustFinishOnStage = false,
            supportMultipleProcess = true
    )
    public static void init() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, null, redirect, 16560054)) {
            PatchProxy.accessDispatch(zero, null, changeQuickRedirect, 16560054);
        } else {
            // The instance and the flushed flag are static, so each process holds and flushes its
            // own queue.
            BufferingErrorReporter.getShared().flush();
        }
    }
}
