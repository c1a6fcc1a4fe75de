/*
 * Hosts a camera recording view inside a UI component, drives its recording and preview from
 * lifecycle callbacks, and relays encoder, timer and photo events to registered handlers. The view
 * is built in onViewCreated and is null before that and after onDestroy2, so every camera entry
 * point checks it first. onStart begins a recording and a 50 ms timer, the pause callbacks halt it
 * and clear the recording flag, and onDestroy2 releases the view and shuts the timer thread down.
 * Each dispatch method posts to TaskRunner and then calls one method on every non-null handler of
 * a given type, so handlers run inside the posted task rather than on the caller's thread.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentenia.android.sellermp.R;
import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.elsa.clipper.core.view.ElsaRecordView;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;
import com.meituan.elsa.intf.recorder.RecordListener;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.foundation.utils.StringUtils;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.framework.event.ItemConsumer;
import com.sankuai.waimai.ugc.creator.handler.ImageItemHandler;
import com.sankuai.waimai.ugc.creator.handler.LifecycleHandler;
import com.sankuai.waimai.ugc.creator.handler.TimeHandler;
import com.sankuai.waimai.ugc.creator.handler.VideoHandler;
import com.sankuai.waimai.ugc.creator.manager.ElsaClipperHelper;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.VideoDataUtils;
import com.sankuai.waimai.ugc.creator.utils.task.TaskRunner;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * As a LifecycleHandler, its onStart, onResume, onPause and onDestroy start, resume and stop
 * recording and arm photo capture; the onXxx2 overrides follow the component's own lifecycle.
 */
