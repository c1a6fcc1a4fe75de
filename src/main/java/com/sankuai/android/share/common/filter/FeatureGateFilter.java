/*
 * Decides whether the type 1024 share item is hidden, using a global gate from
 * DeviceUtil2.isFeatureGateOpen and the bound bean's content. An open gate keeps the item
 * outright. Otherwise the base filter is asked first. A mini-program with a path is kept, and
 * failing that an image path or an image URL is required.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtil2;

public class FeatureGateFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5338936405474463922L);
    }

    public FeatureGateFilter(ShareBaseBean shareBean) {
        Object[] os = {shareBean};
        ChangeQuickRedirect changeQuickRedirect = FeatureGateFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12769039)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12769039);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = FeatureGateFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3247493)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3247493);
        }
        // Unlike the other content filters, a null item also goes through these checks instead of
        // returning false straight away.
        if (item == null || item.getType() == 1024) {

            // An open gate keeps the item even when the bean has no image and the base filter
            // would drop it.
            if (DeviceUtil2.isFeatureGateOpen()) {
                return false;
            }

            if (super.shouldFilter(item)) {
                return true;
            }

            // A mini-program with a non-empty path is enough, and no image is needed.
            if (shareBean.isMiniProgram() && !TextUtils.isEmpty(shareBean.getMiniProgramPath())) {
                return false;
            }

            // Dropped only when both image sources are empty; an image path alone or an image URL
            // alone keeps the item.
            return TextUtils.isEmpty(shareBean.getImagePath())
                    && TextUtils.isEmpty(shareBean.getImageUrl());
        }
        return false;
    }
}
