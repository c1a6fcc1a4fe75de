/*
 * Hides the item of type 262144 unless the share data carries image info marked available and its
 * channel is neither blocked nor disabled. It does not call the base class but runs similar checks
 * in its own order; other types always return false.
 */
package com.sankuai.android.share.common.filter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtil2;
import com.sankuai.android.share.util.ShareChannelUtil;

public class ImageFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8809553169390409787L);
    }

    public ImageFilter(ShareBaseBean shareBean) {
        Object[] args = {shareBean};
        ChangeQuickRedirect redirect = ImageFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1407089)) {
            PatchProxy.accessDispatch(args, this, redirect, 1407089);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem shareItem) {
        Object[] args = {shareItem};
        ChangeQuickRedirect redirect = ImageFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14346626)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 14346626);
        }
        if (null != shareItem && shareItem.getType() == 262144) {
            // Image info is needed before anything else, and its absence hides the item.
            if (shareBean == null || shareBean.getImageInfo() == null) {
                return true;
            }
            // The block key comes from getBeanChannelKey, which also takes the share data, unlike
            // the base class's type-only getChannelKey.
            boolean diff = DeviceUtil2.isChannelBlocked(ShareChannelUtil.getBeanChannelKey(shareBean, shareItem.getType()));
            if (diff) {
                return true;
            }

            if (!shareBean.isChannelEnabled(shareItem.getType())) {
                return true;
            }

            // Once every earlier check has passed, the result is just the inverse of the available
            // flag.
            return !shareBean.getImageInfo().available;
        }
        return false;
    }
}
