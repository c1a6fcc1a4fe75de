/*
 * Hides share items whose target app cannot be used, judged by AppInstallUtils.isQQInstalled and
 * ShareUtil.isQQShareSupported on the stored Context. In the default mode only null items are
 * dropped and no install check runs. Setting the public forceFilter field to true routes
 * shouldFilter to shouldBlock, which tests types 512 and 2.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.ShareUtil;
import com.sankuai.android.share.util.AppInstallUtils;

public class ContextShareFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1462644225005140123L);
    }

    public Context context;
    /**
     * Set to false by the constructor; a caller must assign true to turn on the install checks.
     */
    public boolean forceFilter;

    public ContextShareFilter(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = ContextShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9593840)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9593840);
            return;
        }
        this.forceFilter = false;
        this.context = context;
    }

    @Override
    public boolean shouldFilter(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = ContextShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4022848)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4022848);
        }
        // Forced mode skips the default rule entirely and returns shouldBlock's answer.
        if (forceFilter) {
            return shouldBlock(item);
        }
        // Default mode keeps every non-null item, whatever its type.
        return item == null;
    }

    public final boolean shouldBlock(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = ContextShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9609303)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9609303);
        }
        // A null item is dropped in forced mode as well.
        if (item == null) {
            return true;
        }
        // Types 512 and 2 are kept only if the app is installed and sharing is supported. For
        // example, installed but unsupported returns true, and other types return false.
        if (item.getType() == 512 || item.getType() == 2) {
            return !AppInstallUtils.isQQInstalled(context)
                    || !ShareUtil.isQQShareSupported(context);
        }
        return false;
    }
}
