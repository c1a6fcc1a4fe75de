/*
 * Shared holder for a retrofit response and its error, filled in by the subclasses' constructors.
 */
package com.sankuai.android.share.common.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Response;

public abstract class BaseResponseBean<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Response<T> response;
    public Throwable throwable;
}
