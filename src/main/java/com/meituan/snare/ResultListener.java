/*
 * Receives the crash file path and whether its report was sent.
 */
package com.meituan.snare;

/** Told what became of a crash report (its file and whether it was sent). */
public interface ResultListener {
    void onResult(String crashFile, boolean reported);
}
