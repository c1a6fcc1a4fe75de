/*
 * Takes a one-time snapshot of a live player's quality statistics into public fields for display.
 * The constructor walks from LivePlayer to its media player, then to PlayerDebugInfo and its
 * liveQosInfo, and copies each value across. If any link is missing it stops early, and every
 * field keeps its Java default of 0, null or false. Nothing refreshes the fields afterwards, so
 * current figures need a new instance. toString lays most fields out one per line, with a separate
 * block for the vpp values and cronetState.
 */
package com.kwai.video.ksmediaplayerkit.live;

import android.support.annotation.Keep;

import com.kwai.player.debuginfo.model.AppLiveQosDebugInfoNew;
import com.kwai.player.debuginfo.model.PlayerDebugInfo;
import com.kwai.video.ksmediaplayerkit.utils.BaseDebugInfo;
import com.kwai.video.waynecommon.init.WayneCommonInit;
import com.kwai.video.waynelive.player.LivePlayer;

@Keep
public class KSLiveDebugInfo extends BaseDebugInfo {
    /**
     * Taken from the qos playUrl, and null when the snapshot had no qos data.
     */
    public String playingUrl;
    /**
     * Frame size from the qos snapshot, 0 when unavailable.
     */
    public int width;
    public int height;

    // qos debug info new begin
    public String firstScreenStepCostInfo;

    /**
     * Copied as is. firstScreenStepCostInfo above is copied too but is left out of toString.
     */
    public long firstScreenTimeTotal;

    /**
     * Bitrates, decoder names and frame rates below are copied straight from the qos snapshot with
     * no unit conversion.
     */
    public long videoBitrate;
    public long audioBitrate;

    public String videoDecoder;
    public String audioDecoder;

    /**
     * Float copies of the qos rates, which toString prints with Java's default float formatting.
     */
    public float videoReadFramesPerSecond;
    public float videoDecodeFramesPerSecond;
    public float videoDisplayFramesPerSecond;

    /**
     * The three sizes are copied separately, and totalDataSize is not recomputed from the audio
     * and video parts.
     */
    public long audioTotalDataSize;
    public long videoTotalDataSize;
    public long totalDataSize;

    /**
     * Buffer lengths are ints, copied without conversion.
     */
    public int audioBufferTimeLength;
    public int videoBufferTimeLength;

    /**
     * cpuInfo and memoryInfo are strings taken from the qos data and printed without quotes.
     */
    public String cpuInfo;
    public String memoryInfo;
    /**
     * gopDuration and serverIp are copied as given, and serverIp prints unquoted.
     */
    public long gopDuration;
    public String serverIp;
    /**
     * Block counts and durations come in two sets, one overall and one for video, copied without
     * combining.
     */
    public int blockCnt;
    public long blockDuration;
    public int videoBlockCnt;
    public long videoBlockDuration;
    public int videoDelayRender;

    public long firstScreenTimeDecode;
    public long firstScreenTimePktReceive;
    public long stepCostFirstFrameRender;

    /**
     * firstScreenTimeWaitForPlay is copied but omitted from toString, unlike the other
     * first-screen steps.
     */
    public long firstScreenTimeDnsAnalyze;
    public long firstScreenTimeHttpConnect;
    public long firstScreenTimeInputOpen;
    public long firstScreenTimeStreamFind;
    public long firstScreenTimeCodecOpen;
    public long firstScreenTimeWaitForPlay;

    public String avMetaData;

    /**
     * The vpp values are copied verbatim and printed together in the vpp info block of toString.
     */
    public long vppThreadDispatch;
    public long vppTotalCost;
    public long vppWaitSurface;
    public long vppSetSurface;
    public long vppSkipCntBeforeFirstScreen;
    public long tsFirstFrameRendered;
    /**
     * The explicit 0 matches the Java default, so this reads 0 whenever the constructor returns
     * early.
     */
    public long stepWaitSurfaceForDecode = 0;
    public long vppDispatch;
    public long vppBeforeSinkPrepare;
    public long vppSinkPrepare;
    public long vppSinkMarkCur;
    public long vppFramePrepare;
    public long vppFrameRender;
    public long vppFramePresent;

    /**
     * Never copied from the qos data. It is set to the STATE_UNKNOWN value only when qos data
     * exists, and otherwise stays 0.
     */
    public int cronetState;

    /**
     * The volume and audio-gain fields are kept for callers but not printed by toString.
     */
    public long origVolume;
    public long audioGainVolume;
    public long audioGainProcessCost;
    public long audioPhaseInverted;
    public long audioPhaseCost;

    /**
     * Copied from qos data and, like the volume fields, absent from toString.
     */
    public long kwaiPlayerCount;


