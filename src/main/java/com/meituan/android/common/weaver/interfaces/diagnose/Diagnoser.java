/*
 * Synchronous and asynchronous begin and end marks keyed by step name. setMode returns a
 * Diagnoser, so calls can be chained.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

/** Marks the begin and end of one named step of a page start; the mode decides whether it is traced and reported. */
public interface Diagnoser {
    void end(String name);

    void begin(String name);

    void asyncEnd(String name);

    void asyncBegin(String name);

    Diagnoser setMode(TraceMode mode);
}
