/*
 * JS drives this view through its public methods, and each result goes back as a view event rather
 * than a return value. setSourceList stores the media, builds a protocol from them and the current
 * view size, and hands it to the player. The TextureView surface is forwarded to the same player
 * as it appears, resizes and goes away. The editor only takes settings and filter calls, while
 * durations and frames are read from the files on the calling thread.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.TextureView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.elsa.clipper.config.ClipperConfig;
import com.meituan.android.elsa.clipper.core.EngineFactory;
import com.meituan.android.elsa.clipper.player.ElsaTVPlayer;
import com.meituan.android.elsa.clipper.player.FrameRequest;
import com.meituan.android.elsa.clipper.player.MediaSource;
import com.meituan.android.elsa.clipper.player.PlayerMediaType;
import com.meituan.android.elsa.clipper.utils.ImageUtils;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperSourceType;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.elsa.intf.clipper.ClipperPlayer;
import com.meituan.elsa.intf.clipper.ElsaTVPlayerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑预览View：素材和输出尺寸组成合成协议，预览交给ElsaTVPlayer（引擎库未加载时不出画面），
 * 配置和滤镜交给编辑器，时长和帧图由MediaMetadataRetriever读取
 */
@SuppressLint("ViewConstructor")
public class EditView extends ClipperView implements TextureView.SurfaceTextureListener, ElsaTVPlayerListener {
    private static final String TAG = "EditView";

    public final ElsaTVPlayer player = new ElsaTVPlayer();
    /** 编辑器：配置和滤镜特效 */
    public final ClipperPlayer editor;
    /**
     * Current media, replaced as a whole by setSourceList; durations, frames and the protocol all
     * read from it.
     */
    public final List<MediaSource> sources = new ArrayList<>();
    /**
     * Cut range in seconds; in this view it only changes getTotalPreviewTime, and only when end is
     * greater than start.
     */
    public float cutStart;
    public float cutEnd;
    /**
     * Last ratio passed to saveCanvas, reported as savedScale; scaleCanvas does not change it.
     */
    public float canvasScale = 1f;
    /**
     * True only after startPreview got a non-negative result; stopPreview and release clear it.
     */
    public boolean previewing;

    public EditView(@NonNull ReactContext context) {
        super(context);
        // The editor is created for the ALBUM source type.
        editor = new EngineFactory(context).createEditor(ElsaClipperSourceType.ALBUM);
        TextureView textureView = new TextureView(context);
        // The listener forwards the surface lifecycle to the player.
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setListener(this);
    }

    /** 设置素材，回调onSetSourceListDone和各素材信息onGetSourceInfo */
    public void setSourceList(List<MediaSource> medias) {
        sources.clear();
        sources.addAll(medias);
        // The list is replaced first because the protocol reads it; the output size is the view
        // size at this moment, 0×0 before layout.
        int ret = player.setSource(buildProtocol().toString());
        WritableArray infos = Arguments.createArray();
        for (MediaSource source : sources) {
            WritableMap info = Arguments.createMap();
            info.putString("path", source.path);
            info.putString("type", source.mediaType == PlayerMediaType.IMAGE ? "image" : "video");
            // Reads each duration synchronously, opening every video file.
            info.putInt("duration", durationOf(source));
            infos.pushMap(info);
        }
        WritableMap sourceInfo = Arguments.createMap();
        sourceInfo.putArray("sources", infos);
        // The info event goes first, then the done event carrying the player's setSource code.
        sendEvent("onGetSourceInfo", sourceInfo);
        WritableMap done = Arguments.createMap();
        done.putInt("code", ret);
        sendEvent("onSetSourceListDone", done);
    }

    public void startPreview() {
        previewing = player.startPreview() >= 0;
    }

    public void stopPreview() {
        previewing = false;
        player.stopPreview();
    }

    public void pausePreview() {
        player.pausePreview();
    }

    public void resumePreview() {
        player.resumePreview();
    }

    public void pauseView() {
        pausePreview();
    }

