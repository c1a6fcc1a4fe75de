/*
 * Shows a single chosen video in a SurfaceView through an Elsa ClipperPlayer, passes edit events
 * (filter choice and strength, trim range, frame grabs) to that player, and reports export results
 * to RecordHandler listeners. onIntentReceived must run first: it reads the video and trim bounds
 * and works out the preview size and export settings. onViewCreated uses those values to size the
 * container, build and configure the player and add the video track, and onPlayerPrepared then
 * starts playback. composeVideo starts an export with this block as the ClipperListener. The
 * export callbacks post the shared composing flag and the handler notices to the main thread, and
 * pause, resume and destroy are passed on to the player.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentenia.android.sellermp.R;
import com.meituan.android.elsa.clipper.core.EngineFactory;
import com.meituan.android.elsa.clipper.utils.ElsaClipperMediaInfoGenerator;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.clipper.ElsaClipperSourceType;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.elsa.intf.clipper.ClipperPlayer;
import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.StringUtils;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.framework.event.ItemConsumer;
import com.sankuai.waimai.ugc.creator.handler.EditHandler;
import com.sankuai.waimai.ugc.creator.handler.RecordHandler;
import com.sankuai.waimai.ugc.creator.manager.ElsaClipperHelper;
import com.sankuai.waimai.ugc.creator.utils.AbilityLogger;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;
import com.sankuai.waimai.ugc.creator.utils.VideoDataUtils;
import com.sankuai.waimai.ugc.creator.utils.task.TaskRunner;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class VideoEditorPreviewBlock extends CreatorBaseComponent
        implements EditHandler, ClipperListener {
    /**
     * Created in onViewCreated; every method that uses it does nothing while it is null, including
     * before the view exists or when no video was passed in.
     */
    @Nullable
    public ClipperPlayer player;
    @Nullable
    public VideoData videoData;
    /**
     * Preview size in pixels, set by onIntentReceived; it stays -1 when the video has no usable
     * width and height.
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * Bounding box the preview is fitted into, kept from the constructor.
     */
    public int maxWidth;
    public int maxHeight;
    public long clipStartTime;
    public long clipEndTime;
    /**
     * Built in onViewCreated from the single video path, so onCropChanged does nothing until then.
     */
    public List<ElsaClipperMediaInfo> mediaInfos;
    public ElsaClipperOverlay exportConfig;

    /**
     * The filter currently applied to the video track, or null when none is applied.
     */
    public ElsaEffectInfo effectInfo;
    /**
     * True from notifyComposeStarted until a cancel, failure or success notice resets it; it is
     * only written on the main thread.
     */
    public boolean composing = false;
    /**
     * Makes sure onRecordStart reaches handlers only once per block, even when the player starts
     * again later.
     */
    public boolean resumeNotified = false;

    static {
        PaladinFacade.recordId(-3429999297012305910L);
    }

    /**
     * Takes width first, then height.
     */
    public VideoEditorPreviewBlock(int previewMaxWidth, int previewMaxHeight) {
        this.maxHeight = previewMaxHeight;
        this.maxWidth = previewMaxWidth;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(PaladinFacade.recordResult(R.layout.wm_ugc_media_video_editor_preview_block),
                container, false);
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    /**
     * Passes a new strength to the current filter; an effect whose shaderId is "none" is left
     * alone, and a non-zero engine code is shown as a toast.
     */
    @Override
    public void onScaleChanged(float value) {
        if (player == null || effectInfo == null) {
            return;
        }
        if (Objects.equals(effectInfo.shaderId, "none")) {
            return;
        }
        effectInfo.paramValue = value;
        int code = player.updateEffect(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo);
        if (code != 0) {
            showFormattedToast("更新滤镜失败，code=%d", code);
        }
    }

    @Override
    public void onCropChanged(double part, int maxShowingWidth, int cropWidth, int cropHeight, FrameListener listener) {
        if (player != null && mediaInfos != null) {
            player.dumpFrameData(mediaInfos, part, cropWidth, cropHeight, new IVideoEditorPlayer.FrameCallback() {
                @Override
                public void onFramesDumped(List<Bitmap> bitmaps) {
                    if (CollectionUtils.isNotEmpty(bitmaps) && listener != null) {
                        listener.onFramesReady(bitmaps);
                    }
                }
            });
        }
    }

    @Override
    public void onRangeChanged(long start, long end) {
        if (player != null) {
            player.setTimeRange(start / 1000f, end / 1000f);
        }
    }

    @Override
    public void onOutputPath(String outputPath) {
        LogUtils2.log("ElsaClipper", "onComposeStarted");
        AbilityLogger.log("ElsaClipper onComposeStarted");
        notifyComposeStarted();
    }

    @Override
    public void onExportFinished(boolean success, int code, String message, long composeTime) {
        LogUtils2.log("ElsaClipper", "onComposeFinished" + code + ", " + message);
        AbilityLogger.log("ElsaClipper onComposeFinished. code: " + code + ", outputPath: " + message);
        if (code == 0) {
            if (!StringUtils.isEmptyOrNull(message)) {
                VideoData data = VideoDataUtils.parseVideoData(message);
                if (data != null) {
                    notifyComposeSuccess(data);
                    return;
                }
            }
            notifyComposeFailed(-1);
        } else {
            notifyComposeFailed(code);
        }
    }

    @Override
    public void onExportCancelled() {
        AbilityLogger.log("ElsaClipper onComposeCanceled");
        notifyComposeCanceled();
    }

    @Override
    public void onFilterApplied(EffectHolder effect) {
        if (player == null || effect == null || effect.effectInfo == null) {
            return;
        }

        // the previous filter is removed before the new one is added
        int code2 = 0;
        if (ActivityUtils.isValidEffect(effectInfo)) {
            code2 = player.replaceAudio(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo.getShaderId());
        }

        if (code2 == 0) {
            int code = player.addEffect(ElsaTrackType.TRACK_VIDEO.getId(), effect.effectInfo);
            // effectInfo points to the new effect only if addEffect succeeded; otherwise nothing is applied.
            effectInfo = code == 0 ? effect.effectInfo : null;
            if (code != 0) {
                showFormattedToast("添加滤镜失败，code2=%d", code);
            }
        } else {
            showFormattedToast("添加滤镜失败，code1=%d", code2);
        }
    }

    @Override
    public void onEditDone() {
        if (player == null) {
            return;
        }
        if (effectInfo == null) {
            return;
        }
        int code = player.replaceAudio(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo.getShaderId());
        if (code == 0) {
            effectInfo = null;
        } else {
            showFormattedToast("清除滤镜失败，code=%d", code);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        LogUtils2.log("VideoClip", "VideoEditorPreviewBlock onViewCreated," + System.currentTimeMillis());

        // Without a video from the intent, no player is created and the surface is never bound.
        if (videoData == null) {
            return;
        }

        FrameLayout flVideoContainer = (FrameLayout) findView(R.id.fl_video_preview_container);
        ViewUtils.setLayoutSize(flVideoContainer, previewWidth, previewHeight);

        SurfaceView surfaceView = flVideoContainer.findViewById(R.id.video_preview_surface);

        // The callback is registered before player is assigned, so each method checks for null
        // rather than assuming the player exists.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    LogUtils2.log("VideoClip", "surfaceCreated," + System.currentTimeMillis());
                    player.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.changeWindow(width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.destroyWindow();
                }
            }
        });

        // The setup order matters here: init, scale type, then the track over the trim range, then
        // the callback whose onPlayerPrepared starts playback.
        player = new EngineFactory(getContext()).createEditor(ElsaClipperSourceType.ALBUM);
        ElsaInitConfig config = ElsaClipperHelper.createInitConfig(session.getPermissionToken());
        player.initPlayer(config);
        player.setScaleType(IVideoEditorPlayer.ScaleType.CENTER_INSIDE);
        ElsaTrackInfo info = new ElsaTrackInfo(ElsaTrackType.TRACK_VIDEO.getId(), 0,
                ElsaTrackType.TRACK_VIDEO.getType());
        // Uses exportConfig from onIntentReceived, so the track media and the later export share
        // the same output settings.
        mediaInfos = ElsaClipperMediaInfoGenerator.createMediaInfoList(Collections.singletonList(videoData.path),
                exportConfig);
        player.addTrack(info, mediaInfos, exportConfig);
        // Same millisecond-to-float division as onRanges, e.g. a 10000 end becomes 10.0.
        player.setTimeRange(clipStartTime / 1000f, clipEndTime / 1000f);
        player.setPlayerCallback(new IVideoEditorPlayer.IEditorPlayerCallback() {
            @Override
            public void onPlayerPrepared() {
                LogUtils2.log("VideoClip", "onPlayerPrepared," + System.currentTimeMillis());
                // Playback starts on its own as soon as the player reports it is ready.
                startPlayer();
            }

            @Override
            public void onPlayerStart() {
                notifyPlaybackStart();
                LogUtils2.log("VideoClip", "onPlayerStart," + System.currentTimeMillis());
            }

            @Override
            public void onPlayerPause() {
            }

            @Override
            public void onPlayerStop() {
            }

            @Override
            public void onPlayerCompleted() {
            }

            @Override
            public void onPlayerError(int errCode) {
            }

            @Override
            public void onPlayerFreeze() {
            }

            @Override
            public void onPlayerLostFrame(int count, int timeInSec) {
            }

            @Override
            public void onPlayerFirstFrameRender(int costTime) {
            }

            @Override
            public void onPlayerUnLocked() {
            }

            @Override
            public void onPlayerSeekComplete(int result) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released but the field is not cleared.
        if (player != null) {
            LogUtils2.log("ElsaClipper", "onDestroy,hashCode()=" + player.hashCode());
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses preview and, only when an export is running, calls stopComposeVideo.
        if (player != null) {
            LogUtils2.log("ElsaClipper", "onPause,hashCode()=" + player.hashCode());
            pausePlayer();
            stopComposeVideo();
        }
    }

    public final void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            LogUtils2.log("ElsaClipper", "onResume,hashCode()=" + player.hashCode());
            player.resume();
        }
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // The trim bounds are clamped into [0, duration] with end kept at or above start. For a
        // 10000 duration, start -5 becomes 0, end 12000 becomes 10000, and an end of 3000 with a
        // start of 4000 becomes 4000. With no video, both become 0.
        videoData = (VideoData) RouterUtils.getParcelableExtra(intent, "input_media_data");
        clipStartTime = RouterUtils.getLongExtra(intent, "clipStartTime", 0L);
        long defaultEndTime = 0;
        if (videoData != null) {
            defaultEndTime = videoData.videoDuration;
        }
        clipEndTime = RouterUtils.getLongExtra(intent, "clipEndTime", defaultEndTime);
        clipStartTime = Math.max(0, Math.min(clipStartTime, defaultEndTime));
        clipEndTime = Math.max(clipStartTime, Math.min(clipEndTime, defaultEndTime));

        previewWidth = -1;
        previewHeight = -1;

        // Defaults to a 540x960 portrait export, swapped to 960x540 when the video is wider than
        // it is tall.
        int exportWidth = 540;
        int exportHeight = 960;
        if (videoData != null) {
            if (videoData.width > videoData.height) {
                // 横屏
                exportWidth = 960;
                exportHeight = 540;
            }
            if (videoData.width > 0 && videoData.height > 0) {
                // Ratio is height over width. For a 1080x1440 video it is 1.3333334; with a
                // 1000x1500 box, 1000*1.333 < 1500, so the preview is 1000x1333.
                float widthHeightRatio = 1.0f * videoData.height / videoData.width;
                // If the full max width would make the preview too tall, height is pinned to
                // maxHeight and width is derived; otherwise width is pinned.
                if (maxWidth * widthHeightRatio >= maxHeight) {
                    previewWidth = (int) (maxHeight / widthHeightRatio);
                    previewHeight = maxHeight;
                } else {
                    previewWidth = maxWidth;
                    previewHeight = (int) (maxWidth * widthHeightRatio);
                }

                // fit the export size to the video's aspect ratio
                if (exportWidth * widthHeightRatio >= exportHeight) {
                    exportWidth = (int) (exportHeight / widthHeightRatio);
                } else {
                    exportHeight = (int) (exportWidth * widthHeightRatio);
                }
            }
        }
        // A new output path is made each time an intent arrives, and exportConfig carries it with
        // the export size.
        String exportFilePath = VideoDataUtils.createOutputPath();
        exportConfig = new ElsaClipperOverlay.Builder2()
                .setFilePath(exportFilePath)
                .setX(exportHeight)
                .setIndex(exportWidth)
                .setY(30)
                .build();
    }

    public boolean isComposing() {
        return composing;
    }

    public final void startPlayer() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Pauses preview, then starts the export with this block as listener, so onOutputPath,
     * onExportFinished and onExportCancelled come back here. composing is only set later, when
     * onOutputPath arrives.
     */
    public void composeVideo() {
        if (player != null) {
            LogUtils2.log("ElsaClipper", "composeVideo");
            AbilityLogger.log("VideoEditorPreviewBlock StartComposeVideo");
            pausePlayer();
            player.prepareClip(this, exportConfig);
        }
    }

    /**
     * Does nothing unless composing is true.
     */
    public void stopComposeVideo() {
        if (player != null && composing) {
            LogUtils2.log("ElsaClipper", "composeVideo");
            AbilityLogger.log("VideoEditorPreviewBlock StopComposeVideo");
            player.play();
        }
    }

    /**
     * Every notify*Compose* method posts to the main thread, so composing and handler calls never
     * run on the export callback's thread. This one clears composing and calls onRecordStop.
     */
    public final void notifyComposeCanceled() {
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                composing = false;
                getHandlers(RecordHandler.class).forEachNonNull(new ItemConsumer<RecordHandler>() {
                    @Override
                    public void accept(RecordHandler item) {
                        item.onRecordStop();
                    }
                });
            }
        });
    }

    /**
     * Clears composing and hands the failure code to each handler through onRecordProgress.
     */
    public final void notifyComposeFailed(final int code) {
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                composing = false;
                getHandlers(RecordHandler.class).forEachNonNull(new ItemConsumer<RecordHandler>() {
                    @Override
                    public void accept(RecordHandler item) {
                        item.onRecordProgress(code);
                    }
                });
            }
        });
    }

    /**
     * Sets composing and calls onRecordCancel on each handler.
     */
    public final void notifyComposeStarted() {
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                composing = true;
                getHandlers(RecordHandler.class).forEachNonNull(new ItemConsumer<RecordHandler>() {
                    @Override
                    public void accept(RecordHandler item) {
                        item.onRecordCancel();
                    }
                });
            }
        });
    }

    /**
     * Clears composing and hands the parsed VideoData to each handler through onVideoRecorded.
     */
    public final void notifyComposeSuccess(final VideoData data) {
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                composing = false;
                getHandlers(RecordHandler.class).forEachNonNull(new ItemConsumer<RecordHandler>() {
                    @Override
                    public void accept(RecordHandler item) {
                        item.onVideoRecorded(data);
                    }
                });
            }
        });
    }

    /**
     * Runs on whichever thread the player callback uses, not a posted main-thread task; the
     * resumeNotified guard limits it to one notice.
     */
    public final void notifyPlaybackStart() {
        if (!resumeNotified) {
            resumeNotified = true;
            getHandlers(RecordHandler.class).forEachNonNull(new ItemConsumer<RecordHandler>() {
                @Override
                public void accept(RecordHandler item) {
                    item.onRecordStart();
                }
            });
        }
    }
}
