/*
 * Declares the getDiskInfo API method, which takes only an ApiContext2 and names DiskInfoResponse
 * as its extendable response type.
 */
package com.meituan.msi.api.diskinfo;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IGetDiskInfo extends IMsiApi {
    @MsiApiMethod(name = "getDiskInfo", response = DiskInfoResponse.class, isExtendable = true)
    void getDiskInfo(@NonNull ApiContext2 ctx);
}
