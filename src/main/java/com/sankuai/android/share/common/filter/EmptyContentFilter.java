/*
 * Hides the item of type 2048 when there is nothing to share: no URL, no image URL and no content.
 * The DeviceUtil2 skip switch turns this filter off for that item; other types always return
 * false.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtil2;

public class EmptyContentFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3587052693942179183L);
    }

    public EmptyContentFilter(ShareBaseBean shareBean) {
        Object[] args = {shareBean};
        ChangeQuickRedirect redirect = EmptyContentFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13492936)) {
            PatchProxy.accessDispatch(args, this, redirect, 13492936);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem shareItem) {
        Object[] args = {shareItem};
        ChangeQuickRedirect redirect = EmptyContentFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12331886)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 12331886);
        }
        if (null != shareItem && shareItem.getType() == 2048) {
            // Checked before the base rules, so while skipping is on even a disabled or blocked
            // channel is shown.
            if (DeviceUtil2.isFilterSkipped()) {
                return false;
            }
            if (super.shouldFilter(shareItem)) {
                return true;
            }
            // Only all three fields empty hides the item; for example an image URL alone, with no
            // URL or content, keeps it.
            if (TextUtils.isEmpty(shareBean.getUrl())
                    && TextUtils.isEmpty(shareBean.getImageUrl())
                    && TextUtils.isEmpty(shareBean.getContent())) {
                return true;
            }
        }
        return false;
    }
}
