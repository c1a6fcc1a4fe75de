/*
 * Hides the item of type 16384 when the common base checks fail or the share data has the
 * condition flag off; items of any other type always return false.
 */
package com.sankuai.android.share.common.filter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtil2;

public class ConditionFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3693332903083695821L);
    }

    public ConditionFilter(ShareBaseBean shareBean) {
        Object[] args = {shareBean};
        ChangeQuickRedirect redirect = ConditionFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2333779)) {
            PatchProxy.accessDispatch(args, this, redirect, 2333779);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem shareItem) {
        Object[] args = {shareItem};
        ChangeQuickRedirect redirect = ConditionFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6560840)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 6560840);
        }
        if (null != shareItem && shareItem.getType() == 16384) {
            // The DeviceUtil2 skip switch comes before every other check, so while it is on this
            // item is shown even with null share data.
            if (DeviceUtil2.isFilterSkipped()) {
                return false;
            }
            if (super.shouldFilter(shareItem)) {
                return true;
            }
            // Reached only after super.shouldFilter returned false, which already proved shareBean
            // non-null.
            if (!shareBean.isConditionEnabled()) {
                return true;
            }
        }
        return false;
    }
}
