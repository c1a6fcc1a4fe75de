/*
 * Treats the report channel as done the moment it is chosen. share does no work beyond reporting
 * success: first to the callback under the fixed REPORT channel, then to channel statistics under
 * the caller's channel, then to the log.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.ShareChannelUtil;
import com.sankuai.android.share.util.ShareLogger;

public class ReportShareChannel extends BaseShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2535942169930308033L);
    }

    @Override
    public void share(Context context, ShareCallbacks.Channel2 shareChannel2, ShareBaseBean shareBaseBean, ShareCallback shareCallback) {
        Object[] params = {context, shareChannel2, shareBaseBean, shareCallback};
        ChangeQuickRedirect changeQuickRedirect = ReportShareChannel.changeQuickRedirect;
        // When PatchProxy supports this call, the redirected body runs instead, and none of the
        // reports below happen.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 10345183)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 10345183);
            return;
        }
        // The callback always sees REPORT whatever shareChannel2 holds, while reportShareSuccess
        // gets the passed channel, so the two can differ.
        ShareResultPresenter.handleShareSuccess(ShareCallbacks.Channel2.REPORT, shareCallback);
        ShareChannelUtil.reportShareSuccess(context, shareChannel2, shareBaseBean);
        ShareLogger.log("Report share success callback.");
    }
}
