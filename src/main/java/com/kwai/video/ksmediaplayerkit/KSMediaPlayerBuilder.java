/*
 * Collects the settings for one video player and then creates that player. Most setters write
 * straight into a private VodPlayerOptions made in the constructor. A few values are kept only as
 * public fields: video id, token source, manifest rep id and quality type, stereo type, subtitles
 * and loop. build() passes both the builder and those options to SLVodMediaPlayer, so the player
 * reads the fields from the builder. Every setter except setAemonPlayBuffer returns the builder
 * for chaining, and later calls overwrite earlier ones.
 */
package com.kwai.video.ksmediaplayerkit;

import android.content.Context;
import android.support.annotation.Keep;

import com.kwai.video.ksmediaplayeradapter.model.KSPlayTokenSource;
import com.kwai.video.ksmediaplayerkit.config.PlayBufferConfig;
import com.kwai.video.ksmediaplayerkit.logger.LogFacade;
import com.kwai.video.ksmediaplayerkit.player.KSMediaPlayerGlobals;
import com.kwai.video.ksmediaplayerkit.player.SLVodMediaPlayer;
import com.kwai.video.ksmediaplayerkit.utils.UrlUtils;
import com.kwai.video.player.PlayerEnv;
import com.kwai.video.waynevod.builder.VodBlockBufferConfig;
import com.kwai.video.waynevod.builder.VodPlayerOptions;
import com.kwai.video.waynevod.datasource.DnsResult;
import com.kwai.video.waynevod.datasource.LoadAction;
import com.kwai.video.waynevod.datasource.MultiUrlDataSource;
import com.kwai.video.waynevod.datasource.VodDataSource;

import java.util.List;
import java.util.Map;

public class KSMediaPlayerBuilder {
    /**
     * Type of player
     */
    public int playerType = 1;
    /**
     * 播放token Source
     */
    public KSPlayTokenSource playTokenSource;

    public String videoId;
    public String videoQualityType;
    /**
     * Whether to request dispatch CDN or not
     */
    public boolean dispatchCdn = true;

    public String kwaiManifestPlayQualityType;

    /**
     * The value -100 stays unless setKwaiManifestRepId is called.
     */
    public int kwaiManifestRepId = -100;

    /**
     * Created once per builder and filled by the forwarding setters; build() passes this same
     * reference to the player.
     */
    private VodPlayerOptions playerOptions;
    /**
     * Stays 0 unless setKwaiManifest sets it to 1; none of the setDataSource overloads changes it.
     */
    public int dataSourceType = 0;

    public int stereoType = 0;

    public int forceDecodeType = 0;

    public String[] subtitles;

    public int subtitleIndex;

    /**
     * Not forwarded into the options; it is only exposed through getLoop.
     */
    private boolean loop;

    /**
     * Mirrors the biz type the constructor writes into the options; changing this field does not
     * update the options.
     */
    public String bizType = "tob";

    /** Whether manifest adaptation may pick HEVC when the manifest has it. */
    public boolean adaptParams = true;

    /** Start position in ms for manifest playback; negative leaves the player default. */
    public long startPosition = -1;

    public Map<String, String> extraParams;

    public String videoFormat;

    public Context context;

    @Keep
    public KSMediaPlayerBuilder(Context context) {
        playerOptions = new VodPlayerOptions("");
        playerOptions.setBizType("tob");
        // The global hardware decode type is read once, at construction; setForceDecodeType(1) is
        // the only other place that reads it again.
        playerOptions.setHwDecodeType(KSMediaPlayerGlobals.hwDecodeType);
        this.context = context;
    }

    @Keep
    public IKSMediaPlayer build() {
        // Each call creates a new player from the builder's current fields and options.
        return new SLVodMediaPlayer(this, playerOptions);
    }

