/*
 * Gson-mapped hardware decode limits, with one block for on-demand playback and one for live,
 * wrapped under a top-level "config" key; the constructor builds it from two filled blocks.
 */
package com.sankuai.meituan.video.persona;

import com.google.gson.annotations.SerializedName;

/** Hardware decode config of a device: VOD and live player limits, as uploaded and fetched. */
public class PersonaConfigHWDecodeModel {
    @SerializedName("config")
    public Config config;

    public PersonaConfigHWDecodeModel(VodHwPlayerConfig vod, LiveHwPlayerConfig live) {
        this.config = new Config();
        this.config.vodHwPlayerConfig = vod;
        this.config.liveHwPlayerConfig = live;
    }

    public static class Config {
        /**
         * The JSON keys differ from the field names; the live block travels as
         * "benchmarkHwConfig".
         */
        @SerializedName("vodHWCodecConfig")
        public VodHwPlayerConfig vodHwPlayerConfig;
        @SerializedName("benchmarkHwConfig")
        public LiveHwPlayerConfig liveHwPlayerConfig;
    }

    public static class VodHwPlayerConfig {
        public int vodMaxCnt;
        public int useVod264Hw;
        public int useVod265Hw;
        public int widthLimit264Hw;
        public int heightLimit264Hw;
        public int widthLimit265Hw;
        public int heightLimit265Hw;
    }

    public static class LiveHwPlayerConfig {
        public int hwMaxCnt;
        public int widthLimit264Hw;
        public int heightLimit264Hw;
        public int widthLimit265Hw;
        public int heightLimit265Hw;
    }
}
