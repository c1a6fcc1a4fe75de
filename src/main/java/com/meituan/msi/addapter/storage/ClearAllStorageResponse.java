/*
 * removedSize is a long, so totals beyond the int range fit.
 */
package com.meituan.msi.addapter.storage;

import com.meituan.msi.annotations.MsiSupport;

/** Bytes removed by clearing the app's storage. */
@MsiSupport
public class ClearAllStorageResponse {
    public long removedSize;
}
