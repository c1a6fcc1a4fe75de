/*
 * Generic service contract that turns a parameter of type P into a result of type R.
 */
package com.meituan.android.mrn.base.service;

public interface IMrnService<P, R> {
    R invoke(P param);
}
