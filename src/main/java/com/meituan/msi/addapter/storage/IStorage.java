/*
 * Exposes clearAppAllStorage to callers without a request object. The entry method passes only the
 * context to the abstract clearAllStorage. It then relays either the ClearAllStorageResponse or
 * the error code and message back through that context.
 */
package com.meituan.msi.addapter.storage;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomApiContext;

public abstract class IStorage implements IMsiCustomApi {


    /**
     * Callers use the annotated name clearAppAllStorage, not the Java method names.
     */
    @MsiApiMethod(name = "clearAppAllStorage", response = ClearAllStorageResponse.class)
    public void msiClearAllStorage(final MsiCustomApiContext context) {
        clearAllStorage(context, new ApiCallback<ClearAllStorageResponse>() {
            @Override
            public void onSuccess(ClearAllStorageResponse data) {
                context.success(data);
            }

            @Override
            public void onFail(int code, String msg) {
                context.error(code,msg);
            }
        });
    }

    public abstract void clearAllStorage(final MsiCustomApiContext context, ApiCallback<ClearAllStorageResponse> apiCallback);
}