    /**
     * Throws NullPointerException for a null player. A player without a media player or debug info
     * yields an all-default object.
     */
    public KSLiveDebugInfo(LivePlayer player) {
        if (player.getMediaPlayer() == null) {
            return;
        }

        PlayerDebugInfo debugInfo = player.getMediaPlayer().getDebugInfo();
        if (debugInfo == null) {
            return;
        }

        // liveQosInfo may be null too, and then the object stays all-default, including
        // cronetState.
        AppLiveQosDebugInfoNew qosDebugInfo = debugInfo.liveQosInfo;

        if (qosDebugInfo != null) {
            // Each copy below is a plain field read with no validation, so zero or negative values
            // pass through unchanged.
            playingUrl = qosDebugInfo.playUrl;
            width = qosDebugInfo.width;
            height = qosDebugInfo.height;

            firstScreenStepCostInfo = qosDebugInfo.firstScreenStepCostInfo;
            firstScreenTimeTotal = qosDebugInfo.firstScreenTimeTotal;

            videoBitrate = qosDebugInfo.videoBitrate;
            audioBitrate = qosDebugInfo.audioBitrate;

            videoDecoder = qosDebugInfo.videoDecoder;
            audioDecoder = qosDebugInfo.audioDecoder;

            videoReadFramesPerSecond = qosDebugInfo.videoReadFramesPerSecond;
            videoDecodeFramesPerSecond = qosDebugInfo.videoDecodeFramesPerSecond;
            videoDisplayFramesPerSecond = qosDebugInfo.videoDisplayFramesPerSecond;

            audioTotalDataSize = qosDebugInfo.audioTotalDataSize;
            videoTotalDataSize = qosDebugInfo.videoTotalDataSize;
            totalDataSize = qosDebugInfo.totalDataSize;

            audioBufferTimeLength = qosDebugInfo.audioBufferTimeLength;
            videoBufferTimeLength = qosDebugInfo.videoBufferTimeLength;

            cpuInfo = qosDebugInfo.cpuInfo;
            memoryInfo = qosDebugInfo.memoryInfo;

            gopDuration = qosDebugInfo.gopDuration;
            serverIp = qosDebugInfo.serverIp;
            blockCnt = qosDebugInfo.blockCnt;
            blockDuration = qosDebugInfo.blockDuration;
            videoBlockCnt = qosDebugInfo.videoBlockCnt;
            videoBlockDuration = qosDebugInfo.videoBlockDuration;
            videoDelayRender = qosDebugInfo.videoDelayRender;

            firstScreenTimePreDecode = qosDebugInfo.firstScreenTimePreDecode;
            firstScreenTimeDecode = qosDebugInfo.firstScreenTimeDecode;
            firstScreenTimePktReceive = qosDebugInfo.firstScreenTimePktReceive;
            stepCostFirstFrameRender = qosDebugInfo.stepCostFirstFrameRender;

            firstScreenTimeDnsAnalyze = qosDebugInfo.firstScreenTimeDnsAnalyze;
            firstScreenTimeHttpConnect = qosDebugInfo.firstScreenTimeHttpConnect;
            firstScreenTimeHttpFstData = qosDebugInfo.firstScreenTimeHttpFstData;
            firstScreenTimeInputOpen = qosDebugInfo.firstScreenTimeInputOpen;
            firstScreenTimeStreamFind = qosDebugInfo.firstScreenTimeStreamFind;
            firstScreenTimeCodecOpen = qosDebugInfo.firstScreenTimeCodecOpen;
            firstScreenTimeWaitForPlay = qosDebugInfo.firstScreenTimeWaitForPlay;

            avMetaData = qosDebugInfo.avMetaData;

            vppThreadDispatch = qosDebugInfo.vppThreadDispatch;
            vppTotalCost = qosDebugInfo.vppTotalCost;
            vppWaitSurface = qosDebugInfo.vppWaitSurface;
            vppSetSurface = qosDebugInfo.vppSetSurface;
            vppSkipCntBeforeFirstScreen = qosDebugInfo.vppSkipCntBeforeFirstScreen;
            tsFirstFrameRendered = qosDebugInfo.tsFirstFrameRendered;
            stepWaitSurfaceForDecode = qosDebugInfo.stepWaitSurfaceForDecode;
            vppDispatch = qosDebugInfo.vppDispatch;
            vppBeforeSinkPrepare = qosDebugInfo.vppBeforeSinkPrepare;
            vppSinkPrepare = qosDebugInfo.vppSinkPrepare;
            vppSinkMarkCur = qosDebugInfo.vppSinkMarkCur;
            vppFramePrepare = qosDebugInfo.vppFramePrepare;
            vppFrameRender = qosDebugInfo.vppFrameRender;
            vppFramePresent = qosDebugInfo.vppFramePresent;

            // Fixed to the STATE_UNKNOWN value here; no live state is read.
            cronetState = WayneCommonInit.CronetState.STATE_UNKNOWN.getValue();

            origVolume = qosDebugInfo.origVolume;
            audioGainVolume = qosDebugInfo.audioGainVolume;
            audioGainProcessCost = qosDebugInfo.audioGainProcessCost;
            audioPhaseInverted = qosDebugInfo.audioPhaseInverted;
            audioPhaseCost = qosDebugInfo.audioPhaseCost;

            kwaiPlayerCount = qosDebugInfo.kwaiPlayerCount;
        }
    }

