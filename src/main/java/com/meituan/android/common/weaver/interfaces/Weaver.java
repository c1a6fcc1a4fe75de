/*
 * Static facade over the weaver services. The tracer and the event bus come from EventCenter, and
 * a diagnoser for a reporter type is requested from one shared DiagnoseFactory on each call.
 */
package com.meituan.android.common.weaver.interfaces;

import com.meituan.android.common.weaver.impl.DiagnoseFactory;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseProcessor;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseType;
import com.meituan.android.common.weaver.interfaces.diagnose.Diagnoser;

/** Weaver's entry: the systrace tracer, the event bus, and the diagnosers of page-start steps. */
public final class Weaver {
    /**
     * One processor for the process, created when the Weaver class is first initialized.
     */
    private static final DiagnoseProcessor DIAGNOSE_PROCESSOR = new DiagnoseFactory();

    private Weaver() {
    }

    public static EventCenter.Tracer getTracer() {
        return EventCenter.getTracer();
    }

    public static EventCenter getEventBus() {
        return EventCenter.getInstance();
    }

    public static Diagnoser diagnose(DiagnoseType type) {
        return DIAGNOSE_PROCESSOR.createDiagnoser(type);
    }
}
