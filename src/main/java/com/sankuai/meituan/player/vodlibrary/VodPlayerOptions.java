/*
 * Holds the settings for opening one piece of media, filled in through the fluent Builder2 and
 * copied field by field into the options object. Builder2 starts with a video media type and a
 * resume play source. toBuilder seeds a new builder from existing options, so a variant can be
 * derived. PlayerFactory reads the share key and the async flag to choose between a pooled player,
 * an async ks build and the regular path.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.sankuai.meituan.player.vodlibrary.manager.share.PoolKey;

import java.util.Map;

/**
 * 一次主动打开 操作所需的 Options
 */
public class VodPlayerOptions {

    private String sourceUrl;
    private String cacheKey;// 缓存文件所使用key，可以没有
    private VodPlayer2 player;
    private boolean preload;

    private boolean muted;    //是否静音
    private boolean looping;  //是否循环播放
    /**
     * The map is stored by reference in both the builder and the options, so later edits to the
     * caller's map are visible through getExtras.
     */
    private Map<String, Object> extras;
    private String bizTag;
    private boolean keepAlive; //是否保留播放器内部状态不销毁

    private boolean background;  //是否处于后台，默认前台
    private String token;//token鉴权


    private long startPosition; //播放起始位置，单位 ms
    private int retryCount;     //重试次数


    /**
     * 共享实例的标签
     */
    private PoolKey shareConfig;


    private MediaType2 mediaType;
    private boolean lowLatency;


    private PlaySource playSource;

    /**
     * This is true only if it was set to true on a builder while PlayerConfig2 reported async as
     * enabled, or if it was copied from options that already had it.
     */
    private boolean asyncLoad;
    private int playOption;
    private boolean firstVideo;


    public static class Builder2 {

        private String sourceUrl;
        private String cacheKey;
        private VodPlayer2 player;
        private boolean preload;
        private boolean muted;
        private boolean looping;
        private Map<String, Object> extras;
        private String bizTag;
        private boolean keepAlive;
        private boolean background;
        private String token;
        private long startPosition;
        private int retryCount;
        /**
         * These defaults apply to a new builder; the copy constructor overwrites them with the
         * source options' values.
         */
        private MediaType2 mediaType = MediaType2.VIDEO;

        private PoolKey shareConfig;
        private boolean lowLatency;

        /**
         * Builder2 has no setter for the play source, so it keeps this default or the value copied
         * by the copy constructor.
         */
        private PlaySource playSource = PlaySource.FROM_RESUME;

        private boolean asyncLoad;
        private int playOption;
        private boolean firstVideo;


        public Builder2() {

        }


        /**
         * Copies values from existing options so a builder can derive a variant; reference fields
         * such as extras and player point at the same objects.
         */
        public Builder2(VodPlayerOptions options) {
            asyncLoad = options.asyncLoad;
            player = options.player;
            preload = options.preload;
            sourceUrl = options.sourceUrl;
            cacheKey = options.cacheKey;
            muted = options.muted;
            looping = options.looping;
            extras = options.extras;
            bizTag = options.bizTag;
            keepAlive = options.keepAlive;
            background = options.background;
            token = options.token;
            startPosition = options.startPosition;
            retryCount = options.retryCount;
            mediaType = options.mediaType;
            playSource = options.playSource;
            lowLatency = options.lowLatency;
            playOption = options.playOption;
            firstVideo = options.firstVideo;

        }


        public Builder2 setPlayer(VodPlayer2 player) {
            this.player = player;
            return this;
        }

        public Builder2 setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }


        public Builder2 setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder2 setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder2 setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        /**
         * PlayerFactory.createPlayer passes this key to SharePlayerManager to look up a shared
         * player, and does so only when the global player cache is enabled.
         */
        public Builder2 setShareConfig(PoolKey shareConfig) {
            this.shareConfig = shareConfig;
            return this;
        }


        public Builder2 setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder2 setBizTag(String bizTag) {
            this.bizTag = bizTag;
            return this;
        }

        public Builder2 setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Builder2 setBackground(boolean background) {
            this.background = background;
            return this;
        }

        public Builder2 setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder2 setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public Builder2 setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder2 setStartPosition(long startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder2 setMediaType(MediaType2 type) {
            this.mediaType = type;
            return this;
        }

        public Builder2 setLowLatency(boolean lowlatency) {
            this.lowLatency = lowlatency;
            return this;
        }

        // 仅在配置开启异步加载时生效
        public Builder2 setAsyncLoad(boolean asyncLoad) {
            // When async is disabled in config, the call is ignored and the builder keeps its
            // current value, which is false for a new builder.
            if (PlayerConfig2.getInstance().isPlayerAsyncEnabled()) {
                this.asyncLoad = asyncLoad;
            }
            return this;
        }

        public Builder2 setPlayOption(int playOption) {
            this.playOption = playOption;
            return this;
        }

        public Builder2 setFirstVideo(boolean firstVideo) {
            this.firstVideo = firstVideo;
            return this;
        }

        /**
         * Each call creates a new options object from the builder's current values, so the builder
         * can be reused for further variants.
         */
        public VodPlayerOptions build() {
            return new VodPlayerOptions(this);
        }


    }


    /**
     * The constructor is public, so options can also be made from a builder without calling build;
     * both give the same result.
     */
    public VodPlayerOptions(Builder2 builder) {
        asyncLoad = builder.asyncLoad;

        player = builder.player;
        preload = builder.preload;
        sourceUrl = builder.sourceUrl;
        cacheKey = builder.cacheKey;
        muted = builder.muted;
        looping = builder.looping;
        extras = builder.extras;
        bizTag = builder.bizTag;
        keepAlive = builder.keepAlive;
        background = builder.background;
        token = builder.token;
        startPosition = builder.startPosition;
        retryCount = builder.retryCount;
        mediaType = builder.mediaType;
        playSource = builder.playSource;
        shareConfig = builder.shareConfig;
        lowLatency = builder.lowLatency;
        playOption = builder.playOption;
        firstVideo = builder.firstVideo;

    }


    /**
     * Returns a builder seeded from these options; setters on that builder do not alter this
     * object.
     */
    public Builder2 toBuilder() {
        return new Builder2(this);
    }


    public boolean isPreload() {
        return preload;
    }

    /**
     * PlayerFactory.createPlayer reads this together with the resolved target type to decide
     * whether to take the async ks path.
     */
    public boolean isAsyncLoad() {
        return asyncLoad;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }


    public String getCacheKey() {
        return cacheKey;
    }


    public Map<String, Object> getExtras() {
        return extras;
    }


    /**
     * A null key means no sharing, and PlayerFactory then skips the pooled-player lookup.
     */
    public PoolKey getShareConfig() {
        return shareConfig;
    }

    public VodPlayer2 getPlayer() {
        return player;
    }

    public boolean isLowLatency() {
        return lowLatency;
    }

    public int getPlayOption() {
        return playOption;
    }

    public boolean isFirstVideo() {
        return firstVideo;
    }


}
