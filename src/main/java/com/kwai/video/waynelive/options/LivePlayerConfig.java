/*
 * Gathers the options for one live player in the nested Builder and turns them into a config when
 * build() is called. Callers chain the Builder setters, each returning the same builder; the
 * private constructor then copies every value across, mostly through the Builder's static
 * accessors and partly by reading its public fields directly. Some config fields are final, the
 * rest stay public and writable after build. Object values such as settings, header maps,
 * listener, player and surface are passed by reference, so a builder and every config built from
 * it share them.
 */
package com.kwai.video.waynelive.options;

import android.graphics.SurfaceTexture;
import android.support.annotation.Nullable;

import com.kwai.video.waynelive.datasource.stream.LiveStreamInfo;
import com.kwai.video.waynelive.listeners.LiveEventListener;
import com.yxcorp.utility.SystemUtil;
import com.yxcorp.utility.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LivePlayerConfig {
    /**
     * Stays null unless the builder's stream info was set; the annotation marks null as an
     * expected value.
     */
    @Nullable
    public final LiveStreamInfo streamInfo;
    @Nullable
    public final com.kwai.player.Player player;
    /**
     * Same JSONObject reference as the builder's, which is null by default.
     */
    public final JSONObject extraJson;
    public String source;
    /**
     * Final, and an empty string when the builder leaves it untouched.
     */
    public final String scene;
    @Nullable
    public SurfaceTexture surface;
    public boolean useCache;
    /**
     * Derived rather than copied: true only when the builder flag is set and the SDK check for
     * level 23 passes.
     */
    public final boolean useHardwareDecoder;
    public final boolean softDecode;
    public final boolean fastStart;
    public final boolean fastFinish;
    public boolean subtitleEnabled;
    public boolean requireAuth;
    public final boolean audioOnly;
    public final boolean live;
    public final boolean recording;
    public int bufferSize;
    public int bufferCount;
    /**
     * Passed through emptyIfNull in the constructor, unlike the other string fields, which are
     * copied as they are.
     */
    public final String streamUrl;
    /**
     * Fixed at build time from the builder's mode, which starts at Builder.DEFAULT_MODE.
     */
    public final int mode;
    public boolean prefetch;
    public boolean preload;
    public LiveEventListener eventListener;
    /**
     * Same map instance the caller passed to setHeaders, or null if it was never called; entries
     * added later through that map show up here.
     */
    public Map<String, String> headers;
    public boolean preview;
    /**
     * Defaults to the builder's empty HashMap, so it is non-null unless setExtraHeaders was given
     * null.
     */
    public Map<String, String> extraHeaders;
    public boolean autoPlay;
    public boolean muted;
    public boolean useProxy;
    public String proxyHost;
    public String proxyUser;
    public String proxyPassword;
    public String proxyScheme;
    public boolean adaptive;
    public boolean lowDelay;
    public int videoWidth;
    public int videoHeight;
    public boolean lowLatency;
    public String sessionId;
    public String roomId;
    public boolean keepScreenOn;
    public String tag;
    public String extra;
    public boolean loop;
    /**
     * Separate from muted: setMute fills this field and setMuted fills the other, and each is
     * copied on its own.
     */
    public boolean mute;
    public boolean autoReconnect;

    /**
     * The initializer's object is replaced in the constructor by the builder's own LiveSettings,
     * so changes made through builder.settings after build still reach this config.
     */
    public LiveSettings settings = new LiveSettings();
    public int priority;
    /**
     * This and the other initialized values below are overwritten in the constructor, so the
     * builder's values always win.
     */
    public int cacheMode = 0;
    public int maxBitrate;
    public int minBitrate;
    public int maxDelay;
    public boolean pausedOnBackground = false;
    public boolean autoStart = false;
    public boolean loopPlayback;
    /**
     * Copied straight from the builder with no SDK check, unlike useHardwareDecoder.
     */
    public boolean hardwareDecode;

    /**
     * Only Builder.build reaches this. Every final field is assigned exactly once here, so a new
     * final field needs its own assignment; values come from the Builder's static accessors or,
     * for its public fields, by direct read.
     */
    private LivePlayerConfig(Builder builder) {
        streamInfo = Builder.getStreamInfo(builder);
        player = Builder.getPlayer(builder);
        extraJson = Builder.getExtraJson(builder);
        boolean useHardwareDecoderOptions = Builder.getUseHardwareDecoder(builder);
        // For example, a builder flag of true on a device where isSdkAtLeast(23) returns false
        // yields false; a flag of false yields false on any device.
        useHardwareDecoder = useHardwareDecoderOptions && SystemUtil.isSdkAtLeast(23);
        softDecode = Builder.getSoftDecode(builder);
        fastStart = Builder.getFastStart(builder);
        fastFinish = Builder.getFastFinish(builder);
        scene = Builder.getScene(builder);
        surface = Builder.getSurface(builder);
        // Shares the builder's LiveSettings instance rather than copying it.
        settings = builder.settings;
        priority = builder.priority;
        source = builder.source;
        subtitleEnabled = Builder.getSubtitleEnabled(builder);
        requireAuth = Builder.getRequireAuth(builder);
        useCache = Builder.getUseCache(builder);
        audioOnly = Builder.getAudioOnly(builder);
        live = Builder.getLive(builder);
        recording = Builder.getRecording(builder);
        bufferSize = Builder.getBufferSize(builder);
        bufferCount = Builder.getBufferCount(builder);
        // The raw builder value can be null; it goes through emptyIfNull before landing in the
        // final field.
        streamUrl = TextUtils.emptyIfNull(Builder.getStreamUrl(builder));
        // Reads the public field directly, which holds DEFAULT_MODE as it was when the builder was
        // created unless assigned since.
        mode = builder.mode;
        prefetch = Builder.getPrefetch(builder);
        preload = Builder.getPreload(builder);
        eventListener = Builder.getEventListener(builder);
        headers = Builder.getHeaders(builder);
        preview = Builder.getPreview(builder);
        extraHeaders = Builder.getExtraHeaders(builder);
        autoPlay = Builder.getAutoPlay(builder);
        muted = Builder.getMuted(builder);
        useProxy = Builder.getUseProxy(builder);
        proxyHost = Builder.getProxyHost(builder);
        proxyUser = Builder.getProxyUser(builder);
        proxyPassword = Builder.getProxyPassword(builder);
        proxyScheme = Builder.getProxyScheme(builder);
        adaptive = Builder.getAdaptive(builder);
        lowDelay = Builder.getLowDelay(builder);
        videoWidth = Builder.getVideoWidth(builder);
        videoHeight = Builder.getVideoHeight(builder);
        // Read directly from public builder fields with no range checks, so a minBitrate above
        // maxBitrate or a negative maxDelay passes through unchanged.
        cacheMode = builder.cacheMode;
        maxBitrate = builder.maxBitrate;
        minBitrate = builder.minBitrate;
        maxDelay = builder.maxDelay;

        lowLatency = Builder.getLowLatency(builder);
        sessionId = Builder.getSessionId(builder);
        roomId = Builder.getRoomId(builder);
        keepScreenOn = Builder.getKeepScreenOn(builder);
        tag = Builder.getTag(builder);
        extra = Builder.getExtra(builder);
        loop = Builder.getLoop(builder);
        hardwareDecode = builder.hardwareDecode;
        pausedOnBackground = builder.pausedOnBackground;
        autoStart = builder.autoStart;
        mute = Builder.getMute(builder);
        autoReconnect = Builder.getAutoReconnect(builder);
    }

    /**
     * Mutable collector for config values. build() can be called repeatedly; each call makes a new
     * config, but all of them share the builder's object references.
     */
    public static class Builder {
        /**
         * Not final and zero unless assigned elsewhere; each Builder reads it once when
         * constructed, so changing it later affects only builders created afterwards.
         */
        public static int DEFAULT_MODE;

        private LiveStreamInfo streamInfo;
        /**
         * Empty string by default; setRoomId can replace it with any value, including null.
         */
        private String roomId = "";

        private com.kwai.player.Player player;
        private JSONObject extraJson;
        /**
         * The only flag here that starts true, so a config built without touching it has useCache
         * set.
         */
        private boolean useCache = true;

        private boolean forceSoftware = false;
        private boolean useHardwareDecoder = false;
        private boolean softDecode = false;
        private boolean fastStart = false;
        private boolean fastFinish = false;
        private String scene = "";
        @Nullable
        private SurfaceTexture surface;

        /**
         * Public and created per builder; the built config keeps this same instance.
         */
        public LiveSettings settings = new LiveSettings();
        public int priority;
        public String source;
        private boolean subtitleEnabled = false;
        private boolean requireAuth = false;
        private boolean audioOnly = false;
        private boolean live;
        private boolean recording = false;
        private int bufferSize = 0;
        private int bufferCount = 0;
        private String streamUrl;
        /**
         * Captured at construction from DEFAULT_MODE and writable directly, as no setter exists
         * for it.
         */
        public int mode = DEFAULT_MODE;
        private boolean prefetch;
        private boolean preload;
        private LiveEventListener eventListener;
        private Map<String, String> headers;
        private boolean preview = false;
        /**
         * Starts empty rather than null, so configs built without setExtraHeaders still get a
         * usable map.
         */
        private Map<String, String> extraHeaders = new HashMap<>();
        private boolean autoPlay;
        private boolean muted;
        private boolean useProxy;
        private String proxyHost;
        private String proxyUser;
        private String proxyPassword;
        private String proxyScheme;
        private boolean adaptive = false;
        private boolean lowDelay;
        private int videoWidth;
        private int videoHeight;
        /**
         * These public numeric fields are read directly by the config constructor; the setters
         * below also fill them.
         */
        public int cacheMode = 0;
        public int maxBitrate;
        public int minBitrate;
        public int maxDelay;
        private boolean autoReconnect = false;
        private boolean lowLatency = false;
        private String sessionId = "";
        private boolean keepScreenOn = false;
        private String tag = "";
        private String extra = "";
        private boolean loop = false;
        public boolean hardwareDecode = false;
        private boolean mute;
        private boolean hwAccel = false;
        private boolean pausedOnBackground = false;
        private boolean autoStart = false;

        public Builder() {
        }

        /**
         * The static accessors take the builder explicitly and are how the config constructor
         * reads private fields; a null builder throws NullPointerException.
         */
        public static LiveStreamInfo getStreamInfo(Builder builder) {
            return builder.streamInfo;
        }

        public static com.kwai.player.Player getPlayer(Builder builder) {
            return builder.player;
        }

        public static JSONObject getExtraJson(Builder builder) {
            return builder.extraJson;
        }

        public static boolean getUseHardwareDecoder(Builder builder) {
            return builder.useHardwareDecoder;
        }

        public static boolean getSoftDecode(Builder builder) {
            return builder.softDecode;
        }

        public static boolean getFastStart(Builder builder) {
            return builder.fastStart;
        }

        public static boolean getFastFinish(Builder builder) {
            return builder.fastFinish;
        }

        public static String getScene(Builder builder) {
            return builder.scene;
        }

        public static SurfaceTexture getSurface(Builder builder) {
            return builder.surface;
        }

        public static boolean getSubtitleEnabled(Builder builder) {
            return builder.subtitleEnabled;
        }

        public static boolean getRequireAuth(Builder builder) {
            return builder.requireAuth;
        }

        public static boolean getUseCache(Builder builder) {
            return builder.useCache;
        }

        public static boolean getAudioOnly(Builder builder) {
            return builder.audioOnly;
        }

        public static boolean getLive(Builder builder) {
            return builder.live;
        }

        public static boolean getRecording(Builder builder) {
            return builder.recording;
        }

        public static int getBufferSize(Builder builder) {
            return builder.bufferSize;
        }

        public static int getBufferCount(Builder builder) {
            return builder.bufferCount;
        }

        /**
         * Returns the raw value, which may be null; the config constructor is where it gets
         * normalized.
         */
        public static String getStreamUrl(Builder builder) {
            return builder.streamUrl;
        }

        public static boolean getPrefetch(Builder builder) {
            return builder.prefetch;
        }

        public static boolean getPreload(Builder builder) {
            return builder.preload;
        }

        public static LiveEventListener getEventListener(Builder builder) {
            return builder.eventListener;
        }

        public static Map<String, String> getHeaders(Builder builder) {
            return builder.headers;
        }

        public static boolean getPreview(Builder builder) {
            return builder.preview;
        }

        /**
         * Returns the live map, not a copy, so edits through it change what built configs see.
         */
        public static Map<String, String> getExtraHeaders(Builder builder) {
            return builder.extraHeaders;
        }

        public static boolean getAutoPlay(Builder builder) {
            return builder.autoPlay;
        }

        public static boolean getMuted(Builder builder) {
            return builder.muted;
        }

        public static boolean getUseProxy(Builder builder) {
            return builder.useProxy;
        }

        public static String getProxyHost(Builder builder) {
            return builder.proxyHost;
        }

        public static String getProxyUser(Builder builder) {
            return builder.proxyUser;
        }

        public static String getProxyPassword(Builder builder) {
            return builder.proxyPassword;
        }

        public static String getProxyScheme(Builder builder) {
            return builder.proxyScheme;
        }

        public static boolean getAdaptive(Builder builder) {
            return builder.adaptive;
        }

        public static boolean getLowDelay(Builder builder) {
            return builder.lowDelay;
        }

        public static int getVideoWidth(Builder builder) {
            return builder.videoWidth;
        }

        public static int getVideoHeight(Builder builder) {
            return builder.videoHeight;
        }

        public static boolean getLowLatency(Builder builder) {
            return builder.lowLatency;
        }

        public static String getSessionId(Builder builder) {
            return builder.sessionId;
        }

        public static String getRoomId(Builder builder) {
            return builder.roomId;
        }

        public static boolean getKeepScreenOn(Builder builder) {
            return builder.keepScreenOn;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static String getExtra(Builder builder) {
            return builder.extra;
        }

        public static boolean getLoop(Builder builder) {
            return builder.loop;
        }

        public static boolean getMute(Builder builder) {
            return builder.mute;
        }

        public static boolean getAutoReconnect(Builder builder) {
            return builder.autoReconnect;
        }

        /**
         * Stored as given, with no range or value check.
         */
        public Builder setCacheMode(int mode) {
            this.cacheMode = mode;
            return this;
        }

        public Builder setVideoWidth(int width) {
            this.videoWidth = width;
            return this;
        }

        public Builder setVideoHeight(int height) {
            this.videoHeight = height;
            return this;
        }

        public Builder setMaxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        public Builder setMinBitrate(int minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        public Builder setMaxDelay(int maxDelay) {
            this.maxDelay = maxDelay;
            return this;
        }

        public Builder setHwAccel(boolean hwAccel) {
            this.hwAccel = hwAccel;
            return this;
        }

        public Builder setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        public Builder setPreview(boolean preview) {
            this.preview = preview;
            return this;
        }

        public Builder setPausedOnBackground(boolean pausedOnBackground) {
            this.pausedOnBackground = pausedOnBackground;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * Sets the flag copied straight into hardwareDecode; it does not touch useHardwareDecoder,
         * which has its own builder field.
         */
        public Builder setHardwareDecode(boolean hardwareDecode) {
            this.hardwareDecode = hardwareDecode;
            return this;
        }


        public Builder setPlayer(com.kwai.player.Player player) {
            this.player = player;
            return this;
        }

        public Builder setAdaptive(boolean adaptive) {
            this.adaptive = adaptive;
            return this;
        }

        public Builder setLowDelay(boolean lowDelay) {
            this.lowDelay = lowDelay;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setAutoReconnect(boolean autoReconnect) {
            this.autoReconnect = autoReconnect;
            return this;
        }


        public Builder setLowLatency(boolean lowLatency) {
            this.lowLatency = lowLatency;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * Keeps the caller's map reference; entries the caller adds or removes later are visible
         * in any config built from this builder.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Replaces the default empty map; passing null leaves extraHeaders null in configs built
         * afterwards.
         */
        public Builder setExtraHeaders(Map<String, String> extraHeaders) {
            this.extraHeaders = extraHeaders;
            return this;
        }

        public Builder setEventListener(LiveEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }


        /**
         * Replaces the empty-string default; null is stored as is.
         */
        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Always sets both values together; passing null for either replaces its empty-string
         * default with null.
         */
        public Builder setTagAndExtra(String tag, String extra) {
            this.tag = tag;
            this.extra = extra;
            return this;
        }



        /**
         * Creates a new config from the builder's current values; the builder stays usable, and
         * later changes to its primitive fields do not affect configs already built.
         */
        public LivePlayerConfig build() {
            return new LivePlayerConfig(this);
        }
    }
}
