package com.meituan.msc.modules.manager;

/** Told the result of a call into JS, or its failure. */
public interface ResultCallback<T> {
    void onReceiveResult(T result);

    void onReceiveFailValue(Exception e);
}
