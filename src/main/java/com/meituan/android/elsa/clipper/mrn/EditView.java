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
import com.meituan.android.elsa.clipper.player.ElsaTVPlayer;
import com.meituan.android.elsa.clipper.player.FrameRequest;
import com.meituan.android.elsa.clipper.player.MediaSource;
import com.meituan.android.elsa.clipper.player.PlayerMediaType;
import com.meituan.android.elsa.clipper.utils.ImageUtils;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.intf.clipper.ElsaTVPlayerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频编辑预览View：素材、裁剪区间、音乐、滤镜和贴纸组成合成协议，预览交给ElsaTVPlayer（引擎库未加载时不出画面），
 * 时长和帧图由MediaMetadataRetriever读取
 */
@SuppressLint("ViewConstructor")
public class EditView extends ClipperView implements TextureView.SurfaceTextureListener, ElsaTVPlayerListener {
    private static final String TAG = "EditView";

    public final ElsaTVPlayer player = new ElsaTVPlayer();
    public final List<MediaSource> sources = new ArrayList<>();
    public final List<ElsaClipperMediaInfo> stickers = new ArrayList<>();
    public final Map<String, ElsaEffectInfo> filters = new LinkedHashMap<>();
    public ClipperConfig config;
    public ElsaEffectInfo music;
    public boolean musicLoop;
    public float originVolume = 1f;
    public float musicVolume = 1f;
    public float cutStart;
    public float cutEnd;
    public float canvasScale = 1f;
    public boolean previewing;

