/*
 * Request body for preLoadByBundleName, holding the bundle name to preload together with the
 * fields inherited from BaseMsiRequest. The name is read through StringTypeStrongCheckAdapter
 * during JSON parsing.
 */
package com.meituan.android.mrn.msi.api.preload.bean;

import com.google.gson.annotations.JsonAdapter;
import com.meituan.android.mrn.msi.api.BaseMsiRequest;
import com.meituan.android.mrn.msi.api.StringTypeStrongCheckAdapter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PreloadRequest extends BaseMsiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    //要预加载的包名
    @JsonAdapter(StringTypeStrongCheckAdapter.class)
    public String bundleName;
}
