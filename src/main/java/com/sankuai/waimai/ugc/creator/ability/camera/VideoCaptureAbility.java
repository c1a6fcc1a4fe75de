/*
 * Drives video recording through the framework's handlers. The record button asks the
 * LifecycleHandler to start or pause, and the handler callbacks then update the button state, the
 * elapsed-time text and the error toast. onTimeChanged also stops the take once the session's
 * longest record time is reached, and a selected video is sent to the clip page. The views exist
 * only after onAbilityReady, which runs after both permissions are granted, so the callbacks check
 * them for null.
 */
package com.sankuai.waimai.ugc.creator.ability.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.ugc.creator.base.BaseAbility;
import com.sankuai.waimai.ugc.creator.component.ViewfinderCameraBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.handler.LifecycleHandler;
import com.sankuai.waimai.ugc.creator.handler.TimeHandler;
import com.sankuai.waimai.ugc.creator.handler.VideoHandler;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;
import com.sankuai.waimai.ugc.creator.widgets.SafeClickListener;

/**
 * Video capture: a viewfinder and a record button. A tap starts recording, the next tap (or the
 * session's longest record time) stops it, and the recorded video goes on to the clip page.
 */
public class VideoCaptureAbility extends BaseAbility implements VideoHandler, TimeHandler {
    /**
     * Request code for the clip page opened from onVideoSelected; its result comes back under this
     * code.
     */
    public static final int REQUEST_CODE_CAPTURE = 1003;

    public ViewfinderCameraBlock viewfinder;
    public TextView recordButton;
    public TextView durationText;

    public VideoCaptureAbility(Fragment fragment) {
        super(fragment);
    }

    @Override
    public String[] getPermissions() {
        // Both must be granted before onAbilityReady builds the viewfinder and the button.
        return new String[]{"Camera", "Microphone"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.wm_ugc_media_ability_camera_video_block, container, false);
    }

    @Override
    public void onAbilityReady() {
        viewfinder = new ViewfinderCameraBlock();
        addBlockToView((FrameLayout) findViewById(R.id.video_camera_viewfinder_container), viewfinder);
        durationText = (TextView) findViewById(R.id.tv_video_camera_duration);
        recordButton = (TextView) findViewById(R.id.video_camera_record_btn);
        recordButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // One button toggles both ways: it reads the viewfinder's state at tap time
                // instead of keeping a flag of its own.
                if (viewfinder.isRecording()) {
                    getAbility(LifecycleHandler.class).onPause();
                } else {
                    getAbility(LifecycleHandler.class).onStart();
                }
            }
        });
    }

    @Override
    public void onTimeChanged(long duration) {
        if (durationText != null) {
            // Example: 75500 ms gives 75 s, shown as "01:15"; the fraction of a second is dropped.
            long seconds = duration / 1000;
            durationText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        }
        // The session's longest recording ends the take on its own.
        if (session != null && session.getMaxRecordDuration() > 0 && duration >= session.getMaxRecordDuration()
                && viewfinder != null && viewfinder.isRecording()) {
            getAbility(LifecycleHandler.class).onPause();
        }
    }

    @Override
    public void onVideoSelected(VideoData model) {
        Bundle params = new Bundle();
        // The clip page's readIntentData reads the video under this same key.
        params.putParcelable("input_media_data", model);
        RouterUtils.openPageForResult(getActivity(), "VIDEO_CLIP_PAGE", params, REQUEST_CODE_CAPTURE);
    }

    @Override
    public void onVideoReset() {
        if (recordButton != null) {
            // Unselected means idle; onVideoStart selects the button while recording runs.
            recordButton.setSelected(false);
        }
    }

    @Override
    public void onVideoStart() {
        if (recordButton != null) {
            recordButton.setSelected(true);
        }
    }

    /** The viewfinder reports recording errors here with their code. */
    @Override
    public void onDurationChanged(int errorCode) {
        showFormattedToast("视频录制失败，code=%d", errorCode);
    }

    @Override
    public void onVideoFinished() {
    }
}
