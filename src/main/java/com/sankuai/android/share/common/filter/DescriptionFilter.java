/*
 * Hides the item of type 4096 when the common base checks fail or the share data has no
 * description; every other item type returns false.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class DescriptionFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7423131519062687166L);
    }

    public DescriptionFilter(ShareBaseBean shareBean) {
        Object[] args = {shareBean};
        ChangeQuickRedirect redirect = DescriptionFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8751887)) {
            PatchProxy.accessDispatch(args, this, redirect, 8751887);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem shareItem) {
        Object[] args = {shareItem};
        ChangeQuickRedirect redirect = DescriptionFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6320236)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 6320236);
        }
        // A null item falls through to false here, while the base class would hide it.
        if (null != shareItem && shareItem.getType() == 4096) {
            if (super.shouldFilter(shareItem)) {
                return true;
            }
            // TextUtils.isEmpty treats null and empty alike, so a missing description hides the
            // item; shareBean is non-null here since the base check would otherwise have returned
            // true.
            if (TextUtils.isEmpty(shareBean.getDescription())) {
                return true;
            }
        }
        return false;
    }
}
