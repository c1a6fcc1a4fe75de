/*
 * Hosts the media tab page. createPage creates the MediaTabFragment, keeps it in mediaFragment and
 * returns it as the activity's Ability. setTabVisibility lets callers that hold the activity show
 * or hide that page's bottom tab bar through the kept reference.
 */
package com.sankuai.waimai.business.ugc.media;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseActivity;
import com.sankuai.waimai.ugc.creator.framework.Ability;

public class WmMediaActivity extends CreatorBaseActivity {
    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is set only by createPage, and setTabVisibility relies on it. Before createPage runs,
     * or if a patch answers createPage through the hook, it is null.
     */
    public MediaTabFragment mediaFragment;

    static {
        PaladinFacade.recordId(-2584597534805431671L);
    }

    @Override
    public Ability createPage() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3170149)) {
            return (Ability) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3170149);
        }
        return mediaFragment = new MediaTabFragment();
    }

    public void setTabVisibility(int visibility) {
        Object[] args = {Integer.valueOf(visibility)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15443548)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15443548);
            return;
        }
        // MediaTabFragment applies this only once its tab bar exists and has more than one tab.
        mediaFragment.setTabVisibility(visibility);
    }

}
