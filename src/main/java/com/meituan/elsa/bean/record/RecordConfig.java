/*
 * Describes a recording's output and encoding settings, assembled through the nested builder and
 * read back through getters. The builder's setters store raw values, build passes the builder to
 * the constructor, and the constructor copies every field across once. Each numeric getter
 * resolves its value in three steps: an explicitly set nonzero field wins, otherwise the
 * CamcorderProfile's matching field, otherwise a fixed default. Zero therefore always means unset,
 * and a getter can never return an explicit zero.
 */
package com.meituan.elsa.bean.record;

import android.media.CamcorderProfile;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class RecordConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional source of fallback values; when it is null, every numeric getter skips straight to
     * its fixed default.
     */
    public CamcorderProfile profile;
    public File outputFile;
    public String outputPath;
    /**
     * Consulted only by getVideoWidth and getVideoHeight, and only when there is neither an
     * explicit size nor a profile.
     */
    public int quality;

    /**
     * Defaults to 1 here and in the builder, and getScale returns it unchanged.
     */
    public float scale = 1;

    // 直接设置
    public int videoHeight = 0;
    public int videoWidth = 0;
    public int videoFrameRate = 0;
    public int videoBitRate = 0;
    public int audioBitRate = 0;
    public int audioChannels = 0;
    public int audioSampleRate = 0;
    public boolean hardwareEncode;

    public boolean mirrored = false;

    /**
     * getRotation returns it as stored, with no normalisation to a range.
     */
    public int rotation = 0;

    static {
        PaladinFacade.recordId(-956547691513210972L);
    }

    public int getAudioBitRate() {
        // Example: with audioBitRate 0 and profile null this returns 128000; with a profile, the
        // profile's audioBitRate is returned instead.
        if (audioBitRate != 0) {
            return audioBitRate;
        } else if (profile != null) {
            return profile.audioBitRate;
        } else
            return 128000;
    }


    public int getAudioChannels() {
        if (audioChannels != 0) {
            return audioChannels;
        } else if (profile != null) {
            return profile.audioChannels;
        } else

            return 2;
    }

    public int getAudioSampleRate() {
        if (audioSampleRate != 0) {
            return audioSampleRate;
        } else if (profile != null) {
            return profile.audioSampleRate;
        } else
            return 48000;
    }

    public int getVideoBitRate() {
        if (videoBitRate != 0) {
            return videoBitRate;
        } else if (profile != null) {
            return profile.videoBitRate;
        } else
            return 4000000;
    }

    public int getVideoFrameRate() {
        if (videoFrameRate != 0) {
            return videoFrameRate;
        } else if (profile != null) {
            return profile.videoFrameRate;
        } else
            return 30;
    }

    public int getVideoWidth() {
        if (videoWidth != 0) {
            return videoWidth;
        } else if (profile != null) {
            return profile.videoFrameWidth;
        } else
            if (quality == CamcorderProfile.QUALITY_480P) {
                return 480;
            } else if (quality == CamcorderProfile.QUALITY_720P) {
                return 1280;
            } else
                return 1920;
    }

    public int getVideoHeight() {
        if (videoHeight != 0) {
            return videoHeight;
        } else if (profile != null) {
            return profile.videoFrameHeight;
        } else
            if (quality == CamcorderProfile.QUALITY_480P) {
                return 270;
            } else if (quality == CamcorderProfile.QUALITY_720P) {
                return 720;
            } else
                return 1080;
    }


    /**
     * Copies the builder field by field; if PatchProxy takes over the call, the fields keep their
     * declared initial values, such as scale 1 and rotation 0.
     */
    public RecordConfig(RecordConfigBuilder recordConfigBuilder) {
        Object[] args = {recordConfigBuilder};
        ChangeQuickRedirect changeQuickRedirect = RecordConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2391187)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2391187);
            return;
        }
        // Reads the builder's private fields directly, which the nested class allows. No setter
        // writes the builder's profile, bit-rate, channel, sample-rate or mirrored fields, so they
        // arrive as null, zero or false and the getters' fallbacks decide those values.
        this.profile = recordConfigBuilder.profile;
        this.outputFile = recordConfigBuilder.outputFile;
        this.hardwareEncode = recordConfigBuilder.hardwareEncode;
        this.mirrored = recordConfigBuilder.mirrored;

        this.scale = recordConfigBuilder.scale;
        this.videoWidth = recordConfigBuilder.videoWidth;
        this.videoHeight = recordConfigBuilder.videoHeight;
        this.videoFrameRate = recordConfigBuilder.videoFrameRate;
        this.videoBitRate = recordConfigBuilder.videoBitRate;
        this.audioBitRate = recordConfigBuilder.audioBitRate;
        this.audioChannels = recordConfigBuilder.audioChannels;
        this.audioSampleRate = recordConfigBuilder.audioSampleRate;

        this.quality = recordConfigBuilder.quality;
        this.outputPath = recordConfigBuilder.outputPath;
        this.rotation = recordConfigBuilder.rotation;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getRotation() {
        return rotation;
    }

    public File getOutputFile() {
        return outputFile;
    }
    public float getScale() {
        return scale;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isHardwareEncode() {
        return hardwareEncode;
    }

    /**
     * Collects settings through chained setters that each return this, then build hands the whole
     * builder to RecordConfig's constructor. The builder keeps no link to the built object, so
     * changing it after build affects only later builds.
     */
    public static class RecordConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CamcorderProfile profile;
        private File outputFile;
        private int quality;
        private String outputPath;

        private float scale = 1;
        private int videoHeight = 0;
        private int videoWidth = 0;
        private int videoFrameRate = 0;
        private int videoBitRate = 0;
        private int audioBitRate = 0;
        private int spare = 0;
        private int audioChannels = 0;
        private int audioSampleRate = 0;
        private int rotation = 0;

        private boolean mirrored = false;
        private boolean hardwareEncode;

        public RecordConfigBuilder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = RecordConfigBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2054051)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2054051);
                return;
            }
        }

        public RecordConfigBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Stores the flag in hardwareEncode, which RecordConfig exposes through isHardwareEncode.
         */
        public RecordConfigBuilder setHardwareEncode(boolean useGl) {
            this.hardwareEncode = useGl;
            return this;
        }

        public RecordConfigBuilder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public RecordConfigBuilder setOutputFile(File outputFile) {
            this.outputFile = outputFile;
            return this;
        }

        public RecordConfigBuilder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public RecordConfigBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public RecordConfigBuilder setVideoFrameRate(int videoFrameRate) {
            this.videoFrameRate = videoFrameRate;
            return this;
        }

        public RecordConfigBuilder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public RecordConfigBuilder setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public RecordConfig build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = RecordConfigBuilder.changeQuickRedirect;
            // A PatchProxy redirect supplies the returned RecordConfig in place of a new one.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16729694)) {
                return (RecordConfig) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16729694);
            }
            return new RecordConfig(this);
        }
    }
}
