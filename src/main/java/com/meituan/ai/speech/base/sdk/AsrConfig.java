/*
 * A mutable set of options that is read when a session starts and when packets are built. Audio
 * format and network channel each keep a flag for whether the app set them, so
 * applyDefaultAudioFormat and applyDefaultNetChannel change only values the app left alone. Rate
 * and transmitAudioLength together fix the number of bytes per packet.
 */
package com.meituan.ai.speech.base.sdk;

/**
 * Options of one recognition: audio format and sample rate, how much audio each request carries (ms), network
 * channel (0 okhttp, 1 nvnetwork, 2 oknv, 3 defaultnvnetwork, 4 defaultokhttp), scene and text options (-1 unset),
 * n-best count, model id, business data and whether the session stops by itself after the speech timeout.
 */
public class AsrConfig {
    /** Audio format sent to the server. */
    public enum AudioFormat {
        PCM("pcm"),
        OPUS("opus");

        private final String value;

        AudioFormat(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private AudioFormat audioFormat = AudioFormat.PCM;
    /**
     * Once true it stays true; nothing hands the choice back to the defaults.
     */
    private boolean audioFormatExplicitlySet;
    /**
     * Defaults to 0 (okhttp) until it is set.
     */
    private int netChannel;
    private boolean netChannelExplicitlySet;
    /**
     * Samples per second. With transmitAudioLength it sets the packet size: 16000 and 200 ms give
     * 3200 samples, which is 6400 bytes of 16-bit PCM.
     */
    private int rate = 16000;
    private float transmitAudioLength = 200f;
    private String requestContext;
    /**
     * Boxed so that null can mean no count was given.
     */
    private Integer resultCount;
    private int asrSubModelId;
    /**
     * -1 is the unset value for this field and for textNormalization.
     */
    private int recognitionScene = -1;
    private int textNormalization = -1;
    private int scene;
    /**
     * Punctuation is on by default; normalizeText defaults to 0.
     */
    private int needPunctuation = 1;
    private int normalizeText;
    private String bizData;
    private int streamType;
    private String extendParams;
    private int opusCompressionRatio;
    /**
     * True by default, so auto-stop must be turned off explicitly.
     */
    private boolean shouldAutoStopAfterOvertime = true;

    public AudioFormat getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(AudioFormat audioFormat) {
        // Null falls back to PCM but still counts as the app's choice.
        this.audioFormat = audioFormat == null ? AudioFormat.PCM : audioFormat;
        this.audioFormatExplicitlySet = true;
    }

    public boolean isAudioFormatExplicitlySet() {
        return audioFormatExplicitlySet;
    }

    /** Uses this format unless the app chose one. */
    public void applyDefaultAudioFormat(AudioFormat format) {
        // Null defaults are ignored, and once the app has set a format no default applies: set
        // OPUS, then applyDefaultAudioFormat(PCM), and OPUS stays.
        if (!audioFormatExplicitlySet && format != null) {
            audioFormat = format;
        }
    }

    public int getNetChannel() {
        return netChannel;
    }

    public void setNetChannel(int netChannel) {
        this.netChannel = netChannel;
        // Marks the choice as the app's even when it equals the default 0, so
        // applyDefaultNetChannel then leaves it alone.
        this.netChannelExplicitlySet = true;
    }

    public boolean isNetChannelExplicitlySet() {
        return netChannelExplicitlySet;
    }

    /** Uses this channel unless the app chose one. */
    public void applyDefaultNetChannel(int channel) {
        // Unlike applyDefaultAudioFormat, any int is accepted here and no range is checked.
        if (!netChannelExplicitlySet) {
            netChannel = channel;
        }
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public float getTransmitAudioLength() {
        return transmitAudioLength;
    }

    /**
     * Not range-checked: zero or negative lengths reach SpeechRecognizer's packet-size math, which
     * keeps packets at least 2 bytes long.
     */
    public void setTransmitAudioLength(float transmitAudioLength) {
        this.transmitAudioLength = transmitAudioLength;
    }

    public String getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(String requestContext) {
        this.requestContext = requestContext;
    }

    public Integer getResultCount() {
        return resultCount;
    }

    /**
     * Null resets the count to unset.
     */
    public void setResultCount(Integer resultCount) {
        this.resultCount = resultCount;
    }

    public int getAsrSubModelId() {
        return asrSubModelId;
    }

    public void setAsrSubModelId(int asrSubModelId) {
        this.asrSubModelId = asrSubModelId;
    }

    public int getRecognitionScene() {
        return recognitionScene;
    }

    public void setRecognitionScene(int recognitionScene) {
        this.recognitionScene = recognitionScene;
    }

    public int getTextNormalization() {
        return textNormalization;
    }

    public void setTextNormalization(int textNormalization) {
        this.textNormalization = textNormalization;
    }

    /** The old-style scene code. */
    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /** 1 to add punctuation, 0 not (old-style option). */
    public int isNeedPunctuation() {
        return needPunctuation;
    }

    public void setNeedPunctuation(int needPunctuation) {
        this.needPunctuation = needPunctuation;
    }

    /** 1 to normalize numbers and units in the text, 0 not (old-style option). */
    public int isNormalizeText() {
        return normalizeText;
    }

    public void setNormalizeText(int normalizeText) {
        this.normalizeText = normalizeText;
    }

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public int getOpusCompressionRatio() {
        return opusCompressionRatio;
    }

    public void setOpusCompressionRatio(int opusCompressionRatio) {
        this.opusCompressionRatio = opusCompressionRatio;
    }

    public boolean getShouldAutoStopAfterOvertime() {
        return shouldAutoStopAfterOvertime;
    }

    public void setShouldAutoStopAfterOvertime(boolean shouldAutoStopAfterOvertime) {
        this.shouldAutoStopAfterOvertime = shouldAutoStopAfterOvertime;
    }
}
