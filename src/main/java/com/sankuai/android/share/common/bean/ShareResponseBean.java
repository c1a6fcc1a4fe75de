/*
 * Wraps a response and its error with a context plus the title and description text that go with
 * it.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;

public class ShareResponseBean<T> extends BaseResponseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public String title;
    public String description;

    static {
        PaladinFacade.recordId(8618070557127516186L);
    }

    /**
     * Only the inherited response and throwable are set here; context, title and description must
     * be assigned afterwards.
     */
    public ShareResponseBean(Response<T> response, Throwable error) {
        super();
        Object[] args = {response, error};
        ChangeQuickRedirect redirect = ShareResponseBean.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8828708)) {
            PatchProxy.accessDispatch(args, this, redirect, 8828708);
            return;
        }
        this.response = response;
        this.throwable = error;
    }
}
