/*
 * Bridges a JS-side video editing view to a native EditView. Each annotated handler reads its
 * arguments from the JS call, converts units and types (dp to pixels, seconds to milliseconds,
 * doubles to floats, numeric flags to booleans), and forwards the result to one EditView method.
 * Results flow back to JS only through the named events listed in getCallbackFunctions. setConfig
 * also writes a process-wide image display time that later editing reads from ElsaGlobalConfig.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.elsa.clipper.config.ClipperConfig;
import com.meituan.android.elsa.clipper.player.FrameRequest;
import com.meituan.android.elsa.clipper.player.MediaSource;
import com.meituan.android.elsa.clipper.player.PlayerMediaType;
import com.meituan.android.elsa.clipper.utils.ArgUtils;
import com.meituan.android.elsa.clipper.utils.DisplayUtils;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaClipperMediaType;

import java.util.ArrayList;
import java.util.List;

@ReactModule(name = "EdfuVideoEditMRNView")
public class EditViewManager extends EdfuBaseMRNViewManager<EditView> {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2459450554795389780L);
    }

    public EditViewManager(Class<EditView> viewClass) {
        super(viewClass);
    }

    @NonNull
    @Override
    public EditView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new EditView(reactContext);
    }

    /**
     * Lists the event names the view may send back to the JS layer; an event raised under any
     * other name is not in this list.
     */
    @Override
    public String[] getCallbackFunctions() {
        return new String[]{"onGetSynthesizeProtocol", "onGetTotalPreviewInfo", "onGetPreviewFrame",
                "onGetFirstFrame", "onSetSourceListDone", "onGetSourceInfo", "onPlayComplete",
                "onViewCoordChange"};
    }


    /**
     * 获取合成协议
     */
    @EdfuMRNFunction("getSynthesizeProtocol")
    public void getProtocol(EditView editView) {
        editView.getSynthesizeProtocol();
    }

    /**
     * 获取预览总时长信息
     */
    @EdfuMRNFunction("getTotalPreviewInfo")
    public void getTotalPreviewTime(EditView editView) {
        editView.getTotalPreviewTime();
    }

    /**
     * 暂停预览
     */
    @EdfuMRNFunction("pausePreview")
    public void pausePreview(EditView editView) {
        editView.pausePreview();
    }

    /**
     * 回收释放资源
     */
    @EdfuMRNFunction("release")
    public void release(EditView editView) {
        editView.release();
    }

    /**
     * 暂停播放
     */
    @EdfuMRNFunction("pauseView")
    public void pauseView(EditView editView) {
        editView.pauseView();
    }

    /**
     * 恢复播放
     */
    @EdfuMRNFunction("resumeView")
    public void resumeView(EditView editView) {
        editView.resumeView();
    }

    /**
     * 恢复预览
     */
    @EdfuMRNFunction("resumePreview")
    public void resumePreview(EditView editView) {
        editView.resumePreview();
    }

    /**
     * 缩放相应比例播放
     */
    @EdfuMRNFunction("scaleCanvas")
    public void scaleCanvas(EditView editView, ReadableMap params) {
        // JS numbers arrive as doubles and are narrowed to float for the view, so a ratio such as
        // 1.25 passes through unchanged.
        final double scaleRatio = ArgUtils.getDouble(params, "scaleRatio");
        editView.scaleCanvas((float) scaleRatio);
    }

    /**
     * 保存编辑的状态
     */
    @EdfuMRNFunction("saveCanvas")
    public void saveCanvas(EditView editView, ReadableMap params) {
        final double scaleRatio = ArgUtils.getDouble(params, "scaleRatio");
        editView.saveCanvas((float) scaleRatio);
    }

    /**
     * 设置水印列表
     */
    @EdfuMRNFunction("addStickerList")
    public void addStickerList(EditView editView, ReadableArray imageList) {
        // Builds one image media entry per array element, in array order, and hands the whole list
        // to the view in a single call.
        List<ElsaClipperMediaInfo> medias = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            ReadableMap map = imageList.getMap(i);
            String path = ArgUtils.getString(map, "path");
            ArgUtils.getString(map, "id");
            // Size and position come in dp and are converted to pixels with the view's resources;
            // the int cast truncates, so a converted 200.7 becomes 200.
            final int width = (int) DisplayUtils.dpToPx(editView.getResources(), (float) ArgUtils.getDouble(map, "width"));
            final int height = (int) DisplayUtils.dpToPx(editView.getResources(), (float) ArgUtils.getDouble(map, "height"));
            final int x = (int) DisplayUtils.dpToPx(editView.getResources(), (float) ArgUtils.getDouble(map, "x"));
            final int y = (int) DisplayUtils.dpToPx(editView.getResources(), (float) ArgUtils.getDouble(map, "y"));
            // Rotation is passed on as given, with no unit conversion.
            final double rotate = ArgUtils.getDouble(map, "rotation");
            ArgUtils.getDouble(map, "duration");
            // Media and asset ids are the element's position as a string ("0", "1", ...), duration
            // is fixed at 0.0 and index at 0 for every sticker.
            medias.add(new ElsaClipperMediaInfo.Builder().setElsaClipperMediaType(ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE)
                    .setMediaId(String.valueOf(i)).setAssetId(String.valueOf(i))
                    .setFilePath(path).setHeight(height).setWidth(width)
                    .setXValue(x).setYValue(y).setDuration(0.0).setRotate(rotate).setIndex(0).build());
        }
        editView.addStickers(medias);
    }

    /**
     * 删除所有的水印
     */
    @EdfuMRNFunction("deleteStickerList")
    public void deleteStickerList(EditView editView, ReadableArray array) {
        // The array argument is not read; every sticker is removed.
        editView.deleteStickers();
    }

    /**
     * 添加音频
     */
    @EdfuMRNFunction("setMusic")
    public void setMusic(EditView editView, ReadableMap params) {
        ElsaEffectInfo effectInfo = new ElsaEffectInfo();
        effectInfo.resourcePath = ArgUtils.getString(params, "path");
        // JS sends the loop flag as a number: only 1 turns looping on, so 0, 2 or any other value
        // plays once.
        int isLoop = ArgUtils.getInt(params, "isLoop");
        boolean loop = isLoop == 1;
        editView.setMusic(effectInfo, loop);
    }

    /**
     * 清除音频
     */
    @EdfuMRNFunction("clearMusic")
    public void clearMusic(EditView editView) {
        editView.clearMusic();
    }

    /**
     * 开始播放
     */
    @EdfuMRNFunction("startPreview")
    public void startPreview(EditView editView) {
        editView.startPreview();
    }


    /**
     * 设置音频的音量
     */
    @EdfuMRNFunction("updateVolume")
    public void updateVolume(EditView editView, ReadableMap params) {
        // Each volume is applied only when its key is present, so one call can change the
        // original-track volume, the music volume, or both; with neither key nothing changes.
        if (params.hasKey("originVolume") && params.hasKey("musicVolume")) {
            final double org = ArgUtils.getDouble(params, "originVolume");
            editView.setOriginVolume((float) org);
            final double music = ArgUtils.getDouble(params, "musicVolume");
            editView.setMusicVolume((float) music);
        } else if (params.hasKey("originVolume")) {
            final double org = ArgUtils.getDouble(params, "originVolume");
            editView.setOriginVolume((float) org);
        } else if (params.hasKey("musicVolume")) {
            final double music = ArgUtils.getDouble(params, "musicVolume");
            editView.setMusicVolume((float) music);
        }
    }

    /**
     * 停止播放
     */
    @EdfuMRNFunction("stopPreview")
    public void stopPreview(EditView editView) {
        editView.stopPreview();
    }

    /**
     * 预览片头
     */
    @EdfuMRNFunction("getFirstFrame")
    public void getFirstFrame(final EditView editView, ReadableMap params) {
        // The frame width is read as an int and passed as-is, without dp conversion.
        int width = ArgUtils.getInt(params, "width");
        editView.getFirstFrame(width);
    }

    /**
     * 获取时间轴上的图片预览
     */
    @EdfuMRNFunction("getPreviewFrame")
    public void getPreviewFrame(EditView editView, ReadableMap params) {
        FrameRequest request = new FrameRequest();
        double seperateSeconds = ArgUtils.getDouble(params, "seperateSeconds");
        int width = ArgUtils.getInt(params, "width");
        // Converts the interval from seconds to whole milliseconds by truncation: 1.5 gives 1500,
        // and 2.0005 gives 2000 because 2000.5 is cast down.
        request.timeMs = (int) (seperateSeconds * 1000);
        request.width = width;
        editView.getPreviewFrame(request);
    }

    /**
     * 播放画布数据源
     */
    @EdfuMRNFunction("setSourceList")
    public void setSourceList(EditView editView, ReadableArray sourceParams) {
        List<MediaSource> medias = new ArrayList<>();
        for (int i = 0, size = sourceParams.size(); i < size; i++) {
            ReadableMap path = sourceParams.getMap(i);
            String filePath = ArgUtils.getString(path, "path");
            MediaSource mediaSource;
            // Paths containing "knb-media" are URIs that wrap the real location in their "url"
            // query parameter; that parameter, not the whole string, becomes the source path.
            if (filePath.contains("knb-media")) {
                Uri uri = Uri.parse(filePath);
                // Uri.getQueryParameter returns null when the URI has no "url" parameter, and that
                // null is then used as the path.
                String info = uri.getQueryParameter("url");
                mediaSource = new MediaSource.MediaSourceBuilder().path(info).build();
                // For wrapped URIs the media type follows the "type" field; any value other than
                // "video" or "image" leaves mediaType as the builder set it.
                if ("video".equals(ArgUtils.getString(path, "type"))) {
                    mediaSource.mediaType = PlayerMediaType.VIDEO;
                } else if ("image".equals(ArgUtils.getString(path, "type"))) {
                    mediaSource.mediaType = PlayerMediaType.IMAGE;
                }
            } else {
                mediaSource = new MediaSource.MediaSourceBuilder().path(filePath).build();
                // Plain paths are always treated as video, whatever "type" says.
                mediaSource.mediaType = PlayerMediaType.VIDEO;
            }
            medias.add(mediaSource);
        }
        editView.setSourceList(medias);
    }

    /**
     * 跳转到指定时间
     */
    @EdfuMRNFunction("seekToTime")
    public void seekToTime(EditView editView, Object params) {
        // The time arrives as an array whose first element is the target in seconds; any other
        // argument shape is ignored and no seek happens.
        if (params instanceof ReadableArray) {
            editView.seekToTime((float) ((ReadableArray) params).getDouble(0));
        }
    }


    /**
     * 设置配置信息
     */
    @EdfuMRNFunction("setConfig")
    public void setConfig(EditView editView, ReadableMap config) {

        final String appId = ArgUtils.getString(config, "appId");
        // Both identifiers are read up front; appId must be a numeric string, because
        // Integer.parseInt below throws NumberFormatException otherwise.
        final String businessId = ArgUtils.getString(config, "businessId");

        if (config.hasKey("imageDisplayTime")) {
            // Stored in a static field, so it affects every editor in the process, not only this
            // view. The value is given in seconds and stored in milliseconds, so 3 becomes 3000.
            ElsaGlobalConfig.imageDisplayTime = ArgUtils.getInt(config, "imageDisplayTime") * 1000;
        }


        ClipperConfig clipperConfig = new ClipperConfig();
        clipperConfig.appId = Integer.parseInt(appId);
        clipperConfig.businessId = businessId;
        // Logging defaults to 1 when JS omits "elsaLog".
        clipperConfig.elsaLog = ArgUtils.getIntOrDefault(config, "elsaLog", 1);

        editView.setConfig(clipperConfig);
    }

    @EdfuMRNFunction("pauseMusic")
    public void pauseMusic(EditView editView) {

    }

    @EdfuMRNFunction("resumeMusic")
    public void resumeMusic(EditView editView) {

    }

    @EdfuMRNFunction("startMusic")
    public void startMusic(EditView editView) {

    }

    @EdfuMRNFunction("stopMusic")
    public void stopMusic(EditView editView) {

    }

    @EdfuMRNFunction("seekMusic")
    public void seekMusic(EditView editView, Object time) {

    }

    /**
     * 使用滤镜
     */
    @EdfuMRNFunction("setFilter")
    public void setFilter(EditView editView, ReadableMap params) {
        ElsaEffectInfo effectInfo = new ElsaEffectInfo();
        // The shader id identifies which filter is applied; the resource path gives its asset.
        effectInfo.shaderId = ArgUtils.getString(params, "shaderId");
        effectInfo.resourcePath = ArgUtils.getString(params, "path");
        editView.setFilter(effectInfo);
    }

    /**
     * 删除滤镜
     */
    @EdfuMRNFunction("deleteFilter")
    public void deleteFilter(EditView editView, ReadableMap params) {
        ElsaEffectInfo effectInfo = new ElsaEffectInfo();
        // Only the shader id is set, which is enough to pick the filter to remove.
        effectInfo.shaderId = ArgUtils.getString(params, "shaderId");
        editView.deleteFilter(effectInfo);
    }

    /**
     * 调整滤镜参数
     */
    @EdfuMRNFunction("updateFilterParam")
    public void updateFilterParam(EditView editView, ReadableMap params) {
        ElsaEffectInfo effectInfo = new ElsaEffectInfo();
        // The value, shader id and parameter key together target one adjustable parameter of one
        // applied filter.
        effectInfo.paramValue = (float) ArgUtils.getDouble(params, "value");
        effectInfo.shaderId = ArgUtils.getString(params, "shaderId");
        effectInfo.paramName = ArgUtils.getString(params, "key");
        editView.updateFilterParam(effectInfo);
    }

    /**
     * 设置截取的时间范围
     */
    @EdfuMRNFunction("setCutRange")
    public void setCutRange(EditView editView, ReadableMap params) {
        // Start and end are narrowed from double to float and passed in the units JS sent, with no
        // conversion or ordering check here.
        float startTime = (float) ArgUtils.getDouble(params, "startTime");
        float endTime = (float) ArgUtils.getDouble(params, "endTime");
        editView.setCutRange(startTime, endTime);
    }

}