    /**
     * Builds a multi-line report with one labelled value per line, most lines prefixed with a
     * comma. cronetState is turned back into its enum through fromInt, and string fields print as
     * null when unset.
     */
    @Override
    public String toString() {
        // The fields noted above as omitted never appear here, so the report is not a complete
        // dump of the object.
        return "KSLiveDebugInfo{" +
                "\n" +
                "playingUrl=" + playingUrl +
                "\n" +
                "width=" + width +
                "\n" +
                "height=" + height +
                "\n" +
                "firstScreenTimeTotal=" + firstScreenTimeTotal +
                "\n" +
                ", videoBitrate=" + videoBitrate +
                "\n" +
                ", audioBitrate=" + audioBitrate +
                "\n" +
                ", videoDecoder='" + videoDecoder + '\'' +
                "\n" +
                ", audioDecoder='" + audioDecoder + '\'' +
                "\n" +
                ", videoReadFramesPerSecond=" + videoReadFramesPerSecond +
                "\n" +
                ", videoDecodeFramesPerSecond=" + videoDecodeFramesPerSecond +
                "\n" +
                ", videoDisplayFramesPerSecond=" + videoDisplayFramesPerSecond +
                "\n" +
                ", totalDataSize=" + totalDataSize +
                "\n" +
                ", audioBufferTimeLength=" + audioBufferTimeLength +
                "\n" +
                ", videoBufferTimeLength=" + videoBufferTimeLength +
                "\n" +
                ", stepCostFirstFrameRender=" + stepCostFirstFrameRender +
                "\n" +
                ", cpuInfo=" + cpuInfo +
                "\n" +
                ", memoryInfo=" + memoryInfo +
                "\n" +
                ", gopDuration=" + gopDuration +
                "\n" +
                ", serverIp=" + serverIp +
                "\n" +
                ", blockCnt=" + blockCnt +
                "\n" +
                ", blockDuration=" + blockDuration +
                "\n" +
                ", videoBlockCnt=" + videoBlockCnt +
                "\n" +
                ", videoBlockDuration=" + videoBlockDuration +
                "\n" +
                ", videoDelayRender=" + videoDelayRender +
                "\n" +
                ", firstScreenTimePktReceive=" + firstScreenTimePktReceive +
                "\n" +
                ", firstScreenTimePreDecode=" + firstScreenTimePreDecode +
                "\n" +
                ", firstScreenTimeDecode=" + firstScreenTimeDecode +
                "\n" +
                ", firstScreenTimeInputOpen=" + firstScreenTimeInputOpen +
                "\n" +
                "     firstScreenTimeDnsAnalyze=" + firstScreenTimeDnsAnalyze +
                "\n" +
                "     firstScreenTimeHttpConnect=" + firstScreenTimeHttpConnect +
                "\n" +
                ", firstScreenTimeHttpFstData=" + firstScreenTimeHttpFstData +
                "\n" +
                ", firstScreenTimeStreamFind=" + firstScreenTimeStreamFind +
                "\n" +
                ", firstScreenTimeCodecOpen=" + firstScreenTimeCodecOpen +
                "\n" +
                ", avMetaData=" + avMetaData +
                "\n" +
                ", audioTotalDataSize" + audioTotalDataSize +
                "\n" +
                ", videoTotalDataSize" + videoTotalDataSize +
                "\n" +
                "vpp info==========" +
                "\n" +
                "vppThreadDispatch=" + vppThreadDispatch +
                "\n" +
                "vppTotalCost=" + vppTotalCost +
                "\n" +
                "vppWaitSurface=" + vppWaitSurface +
                "\n" +
                "vppSetSurface=" + vppSetSurface +
                "\n" +
                "vppSkipCntBeforeFirstScreen=" + vppSkipCntBeforeFirstScreen +
                "\n" +
                "vppDispatch=" + vppDispatch +
                "\n" +
                "vppBeforeSinkPrepare=" + vppBeforeSinkPrepare +
                "\n" +
                "vppSinkPrepare=" + vppSinkPrepare +
                "\n" +
                "vppSinkMarkCur=" + vppSinkMarkCur +
                "\n" +
                "vppFramePrepare=" + vppFramePrepare +
                "\n" +
                "vppFrameRender=" + vppFrameRender +
                "\n" +
                "vppFramePresent=" + vppFramePresent +
                "\n" +
                "tsFirstFrameRendered=" + tsFirstFrameRendered +
                "\n" +
                "stepWaitSurfaceForDecode=" + stepWaitSurfaceForDecode +
                "\n" +
                "cronetState=" + WayneCommonInit.CronetState.fromInt(cronetState) +
                "\n" +
                "===========" +
                "\n" +
                '}';
    }
}