public class ViewfinderCameraBlock extends com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent
        implements LifecycleHandler {

    /**
     * Created by initCameraView and nulled by onDestroy2; while it is null, every camera operation
     * in this class is skipped.
     */
    public ElsaRecordView cameraView;

    /**
     * Set true only after onStart has started a recording and the timer; pauseRecording and
     * onPause clear it, while encoder errors leave it untouched.
     */
    public boolean recording;

    /**
     * Aspect ratio as height and width parts, defaulting to 9 and 16; AspectRatio.of receives
     * width first, so the default preview is 16:9.
     */
    public int ratioHeight;
    public int ratioWidth;


    static {
        // Runs once when the class loads, passing a fixed id to PaladinFacade.
        PaladinFacade.recordId(2427572000356114321L);
    }

    public ViewfinderCameraBlock() {
        recording = false;
        ratioHeight = 9;
        ratioWidth = 16;
    }

    @Override
    public void onStart() {
        if (cameraView != null) {
            // If no output file can be created, nothing starts and recording stays false.
            File dir = VideoDataUtils.createVideoFile();
            if (dir != null) {
                // Output size is fixed at 960 by 540 with hardware encoding, independent of the
                // ratioWidth and ratioHeight applied to the preview.
                RecordConfig recordConfig = new RecordConfig.RecordConfigBuilder()
                        .setOutputFile(dir)
                        .setVideoHeight(540)
                        .setVideoWidth(960)
                        .setHardwareEncode(true)
                        .build();

                cameraView.startRecord(recordConfig);
                // The timer starts after startRecord, and the flag is set last.
                startTimer();
                recording = true;
            }
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        if (cameraView != null) {
            cameraView.release();
            // Nulling the view turns later lifecycle calls into no-ops.
            cameraView = null;
        }

        if (timerExecutor != null) {
            // The executor is shut down only here, so cancelTimer can leave the single-thread
            // executor alive for reuse across pause and restart.
            timerExecutor.shutdown();
            timerExecutor = null;
        }

    }

    /**
     * Pauses rather than stops the encoder; the tick stops too, and resumeRecord in onResume does
     * not restart it.
     */
    public void pauseRecording() {
        if (cameraView != null) {
            cameraView.pauseRecord();
            cancelTimer();
            recording = false;
        }
    }

    @Override
    public void onPause2() {
        super.onPause2();
        pauseRecording();
        if (cameraView != null) {
            // The view is paused before it is reset when the component goes to the background.
            cameraView.reset();
        }
    }

    public final void initCameraView() {
        // Requires the layout inflated by onCreateView to contain viewfinder_view_container; the
        // camera view fills it entirely.
        FrameLayout layout = (FrameLayout) findViewById(R.id.viewfinder_view_container);
        cameraView = new ElsaRecordView(getActivity());
        FrameLayout.LayoutParams lp
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.addView(cameraView, lp);

        // The init config carries the session's permission token, and the view is initialised with
        // the current ratio fields, so a setAspectRatio call made earlier takes effect here.
        ElsaInitConfig config = ElsaClipperHelper.createInitConfig(this.session.getPermissionToken());
        cameraView.init(config, AspectRatio.of(ratioWidth, ratioHeight));

        cameraView.setEncoderCallback(new RecordListener() {
            @Override
            public void onRecordFinished(String path) {
                // Encoder stop is reported first. An empty or null path reports error -1;
                // otherwise finished is reported before the file is loaded, and a file that yields
                // no VideoData also reports -1.
                dispatchEncodeStopped();
                if (StringUtils.isEmptyOrNull(path)) {
                    dispatchError(-1);
                } else {
                    dispatchEncodeFinished();
                    VideoData videoData = VideoDataUtils.loadVideoData(path);
                    if (videoData != null) {
                        dispatchVideoReady(videoData);
                    } else {
                        dispatchError(-1);
                    }
                }
            }

            @Override
            public void onRecordError(int errorCode, String errorMsg) {
                // Passes the encoder's code unchanged to dispatchError.
                dispatchError(errorCode);
            }

            @Override
            public void onRecordStart() {
                dispatchEncodeStarted();
            }
        });
    }

    @Override
    public void onResume2() {
        super.onResume2();
        if (cameraView != null) {
            // The preview restarts on each onResume2, pairing with the reset in onPause2.
            cameraView.startPreview();
        }
    }

    @Override
    public void onResume() {
        if (cameraView != null) {
            cameraView.resumeRecord();
        }
    }

    /**
     * Parameters come height first while AspectRatio.of takes width first, so setAspectRatio(3, 4)
     * stores height 3 and width 4 and applies 4:3. Before initCameraView, only the fields change.
     */
    public void setAspectRatio(int height, int width) {
        this.ratioHeight = height;
        this.ratioWidth = width;

        if (cameraView != null) {
            cameraView.applyAspectRatio(AspectRatio.of(ratioWidth, ratioHeight), false);
        }
    }

    @Override
    public void onPause() {
        if (cameraView != null) {
            // Unlike pauseRecording, this stops the encoder; both cancel the tick and clear the
            // flag.
            cameraView.stopRecord();
            cancelTimer();
            recording = false;
        }
    }

    public ScheduledExecutorService timerExecutor;
    public ScheduledFuture timerFuture;
    public long recordStartTime;

    // Reports the elapsed recording time every 50 ms.
    public final void startTimer() {
        // Any pending tick task is cancelled first so two schedules never overlap; the executor is
        // created lazily and kept.
        cancelTimer();
        if (timerExecutor == null) {
            timerExecutor = Jarvis.newSingleThreadScheduledExecutor("waimai-creator");
        }
        // Each 50 ms run hops onto TaskRunner to compute the elapsed time, and dispatchTimerTick
        // posts once more before the handlers see it.
        timerFuture = timerExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = System.currentTimeMillis();
                        // Example: a recordStartTime of 1000 and a clock reading of 1250 yields a
                        // tick of 250 ms.
                        long duration = currentTime - recordStartTime;
                        dispatchTimerTick(duration);
                    }
                });
            }
        }, 0L, 50, TimeUnit.MILLISECONDS);

        // recordStartTime is the base that each tick subtracts from the current time.
        recordStartTime = System.currentTimeMillis();
    }

    public final void cancelTimer() {
        if (timerFuture != null) {
            // cancel(true) may interrupt a running tick; the executor itself stays alive.
            timerFuture.cancel(true);
            timerFuture = null;
        }
    }

    @Override
    public void onDestroy() {
        // Handlers are cleared and a photo callback installed only when the view exists.
        if (cameraView != null) {
            dispatchPhotoStart();
            cameraView.setRecorderCallback(new PhotoCallback() {
                @Override
                public void onBitmapCaptured(final Bitmap bitmap) {
                    // A bitmap arriving after the activity is no longer valid is dropped without
                    // any event.
                    if (ActivityUtils.isActivityValid(getActivity())) {
                        TaskRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageData imageData = VideoDataUtils.saveBitmap(getActivity(), bitmap);
                                // A null result or an empty localIdentifier reports -210 through
                                // dispatchPhotoError and skips the item.
                                if (imageData == null || TextUtils.isEmpty(imageData.localIdentifier)) {
                                    dispatchPhotoError(-210);
                                    return;
                                }
                                // itemId is derived from localIdentifier before the image is
                                // published.
                                imageData.itemId = VideoDataUtils.getItemId(imageData.localIdentifier);
                                dispatchPhotoReady(imageData);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reflects only the flag above, not the encoder's own state.
     */
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        // Builds the camera view once the component view exists, so the container lookup can find
        // its target.
        initCameraView();
    }

    /**
     * Error codes go to VideoHandler.onDurationChanged; -1 is what this class passes for empty
     * paths and unreadable files.
     */
    public final void dispatchError(final int errorCode) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(VideoHandler.class)
                        .forEachNonNull(new ItemConsumer<VideoHandler>() {
                            @Override
                            public void accept(VideoHandler item) {
                                item.onDurationChanged(errorCode);
                            }
                        });

            }
        });
    }

    /**
     * Calls onVideoReset on every non-null VideoHandler and is sent first whenever the encoder
     * reports it has finished.
     */
    public final void dispatchEncodeStopped() {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(VideoHandler.class)
                        .forEachNonNull(new ItemConsumer<VideoHandler>() {
                            @Override
                            public void accept(VideoHandler item) {
                                item.onVideoReset();
                            }
                        });
            }
        });
    }

    /**
     * Like the other dispatch methods, this posts through TaskRunner. It is invoked from the
     * encoder callback right after dispatchEncodeFinished has been posted.
     */
    public final void dispatchVideoReady(final VideoData videoData) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(VideoHandler.class)
                        .forEachNonNull(new ItemConsumer<VideoHandler>() {
                            @Override
                            public void accept(VideoHandler item) {
                                item.onVideoSelected(videoData);
                            }
                        });
            }
        });
    }

    /**
     * Maps to VideoHandler.onVideoFinished and is sent only for a non-empty output path.
     */
    public final void dispatchEncodeFinished() {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(VideoHandler.class)
                        .forEachNonNull(new ItemConsumer<VideoHandler>() {
                            @Override
                            public void accept(VideoHandler item) {
                                item.onVideoFinished();
                            }
                        });
            }
        });
    }

    /**
     * Duration is in milliseconds, as measured against recordStartTime in startTimer.
     */
    public final void dispatchTimerTick(final long duration) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(TimeHandler.class)
                        .forEachNonNull(new ItemConsumer<TimeHandler>() {
                            @Override
                            public void accept(TimeHandler item) {
                                item.onTimeChanged(duration);
                            }
                        });
            }
        });
    }

    /**
     * Sent from onRecordStart of the encoder callback and mapped to VideoHandler.onVideoStart.
     */
    public final void dispatchEncodeStarted() {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(VideoHandler.class)
                        .forEachNonNull(new ItemConsumer<VideoHandler>() {
                            @Override
                            public void accept(VideoHandler item) {
                                item.onVideoStart();
                            }
                        });
            }
        });
    }

    /**
     * Photo error codes reach ImageItemHandler.onIndexChanged.
     */
    public final void dispatchPhotoError(final int errorCode) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(ImageItemHandler.class)
                        .forEachNonNull(new ItemConsumer<ImageItemHandler>() {
                            @Override
                            public void accept(ImageItemHandler item) {
                                item.onIndexChanged(errorCode);
                            }
                        });
            }
        });
    }

    /**
     * Delivers the saved image, with itemId set, to every non-null ImageItemHandler.
     */
    public final void dispatchPhotoReady(final ImageData imageData) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(ImageItemHandler.class)
                        .forEachNonNull(new ItemConsumer<ImageItemHandler>() {
                            @Override
                            public void accept(ImageItemHandler item) {
                                item.onImageAdded(imageData);
                            }
                        });
            }
        });
    }

    /**
     * Sent through onClear when onDestroy arms photo capture.
     */
    public final void dispatchPhotoStart() {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                getHandlers(ImageItemHandler.class)
                        .forEachNonNull(new ItemConsumer<ImageItemHandler>() {
                            @Override
                            public void accept(ImageItemHandler item) {
                                item.onClear();
                            }
                        });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The layout id passes through PaladinFacade.recordResult before inflation, and the view
        // is not attached to the container here.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.wm_ugc_camera_viewfinder_block), container, false);
    }
}
