/*
 * Single-method factory that maps a DiagnoseType to the Diagnoser marking that party's steps.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

/** Makes the diagnoser of one reporter type. */
public interface DiagnoseProcessor {
    Diagnoser createDiagnoser(DiagnoseType type);
}
