/*
 * Counts, per thread, how deeply the caller is nested in marked sections: begin increments and end
 * decrements. Every other entry point is an alias of one of these two, so pairs opened and closed
 * under different names still balance.
 */
package com.meituan.android.privacy.aop;

/**
 * Marks the stretch of an onActivityResult handler on the current thread (nesting allowed), so
 * privacy checks can tell calls made while handling a returned system screen.
 */
public class PrivacyAopHelper {
    /**
     * A one-element array lets the count change in place without calling set on the ThreadLocal
     * again.
     */
    private static final ThreadLocal<int[]> DEPTH = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[1];
        }
    };

    public static void begin() {
        DEPTH.get()[0]++;
    }

    public static void end() {
        int[] d = DEPTH.get();
        // An unmatched end at count 0 leaves the count at 0. Because the count never goes
        // negative, the next begin still reads as inside.
        if (d[0] > 0) {
            d[0]--;
        }
    }

    /** True while the current thread is between begin and end. */
    public static boolean isInActivityResult() {
        return DEPTH.get()[0] > 0;
    }

    public static void enter() {
        begin();
    }

    public static void exit() {
        end();
    }

    public static void beginCall() {
        begin();
    }

    public static void endCall() {
        end();
    }

    public static void beginActivityResult() {
        begin();
    }

    public static void endActivityResult() {
        end();
    }

    public static void beforeActivityResult() {
        begin();
    }

    public static void afterActivityResult() {
        end();
    }

    public static void enterActivityResult() {
        begin();
    }

    public static void exitActivityResult() {
        end();
    }

    public static void onActivityResultStart() {
        begin();
    }

    public static void onActivityResultEnd() {
        end();
    }
}
