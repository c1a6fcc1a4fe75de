/*
 * Collects a snapshot of playback QoS figures, such as codecs, size, bitrates, cache levels,
 * stalls, dropped frames, first-screen step timings and render-pipeline costs. from copies these
 * figures out of the player's VOD QoS debug record. reset clears only the identity fields and a
 * few basic media fields. toString renders the snapshot as one "name = value" line per field for a
 * debug overlay or log. The version, device ID, host, IP, URL and player-type fields are never
 * filled by from, so they keep whatever reset or a caller last assigned.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import android.support.annotation.Keep;

import com.kwai.player.debuginfo.model.AppVodQosDebugInfoNew;
import com.kwai.player.debuginfo.model.PlayerDebugInfo;
import com.kwai.video.waynecommon.init.WayneCommonInit;

/**
 * Kept by annotation, so shrinkers leave the class and its public fields in place for outside
 * readers.
 */
@Keep
public class KSMediaPlayerDebugInfo extends BaseDebugInfo {
    /**
     * Set by callers rather than by from; reset blanks it to "".
     */
    public String version;
    public String videoCodec;
    public String audioCodec;
    /**
     * Copied from the record's metaDurationMs, so the unit is milliseconds; reset sets -1 as the
     * unknown marker.
     */
    public long duration;
    public int width;
    public int height;
    public float metaFps;
    /**
     * Copied from the record's bitrate field, and printed under the label "bitrate".
     */
    public float videoBitrate;
    public String deviceId;
    public String host;
    public String ip;
    /**
     * Taken from downloadCurrentSpeedKbps, so the unit is kbps; reset sets it to 0 rather than -1.
     */
    public long mDownloadSpeed;
    public long audioBitrate;
    public int audioCacheDurationMs;
    public int audioCacheBytes;
    public int videoCacheDurationMs;
    public int videoCacheBytes;
    public float videoDecodeFps;
    /**
     * Stall count and total stall time in milliseconds, both copied as they are from the record's
     * blockCount and blockTimeMs.
     */
    public int blockCnt;
    public int blockTimeMs;
    public int videoRenderDroppedFrame;
    public int decodeDroppedFrame;
    /**
     * Filled from playableDurationMs, so it is in milliseconds; printed as "playableDurationMs".
     */
    public long playableDuration;
    public String inputUrl;
    public String playingUrl;
    /**
     * Left untouched by from; reset sets -1 as its unset value.
     */
    public int playerType;
    /**
     * A preformatted string from the player, printed verbatim.
     */
    public String firstScreenStepCostInfo;
    public long firstScreenWithoutAppCost;
    public long totalCostFirstScreen;
    public long totalCostFirstForceScreen;
    public String dropFrame;
    public long firstScreenCostOpenInput;
    public long firstScreenCostFindStreamInfo;
    public long firstScreenCostDecodeFirstFrame;
    public long firstScreenCostHTTPConnect;
    public long firstScreenCostDnsAnalyze;
    public long firstScreenTimePktReceive;
    public long firstScreenTimeCodecOpen;
    public long firstScreenTimeWaitForPlay;

    /**
     * Timestamps for the first decoded, force-shown and shown frames. They are copied as they are
     * and not reset, so they keep the previous session's values until from runs again.
     */
    public long tsFirstFrameDecoded;
    public long tsFirstFrameForceScreen;
    public long tsFirstFrameScreen;
    public long stepCostFirstFrameReceived;
    public long stepCostFirstFrameRender;

    /**
     * Local cache size and render byte counters, copied directly from the QoS record.
     */
    public long localCacheSize;
    public long videoRenderBytes;
    public long videoRenderRealBytes;

    public String extraVodQosInfo;

    /**
     * Render-pipeline cost fields, grouped under the "vpp info" heading in toString.
     */
    public long vppThreadDispatch;
    public long vppTotalCost;
    public long vppWaitSurface;
    public long vppSetSurface;
    public long vppSkipCntBeforeFirstScreen;
    public long vppDispatch;
    public long vppBeforeSinkPrepare;
    public long vppSinkPrepare;
    public long vppSinkMarkCur;
    public long vppFramePrepare;
    public long vppFrameRender;
    public long vppFramePresent;
    /**
     * Stored as an int code and turned back into a CronetState name only when printed.
     */
    public int cronetState;

