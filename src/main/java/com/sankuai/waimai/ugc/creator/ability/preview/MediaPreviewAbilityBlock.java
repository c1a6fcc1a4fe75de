/*
 * Serves as the base preview screen. createView inflates the preview layout, addActionBarBlock
 * mounts a FlowLineActionBarBlock into the action bar container, and onBlockShow hands off to
 * showPreview. SingleImagePreviewAbilityBlock extends this class and calls this addActionBarBlock
 * before adding its own view.
 */
package com.sankuai.waimai.ugc.creator.ability.preview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.base.BaseAbility;
import com.sankuai.waimai.ugc.creator.component.FlowLineActionBarBlock;

public class MediaPreviewAbilityBlock extends BaseAbility {
    /**
     * Each overridden method checks this field through PatchProxy with its own numeric id. When
     * support is reported, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6161760715465132979L);
    }

    public FlowLineActionBarBlock actionBarBlock;

    @Override
    public void addActionBarBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3610189)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3610189);
            return;
        }
        actionBarBlock = new FlowLineActionBarBlock(0);
        addBlock(R.id.fl_preview_actionbar_container, actionBarBlock);
    }

    @Override
    public void onBlockShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 734312)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 734312);
            return;
        }
        showPreview();
    }

    @Override
    public String[] getBlockTags() {
        // Returns the blockTags field inherited from BaseAbility as it is, without building a new
        // array.
        return blockTags;
    }


    @Override
    public View createView(LayoutInflater inflate, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflate, container}, this, changeQuickRedirect, 10570007)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflate, container}, this, changeQuickRedirect, 10570007);
        }
        // attachToRoot is false, so the inflated view comes back unattached and container only
        // supplies layout parameters. The layout id passes through PaladinFacade.recordResult
        // before inflation.
        return inflate.inflate(PaladinFacade.recordResult(R.layout.wm_ugc_media_ability_preview_block), container, false);
    }

}
