/*
 * Decides whether a share item of type 128 is hidden for the bound share bean, where true means
 * drop it. Null items and other types are left alone. For type 128 the base filter's verdict is
 * asked first. Then three checks on the bean's URL, image and mini-program fields follow, and any
 * one of them can drop the item.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class ChannelFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-187120252523140802L);
    }

    public ChannelFilter(ShareBaseBean shareBean) {
        Object[] os = {shareBean};
        ChangeQuickRedirect changeQuickRedirect = ChannelFilter.changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, the call is dispatched there
        // and the bean is not stored here.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2402304)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2402304);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = ChannelFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 466029)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 466029);
        }
        // Only type 128 is judged; null and every other type return false, so this filter never
        // drops them.
        if (item == null || item.getType() != 128) {
            return false;
        }

        // A true from the base class wins before any bean field is read.
        if (super.shouldFilter(item)) {
            return true;
        }

        // Nothing to send: when URL, mini-program path and local image path are all empty, the
        // item is dropped, even if an image URL is set.
        if (TextUtils.isEmpty(shareBean.getUrl())
                && TextUtils.isEmpty(shareBean.getMiniProgramPath())
                && TextUtils.isEmpty(shareBean.getImagePath())) {
            return true;
        }
        // A link without a picture, meaning a URL is set but there is neither an image URL nor an
        // image path, is dropped unless the bean is a mini-program.
        if (!TextUtils.isEmpty(shareBean.getUrl())
                && TextUtils.isEmpty(shareBean.getImageUrl())
                && TextUtils.isEmpty(shareBean.getImagePath())
                && !shareBean.isMiniProgram()) {
            return true;
        }
        // A mini-program needs its path, so isMiniProgram true with an empty path drops the item
        // even when the URL and images are present.
        if (shareBean.isMiniProgram() && TextUtils.isEmpty(shareBean.getMiniProgramPath())) {
            return true;
        }
        return false;
    }
}