    public void resumeView() {
        resumePreview();
    }

    public void seekToTime(float seconds) {
        // Seconds become whole milliseconds, truncated: 1.2345 s seeks to 1234 ms.
        player.seekTo((int) (seconds * 1000));
    }

    public void release() {
        previewing = false;
        player.release();
        editor.release();
    }

    public void setCutRange(float startTime, float endTime) {
        cutStart = startTime;
        cutEnd = endTime;
    }

    public void setOriginVolume(float volume) {
        player.setVolume(volume);
    }

    /** 业务配置交给编辑器 */
    public void setConfig(ClipperConfig config) {
        // Maps appId, businessId and elsaLog into the editor's init config.
        editor.initPlayer(new ElsaInitConfig.ElsaInitConfigBuilder().setAppId(config.appId)
                .setBusinessId(config.businessId).setElsaLog(config.elsaLog).setContext(getContext()).build());
    }

    // 编辑器没有音乐和音量的调用，这三个调用不做事
    public void setMusicVolume(float volume) {
    }

    public void setMusic(ElsaEffectInfo effectInfo, boolean loop) {
    }

    public void clearMusic() {
    }

    /** 滤镜交给编辑器的特效调用，作用在视频轨上；引擎不可用时答错误码 */
    public void setFilter(ElsaEffectInfo effectInfo) {
        // Filters act on the video track id; a non-zero code is logged, and JS gets no event.
        warnIfFailed("setFilter", editor.addEffect(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo));
    }

    /** 编辑器的replaceAudio即按id删除特效 */
    public void deleteFilter(ElsaEffectInfo effectInfo) {
        warnIfFailed("deleteFilter", editor.replaceAudio(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo.getShaderId()));
    }

    public void updateFilterParam(ElsaEffectInfo effectInfo) {
        warnIfFailed("updateFilterParam", editor.updateEffect(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo));
    }

    private void warnIfFailed(String call, int code) {
        // Only 0 counts as success.
        if (code != 0) {
            LogUtils2.warn(TAG, call + " failed, code=" + code);
        }
    }

    // 编辑器没有贴纸的调用（addTrack只收整条轨道和导出配置，也没有删除），这两个调用不做事
    public void addStickers(List<ElsaClipperMediaInfo> medias) {
    }

    public void deleteStickers() {
    }

    public void scaleCanvas(float ratio) {
        // Scales the view only; getWidth and getHeight stay at the unscaled layout size.
        setScaleX(ratio);
        setScaleY(ratio);
        sendCoord();
    }

    public void saveCanvas(float ratio) {
        canvasScale = ratio;
        sendCoord();
    }

    private void sendCoord() {
        WritableMap map = Arguments.createMap();
        // scale is the live view scale; savedScale is the value stored by saveCanvas.
        map.putDouble("scale", getScaleX());
        map.putDouble("savedScale", canvasScale);
        map.putInt("width", getWidth());
        map.putInt("height", getHeight());
        sendEvent("onViewCoordChange", map);
    }

    public void getSynthesizeProtocol() {
        WritableMap map = Arguments.createMap();
        map.putString("protocol", buildProtocol().toString());
        sendEvent("onGetSynthesizeProtocol", map);
    }

    /** 预览总时长（秒）：素材时长之和，设了裁剪区间时为区间长度 */
    public void getTotalPreviewTime() {
        int total = 0;
        for (MediaSource source : sources) {
            total += durationOf(source);
        }
        WritableMap map = Arguments.createMap();
        // Example: videos of 3000 ms and 2500 ms with no cut give 5.5; a cut from 1 to 4 gives 3.0
        // whatever the media.
        map.putDouble("totalTime", cutEnd > cutStart ? cutEnd - cutStart : total / 1000.0);
        sendEvent("onGetTotalPreviewInfo", map);
    }

    /** 第一个素材的首帧，宽width，Base64编码 */
    public void getFirstFrame(int width) {
        WritableMap map = Arguments.createMap();
        // With no sources, the image is null.
        map.putString("image", sources.isEmpty() ? null : ImageUtils.encode(frameOf(sources.get(0), 0, width)));
        sendEvent("onGetFirstFrame", map);
    }

