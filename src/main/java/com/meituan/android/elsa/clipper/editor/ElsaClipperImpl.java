/*
 * Adapts an editor player and an editor clipper to the ClipperPlayer interface, and reports timing
 * and success metrics along the way. The constructor builds both collaborators and registers
 * itself as the player's callback, so player events arrive here, update the error and frame
 * counters, and are forwarded to whatever callback the caller set. Editing calls go to the editor
 * and playback calls go to the player. Export goes to a FallbackComposer, which is started on the
 * caller's thread and then prepared and released on a Jarvis executor thread under a shared lock.
 * Thumbnail extraction decodes images and video frames on the calling thread, and release()
 * reports preview and lost-frame figures before tearing down the player and editor.
 */
package com.meituan.android.elsa.clipper.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.view.Surface;

import com.meituan.android.edfu.utils.ImageUtils;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.composer.ComposeUtils;
import com.meituan.android.elsa.clipper.composer.EmptyClipperListener;
import com.meituan.android.elsa.clipper.composer.FallbackComposer;
import com.meituan.android.elsa.clipper.composer.editor.AbstractEditorClipper;
import com.meituan.android.elsa.clipper.composer.editor.EditorClipper;
import com.meituan.android.elsa.clipper.composer.intf.ClipperComposer;
import com.meituan.android.elsa.clipper.player.EditorPlayerImpl;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.clipper.ElsaClipperSourceType;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaClipperMediaType;
import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.elsa.intf.clipper.ClipperPlayer;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.elsa.video.jni.VideoJNI;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElsaClipperImpl implements ClipperPlayer, IVideoEditorPlayer.IEditorPlayerCallback {
    /**
     * Playback engine; most playback calls below delegate straight to it, and its callbacks come
     * back into this object.
     */
    public EditorPlayerImpl player;
    public Context context;
    /**
     * Editing backend, always an EditorClipper from createEditor; it also supplies the session id
     * and the duration seeked to on the first surface.
     */
    public AbstractEditorClipper editor;
    /**
     * Set by the first setSurface call so that the seek and prepareAsync happen only once.
     */
    public boolean surfaceSet;
    /**
     * Empty until getResolutionRatio first runs, which fills it with the session id; the
     * statistics reports read it for the resolution and the JSON_COMPLEXITY length bucket.
     */
    public String configJson;
    public long startTimeMillis;
    /**
     * Guards composer replacement against the background prepare and release of the previous
     * composer: a new composer cannot be assigned while an earlier one is still inside its
     * synchronized prepare/release block.
     */
    public Object lock = new Object();
    /**
     * Last code passed to onPlayerError; while it stays 0, reportPreviewResult reports success.
     */
    public int errorCode = 0;
    /**
     * Running totals summed across all onPlayerLostFrame calls and read by reportPlayLostRate at
     * release.
     */
    public int frameCount = 0;
    public int lostFrameCount = 0;
    public ConditionVariable readyCondition = new ConditionVariable(true);
    /**
     * Most recently created composer; replaced on each startCompose, and stopped by play() and by
     * the next startCompose while it is running.
     */
    public ClipperComposer composer;
    /**
     * Caller's player callback; may be null, so every forwarding method checks it first.
     */
    public IVideoEditorPlayer.IEditorPlayerCallback playerCallback;

    /**
     * Overlay from the latest startCompose, used to label the compose cost report with its
     * resolution string.
     */
    public ElsaClipperOverlay clipInfo;

    static {
        // Runs once when the class is loaded, passing this fixed id to PaladinFacade.recordId.
        PaladinFacade.recordId(-3185193491730127821L);
    }

    /**
     * Order matters: createEditor reads this.context, so the application context must be stored
     * before the editor is built.
     */
    public ElsaClipperImpl(Context context, ElsaClipperSourceType config) {
        this.context = context.getApplicationContext();
        this.player = new EditorPlayerImpl();
        this.editor = createEditor(config);
        player.setPlayerCallback(this);
        this.startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Chooses the metric by count: exactly one frame goes to the single-frame metric, and any
     * other count goes to one of two batch metrics picked by firstFrame. The value is the
     * wall-clock time since startTimeMills, e.g. a start at 1000 with now at 1450 reports 450.
     */
    public final void reportDumpCost(long startTimeMills, int frameCount, boolean firstFrame){
        HashMap<String,String> statisticMap = new HashMap<>();
        putCommonParams(statisticMap, getResolutionRatio());
        long dumpCost = System.currentTimeMillis() - startTimeMills;
        if(frameCount == 1){
            ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra( "elsa_clipper_single_frame_cost", dumpCost, statisticMap);
        } else {
            LogFacade.logVerbose("ElsaClipper_","ElsaClipperImpl","reportDumpImageStatics: cost: " + dumpCost);
            ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra(  firstFrame ? "elsa_clipper_batch_frame_avg_cost" : "elsa_clipper_origin_batch_frame_avg_cost", dumpCost, statisticMap);
        }
    }

    /**
     * Reports one minus lostFrameCount over frameCount, e.g. 5 of 100 gives 0.95; with no frames
     * counted it reports 0.
     */
    public final void reportPlayLostRate(){
        HashMap<String,String> statisticMap = new HashMap<>();
        putCommonParams(statisticMap, getResolutionRatio());
        float frameLostRate = 0.0f;
        if(frameCount != 0){
            frameLostRate = (float) 1.0 - (float)this.lostFrameCount / (float) this.frameCount;
        }
        LogFacade.logVerbose("ElsaClipper_","ElsaClipperImpl","play performance preview frame_lost_rate: " + frameLostRate);
        ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra("elsa_clipper_frame_lost_rate", frameLostRate, statisticMap);
    }

    /**
     * Reports 1 while errorCode is 0 and 0 otherwise, tagged with that code.
     */
    public final void reportPreviewResult(){
        HashMap<String,String> statisticMap = new HashMap<>();
        statisticMap.put("CODE", String.valueOf(errorCode));
        putCommonParams(statisticMap, getResolutionRatio());
        ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra("elsa_clipper_preview_success", errorCode == 0 ? 1.0f : 0.0f, statisticMap);
    }

    /**
     * Passes the editor's session id as the path argument of startCompose.
     */
    public void compose(ClipperListener listener, ElsaClipperOverlay clipInfo, CodecConfig codecConfig) {
        startCompose(listener, clipInfo, codecConfig, getSessionId());
    }

    /**
     * A null codecConfig falls back to the device config. Any running composer is stopped first. A
     * new FallbackComposer is then built, wrapped with a listener, configured and started here;
     * the blocking prepare and release run later on an executor thread.
     */
    public void startCompose(final ClipperListener listener, final ElsaClipperOverlay clipInfo, CodecConfig codecConfig, String mp4Path) {
        if (codecConfig == null) {
            codecConfig = ClipperDeviceUtils.getCodecConfig(context);
        }
        if (composer != null && composer.isRunning()){
            composer.stop();
        }
        // Waits for any earlier background prepare/release that still holds the lock before
        // swapping in the new composer.
        synchronized (lock){
            composer = new FallbackComposer(context);
        }
        // The wrapper records compose metrics before passing each event on; each forward is
        // skipped when the caller's listener is null.
        composer.setListener(new EmptyClipperListener(){

            @Override
            public void onExportFinished(boolean success, int returnCOde, String filePath, long totalProgress) {
                LogFacade.logVerbose("ElsaClipper_","ElsaClipperImpl","onFinished, code:" + returnCOde + " ,output:" + filePath);
                // Metrics are reported before the caller is told about the finish.
                reportComposeResult(success, returnCOde,filePath,totalProgress);
                if (listener != null) {
                    listener.onExportFinished(success,returnCOde,filePath,totalProgress);
                }
            }

            @Override
            public void onExportCancelled() {
                if (listener != null) {
                    listener.onExportCancelled();
                }
            }

            @Override
            public void onOutputPath(String path) {
                if (listener != null) {
                    listener.onOutputPath(path);
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

        });
        composer.configure(codecConfig,clipInfo);
        // Stored before start so reportComposeResult can label the result with this overlay.
        this.clipInfo = clipInfo;
        composer.start(mp4Path);
        // Captured in a final local so the background task works on this composer even if a later
        // startCompose replaces the field.
        final ClipperComposer startedComposer = composer;
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Holding the lock through both prepare and release makes the next startCompose
                // wait before it assigns its composer.
                synchronized (lock){
                    startedComposer.prepare();
                    startedComposer.release();
                }
            }
        });
    }

    @Override
    public void prepareClip(ClipperListener listener, ElsaClipperOverlay clipInfo) {
        // Always uses the device codec config, then composes to the session-id path.
        CodecConfig config = ClipperDeviceUtils.getCodecConfig(context);
        compose(listener,clipInfo,config);
    }

    @Override
    public void dumpFrameData(List<ElsaClipperMediaInfo> videoInfoList, double frameStep, final int width, final int height, IVideoEditorPlayer.FrameCallback callback) {
        // One list accumulates frames from every item; after each item the callback receives this
        // same growing list, not only the new frames.
        List<Bitmap> frameList = new ArrayList<>();
        long startTimeMills = System.currentTimeMillis();
        int totalFrameCount = 0;
        double curTS = 0;
        double durationNow = 0;
        for (ElsaClipperMediaInfo item: videoInfoList){
            double duration = 0;
            int videoFrameCount = 0;
            if (item.getElsaClipperMediaType() == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE){
                duration = item.getDuration();
                // An image item gets as many grid points as fall inside its declared duration, and
                // all of them reuse one scaled bitmap.
                videoFrameCount = countFrames(item.getDuration(),(int)(curTS - durationNow), frameStep);
                // A skipped item leaves totalFrameCount, curTS and durationNow unchanged and fires
                // no callback.
                if(videoFrameCount == 0){
                    continue;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Integer division, so width must be nonzero here. BitmapFactory treats values
                // below 1 as 1, so an image narrower than twice the target width decodes at full
                // size, e.g. 1900 / 1000 gives 1.
                opts.inSampleSize = item.getWidth() / width ;//调节大小，填入即可
                Bitmap originBitmap = BitmapFactory.decodeFile(item.getFilePath(), opts);
                if (item.getRotate() != 0) {
                    originBitmap = ImageUtils.rotateBitmap(originBitmap, (int) item.getRotate());
                }
                if (originBitmap == null) {
                    LogFacade.logWarning("ElsaClipper_","ElsaClipperImpl","dumpFrameData: image bitmap is null.");
                    continue;
                }
                // Scales to exactly width by height, without keeping the aspect ratio.
                Bitmap frameBitmap = Bitmap.createScaledBitmap(originBitmap,width,height,true);
                // The same Bitmap instance is added once per grid point.
                for (int i = 0; i < videoFrameCount; i++) {
                    frameList.add(frameBitmap);
                }
            } else if (item.getElsaClipperMediaType() == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO){
                // 获取视频所需要的视频缩略图
                try {

                    // Any exception in this branch, including a failed parse of the duration
                    // metadata, is logged, and the item still adds whatever videoFrameCount was
                    // computed to the totals.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(item.getFilePath());
                    // ts is an int, so each ts += frameStep narrows the sum back to a whole number
                    // and a fractional step is truncated every time.
                    int ts = 0,originTS = (int)(curTS - durationNow);
                    // The native duration is preferred; a result of 0 falls back to the
                    // container's METADATA_KEY_DURATION, which is in milliseconds.
                    duration = VideoJNI.getVideoDuration(item.getFilePath());

                    if(duration == 0){
                        duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));// 获取视频的总时长
                    }
                    videoFrameCount = countFrames(duration,originTS,frameStep);
                    if(videoFrameCount == 0){
                        continue;
                    }
                    Bitmap frame;
                    // Times are in milliseconds and are converted to microseconds for the
                    // retriever calls. OPTION_CLOSEST_SYNC returns the sync frame nearest each
                    // time, so neighbouring samples can yield the same picture.
                    for (ts = originTS;ts < duration;ts += frameStep){

                        // API 27 added getScaledFrameAtTime, which scales while decoding; older
                        // versions decode at full size and scale afterwards.
                        if (Build.VERSION.SDK_INT >= 27) {
                            frame = media.getScaledFrameAtTime(ts * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC,width,height);
                            // A null frame is skipped without a placeholder, so the list can end
                            // up shorter than the frame count added to the totals.
                            if (frame == null) {
                                LogFacade.logWarning("ElsaClipper_","ElsaClipperImpl","dumpFrameData: video bitmap is null.");
                                continue;
                            }
                        } else {
                            frame = media.getFrameAtTime(ts * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if(frame != null){
                                frame = Bitmap.createScaledBitmap(frame,width,height,true);
                            } else {
                                LogFacade.logWarning("ElsaClipper_","ElsaClipperImpl","dumpFrameData: video bitmap is null.");
                                continue;
                            }
                        }
                        frameList.add(frame);
                    }
                    media.release();
                } catch (Throwable throwable) {
                    LogFacade.logError("ElsaClipper_","ElsaClipperImpl", throwable);
                }
            }
            totalFrameCount += videoFrameCount;
            // Advances the grid from the counted frames rather than from actual sample times, so
            // it stays aligned even when frames were dropped.
            curTS = totalFrameCount*frameStep ;
            durationNow += duration;
            if(callback != null){
                callback.onFramesDumped(frameList);
            }
        }
        // Reported with firstFrame false, so the origin batch metric is used unless exactly one
        // frame was counted.
        reportDumpCost(startTimeMills,totalFrameCount,false);
    }

    @Override
    public void play() {
        // Only stops a composer if one exists; it does not touch the player, which start() drives.
        if (composer != null){
            composer.stop();
        }
    }

    @Override
    public void onPlayerCompleted() {
        if (playerCallback != null){
            playerCallback.onPlayerCompleted();
        }
    }

    @Override
    public void onPlayerError(int errorCode) {
        // Kept for reportPreviewResult at release.
        this.errorCode = errorCode;
        if (playerCallback != null){
            playerCallback.onPlayerError(errorCode);
        }
    }

    @Override
    public void onPlayerFirstFrameRender(int first_image_cost_time_ms) {
        LogFacade.logVerbose("ElsaClipper_","ElsaClipperImpl","first_frame_render cost time: " + first_image_cost_time_ms);
        if (playerCallback != null){
            playerCallback.onPlayerFirstFrameRender(first_image_cost_time_ms);
        }
    }

    @Override
    public void onPlayerFreeze() {
        if (playerCallback != null){
            playerCallback.onPlayerFreeze();
        }
        // After forwarding, this only logs when hardware decoding is off.
        boolean enableHWCodec = editor.isHwDecodeEnabled();
        if (!enableHWCodec) {
            LogFacade.logVerbose("ElsaClipper_","ElsaClipperImpl", "EnableHWDecodec is false");
        }
    }

    @Override
    public void onPlayerLostFrame(int i, int i1) {
        // i adds to the total frame count and i1 to the lost count; both feed reportPlayLostRate.
        frameCount += i;
        lostFrameCount += i1;
        if (playerCallback != null){
            playerCallback.onPlayerLostFrame(i,i1);
        }
    }

    @Override
    public void onPlayerPause() {
        if (playerCallback != null){
            playerCallback.onPlayerPause();
        }
    }

    @Override
    public void onPlayerPrepared() {
        if (playerCallback != null){
            playerCallback.onPlayerPrepared();
        }
    }

    @Override
    public void onPlayerSeekComplete(int i) {
        if (playerCallback != null){
            playerCallback.onPlayerSeekComplete(i);
        }
    }

    @Override
    public void onPlayerStart() {
        if (playerCallback != null){
            playerCallback.onPlayerStart();
        }
    }

    @Override
    public void onPlayerStop() {
        if (playerCallback != null){
            playerCallback.onPlayerStop();
        }
    }

    @Override
    public void onPlayerUnLocked() {
        if (playerCallback != null){
            playerCallback.onPlayerUnLocked();
        }
    }

    @Override
    public void release() {
        // Metrics are reported first; they read the session id from the editor, which is released
        // last.
        reportPreviewResult();
        reportPlayLostRate();
        player.stop();
        player.release();
        editor.release();
        LogFacade.logVerbose("ElsaClipper_","ElsaClipperImpl","release");
    }

    @Override
    public void setSurface(Surface surface) {
        // On the first surface only, the player seeks to the editor's duration before the surface
        // is attached and is prepared after it; later calls just swap the surface.
        if (!surfaceSet) {
            player.seekTo(editor.getDuration());
            player.setSurface(surface);
            player.player.prepareAsync();
            this.surfaceSet = true;
        } else {
            player.setSurface(surface);
        }
    }

    /**
     * With an overlay, the label is its index and x joined by '*'; without one, it falls back to
     * the configured compose size.
     */
    public final String getClipResolution(ElsaClipperOverlay clipInfo){
        if(clipInfo != null){
            return "" + clipInfo.getIndex() + "*" + clipInfo.getX();
        } else {
           return  getResolutionRatio();
        }
    }

    /**
     * Fills configJson with the session id on first use and keeps it, so later calls reuse that
     * value.
     */
    public final String getResolutionRatio() {
        String resolution;
        if (TextUtils.isEmpty(configJson)) {
            configJson = getSessionId();
        }
        resolution = ComposeUtils.getComposeSize(configJson);
        return resolution;
    }

    /**
     * JSON_COMPLEXITY buckets configJson, which only getResolutionRatio fills. Most callers
     * compute that in the argument, so it is set before this body runs, but when
     * reportComposeResult passes an overlay label it may still be empty.
     */
    public final void putCommonParams(HashMap<String, String> statisticMap, String resolution){
        statisticMap.put("RESOLUTION_RATIO", resolution);
        String jsonComplexity = ClipperStatisticsUtil.lengthBucket(configJson);
        statisticMap.put("JSON_COMPLEXITY", jsonComplexity);
    }

    /**
     * The success metric depends only on the return code, while the cost rate and output duration
     * are reported only when success is also true. The cost rate is totalProgress over the
     * output's duration, e.g. 5000 over 10000 gives 0.5, and it is 0 when the duration reads as 0.
     */
    public final void reportComposeResult(boolean success, int returnCOde, String filePath, long totalProgress) {
        HashMap<String,String> statisticMap = new HashMap<>();
        statisticMap.put("RESULT", String.valueOf(returnCOde));
        ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra("elsa_clipper_compose_success", returnCOde == 0 ? 1.0f : 0.0f, statisticMap);
        if (returnCOde == 0 && success) {
            long videoDuration = VideoJNI.getVideoDuration(filePath);
            float costRate = videoDuration == 0 ? 0f : totalProgress * 1.0f / videoDuration;
            HashMap<String,String> singleStatisticMap = new HashMap<>();
            putCommonParams(singleStatisticMap, getClipResolution(clipInfo));
            ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra("elsa_clipper_compose_cost_rate", costRate, singleStatisticMap);
            ClipperStatisticsUtil.getInstance(context).reportMetric("elsa_clipper_result_video_duration", videoDuration);
        }
    }
    /**
     * The source type is ignored; every instance gets an EditorClipper on the application context.
     */
    public final AbstractEditorClipper createEditor(ElsaClipperSourceType clipperConfig){
        return new EditorClipper(context);
    }
    @Override
    public int getCurrentPosition() {
        return player.getPosition();
    }

    @Override
    public int pause() {
        return player.pause();
    }

    @Override
    public int start() {
        return player.start();
    }

    @Override
    public int resume() {
        return player.resume();
    }

    @Override
    public void changeWindow(int width, int height) {
        player.changeWindow(width, height);
    }

    @Override
    public void destroyWindow() {
        player.destroyWindow();
    }

    @Override
    public void setScaleType(IVideoEditorPlayer.ScaleType scaleType) {
        player.setScaleType(scaleType);
    }

    /**
     * Same effect as setEditorPlayerCallback: it replaces the single forwarded callback.
     */
    @Override
    public void setPlayerCallback(IVideoEditorPlayer.IEditorPlayerCallback callback) {
        setEditorPlayerCallback(callback);
    }

    @Override
    public void exportVideo(List clips, double startTimeInSec, int width, int height, IVideoEditorPlayer.ExportListener listener) {
        player.exportVideo(clips, startTimeInSec, width, height, listener);
    }

    @Override
    public String getSessionId() {
        return editor.getSessionId();
    }

    @Override
    public void setEditorPlayerCallback(IVideoEditorPlayer.IEditorPlayerCallback iEditorPlayerCallback) {
        this.playerCallback = iEditorPlayerCallback;
    }

    @Override
    public int getPlayerState() {
        return player.getPlayerState();
    }

    @Override
    public void setEditorPlayerListener(IVideoEditorPlayer.EditorPlayerListener editorPlayerListener) {
        player.setEditorPlayerListener(editorPlayerListener);
    }

    @Override
    public int getTotalDuration() {
        return player.getDuration();
    }

    @Override
    public int addEffect(String effectType, ElsaEffectInfo effectParams) {
        return editor.addEffect(effectType, effectParams);
    }

    @Override
    public void setPlayRange(int start, int duration) {
        player.setPlayRange(start,duration);
    }

    /**
     * Only records the business id for statistics; the player itself is not configured here.
     */
    @Override
    public void initPlayer(ElsaInitConfig elsaInitConfig) {
        ClipperStatisticsUtil.getInstance(context).setBusinessId(elsaInitConfig.getBusinessId());
    }

    @Override
    public int updateEffect(String effectType, ElsaEffectInfo effectParams) {
        return editor.updateEffect(effectType, effectParams);
    }

    @Override
    public int setTimeRange(float s, float e) {
        return editor.setTimeRange(s, e);
    }

    @Override
    public int replaceAudio(String mainAudioInput, String subAudioInput) {
        return editor.replaceAudio(mainAudioInput, subAudioInput);
    }

    @Override
    public int addTrack(ElsaTrackInfo delegate, List<ElsaClipperMediaInfo> inputList, ElsaClipperOverlay params) {
        return editor.addTrack(delegate,inputList,params);
    }

    /**
     * Counts the grid points curDuration, curDuration+frameStep, and so on that lie below
     * durationNow. For example, (2500, 500, 1000) counts 500 and 1500 and returns 2, and a start
     * at or past the end returns 0. frameStep must be positive whenever curDuration starts below
     * durationNow, or the loop never ends. Because curDuration is an int, each += truncates a
     * fractional step.
     */
    public final int countFrames(double durationNow,int curDuration,double frameStep){
        int frameCount = 0;
        while (curDuration < durationNow) {
            frameCount++;
            curDuration += frameStep;
        }
        return frameCount;
    }
}
