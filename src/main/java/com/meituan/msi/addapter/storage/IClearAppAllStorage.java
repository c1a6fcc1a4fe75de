/*
 * Declares the clearAppAllStorage API for clearing the app's local storage; its annotation binds
 * the API name to ClearAppAllStorageParam as request and ClearAllStorageResponse as response.
 */
package com.meituan.msi.addapter.storage;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IClearAppAllStorage extends IMsiApi {
    /**
     * 清除app 本地存储。
     */
    @MsiApiMethod(name = "clearAppAllStorage", request = ClearAppAllStorageParam.class, response = ClearAllStorageResponse.class, isExtendable = true)
    void clearAppAllStorage(@NonNull ClearAppAllStorageParam param, @NonNull ApiContext2 apiContext);
}
