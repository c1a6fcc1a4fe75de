package com.meituan.msc.modules.manager;

/** Receives the result of a call into JS. */
public interface ResultCallback<T> {
}
