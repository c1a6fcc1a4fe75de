/*
 * Carries a failed share request's response and error together with the share data, context,
 * listener, channel callback and an extras map, so a failure handler gets them in one object.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.meituan.retrofit2.Response;

import java.util.Map;

public class ShareFailureBean<T> extends BaseResponseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareBaseBean shareBean;

    public Context context;

    public ShareCallback listener;
    public Map<Object, Object> extras;

    public ShareCallbacks.Channel2 callback;

    static {
        PaladinFacade.recordId(1014078494390100254L);
    }

    /**
     * Stores both arguments in the inherited fields with no null check; every other field stays
     * null until assigned directly.
     */
    public ShareFailureBean(Response<T> response, Throwable error) {
        super();
        Object[] args = {response, error};
        ChangeQuickRedirect redirect = ShareFailureBean.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6769416)) {
            PatchProxy.accessDispatch(args, this, redirect, 6769416);
            return;
        }
        this.response = response;
        this.throwable = error;
    }
}
