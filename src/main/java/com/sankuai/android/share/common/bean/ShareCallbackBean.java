/*
 * Plain carrier that groups the share data, the two callback styles and a Tencent UiError so they
 * travel as one object; it has no behaviour of its own.
 */
package com.sankuai.android.share.common.bean;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.tencent.tauth.UiError;

public class ShareCallbackBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ShareBaseBean shareBean;
    public ShareCallback listener;
    public ShareCallbacks.Channel2 callback;
    public UiError uiError;
    public ShareCallback.ShareEventType qqListener;

    static {
        PaladinFacade.recordId(-6746765694818060400L);
    }
}