    @Override
    public void from(PlayerDebugInfo debugInfo) {
        // With no record or no VOD section, every field keeps its previous value instead of being
        // cleared.
        if (debugInfo == null || debugInfo.vodQosDebugInfo == null) {
            return;
        }
        AppVodQosDebugInfoNew info = debugInfo.vodQosDebugInfo;
        videoCodec = info.metaVideoDecoderInfo;
        audioCodec = info.metaAudioDecoderInfo;
        duration = info.metaDurationMs;
        metaFps = info.metaFps;
        videoBitrate = info.bitrate;
        width = info.metaWidth;
        height = info.metaHeight;
        playableDuration = info.playableDurationMs;
        audioBitrate = info.audioBitrate;
        audioCacheDurationMs = info.audioCacheDurationMs;
        audioCacheBytes = info.audioCacheBytes;
        videoCacheDurationMs = info.videoCacheDurationMs;
        videoCacheBytes = info.videoCacheBytes;
        videoDecodeFps = info.videoDecodeFps;
        blockCnt = info.blockCount;
        blockTimeMs = info.blockTimeMs;
        videoRenderDroppedFrame = info.videoRenderDroppedFrame;
        decodeDroppedFrame = info.decodeDroppedFrame;
        firstScreenStepCostInfo = info.firstScreenStepCostInfo;
        firstScreenWithoutAppCost = info.firstScreenWithoutAppCost;

        totalCostFirstScreen = info.totalCostFirstScreen;
        totalCostFirstForceScreen = info.totalCostFirstForceScreen;
        mDownloadSpeed = info.downloadCurrentSpeedKbps;

        dropFrame = info.dropFrame;
        extraVodQosInfo = info.extraVodQosInfo;

        firstScreenCostDnsAnalyze = info.firstScreenCostDnsAnalyze;
        firstScreenCostHTTPConnect = info.firstScreenCostHTTPConnect;
        // Assigns a field that is not declared in this class, so it must be inherited from
        // BaseDebugInfo; the same holds for firstScreenTimePreDecode below.
        firstScreenTimeHttpFstData = info.firstScreenTimeHttpFstData;
        firstScreenCostOpenInput = info.firstScreenCostOpenInput;
        firstScreenCostFindStreamInfo = info.firstScreenCostFindStreamInfo;
        firstScreenCostDecodeFirstFrame = info.firstScreenCostDecodeFirstFrame;
        stepCostFirstFrameReceived = info.stepCostFirstFrameReceived;
        firstScreenTimePreDecode = info.firstScreenTimePreDecode;
        firstScreenTimePktReceive = info.firstScreenTimePktReceive;
        stepCostFirstFrameRender = info.stepCostFirstFrameRender;
        firstScreenTimeCodecOpen = info.firstScreenTimeCodecOpen;
        firstScreenTimeWaitForPlay = info.firstScreenTimeWaitForPlay;
        tsFirstFrameScreen = info.tsFirstFrameScreen;
        tsFirstFrameDecoded = info.tsFirstFrameDecoded;
        tsFirstFrameForceScreen = info.tsFirstFrameForceScreen;
        localCacheSize = info.localCacheSize;
        videoRenderBytes = info.videoRenderBytes;
        videoRenderRealBytes = info.videoRenderRealBytes;
        vppThreadDispatch = info.vppThreadDispatch;
        vppTotalCost = info.vppTotalCost;
        vppWaitSurface = info.vppWaitSurface;
        vppSetSurface = info.vppSetSurface;
        vppSkipCntBeforeFirstScreen = info.vppSkipCntBeforeFirstScreen;
        vppDispatch = info.vppDispatch;
        vppBeforeSinkPrepare = info.vppBeforeSinkPrepare;
        vppSinkPrepare = info.vppSinkPrepare;
        vppSinkMarkCur = info.vppSinkMarkCur;
        vppFramePrepare = info.vppFramePrepare;
        vppFrameRender = info.vppFrameRender;
        vppFramePresent = info.vppFramePresent;
        // Always set to the UNKNOWN state's code, whatever the record holds.
        cronetState = WayneCommonInit.CronetState.STATE_UNKNOWN.getValue();
    }

    @Override
    public void reset() {
        version = "";
        inputUrl = "";
        playingUrl = "";
        videoCodec = "";
        audioCodec = "";
        duration = -1;
        width = -1;
        height = -1;
        metaFps = -1.0f;
        videoBitrate = -1.0f;
        deviceId = "";
        host = "";
        ip = "";
        mDownloadSpeed = 0;
        playerType = -1;
    }

