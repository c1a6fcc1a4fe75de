/*
 * Callback that receives a service's result value of type R.
 */
package com.meituan.android.mrn.base.service;

public interface ResultCallback<R> {
    void onResult(R data);
}
