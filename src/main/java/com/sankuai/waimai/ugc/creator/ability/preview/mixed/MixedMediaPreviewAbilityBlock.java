/*
 * Shows a preview of a list of media items on an immersive screen. readIntentData fills
 * currentIndex, backButtonHidden and mediaList from the intent. initViews then uses those fields
 * to build a MediaPreviewActionBarBlock with a position counter and a MixedMediaPreviewPagerBlock
 * opened at currentIndex, so the intent must be read before the views are built. onBlockShow
 * defers further setup to initBlocksOnShow, and only while the activity is still valid.
 */
package com.sankuai.waimai.ugc.creator.ability.preview.mixed;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.ugc.creator.base.BaseAbility;
import com.sankuai.waimai.ugc.creator.component.MediaPreviewActionBarBlock;
import com.sankuai.waimai.ugc.creator.component.MixedMediaPreviewPagerBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.MediaUtils;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import java.util.ArrayList;
import java.util.List;

public class MixedMediaPreviewAbilityBlock extends BaseAbility {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7217486216467868345L);
    }

    public MixedMediaPreviewPagerBlock mediaPagerBlock;
    public MediaPreviewActionBarBlock actionBar;
    public int currentIndex;
    public int backButtonHidden;
    public List<MediaData> mediaList;

    public MixedMediaPreviewAbilityBlock() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7565598)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7565598);
            return;
        }
        // These defaults hold until readIntentData runs: the first item, 0 for the back-button
        // flag, and an empty list. readIntentData clears and refills that list rather than
        // replacing it.
        currentIndex = 0;
        backButtonHidden = 0;
        mediaList = new ArrayList<>();
        initBlocks();
    }

    @Override
    public boolean isImmersive() {
        // Returning true makes the screen immersive, and initViews compensates by pushing the
        // action bar below the status bar.
        return true;
    }

    @Override
    public void readIntentData(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 7604454)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 7604454);
            return;
        }
        // Both ints fall back to 0 when their extra is missing, so by default the preview opens at
        // the first item.
        currentIndex = RouterUtils.getIntExtra(intent, "index", 0);
        backButtonHidden = RouterUtils.getIntExtra(intent, "hideBackButton", 0);
        // Clearing first stops repeated reads from appending to items loaded earlier. The list
        // object itself is kept, not replaced.
        mediaList.clear();
        // 既支持传ArrayList，也支持传字符串
        List<MediaData> mediaDataList = RouterUtils.getParcelableArrayListExtra(intent, "media_data");
        // The parcelable list takes priority. The "media_data" string is parsed by
        // MediaUtils.parseMediaList only when no list was found, and an empty string is the
        // fallback when that extra is also absent.
        if (mediaDataList != null) {
            mediaList.addAll(mediaDataList);
        } else {
            String mediaJsonStr = RouterUtils.getStringExtra(intent, "media_data", "");
            mediaList.addAll(MediaUtils.parseMediaList(mediaJsonStr));
        }
    }

    @Override
    public void onBlockShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9946487)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9946487);
            return;
        }
        // When ActivityUtils reports the activity as no longer valid, nothing is set up and the
        // call returns quietly.
        if (ActivityUtils.isActivityValid(getActivity())) {
            initBlocksOnShow();
        }
    }

    @Override
    public void initViews(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16668529)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16668529);
            return;
        }
        // 顶部actionbar组件
        actionBar = new MediaPreviewActionBarBlock();
        addBlock(R.id.action_bar_container, actionBar);
        // backButtonHidden is passed through unchanged, exactly as read from the "hideBackButton"
        // extra.
        actionBar.setBackButtonVisibility(backButtonHidden);
        int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
        // The top margin equals the status bar height, so the action bar is not drawn under the
        // status bar on this immersive screen.
        ViewUtils.setMargins(actionBar.getView(), 0, statusBarHeight, 0, 0);
        // Progress is one-based: with currentIndex 2 and five items the bar gets (3, 5), and an
        // empty list gives (1, 0).
        actionBar.onProgressChanged(currentIndex + 1, mediaList.size());
        // 预览组件
        mediaPagerBlock = new MixedMediaPreviewPagerBlock(mediaList, currentIndex);
        // The pager receives the mediaList reference and the start index, after the action bar has
        // been set up.
        addBlock(R.id.media_preview_pager_container, mediaPagerBlock);

    }

    @Override
    public String getBlockName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7630828)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7630828);
        }
        // Returns a fixed name string for this block, not one derived from the class at runtime.
        return "MixedMediaPreviewAbilityBlock";
    }

    @Override
    public String[] getBlockTags() {
        // Returns null rather than an empty array, so callers get no tag array at all.
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, changeQuickRedirect, 431926)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, changeQuickRedirect, 431926);
        }
        // attachToRoot is false, so the view is returned unattached and the caller adds it to
        // container.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.wm_ugc_creator_mixed_media_preview_ability_block), container, false);
    }
}
