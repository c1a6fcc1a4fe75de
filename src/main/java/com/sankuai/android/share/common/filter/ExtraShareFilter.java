/*
 * Hides the type 65536 share item when the bound share bean has extra sharing turned off. Null
 * items and other types are left in place. For type 65536 the base filter's verdict is checked
 * first, then ShareBaseBean.isExtraShareEnabled decides.
 */
package com.sankuai.android.share.common.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class ExtraShareFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6065823277924571810L);
    }

    public ExtraShareFilter(ShareBaseBean shareBean) {
        Object[] os = {shareBean};
        ChangeQuickRedirect changeQuickRedirect = ExtraShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10223673)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10223673);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = ExtraShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7490252)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7490252);
        }
        // Null returns false here, so a missing item is never dropped by this filter.
        if (item == null || item.getType() != 65536) {
            return false;
        }
        // The base class verdict takes priority; the bean flag is read only when that verdict is
        // false.
        if (super.shouldFilter(item)) {
            return true;
        }

        // With the flag off the item is dropped no matter what content the bean carries.
        if (!shareBean.isExtraShareEnabled()) {
            return true;
        }

        return false;
    }
}
