/*
 * Registers the native video view with the MSI layer under the API name "video" and hands each
 * JsonObject request to the inherited handleViewOperation.
 */
package com.meituan.android.msi.video;

import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.view.MsiNativeViewApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseWebViewVideoApi extends MsiNativeViewApi<View, JsonObject> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The arguments reach handleViewOperation in reverse order, context first; PatchProxy can take
     * the call before that.
     */
    @MsiApiMethod(name = "video", onUiThread = true, request = JsonObject.class)
    public void handleView(JsonObject jsonObject, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, msiContext}, this, changeQuickRedirect, 12830499)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, msiContext}, this, changeQuickRedirect, 12830499);
        } else {
            handleViewOperation(msiContext, jsonObject);
        }
    }
}
