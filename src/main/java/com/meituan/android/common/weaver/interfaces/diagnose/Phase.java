/*
 * Two values naming the begin or the end of a timed step.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

/** Which end of a step a diagnoser last marked. */
public enum Phase {
    DURATION_BEGIN, DURATION_END
}
