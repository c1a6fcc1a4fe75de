/*
 * OneIdHandler.getOneId calls it synchronously on the requesting thread.
 */
package com.meituan.android.common.unionid.oneid.cache;

/** Receives the device's one-id (may be empty when none could be had). */
public interface IOneIdCallback {
    void call(String oneId);
}
