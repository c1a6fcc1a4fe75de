/*
 * Defines benchmark trace keys and markers and logs a final verdict from a shared error code.
 * reportResult logs the code as an error when errorCode is nonzero and otherwise logs a success
 * line, both under the tag BenchTrace.
 */
package com.meituan.android.recce.bench;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceBenchTrace {
    public static String TAG = "BenchTrace";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * reportResult treats zero as success and logs any other value as the error.
     */
    public static int errorCode = 0;

    static {
        PaladinFacade.recordId(4160418248258993339L);
    }

    // == 埋点 key
    public static String TRACE_START_TO_TTI_END = "Recce.Java.startToTTIEnd";
    public static String TRACE_LOAD_SO_AND_OFFLINE_RES = "Recce.Java.loadSoAndOfflineRes";
    public static String TRACE_THREAD_CHANGE = "Recce.Java.threadChange";

    /**
     * Three distinct markers, 1 to 3, for start, middle and end points.
     */
    public static int TYPE_START = 1;
    public static int TYPE_MIDDLE = 2;
    public static int TYPE_END = 3;

    public static int SAMPLE_LIMIT = 100;

    public static void reportResult() {
        if (!PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 5752683)) {
            if (errorCode != 0) {
                Log.e(TAG, "Bench Error: " + errorCode);
            } else {
                Log.i(TAG, "Bench Success");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 5752683);
        }
    }
}
