/*
 * Implements the shared UgcVideoEditor interface on top of the Tencent TXVideoEditer SDK. One
 * editor object is created per instance and every method forwards to it, returning SDK codes
 * unchanged. Listener setters adapt library listener types to SDK listener types, and preview
 * parameters and generate results are copied between library and SDK classes so callers never
 * touch SDK types. The SDK editor behind the shared methods is the same single object, so settings
 * such as the path, cut range, speed and filter all apply to it.
 */
package com.sankuai.meituan.mtlive.ugc.tx;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mtlive.ugc.library.GenerateResult;
import com.sankuai.meituan.mtlive.ugc.library.PreviewParam;
import com.sankuai.meituan.mtlive.ugc.library.interfaces.UgcVideoEditor;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

/**
 * 视频编辑器
 * <br>
 * 基于 TXVideoEditer 的视频编辑实现。
 */
public class MTTxUgcVideoEditor implements UgcVideoEditor {

    static {
        PaladinFacade.recordId(2601671392481005906L);
    }

    /**
     * Single SDK editor every method uses; it is created in the constructor and released only
     * through release.
     */
    public TXVideoEditer editor;

    public MTTxUgcVideoEditor(Context context) {
        editor = new TXVideoEditer(context);
    }

    /**
     * 生成视频。
     *
     * @param resolution 输出视频的分辨率
     * @param outputPath 视频保存路径
     */
    @Override
    public void generateVideo(int resolution, String outputPath) {
        editor.generateVideo(resolution, outputPath);
    }

    /**
     * 取消当前流程。
     */
    @Override
    public void cancel() {
        editor.cancel();
    }

    /**
     * 初始化视频预览的配置。
     *
     * @param previewParam 预览参数
     */
    @Override
    public void initWithPreview(PreviewParam previewParam) {
        // The library PreviewParam is converted first; a null parameter reaches the SDK as null.
        editor.initWithPreview(buildPreviewParam(previewParam));
    }

    /**
     * 设置播放速率。
     *
     * @param ratio 播放的倍数。
     */
    @Override
    public void setSpecialRatio(float ratio) {
        editor.setSpecialRatio(ratio);
    }

    /**
     * 裁剪起始时间和结束时间。
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @Override
    public void setCutFromTime(long startTime, long endTime) {
        editor.setCutFromTime(startTime, endTime);
    }

    /**
     * 获取一组缩略图。
     *
     * @param width    获取的图片宽度
     * @param listener 结果监听
     */
    @Override
    public void getThumbnail(int thumbCount, int width, int height, boolean autoAdjust, final ThumbnailListener listener) {
        // A null listener makes the SDK call run with no callback; otherwise each thumbnail's
        // index, time and Bitmap are relayed unchanged.
        if (listener == null) {
            editor.getThumbnail(thumbCount, width, height, autoAdjust, null);
            return;
        }
        editor.getThumbnail(thumbCount, width, height, autoAdjust, new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
                listener.onThumbnail(index, timeMs, bitmap);
            }
        });
    }

    /**
     * 暂停预览。
     */
    @Override
    public void pausePlay() {
        editor.pausePlay();
    }

    /**
     * 在指定时间段内预览视频。
     *
     * @param playStartTime 播放起始时间
     * @param playEndTime   播放结束时间
     */
    @Override
    public void startPlayFromTime(long playStartTime, long playEndTime) {
        editor.startPlayFromTime(playStartTime, playEndTime);
    }

    /**
     * 设置视频路径。
     *
     * @param videoPath 视频路径
     */
    @Override
    public int setVideoPath(String videoPath) {
        return editor.setVideoPath(videoPath);
    }

    /**
     * 释放视频编辑器。
     */
    @Override
    public void release() {
        editor.release();
    }

    /**
     * 设置滤镜图片。
     */
    @Override
    public void setFilter(Bitmap bitmap) {
        editor.setFilter(bitmap);
    }

    /**
     * Passing null clears the SDK preview listener; otherwise progress and finish events are
     * relayed.
     */
    @Override
    public void setPreviewListener(final PreviewListener listener) {
        if (listener == null) {
            editor.setTXVideoPreviewListener(null);
            return;
        }
        editor.setTXVideoPreviewListener(new TXVideoEditer.TXVideoPreviewListener() {
            @Override
            public void onPreviewProgress(int time) {
                // The preview time is forwarded as the SDK's int value with no unit conversion.
                listener.onPreviewProgress(time);
            }

            @Override
            public void onPreviewFinished() {
                listener.onPreviewFinished();
            }
        });
    }

    /**
     * Passing null clears the SDK process listener; otherwise progress and completion are relayed.
     */
    @Override
    public void setVideoProcessListener(final VideoProcessListener listener) {
        if (listener == null) {
            editor.setVideoProcessListener(null);
            return;
        }
        editor.setVideoProcessListener(new TXVideoEditer.TXVideoProcessListener() {
            @Override
            public void onProcessProgress(float progress) {
                listener.onProcessProgress(progress);
            }

            @Override
            public void onProcessComplete(TXVideoEditConstants.TXGenerateResult result) {
                // The SDK result becomes a library GenerateResult; a null SDK result reaches the
                // listener as null.
                listener.onProcessComplete(convertGenerateResult(MTTxUgcVideoEditor.this, result));
            }
        });
    }

    /**
     * Unlike the other setters, a wrapper is always installed, even for a null listener, and the
     * null check runs on each callback instead.
     */
    @Override
    public void setThumbnailListener(final ThumbnailListener listener) {
        editor.setThumbnailListener(new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
                if (listener != null) {
                    listener.onThumbnail(index, timeMs, bitmap);
                }
            }
        });
    }

    /**
     * Passing null clears the SDK generate listener; otherwise progress and the converted result
     * are relayed.
     */
    @Override
    public void setVideoGenerateListener(final VideoGenerateListener listener) {
        if (listener == null) {
            editor.setVideoGenerateListener(null);
            return;
        }
        editor.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                listener.onGenerateProgress(progress);
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                listener.onGenerateComplete(convertGenerateResult(MTTxUgcVideoEditor.this, result));
            }
        });
    }

    /**
     * Copies only the return code and message into a new GenerateResult; null input yields null.
     */
    public final GenerateResult toGenerateResult(TXVideoEditConstants.TXGenerateResult result) {
        if (result == null) {
            return null;
        }
        GenerateResult ret = new GenerateResult();
        ret.retCode = result.retCode;
        ret.descMsg = result.descMsg;
        return ret;
    }

    /**
     * Copies the target view and render mode into a new SDK preview parameter; null input yields
     * null.
     */
    public final TXVideoEditConstants.TXPreviewParam buildPreviewParam(PreviewParam in) {
        if (in == null) {
            return null;
        }
        TXVideoEditConstants.TXPreviewParam ret = new TXVideoEditConstants.TXPreviewParam();
        ret.videoView = in.videoView;
        ret.renderMode = in.renderMode;
        return ret;
    }

    /**
     * Static entry used from the anonymous listeners so conversion runs through the given editor
     * instance's toGenerateResult.
     */
    public static GenerateResult convertGenerateResult(MTTxUgcVideoEditor videoEditor, TXVideoEditConstants.TXGenerateResult result) {
        return videoEditor.toGenerateResult(result);
    }
}
