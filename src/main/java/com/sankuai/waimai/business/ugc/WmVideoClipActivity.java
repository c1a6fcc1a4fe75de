/*
 * Hosts the video clipping page. createPage gives CreatorBaseActivity a fresh
 * VideoClipAbilityBlock on each call, unless a patch answers through the hook first.
 */
package com.sankuai.waimai.business.ugc;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.ability.videoclip.VideoClipAbilityBlock;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseActivity;
import com.sankuai.waimai.ugc.creator.framework.Ability;

public class WmVideoClipActivity extends CreatorBaseActivity {
    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4764957976449087032L);
    }

    @Override
    public Ability createPage() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9376304)) {
            return (Ability) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9376304);
        }
        return new VideoClipAbilityBlock();
    }
}
