package com.sankuai.waimai.ugc.creator.base;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.handler.ImageSelectHandler;

import java.util.List;

/**
 * A whole creator page: reads its intent, goes full screen when immersive, shows its blocks once
 * its view exists and releases them when the page goes away.
 */
public abstract class BaseAbility extends CreatorBaseComponent {
    @Nullable public String[] blockTags;

    public BaseAbility() {
        super();
    }

    public BaseAbility(Fragment hostFragment) {
        super(hostFragment);
    }

    /** Tags the page by its block name. */
    public void initBlocks() {
        blockTags = new String[]{getBlockName()};
    }

    public String getBlockName() {
        return getName();
    }

    @Nullable
    public String[] getBlockTags() {
        return blockTags;
    }

    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onIntentReceived(@Nullable Intent intent) {
        super.onIntentReceived(intent);
        Activity activity = getActivity();
        if (isImmersive() && activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        readIntentData(intent);
    }

    public void readIntentData(@Nullable Intent intent) {
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        onBlockShow();
    }

    public void onBlockShow() {
        initBlocksOnShow();
    }

    public void initBlocksOnShow() {
        initViews(getView());
    }

    public void initViews(@NonNull View view) {
    }

    /** Preview pages: the action bar first, then the media. */
    public void showPreview() {
        addActionBarBlock();
        showImageData();
    }

    public void addActionBarBlock() {
    }

    public void showImageData() {
    }

    /** Hands the images shown to the blocks that take a selection. */
    public void showImages(List<ImageData> images) {
        getAbility(ImageSelectHandler.class).onImagesSelected(images);
    }

}
