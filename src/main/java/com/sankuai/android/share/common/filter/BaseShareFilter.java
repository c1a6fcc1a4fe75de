/*
 * Base rule deciding whether a share item is hidden; subclasses test their own item type and call
 * this for the common checks.
 */
package com.sankuai.android.share.common.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtil2;
import com.sankuai.android.share.util.ShareChannelUtil;

public abstract class BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareBaseBean shareBean;

    /**
     * true if was filtered,else false.
     */
    public boolean shouldFilter(ShareItem shareItem) {
        Object[] args = {shareItem};
        ChangeQuickRedirect redirect = BaseShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 709723)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 709723);
        }
        // Checks run in order and the first match hides the item: no item, no share data, channel
        // not enabled for the item type, or the channel key blocked by DeviceUtil2.
        if (null == shareItem) {
            return true;
        }
        //没数据过滤
        if (shareBean == null) {
            return true;
        }
        //type不在指定范围内过滤
        if (!shareBean.isChannelEnabled(shareItem.getType())) {
            return true;
        }

        //渠道被屏蔽时过滤
        boolean diff = DeviceUtil2.isChannelBlocked(ShareChannelUtil.getChannelKey(shareItem.getType()));
        if (diff) {
            return true;
        }
        return false;
    }
}