    public EditView(@NonNull ReactContext context) {
        super(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setListener(this);
    }

    public void setConfig(ClipperConfig config) {
        this.config = config;
    }

    /** 设置素材，回调onSetSourceListDone和各素材信息onGetSourceInfo */
    public void setSourceList(List<MediaSource> medias) {
        sources.clear();
        sources.addAll(medias);
        int ret = player.setSource(buildProtocol().toString());
        WritableArray infos = Arguments.createArray();
        for (MediaSource source : sources) {
            WritableMap info = Arguments.createMap();
            info.putString("path", source.path);
            info.putString("type", source.mediaType == PlayerMediaType.IMAGE ? "image" : "video");
            info.putInt("duration", durationOf(source));
            infos.pushMap(info);
        }
        WritableMap sourceInfo = Arguments.createMap();
        sourceInfo.putArray("sources", infos);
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
        player.seekTo((int) (seconds * 1000));
    }

    public void release() {
        previewing = false;
        player.release();
    }

    public void setCutRange(float startTime, float endTime) {
        cutStart = startTime;
        cutEnd = endTime;
    }

    public void setOriginVolume(float volume) {
        originVolume = volume;
        player.setVolume(volume);
    }

    public void setMusicVolume(float volume) {
        musicVolume = volume;
    }

    public void setMusic(ElsaEffectInfo effectInfo, boolean loop) {
        music = effectInfo;
        musicLoop = loop;
    }

    public void clearMusic() {
        music = null;
    }

    public void setFilter(ElsaEffectInfo effectInfo) {
        filters.put(effectInfo.shaderId, effectInfo);
    }

    public void deleteFilter(ElsaEffectInfo effectInfo) {
        filters.remove(effectInfo.shaderId);
    }

    /** 修改已设滤镜的参数；shaderId未设置时忽略 */
    public void updateFilterParam(ElsaEffectInfo effectInfo) {
        ElsaEffectInfo filter = filters.get(effectInfo.shaderId);
        if (filter != null) {
            filter.paramName = effectInfo.paramName;
            filter.paramValue = effectInfo.paramValue;
        }
    }

    public void addStickers(List<ElsaClipperMediaInfo> medias) {
        stickers.addAll(medias);
    }

    public void deleteStickers() {
        stickers.clear();
    }

    public void scaleCanvas(float ratio) {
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
        map.putDouble("totalTime", cutEnd > cutStart ? cutEnd - cutStart : total / 1000.0);
        sendEvent("onGetTotalPreviewInfo", map);
    }

    /** 第一个素材的首帧，宽width，Base64编码 */
    public void getFirstFrame(int width) {
        WritableMap map = Arguments.createMap();
        map.putString("image", sources.isEmpty() ? null : ImageUtils.encode(frameOf(sources.get(0), 0, width)));
        sendEvent("onGetFirstFrame", map);
    }

    /** 沿时间轴每隔request.timeMs取一帧 */
    public void getPreviewFrame(FrameRequest request) {
        WritableArray frames = Arguments.createArray();
        int step = Math.max(request.timeMs, 1);
        for (MediaSource source : sources) {
            int duration = durationOf(source);
            for (int time = 0; time < Math.max(duration, 1); time += step) {
                frames.pushString(ImageUtils.encode(frameOf(source, time, request.width)));
            }
        }
        WritableMap map = Arguments.createMap();
        map.putArray("frames", frames);
        sendEvent("onGetPreviewFrame", map);
    }

    private int durationOf(MediaSource source) {
        if (source.mediaType == PlayerMediaType.IMAGE) {
            return ElsaGlobalConfig.imageDisplayTime > 0 ? ElsaGlobalConfig.imageDisplayTime : ElsaClipperMediaInfo.DEFAULT_IMAGE_DURATION;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            LogUtils2.warn(TAG, "duration of " + source.path + ": " + e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private Bitmap frameOf(MediaSource source, int timeMs, int width) {
        Bitmap frame = null;
        if (source.mediaType == PlayerMediaType.IMAGE) {
            frame = BitmapFactory.decodeFile(source.path);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source.path);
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
        return frame == null || width <= 0 ? frame : ImageUtils.scaleBitmap(frame, width, Integer.MAX_VALUE);
    }

    /** 合成协议：素材、裁剪区间、音乐、音量、滤镜和贴纸 */
    public JSONObject buildProtocol() {
        JSONObject protocol = new JSONObject();
        try {
            JSONArray media = new JSONArray();
            for (MediaSource source : sources) {
                media.put(new JSONObject().put("path", source.path)
                        .put("type", source.mediaType == PlayerMediaType.IMAGE ? "image" : "video")
                        .put("duration", source.mediaType == PlayerMediaType.IMAGE ? durationOf(source) : 0));
            }
            protocol.put("sources", media);
            if (config != null) {
                protocol.put("appId", config.appId).put("businessId", config.businessId);
            }
            if (cutEnd > cutStart) {
                protocol.put("cutRange", new JSONObject().put("startTime", cutStart).put("endTime", cutEnd));
            }
            if (music != null) {
                protocol.put("music", new JSONObject().put("path", music.resourcePath).put("loop", musicLoop));
            }
            protocol.put("originVolume", originVolume).put("musicVolume", musicVolume);
            JSONArray effects = new JSONArray();
            for (ElsaEffectInfo filter : filters.values()) {
                effects.put(new JSONObject().put("shaderId", filter.shaderId).put("path", filter.resourcePath)
                        .put("key", filter.paramName).put("value", filter.paramValue));
            }
            protocol.put("filters", effects);
            JSONArray marks = new JSONArray();
            for (ElsaClipperMediaInfo sticker : stickers) {
                marks.put(new JSONObject().put("path", sticker.getFilePath()).put("x", sticker.getX()).put("y", sticker.getY())
                        .put("width", sticker.getWidth()).put("height", sticker.getHeight()).put("rotation", sticker.getRotate()));
            }
            protocol.put("stickers", marks);
            protocol.put("width", getWidth()).put("height", getHeight());
        } catch (JSONException e) {
            LogUtils2.exception(TAG, e);
        }
        return protocol;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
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
        LogUtils2.warn(TAG, "player error: " + code);
    }

    @Override
    public void onVideoEnd(int currentPosition) {
    }

    @Override
    public void onVideoStart(int currentPosition) {
    }
}
