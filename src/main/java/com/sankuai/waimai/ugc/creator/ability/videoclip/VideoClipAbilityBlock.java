/*
 * Holds the chosen clip as two millisecond times, which both seek bars mirror. Drags go through
 * onRangeMoved, which clamps the moved end and pushes the other end to keep the length within the
 * session's min and max. Releasing a bar reports the range to the EditHandler. Next sends the
 * video and range to the filter page, and an OK result from there finishes this page with the same
 * data.
 */
package com.sankuai.waimai.ugc.creator.ability.videoclip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.foundation.utils.DisplayUtils;
import com.sankuai.waimai.ugc.creator.base.BaseAbility;
import com.sankuai.waimai.ugc.creator.component.FlowLineActionBarBlock;
import com.sankuai.waimai.ugc.creator.component.VideoEditorPreviewBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.handler.EditHandler;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;
import com.sankuai.waimai.ugc.creator.widgets.SafeClickListener;

/**
 * The clip page: previews the video from the intent and lets the user pick the part to keep
 * (between the session's shortest and longest clip), then goes on to the filter page with that
 * range. The filter page's result is handed back to the page that opened this one.
 */
public class VideoClipAbilityBlock extends BaseAbility {
    /**
     * Request code for the filter page; handleActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_FILTER = 1004;

    public VideoData videoData;
    public VideoEditorPreviewBlock previewBlock;
    public SeekBar startBar;
    public SeekBar endBar;
    public TextView rangeText;
    public long clipStartTime;
    public long clipEndTime;

    @Override
    public void readIntentData(@Nullable Intent intent) {
        // May be null; every use falls back to a zero duration or returns early.
        videoData = RouterUtils.getParcelableExtra(intent, "input_media_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.wm_ugc_media_ability_video_clip_block, container, false);
    }

    @Override
    public void onAbilityReady() {
        addBlockToContainer(R.id.fl_clip_actionbar_container, new FlowLineActionBarBlock(0));
        int width = DisplayUtils.getScreenWidth(getContext());
        // The preview fills the screen width and three fifths of its height; for example,
        // 1080x1920 gives 1080x1152.
        previewBlock = new VideoEditorPreviewBlock(width, DisplayUtils.getScreenHeight(getContext()) * 3 / 5);
        addBlockToContainer(R.id.fl_clip_preview_container, previewBlock);

        long duration = videoData != null ? videoData.videoDuration : 0;
        clipStartTime = 0;
        // The initial range starts at 0 and is as long as maxClip allows. A 30000 ms video with a
        // max of 15000 ends at 15000; a max of 0 means no limit, so all 30000 ms are selected.
        clipEndTime = maxClip() > 0 ? Math.min(duration, maxClip()) : duration;
        rangeText = (TextView) findViewById(R.id.tv_clip_range);
        startBar = (SeekBar) findViewById(R.id.sb_clip_start);
        endBar = (SeekBar) findViewById(R.id.sb_clip_end);
        // Both bars span the whole video in milliseconds, so a progress value is a time position.
        startBar.setMax((int) duration);
        endBar.setMax((int) duration);
        startBar.setProgress((int) clipStartTime);
        endBar.setProgress((int) clipEndTime);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from onRangeMoved also fire this listener with fromUser false.
                // Ignoring them stops the write-back from feeding into itself.
                if (fromUser) {
                    onRangeMoved(seekBar == startBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The range goes out once per drag, on release, not on every progress step.
                getAbility(EditHandler.class).onRangeChanged(clipStartTime, clipEndTime);
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);
        updateRangeText();

        findViewById(R.id.tv_clip_next).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openFilterPage();
            }
        });
    }

    /**
     * Zero without a session, and callers read zero as no upper limit.
     */
    public final int maxClip() {
        return session != null ? session.getMaxClipDuration() : 0;
    }

    /**
     * Zero without a session, which lets any length through.
     */
    public final int minClip() {
        return session != null ? session.getMinClipDuration() : 0;
    }

    /**
     * Moves one end of the range; the other end follows when the range would leave the session's
     * clip limits.
     */
    public final void onRangeMoved(boolean startMoved, long time) {
        // Example: duration 30000, min 3000, max 15000, end 20000. Dragging start to 29000 clamps
        // it to 27000; the length is then negative, below min, so end becomes 30000. Dragging
        // start to 2000 instead gives a length of 18000, over max, so end moves to 17000.
        long duration = videoData != null ? videoData.videoDuration : 0;
        if (startMoved) {
            clipStartTime = Math.max(0, Math.min(time, duration - minClip()));
            if (clipEndTime - clipStartTime < minClip()) {
                clipEndTime = clipStartTime + minClip();
            } else if (maxClip() > 0 && clipEndTime - clipStartTime > maxClip()) {
                clipEndTime = clipStartTime + maxClip();
            }
        } else {
            // Example with the same limits: end dragged to 1000 becomes 3000. Dragging end to
            // 28000 with start at 2000 gives a length of 26000, over max, so start moves to 13000.
            clipEndTime = Math.min(duration, Math.max(time, minClip()));
            if (clipEndTime - clipStartTime < minClip()) {
                clipStartTime = clipEndTime - minClip();
            } else if (maxClip() > 0 && clipEndTime - clipStartTime > maxClip()) {
                clipStartTime = clipEndTime - maxClip();
            }
        }
        // Writing back keeps both bars on the clamped values, including the end that moved on its
        // own.
        startBar.setProgress((int) clipStartTime);
        endBar.setProgress((int) clipEndTime);
        updateRangeText();
    }

    public final void updateRangeText() {
        // The length is shown in seconds with one decimal; 2000 to 17000 shows 15.0.
        rangeText.setText(String.format("已选取%.1fs", (clipEndTime - clipStartTime) / 1000f));
    }

    public final void openFilterPage() {
        // Without a video there is nothing to filter, so Next does nothing.
        if (videoData == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putParcelable("input_media_data", videoData);
        // The range travels with the video as two longs in milliseconds.
        params.putLong("clipStartTime", clipStartTime);
        params.putLong("clipEndTime", clipEndTime);
        RouterUtils.openPageForResult(getActivity(), "VIDEO_FILTER_PAGE", params, REQUEST_CODE_FILTER);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the filter page passes its data straight back to the page that opened
        // this one. Any other code or result leaves this page open and returns false.
        if (requestCode == REQUEST_CODE_FILTER && resultCode == Activity.RESULT_OK) {
            finishWithResult(data);
            return true;
        }
        return false;
    }
}
