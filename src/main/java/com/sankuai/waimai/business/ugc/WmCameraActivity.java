/*
 * Chooses this activity's page from the launching intent's action. The image preview action yields
 * a SingleImagePreviewAbilityBlock, and any other action yields a plain Ability.
 */
package com.sankuai.waimai.business.ugc;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.ability.preview.SingleImagePreviewAbilityBlock;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseActivity;
import com.sankuai.waimai.ugc.creator.framework.Ability;

public class WmCameraActivity extends CreatorBaseActivity {
    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8699364027644048350L);
    }

    @Override
    public Ability createPage() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12515526)) {
            return (Ability) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12515526);
        }
        // The constant string is the receiver of equals, so an intent without an action does not
        // throw and falls through to the plain Ability.
        if ("com.sankuai.waimai.ugc.creator.IMAGE_PREVIEW".equals(getIntent().getAction())) {
            return new SingleImagePreviewAbilityBlock();
        }
        return new Ability();
    }
}