    @Override
    public String toString() {
        // Most labels repeat the field name, but fps, downloadSpeed, bitrate and
        // playableDurationMs are renamed. A string field that was never set prints as "null".
        return "version = " + version + '\n'
                + "playerType = " + playerType + '\n'
                + "deviceId = " + deviceId + '\n'
                + "inputUrl = " + inputUrl + '\n'
                + "playingUrl = " + playingUrl + '\n'
                + "videoCodec = " + videoCodec + '\n'
                + "audioCodec= " + audioCodec + '\n'
                + "duration = " + duration + '\n'
                + "width = " + width + '\n'
                + "height = " + height + '\n'
                + "fps = " + metaFps + '\n'
                + "host = " + host + '\n'
                + "ip = " + ip + '\n'
                + "downloadSpeed = " + mDownloadSpeed + '\n'
                + "bitrate = " + videoBitrate + '\n'
                + "playableDurationMs = " + playableDuration + '\n'
                + "audioBitrate = " + audioBitrate + '\n'
                + "audioCacheDurationMs = " + audioCacheDurationMs + '\n'
                + "audioCacheBytes = " + audioCacheBytes + '\n'
                + "videoCacheDurationMs = " + videoCacheDurationMs + '\n'
                + "videoCacheBytes = " + videoCacheBytes + '\n'
                + "videoDecodeFps = " + videoDecodeFps + '\n'
                + "blockCnt = " + blockCnt + '\n'
                + "blockTimeMs = " + blockTimeMs + '\n'
                + "videoRenderDroppedFrame = " + videoRenderDroppedFrame
                + "\n" + "decodeDroppedFrame = " + decodeDroppedFrame + "\n"
                + "firstScreenStepCostInfo = " + firstScreenStepCostInfo + "\n"
                + "firstScreenWithoutAppCost = " + firstScreenWithoutAppCost + "\n"
                + "totalCostFirstScreen = " + totalCostFirstScreen + "\n"
                + "totalCostFirstForceScreen = " + totalCostFirstForceScreen + "\n"
                + "firstScreenCostOpenInput = " + firstScreenCostOpenInput + "\n"
                + "firstScreenCostDnsAnalyze = " + firstScreenCostDnsAnalyze + "\n"
                + "firstScreenCostHTTPConnect = " + firstScreenCostHTTPConnect + "\n"
                + "firstScreenTimeHttpFstData = " + firstScreenTimeHttpFstData + "\n"
                + "firstScreenCostFindStreamInfo = " + firstScreenCostFindStreamInfo + "\n"
                + "firstScreenTimePreDecode=" + firstScreenTimePreDecode + "\n"
                + "firstScreenCostDecodeFirstFrame = " + firstScreenCostDecodeFirstFrame + "\n"
                + "stepCostFirstFrameReceived = " + stepCostFirstFrameReceived + "\n"
                + "firstScreenTimePktReceive = "+ firstScreenTimePktReceive + "\n"
                + "stepCostFirstFrameRender = " + stepCostFirstFrameRender + "\n"
                + "firstScreenTimeCodecOpen = " + firstScreenTimeCodecOpen + "\n"
                + "firstScreenTimeWaitForPlay = " + firstScreenTimeWaitForPlay + "\n"
                + "tsFirstFrameDecoded = " + tsFirstFrameDecoded + "\n"
                + "tsFirstFrameForceScreen = " + tsFirstFrameForceScreen + "\n"
                + "tsFirstFrameScreen = " + tsFirstFrameScreen + "\n"
                + "localCacheSize = " + localCacheSize + "\n"
                + "videoRenderBytes = " + videoRenderBytes + "\n"
                + "videoRenderRealBytes = " + videoRenderRealBytes + "\n"
                + "vpp info==========" + "\n"
                + "vppThreadDispatch=" + vppThreadDispatch + "\n"
                + "vppTotalCost=" + vppTotalCost + "\n"
                + "vppWaitSurface=" + vppWaitSurface + "\n"
                + "vppSetSurface=" + vppSetSurface + "\n"
                + "vppSkipCntBeforeFirstScreen=" + vppSkipCntBeforeFirstScreen + "\n"
                + "vppDispatch=" + vppDispatch + "\n"
                + "vppBeforeSinkPrepare=" + vppBeforeSinkPrepare + "\n"
                + "vppSinkPrepare=" + vppSinkPrepare + "\n"
                + "vppSinkMarkCur=" + vppSinkMarkCur + "\n"
                + "vppFramePrepare=" + vppFramePrepare + "\n"
                + "vppFrameRender=" + vppFrameRender + "\n"
                + "vppFramePresent=" + vppFramePresent + "\n"
                + "cronetState=" + WayneCommonInit.CronetState.fromInt(cronetState) + "\n"
                + "extravodinfo" + extraVodQosInfo + "\n"
                + "===========" + "\n";
    }
}
