/*
 * Builds a single-track playback manifest from one stream description and turns it into JSON with
 * the shared Gson instance. Both factories build the same shape: version 2.0.0, business and media
 * type 1, an empty PlayInfo, and one AdaptationSet with id 0. That set holds one Representation
 * with id 0, marked as the default selection, with fixed quality fields and a codec chosen from
 * the H.265 flag. The m3u8 slice is copied only while the play-control basic switch is on, and the
 * SerializedName values are the JSON keys.
 */
package com.sankuai.meituan.mtvodbusiness.adaptivestream.temp.ksmanifest;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSet.StreamUrl;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSource;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.utils.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class KsVodManifest {

  /**
   * Written into the version field of every manifest the factories build.
   */
  public static final String MANIFEST_VERSION = "2.0.0";

  @SerializedName("version") public String mVersion;
  @SerializedName("playInfo") public PlayInfo mPlayInfo;
  @SerializedName("adaptationSet") public List<AdaptationSet> mAdaptationSet;
  @SerializedName("businessType") public int mBusinessType;
  @SerializedName("mediaType") public int mMediaType;

  /**
   * Starts with an empty PlayInfo, so a manifest built with this constructor alone still has a
   * playInfo object; the factories assign a fresh one again.
   */
  public KsVodManifest() {
    mPlayInfo = new PlayInfo();
  }

  public String toJsonString() {
    return GsonUtils.gson.toJson(this);
  }

  @Nullable
  public static KsVodManifest fromMultiUrlModule(StreamUrl streamUrl) {
    KsVodManifest ksManifest = new KsVodManifest();
    ksManifest.mVersion = MANIFEST_VERSION;
    ksManifest.mBusinessType = 1;
    ksManifest.mMediaType = 1;
    ksManifest.mPlayInfo = new PlayInfo();

    AdaptationSet adaptationSet = new AdaptationSet();
    adaptationSet.id = 0;
    adaptationSet.duration = streamUrl.duration;

    Representation representation = new Representation();
    representation.id = 0;
    if (streamUrl.urls == null || streamUrl.urls.isEmpty()) {
      return null;
    }
    representation.url = streamUrl.urls.get(0);
    // When the switch is off, m3u8Slice keeps its field default of an empty string rather than
    // null.
    if (PlayControlConfig.getInstance().isBasicSwitchOn()) {
      representation.m3u8Slice = streamUrl.m3u8Slice;
    }
    representation.width = streamUrl.width;
    representation.height = streamUrl.height;
    representation.frameRate = streamUrl.fps;
    representation.qualityType = "720p";
    representation.qualityLabel = "高清";
    representation.quality = 1.0F;
    // Maps the H.265 flag to the codec name: true gives hevc, false gives avc.
    representation.videoCodec = streamUrl.isH265 ? "hevc" : "avc";
    representation.codecs = "";
    // Chained assignment gives both fields the one source bitrate, so a bitrate of 1500 yields
    // avgBitrate 1500 and maxBitrate 1500.
    representation.avgBitrate = representation.maxBitrate = streamUrl.bitrate;
    representation.hidden = false;
    representation.disableAdaptive = false;
    representation.defaultSelect = true;
    representation.backupUrl = new ArrayList<>();
    List<Representation> representations = new ArrayList<>();
    representations.add(representation);
    adaptationSet.representation = representations;
    List<AdaptationSet> adaptationSets = new ArrayList<>();
    adaptationSets.add(adaptationSet);
    ksManifest.mAdaptationSet = adaptationSets;

    return ksManifest;
  }

  /**
   * Same construction as fromMultiUrlModule, but the play URL comes straight from urlModule.url
   * and there is no null return path.
   */
  public static KsVodManifest fromUrlModule(StreamSource urlModule) {
    KsVodManifest ksManifest = new KsVodManifest();
    ksManifest.mVersion = MANIFEST_VERSION;
    ksManifest.mBusinessType = 1;
    ksManifest.mMediaType = 1;
    ksManifest.mPlayInfo = new PlayInfo();

    AdaptationSet adaptationSet = new AdaptationSet();
    adaptationSet.id = 0;
    adaptationSet.duration = urlModule.duration;

    Representation representation = new Representation();
    representation.id = 0;
    representation.url = urlModule.url;
    if (PlayControlConfig.getInstance().isBasicSwitchOn()) {
      representation.m3u8Slice = urlModule.m3u8Slice;
    }
    representation.width = urlModule.width;
    representation.height = urlModule.height;
    representation.frameRate = urlModule.fps;
    representation.qualityType = "720p";
    representation.qualityLabel = "高清";
    representation.quality = 1.0F;
    representation.videoCodec = urlModule.isH265 ? "hevc" : "avc";
    representation.codecs = "";
    representation.avgBitrate = representation.maxBitrate = urlModule.bitrate;
    representation.hidden = false;
    representation.disableAdaptive = false;
    representation.defaultSelect = true;
    representation.backupUrl = new ArrayList<>();
    List<Representation> representations = new ArrayList<>();
    representations.add(representation);
    adaptationSet.representation = representations;
    List<AdaptationSet> adaptationSets = new ArrayList<>();
    adaptationSets.add(adaptationSet);
    ksManifest.mAdaptationSet = adaptationSets;

    return ksManifest;
  }

  /**
   * Has no fields, so it is written as an empty JSON object.
   */
  public static class PlayInfo {}

  /**
   * One group of alternative streams; both factories fill it with exactly one Representation and
   * copy the source duration into it.
   */
  public static class AdaptationSet implements Serializable, Cloneable {
    @SerializedName("id") public int id;
    @SerializedName("duration") public float duration;

    @SerializedName("representation") public List<Representation> representation;
  }

  /**
   * One playable stream. The field initializers supply defaults for an instance made directly: an
   * empty backup list and slice, 25 fps, quality 1.0 and the 720p type and label. The factories
   * overwrite most of these.
   */
  public static class Representation implements Serializable, Cloneable {
    @SerializedName("id") public int id;
    @SerializedName("url") public String url;
    @SerializedName("backupUrl") public List<String> backupUrl = new ArrayList<>();
    @SerializedName("m3u8Slice") public String m3u8Slice = "";

    @SerializedName("maxBitrate") public int maxBitrate;
    @SerializedName("avgBitrate") public int avgBitrate;
    @SerializedName("codecs") public String codecs = "";
    @SerializedName("videoCodec") public String videoCodec;

    @SerializedName("width") public int width;
    @SerializedName("height") public int height;
    @SerializedName("frameRate") public float frameRate = 25.0f;

    @SerializedName("quality") public float quality = 1.0f;

    @SerializedName("qualityType") public String qualityType = "720p";
    @SerializedName("qualityLabel") public String qualityLabel = "高清";
    @SerializedName("hidden") public boolean hidden;
    @SerializedName("disableAdaptive") public boolean disableAdaptive;
    @SerializedName("defaultSelect") public boolean defaultSelect;
  }
}
