/*
 * Decides whether the type 256 share item is hidden for the bound share bean, where true means
 * drop it. Null items and other types are left alone. For type 256 the base filter is asked first,
 * and then three content rules drop the item. The rules cover missing content, a link with no
 * picture, and a mini-program with no path. The picture test reads the bean's image for
 * ShareCallbacks.Channel2.WEIXIN_CIRCLE rather than its general image URL.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.interfaces.ShareCallbacks;

public class WeixinCircleFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1187350124132447351L);
    }

    public WeixinCircleFilter(ShareBaseBean shareBean) {
        Object[] os = {shareBean};
        ChangeQuickRedirect changeQuickRedirect = WeixinCircleFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2365655)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2365655);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = WeixinCircleFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8256323)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8256323);
        }
        if (item == null || item.getType() != 256) {
            return false;
        }

        // The base class verdict comes before any bean field is read.
        if (super.shouldFilter(item)) {
            return true;
        }

        // Nothing to send: when URL, mini-program path and image path are all empty, the item is
        // dropped.
        if (TextUtils.isEmpty(shareBean.getUrl())
                && TextUtils.isEmpty(shareBean.getMiniProgramPath())
                && TextUtils.isEmpty(shareBean.getImagePath())) {
            return true;
        }
        // A URL set with no image path and no channel image is dropped unless the bean is a
        // mini-program. A bean with only a general image URL set is therefore still dropped.
        if (!TextUtils.isEmpty(shareBean.getUrl())
                && TextUtils.isEmpty(shareBean.getImagePath())
                && TextUtils.isEmpty(shareBean
                    .getChannelImageUrl(ShareCallbacks.Channel2.WEIXIN_CIRCLE))
                && !shareBean.isMiniProgram()) {
            return true;
        }
        // A mini-program needs its path; an empty path drops the item even when the URL and images
        // are present.
        if (shareBean.isMiniProgram() && TextUtils.isEmpty(shareBean.getMiniProgramPath())) {
            return true;
        }
        return false;
    }
}
