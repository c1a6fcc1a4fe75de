/*
 * Bundles a successful share request's response and error with the share data, context, listener
 * and channel callback for whoever handles the success.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.meituan.retrofit2.Response;

public class ShareSuccessBean<T> extends BaseResponseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareBaseBean shareBean;

    public Context context;

    public ShareCallback listener;

    public ShareCallbacks.Channel2 callback;

    static {
        PaladinFacade.recordId(923655922569247844L);
    }

    /**
     * Copies both arguments into the inherited fields unchanged; when the redirect hook takes the
     * call, neither is stored and the bean stays empty.
     */
    public ShareSuccessBean(Response<T> response, Throwable error) {
        super();
        Object[] args = {response, error};
        ChangeQuickRedirect redirect = ShareSuccessBean.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2377652)) {
            PatchProxy.accessDispatch(args, this, redirect, 2377652);
            return;
        }
        this.response = response;
        this.throwable = error;
    }
}
