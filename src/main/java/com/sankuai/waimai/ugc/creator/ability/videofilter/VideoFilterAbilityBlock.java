/*
 * Builds the action bar, a preview sized like the clip page's and a filter selector, then starts
 * loading lookup-table filters with a dialog up. The load calls back through VideoFilterDelegate,
 * via ElsaResourceCallback and FilterResourceTask, to hide the dialog and fill the selector.
 * Picking a filter only reports its shader id. Done asks the preview block to compose, and the
 * RecordHandler callbacks below drive the dialog, an error toast, or finishing with the composed
 * video.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.elsa.clipper.core.ResourceLoader;
import com.meituan.elsa.enumation.ElsaResourceType;
import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.foundation.utils.DisplayUtils;
import com.sankuai.waimai.ugc.creator.base.BaseAbility;
import com.sankuai.waimai.ugc.creator.component.FlowLineActionBarBlock;
import com.sankuai.waimai.ugc.creator.component.VideoEditorPreviewBlock;
import com.sankuai.waimai.ugc.creator.component.VideoFilterSelectorBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.handler.RecordHandler;
import com.sankuai.waimai.ugc.creator.manager.ElsaClipperHelper;
import com.sankuai.waimai.ugc.creator.utils.PageReporter;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;
import com.sankuai.waimai.ugc.creator.widgets.SafeClickListener;

import java.util.List;

/**
 * The filter page: previews the clipped video, offers the filters the resource service lists,
 * and on done composes the video and returns it as output_media_data.
 */
public class VideoFilterAbilityBlock extends BaseAbility
        implements VideoFilterDelegate, VideoFilterEffectHandler, RecordHandler {

    public VideoData videoData;
    public VideoEditorPreviewBlock previewBlock;
    public VideoFilterSelectorBlock selectorBlock;

    @Override
    public void readIntentData(@Nullable Intent intent) {
        // Only the video is read here; a null video leaves the thumbnails without a frame.
        videoData = RouterUtils.getParcelableExtra(intent, "input_media_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.wm_ugc_media_ability_video_filter_block, container, false);
    }

    @Override
    public void onAbilityReady() {
        addBlockToContainer(R.id.fl_filter_actionbar_container, new FlowLineActionBarBlock(0));
        previewBlock = new VideoEditorPreviewBlock(DisplayUtils.getScreenWidth(getContext()),
                DisplayUtils.getScreenHeight(getContext()) * 3 / 5);
        addBlockToContainer(R.id.fl_filter_preview_container, previewBlock);
        selectorBlock = new VideoFilterSelectorBlock();
        addBlockToContainer(R.id.fl_filter_selector_container, selectorBlock);
        findViewById(R.id.tv_filter_done).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The compose outcome arrives only through the RecordHandler methods below.
                previewBlock.composeVideo();
            }
        });
        // Runs last, so the selector exists before any filter list is set into it.
        loadFilters();
    }

    /** Asks the resource service for the filter tables; the thumbnails are drawn from the cover. */
    public final void loadFilters() {
        // The cover is decoded synchronously; a missing cover, or a file that cannot be decoded,
        // gives a null frame.
        Bitmap frame = videoData != null && videoData.coverImage != null
                ? BitmapFactory.decodeFile(videoData.coverImage.path) : null;
        ResourceLoader loader = new ResourceLoader(ElsaClipperHelper.createNetConfig());
        // The dialog stays up until hideLoading, called from FilterResourceTask.onResult.
        showDialog();
        loader.requestResources(ElsaClipperHelper.createNetConfig().getAppId(), ElsaResourceType.Lut,
                new ElsaResourceCallback(this, loader, frame));
    }

    @Override
    public Context getActivityContext() {
        // getActivity() is null once the fragment is detached.
        return getActivity();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void setFilters(List<EffectHolder> filters, Bitmap sourceFrame) {
        // Guards against a list arriving when the selector was never built.
        if (selectorBlock != null) {
            selectorBlock.setFilters(filters, sourceFrame);
        }
    }

    @Override
    public void onEffectSelected(EffectHolder item) {
        // Only reporting happens here; applying the filter to the preview comes before this event.
        PageReporter.reportVideoFilters(item.getShaderId(), getActivity());
    }

    /*================ compose results, as the preview block reports them ================*/
    @Override
    public void onRecordCancel() {
        // the compose has started
        showDialog();
    }

    @Override
    public void onVideoRecorded(VideoData data) {
        dismissDialog();
        Intent result = new Intent();
        // finishWithResult sets RESULT_OK and finishes, so the clip page's handleActivityResult
        // receives this Intent.
        result.putExtra("output_media_data", data);
        finishWithResult(result);
    }

    @Override
    public void onRecordProgress(int code) {
        // the compose failed with this code
        dismissDialog();
        showFormattedToast("视频合成失败，code=%d", code);
    }

    @Override
    public void onRecordStop() {
        // the compose was cancelled
        dismissDialog();
    }

    @Override
    public void onRecordStart() {
    }
}
