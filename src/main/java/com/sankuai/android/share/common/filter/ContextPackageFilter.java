/*
 * Hides share items whose target app cannot be used on this device, judged by
 * AppInstallUtils.isWeChatInstalled and ShareUtil.isWeChatShareSupported on the stored Context. In
 * the default mode a null item is dropped and only type 131072 is checked. When forceFilter is
 * true, shouldFilter hands over to shouldBlock, which applies the same test to types 128, 256 and
 * 131072. forceFilter is a public field that starts false, so callers switch modes by assigning it
 * before filtering.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.ShareUtil;
import com.sankuai.android.share.util.AppInstallUtils;

public class ContextPackageFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1677095029644459157L);
    }

    /**
     * Passed to both checks on every call, so it must stay valid for as long as the filter is
     * used.
     */
    public Context context;
    public boolean forceFilter;

    public ContextPackageFilter(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = ContextPackageFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8941273)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8941273);
            return;
        }
        this.forceFilter = false;
        this.context = context;
    }

    @Override
    public boolean shouldFilter(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = ContextPackageFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6123001)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6123001);
        }
        // Forced mode widens the set of checked types; the null handling there is the same.
        if (forceFilter) {
            return shouldBlock(item);
        }
        // Unlike the content filters, a null item is dropped here rather than kept.
        if (item == null) {
            return true;
        }

        if (item.getType() == 131072) {
            // Both checks must pass to keep the item. For example, the app is installed but its
            // share support check fails, so the result is true.
            return !AppInstallUtils.isWeChatInstalled(context)
                    || !ShareUtil.isWeChatShareSupported(context);
        }
        return false;
    }

    /**
     * Null is dropped. Types 128, 256 and 131072 are kept only when both the install check and the
     * support check pass, and any other type is kept.
     */
    public final boolean shouldBlock(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = ContextPackageFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7410342)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7410342);
        }
        if (item == null) {
            return true;
        }
        if (item.getType() == 128 || item.getType() == 256
                || item.getType() == 131072) {

            return !AppInstallUtils.isWeChatInstalled(context)
                    || !ShareUtil.isWeChatShareSupported(context);
        }
        return false;
    }
}