    /** 沿时间轴每隔request.timeMs取一帧 */
    public void getPreviewFrame(FrameRequest request) {
        WritableArray frames = Arguments.createArray();
        // Steps below 1 ms become 1, so the loop always advances.
        int step = Math.max(request.timeMs, 1);
        for (MediaSource source : sources) {
            int duration = durationOf(source);
            // Runs at least once per source, even for a zero duration; for example, 2500 ms with a
            // 1000 ms step takes frames at 0, 1000 and 2000.
            for (int time = 0; time < Math.max(duration, 1); time += step) {
                // Frames from all sources go into one flat array, in source order.
                frames.pushString(ImageUtils.encode(frameOf(source, time, request.width)));
            }
        }
        WritableMap map = Arguments.createMap();
        map.putArray("frames", frames);
        sendEvent("onGetPreviewFrame", map);
    }

    private int durationOf(MediaSource source) {
        if (source.mediaType == PlayerMediaType.IMAGE) {
            // Images use the global display time when it is positive, otherwise the default.
            return ElsaGlobalConfig.imageDisplayTime > 0 ? ElsaGlobalConfig.imageDisplayTime : ElsaClipperMediaInfo.DEFAULT_IMAGE_DURATION;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata gives milliseconds as text; missing or unreadable media counts as 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            LogUtils2.warn(TAG, "duration of " + source.path + ": " + e);
            return 0;
        } finally {
            // Any error from release is swallowed, so the duration already found is still
            // returned.
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private Bitmap frameOf(MediaSource source, int timeMs, int width) {
        Bitmap frame = null;
        if (source.mediaType == PlayerMediaType.IMAGE) {
            // Images are decoded whole, whatever timeMs is.
            frame = BitmapFactory.decodeFile(source.path);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source.path);
                // timeMs becomes microseconds in long math; CLOSEST_SYNC returns the nearest sync
                // frame, which may differ from the time asked for.
                frame = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                LogUtils2.warn(TAG, "frame of " + source.path + ": " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignore) {
                }
            }
        }
        // A missing frame or a width of 0 or less returns the frame unchanged; otherwise it is
        // scaled with width and Integer.MAX_VALUE as the limits.
        return frame == null || width <= 0 ? frame : ImageUtils.scaleBitmap(frame, width, Integer.MAX_VALUE);
    }

    /** 合成协议：输出尺寸和素材 */
    public JSONObject buildProtocol() {
        // 已有代码只定义了output.width/height（ComposeUtils读取），引擎的其它字段无处定义，只另加素材列表
        JSONObject protocol = new JSONObject();
        try {
            // Example result:
            // {"sources":[{"path":"a.mp4","type":"video"}],"output":{"width":1080,"height":1920}}.
            JSONArray media = new JSONArray();
            for (MediaSource source : sources) {
                media.put(new JSONObject().put("path", source.path)
                        .put("type", source.mediaType == PlayerMediaType.IMAGE ? "image" : "video"));
            }
            protocol.put("sources", media);
            protocol.put("output", new JSONObject().put("width", getWidth()).put("height", getHeight()));
        } catch (JSONException e) {
            LogUtils2.exception(TAG, e);
        }
        return protocol;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface wraps the SurfaceTexture, and the size follows at once so the player knows
        // its window.
        player.onWindowCreate(new Surface(surface));
        player.onWindowChanged(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        player.onWindowChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        player.onWindowDestroyed();
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onComplete() {
        sendEvent("onPlayComplete", Arguments.createMap());
    }

    @Override
    public void onError(boolean multipleVideo, int code) {
        // Errors are only logged; JS gets no event.
        LogUtils2.warn(TAG, "player error: " + code);
    }

    @Override
    public void onVideoEnd(int currentPosition) {
    }

    @Override
    public void onVideoStart(int currentPosition) {
    }
}
