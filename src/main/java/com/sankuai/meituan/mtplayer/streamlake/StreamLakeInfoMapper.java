/*
 * Converts objects from the Kwai media player kit into the vod library's own types: download info
 * becomes a MediaInfo, and debug info becomes a PlayerStatistic. Both converters are static and
 * stateless. Each one builds a fresh target object and copies fields across one by one, so the
 * assignments themselves define the mapping. The download converter accepts a null input, while
 * the debug converter expects a non-null one.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.MediaInfo;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerStatistic;

public class StreamLakeInfoMapper {
    // Hot-patch redirect; each method hands off to an installed patch first.
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers this class's numeric id with PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(-491182231443624450L);
    }

    public static MediaInfo convertDownloadInfo(KSMediaPlayerDownloadInfo info, MediaType2 type){
        Object[] os = {info, type};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeInfoMapper.changeQuickRedirect;
        // These are static methods, so the patch check receives null as its target object.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 10124305)) {
            return (MediaInfo) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 10124305);
        }
        MediaInfo mediaInfo = new MediaInfo();
        // A null info yields an empty MediaInfo with its type also unset, so this method never
        // returns null.
        if (info == null) { return mediaInfo;}
        // Target and source names differ. The pairing below is the mapping: for example, title
        // gets the download ip, coverUrl gets the host and width gets the download state. Readers
        // of a MediaInfo built here must interpret its fields by these assignments.
        mediaInfo.videoId       = info.uri;
        mediaInfo.title         = info.ip;
        mediaInfo.coverUrl      = info.host;
        mediaInfo.playUrl       = info.cacheKey;
        mediaInfo.definition    = info.sessionUUID;
        mediaInfo.sourceId      = info.downloadUUID;
        mediaInfo.startTime     = info.contentLength;
        mediaInfo.duration      = info.totalBytes;
        mediaInfo.fileSize      = info.position;
        mediaInfo.width         = info.downloadState;
        mediaInfo.height        = info.httpResponseCode;
        mediaInfo.bitrate       = info.errorCode;
        mediaInfo.codec         = info.errorMsg;
        mediaInfo.createTime    = info.downloadBytes;
        mediaInfo.updateTime    = info.timeCost;
        // uri also fills videoId above, and downloadBytes fills both createTime and bytes.
        mediaInfo.url           = info.uri;
        mediaInfo.bytes         = info.downloadBytes;
        mediaInfo.fps           = info.stopReason;
        mediaInfo.quality       = info.networkType;
        // The media type comes from the caller's argument, not from the download info.
        mediaInfo.type          = type;
        return mediaInfo;
    }

    /**
     * Requires a non-null debugInfo: there is no null check, so a null argument throws
     * NullPointerException at the first field read.
     */
    public static PlayerStatistic convertDebugInfo(KSMediaPlayerDebugInfo debugInfo){
        Object[] os = {debugInfo};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeInfoMapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 438671)) {
            return (PlayerStatistic) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 438671);
        }
        // A new PlayerStatistic is built on every call, and most fields keep the same name as in
        // the source.
        PlayerStatistic dbgInfo = new PlayerStatistic();
        dbgInfo.version                       = debugInfo.version;
        dbgInfo.inputUrl                      = debugInfo.inputUrl;
        dbgInfo.playingUrl                    = debugInfo.playingUrl;
        dbgInfo.videoCodec                    = debugInfo.videoCodec;
        dbgInfo.audioCodec                    = debugInfo.audioCodec;
        dbgInfo.duration                      = debugInfo.duration;
        dbgInfo.width                         = debugInfo.width;
        dbgInfo.height                        = debugInfo.height;
        dbgInfo.metaFps                       = debugInfo.metaFps;
        dbgInfo.deviceId                      = debugInfo.deviceId;
        dbgInfo.host                          = debugInfo.host;
        dbgInfo.ip                            = debugInfo.ip;
        // Renamed here: the source field is mDownloadSpeed.
        dbgInfo.downloadSpeed                 = debugInfo.mDownloadSpeed;
        dbgInfo.playerType                    = debugInfo.playerType;
        dbgInfo.videoBitrate                  = debugInfo.videoBitrate;
        dbgInfo.playableDuration              = debugInfo.playableDuration;
        dbgInfo.audioBitrate                  = debugInfo.audioBitrate;
        dbgInfo.audioCacheDurationMs          = debugInfo.audioCacheDurationMs;
        dbgInfo.audioCacheBytes               = debugInfo.audioCacheBytes;
        dbgInfo.videoCacheDurationMs          = debugInfo.videoCacheDurationMs;
        dbgInfo.videoCacheBytes               = debugInfo.videoCacheBytes;
        dbgInfo.videoDecodeFps                = debugInfo.videoDecodeFps;
        dbgInfo.blockCnt                      = debugInfo.blockCnt;
        dbgInfo.blockTimeMs                   = debugInfo.blockTimeMs;
        dbgInfo.dropFrame                     = debugInfo.dropFrame;
        dbgInfo.videoRenderDroppedFrame       = debugInfo.videoRenderDroppedFrame;
        dbgInfo.decodeDroppedFrame            = debugInfo.decodeDroppedFrame;
        dbgInfo.firstScreenStepCostInfo       = debugInfo.firstScreenStepCostInfo;
        dbgInfo.firstScreenWithoutAppCost     = debugInfo.firstScreenWithoutAppCost;
        // The two total first-screen costs are renamed: totalCostFirstScreen becomes
        // firstFrameCost, and totalCostFirstForceScreen on the next line becomes
        // forceRenderFirstFrameCost.
        dbgInfo.firstFrameCost          = debugInfo.totalCostFirstScreen;
        dbgInfo.forceRenderFirstFrameCost     = debugInfo.totalCostFirstForceScreen;
        dbgInfo.firstScreenCostDnsAnalyze     = debugInfo.firstScreenCostDnsAnalyze;
        dbgInfo.firstScreenCostHTTPConnect    = debugInfo.firstScreenCostHTTPConnect;
        dbgInfo.firstScreenCostOpenInput      = debugInfo.firstScreenCostOpenInput;
        dbgInfo.firstScreenCostFindStreamInfo = debugInfo.firstScreenCostFindStreamInfo;
        dbgInfo.firstScreenCostDecodeFirstFrame   = debugInfo.firstScreenCostDecodeFirstFrame;
        dbgInfo.stepCostFirstFrameReceived        = debugInfo.stepCostFirstFrameReceived;
        dbgInfo.firstScreenTimeHttpFstData        = debugInfo.firstScreenTimeHttpFstData;
        dbgInfo.firstScreenTimePktReceive         = debugInfo.firstScreenTimePktReceive;
        dbgInfo.stepCostFirstFrameRender          = debugInfo.stepCostFirstFrameRender;
        dbgInfo.firstScreenTimeCodecOpen          = debugInfo.firstScreenTimeCodecOpen;
        dbgInfo.firstScreenTimeWaitForPlay        = debugInfo.firstScreenTimeWaitForPlay;
        dbgInfo.firstScreenTimePreDecode          = debugInfo.firstScreenTimePreDecode;
        dbgInfo.vppDispatch                       = debugInfo.vppDispatch;
        dbgInfo.vppThreadDispatch                 = debugInfo.vppThreadDispatch;
        dbgInfo.vppBeforeSinkPrepare              = debugInfo.vppBeforeSinkPrepare;
        dbgInfo.vppSinkPrepare                    = debugInfo.vppSinkPrepare;
        dbgInfo.vppSinkMarkCur                    = debugInfo.vppSinkMarkCur;
        dbgInfo.vppFramePrepare                   = debugInfo.vppFramePrepare;
        dbgInfo.vppFrameRender                    = debugInfo.vppFrameRender;
        dbgInfo.vppFramePresent                   = debugInfo.vppFramePresent;
        dbgInfo.localCacheSize                    = debugInfo.localCacheSize;
        dbgInfo.videoRenderBytes                  = debugInfo.videoRenderBytes;
        dbgInfo.videoRenderRealBytes              = debugInfo.videoRenderRealBytes;
        // The three first-frame timestamps come from ts-prefixed source fields: force-screen,
        // screen and decoded, in that order.
        dbgInfo.forceRenderFirstFrameTime         = debugInfo.tsFirstFrameForceScreen;
        dbgInfo.firstFrameTime                = debugInfo.tsFirstFrameScreen;
        dbgInfo.decodeRenderFirstFrameTime        = debugInfo.tsFirstFrameDecoded;
        dbgInfo.cronetState                       = debugInfo.cronetState;
        return dbgInfo;
    }
}
