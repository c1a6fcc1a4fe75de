/*
 * Decides whether the item of type 8192 is hidden. After the base checks and the poster flag, a
 * poster already set on the share data keeps the item; otherwise isPosterMissing looks for a
 * usable "poster" entry in the update-item configs. Items of other types always return false.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.bean.UpdateItemConfig;
import com.sankuai.android.share.common.util.DeviceUtil2;

import java.util.HashMap;

public class PosterFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(861995535216063179L);
    }

    public PosterFilter(ShareBaseBean shareBean) {
        Object[] args = {shareBean};
        ChangeQuickRedirect redirect = PosterFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1805835)) {
            PatchProxy.accessDispatch(args, this, redirect, 1805835);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem shareItem) {
        Object[] args = {shareItem};
        ChangeQuickRedirect redirect = PosterFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11931718)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 11931718);
        }
        if (null != shareItem && shareItem.getType() == 8192) {
            if (super.shouldFilter(shareItem)) {
                return true;
            }
            if (!shareBean.isPosterEnabled()) {
                return true;
            }
            // 已设置海报时不过滤
            if (shareBean.getPoster() != null) {
                return false;
            }
            // Reached only without a ready poster, so the item then depends on the config map.
            if (isPosterMissing(shareBean.getUpdateItemConfigs())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true, meaning hide, on a null map, a missing "poster" key, poster support turned off
     * in DeviceUtil2, or an entry lacking a download URL or update message; for example an entry
     * with a URL but an empty message still returns true.
     */
    public final boolean isPosterMissing(HashMap<String, UpdateItemConfig> config) {
        Object[] args = {config};
        ChangeQuickRedirect redirect = PosterFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8936616)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 8936616);
        }
        if (config == null) {
            return true;
        }
        if (!config.containsKey("poster")) {
            return true;
        }
        if (!DeviceUtil2.isPosterSupported()) {
            return true;
        }
        // containsKey passing does not rule out a null value stored under the key, which is why
        // the entry is null-checked.
        UpdateItemConfig updateItemConfig = config.get("poster");
        if (updateItemConfig != null && !TextUtils.isEmpty(updateItemConfig.getDownloadUrl()) && !TextUtils.isEmpty(updateItemConfig.getUpdateMessage())) {
            return false;
        }
        return true;
    }
}