    @Keep
    public KSMediaPlayerBuilder setDataSource(String dataSource) {
        // 2 for HLS urls, 1 for normal urls
        int type = UrlUtils.isM3u8Url(dataSource) ? 2 : 1;
        // Replaces any data source set earlier by another setDataSource overload or by
        // setKwaiManifest.
        DnsResult dnsResult = new DnsResult(dataSource, type);
        playerOptions.setDataSource(dnsResult);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setSkipWaitSurface(boolean skipWaitSurface) {
        playerOptions.setSkipWaitSurface(skipWaitSurface);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setStartPlayType(@StartPlayType int startPlayType) {
        playerOptions.setStartPlayType(startPlayType);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setForceDecodeType(int forceDecodeType) {
        this.forceDecodeType = forceDecodeType;
        // The mapping is crossed: forceDecodeType 2 gives decoder type 1, and forceDecodeType 1
        // gives decoder type 2 and also refreshes the hardware decode type. Any other value is
        // stored in the field but leaves the decoder type as it was.
        if (forceDecodeType == 2) {
            playerOptions.setDecoderType(1);
        }
        if (this.forceDecodeType == 1) {
            playerOptions.setDecoderType(2);
            playerOptions.setHwDecodeType(KSMediaPlayerGlobals.hwDecodeType);
        }
        return this;
    }

    /**
     * @param videoId  视频id
     */
    @Keep
    public KSMediaPlayerBuilder setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPlayFromHistory(boolean playFromHistory) {
        playerOptions.setPlayFromHistory(playFromHistory);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setUseMediaCodecDummySurface(boolean useMediaCodecDummySurface) {
        playerOptions.setUseMediaCodecDummySurface(useMediaCodecDummySurface);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnablePreDecoder(boolean enablePreDecoder) {
        playerOptions.setEnablePreDecoder(enablePreDecoder);
        return this;
    }


    /**
     * 是否禁用磁盘cache。
     * @param disable 是否禁用disk cache
     */
    @Keep
    public KSMediaPlayerBuilder setDisableLocalCache(boolean disable) {
        playerOptions.setDisableLocalCache(disable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setWaitForCacheReadyTime(int ms) {
        playerOptions.setWaitForCacheReadyTime(ms);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setVodCategoryOptions(List<Map<String, Object>> options) {
        playerOptions.setVodCategoryOptions(options);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setVodCategoryBidOptions(List<Map<String, Object>> options) {
        playerOptions.setVodCategoryBidOptions(options);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setVideoBlockThreshold(int ms) {
        playerOptions.setVideoBlockThreshold(ms);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setSubtitle(String[] url, int index) {
        subtitles = url;
        subtitleIndex = index;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setStartOnPrepared(boolean playstart) {
        // Passing false does nothing; it does not undo a start play type set earlier through
        // setStartPlayType.
        if (playstart) {
            playerOptions.setStartPlayType(StartPlayType.StartOnPrepare);
        }
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnableFirstFrameForceRender(boolean enable) {
        playerOptions.setEnableFirstFrameForceRender(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnableFirstFrameForceRenderNotify(boolean enable) {
        playerOptions.setEnableFirstFrameForceRenderNotify(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnableAdjustRateVoice(boolean enable) {
        playerOptions.setEnableAdjustRateVoice(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setDataSource(String dataSource, String cacheKey) {
        // The type is fixed at 1 here, even for m3u8 URLs, unlike the one-argument overload. The
        // cache key is attached to this source before it is set.
        VodDataSource dnsResult = new DnsResult(dataSource, 1);
        dnsResult.setCacheKey(cacheKey);
        playerOptions.setDataSource(dnsResult);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setDataSource(List<String> dataSources) {
        // Every URL in the list is wrapped as a single source with type 1; no m3u8 check is made.
        MultiUrlDataSource list = new MultiUrlDataSource(dataSources, 1);
        playerOptions.setDataSource(list);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setExtraHeaders(Map<String, String> headers) {
        playerOptions.setExtraHeaders(headers);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPlayTokenSource(KSPlayTokenSource playTokenSource) {
        this.playTokenSource = playTokenSource;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setKwaiManifest(String manifest) {
        // Marks the builder as manifest-backed; the manifest text itself becomes the data source
        // through LoadAction.
        KSMediaPlayerBuilder.this.dataSourceType = 1;
        LoadAction loadAction = new LoadAction(manifest);
        playerOptions.setDataSource(loadAction);
        return this;
    }

    /**
     *
     * @param quality repId
     */
    @Keep
    public KSMediaPlayerBuilder setKwaiManifestRepId(int quality) {
        kwaiManifestRepId = quality;
        return this;
    }

    @Deprecated
    @Keep
    public KSMediaPlayerBuilder setKwaiManifestPlayQualityType(String quality) {
        kwaiManifestPlayQualityType = quality;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setStereoType(int stereoType) {
        this.stereoType = stereoType;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setVideoQualityType(String videoQualityType) {
        this.videoQualityType = videoQualityType;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setDispatchCDN(boolean dispatchCDN) {
        this.dispatchCdn = dispatchCDN;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPreCreateDecoderConfig(String key, String value) {
        playerOptions.setPreCreateDecoderConfig(key, value);
        return this;
    }

    public boolean getLoop() {
        return loop;
    }

    @Keep
    public KSMediaPlayerBuilder setPlayerType(int type) {
        playerType = type;
        // The system player is forced unless type is 1 and PlayerEnv reports the Kwai player
        // available. For example, type 1 with the Kwai player missing gives true, and type 0
        // always gives true.
        boolean bForceSystemPlayer = !(type == 1 && PlayerEnv.isKwaiPlayerAvailable());
        playerOptions.setForceSystemPlayer(bForceSystemPlayer);
        LogFacade.logInfo("PlayerKit", "set force system player:" + bForceSystemPlayer + " type=" + type);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setCicaiBufferOptimize(boolean enable) {
        playerOptions.setCicaiBufferOptimize(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setIsLoop(boolean isLoop) {
        this.loop = isLoop;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnableFastSeek(boolean enableFastSeek) {
        playerOptions.setEnableFastSeek(enableFastSeek);
        return this;
    }


    @Keep
    public KSMediaPlayerBuilder setVodTintTags(String vodTintTags) {
        playerOptions.setVodTintTags(vodTintTags);
        return this;
    }


    @Keep
    public KSMediaPlayerBuilder seekAtStart(long startPlayPosition) {
        // Writes the start position into the options; the public startPosition field is separate
        // and is not touched here.
        playerOptions.setStartPlayPosition(startPlayPosition);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPlayBufferConfig(PlayBufferConfig playBufferConfig) {
        // The config is logged through toString before any check, so a null config throws here and
        // nothing is applied.
        LogFacade.logWarning("KSMediaPlayerBuilder", "setPlayBufferConfig::" +playBufferConfig.toString());
        // 码率自适应参数配置
        if (playBufferConfig.maxBufferTimeBspMs > 0) {
            playerOptions.setBufferStrategy(1);
            playerOptions.setMaxBufferTimeBspMs(playBufferConfig.maxBufferTimeBspMs);
        }
        // 缓存水位线参数配置
        if (playBufferConfig.maxBufferDurationMs > 0) {
            playerOptions.setMaxBufferDurationMs(playBufferConfig.maxBufferDurationMs);
        }
        // 快启参数配置
        if (playBufferConfig.playBlockBufferMs > 0) {
            // Both values must be positive. For example, playBlockBufferMs 500 with
            // maxBlockBufferCostMs 0 sets no block buffer config.
            if (playBufferConfig.maxBlockBufferCostMs > 0) {
                VodBlockBufferConfig vodBlockBufferConfig = new VodBlockBufferConfig(true,
                                                         playBufferConfig.playBlockBufferMs, playBufferConfig.maxBlockBufferCostMs);
                playerOptions.setBlockBufferConfig(vodBlockBufferConfig);
            }
        }
        return this;
    }

    @Keep
    public void setAemonPlayBuffer(Map<String, Map<String, Object>> config) {
        // Returns void unlike the other setters, so it cannot be chained.
        playerOptions.setAemonPlayBuffer(config);
    }

    /**
     * The constants are the values setStartPlayType accepts; setStartOnPrepared uses
     * StartOnPrepare, which is 2.
     */
    @Keep
    public @interface StartPlayType {
        int PreDecode = 0;
        int PreLoad = 1;
        int StartOnPrepare = 2;
    }
}
