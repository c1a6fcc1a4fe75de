/*
 * Single-method callback that receives a long begin value in onTick.
 */
package com.meituan.android.base;

public interface TimeListener {

    void onTick(long begin);
}
