/*
 * Holds the outcome of an open-url-with-result call: the request code, the result code and an
 * untyped result payload passed through as is.
 */
package com.meituan.android.mrn.msi.api.router.bean;

import com.meituan.android.mrn.msi.api.BaseMsiRequest;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class OpenUrlWithResultCustomResponse extends BaseMsiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 请求码
     */
    public Integer requestCode;

    /**
     * 结果码
     */
    public Integer resultCode;

    /**
     * 透传的结果数据
     */
    public Object resultData;
}
