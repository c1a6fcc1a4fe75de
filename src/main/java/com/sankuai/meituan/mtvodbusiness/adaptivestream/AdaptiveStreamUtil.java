/*
 * Builds a StreamSet of playable video addresses from a VideoInfo by trying several stream
 * descriptions in a fixed priority order. Two JSON shapes are parsed: a play-info object with
 * separate "h265" and "h264" arrays, and a manifest whose first "adaptationSet" entry lists
 * representations that are split into the two lists by their "codec" field. Every parser catches
 * all errors and returns null, so createFromVideoInfo just falls through to the next source.
 * Manifest parsing also stores any "playToken" in PlayTokenHolder, and it attaches a built
 * manifest JSON to HLS entries when the config switch allows.
 */
package com.sankuai.meituan.mtvodbusiness.adaptivestream;

import android.text.TextUtils;

import com.sankuai.meituan.mtvodbusiness.VideoInfo;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.temp.ksmanifest.KsVodManifest;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayTokenHolder;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdaptiveStreamUtil {

    /**
     * Each assignment only runs while streamSet is still null, so the order is: extra object,
     * adaptation stream URL text, adaptation JSON object, adaptation stream text, the per-codec
     * URLs, then the plain video URL; the result is never null. For example, an extra object whose
     * representations all lack URLs makes fromAdaptationSet return null, and the adaptation stream
     * URL text is tried next.
     */
    public static StreamSet createFromVideoInfo(VideoInfo vodVideoInfo) {
        String adaptationStream = vodVideoInfo.getAdaptationStream();
        JSONObject adaptationJsonObject = vodVideoInfo.getAdaptationJsonObject();
        String adaptationStreamUrl = vodVideoInfo.getAdaptationStreamUrl();
        JSONObject extraJsonObject = vodVideoInfo.getExtraJsonObject();
        String videoUrl = vodVideoInfo.getVideoUrl();
        String videoUrlH264 = vodVideoInfo.getVideoUrlH264();
        String videoUrlH265 = vodVideoInfo.getVideoUrlH265();
        LogUtils2.log("AdaptationStreamUtil", "createFromMTVBVideoInfo : " + vodVideoInfo.toString()+" -- hashCode = ");
        StreamSet streamSet = null;
        streamSet = extraJsonObject != null ? fromAdaptationSet(extraJsonObject) : streamSet;
        // The adaptation stream URL value is parsed as manifest JSON text here; nothing is
        // fetched.
        streamSet = streamSet == null && !TextUtils.isEmpty(adaptationStreamUrl) ? fromManifestString(adaptationStreamUrl) : streamSet;
        streamSet = streamSet == null && adaptationJsonObject != null ? fromPlayInfo(adaptationJsonObject) : streamSet;
        streamSet = streamSet == null && !TextUtils.isEmpty(adaptationStream) ? fromJsonString(adaptationStream) : streamSet;
        streamSet = streamSet == null && (!TextUtils.isEmpty(videoUrlH264) || !TextUtils.isEmpty(videoUrlH265)) ? new StreamSet(videoUrlH264, videoUrlH265) : streamSet;
        // This last fallback runs even when videoUrl is empty, which leaves both lists null, so
        // StreamSet.nextUrl then returns null.
        streamSet = streamSet == null ? new StreamSet(videoUrl, "") : streamSet;

        return streamSet;
    }

    /**
     * Returns null when the text is not valid JSON or fromPlayInfo yields nothing.
     */
    public static StreamSet fromJsonString(String jsonStr) {
        try {
            JSONObject playInfo = new JSONObject(jsonStr);
            return fromPlayInfo(playInfo);
        } catch (Throwable ignored) {
            ;
        }

        return null;
    }

    /**
     * The StreamSet list constructor throws when both lists are null or empty; the catch turns
     * that into a null result, so callers can move on to another source.
     */
    public static StreamSet fromPlayInfo(JSONObject playInfo) {
        try {
            List<StreamSet.StreamUrl> h265List = parseRepresentations(playInfo, true);
            List<StreamSet.StreamUrl> h264List = parseRepresentations(playInfo, false);
            return new StreamSet(h265List, h264List);
        } catch (Throwable ignored) {
            ;
        }

        return null;
    }

    /**
     * Reads the array named by the codec flag and turns each entry into a StreamUrl, skipping
     * entries that end up with no usable URL. It returns null, never an empty list, so an empty
     * codec counts as zero in the StreamSet constructor.
     */
    public static List<StreamSet.StreamUrl> parseRepresentations(JSONObject playInfo, boolean isH265) {
        try {
            // A missing array gives null here, and the length() call below then throws into the
            // catch, so the method returns null.
            JSONArray representations = playInfo.optJSONArray(isH265 ? "h265" : "h264");
            int repCnt = representations.length();
            List<StreamSet.StreamUrl> urlModules = new ArrayList<StreamSet.StreamUrl>(repCnt);
            for (int j = 0; j < repCnt; j++) {
                JSONObject representation = representations.getJSONObject(j);
                StreamSet.StreamUrl streamUrl = new StreamSet.StreamUrl();
                // The primary URL is added first so nextSource tries it before any backup; addUrl
                // drops empty strings, so a missing "url" adds nothing.
                streamUrl.addUrl(representation.optString("url", ""));
                streamUrl.bitrate = representation.optInt("bitrate", -1);
                streamUrl.preLoadDuration = representation.optInt("preLoadDuration", -1);
                streamUrl.retryTimes = representation.optInt("retryTimes", 0);
                streamUrl.passthrough = representation.optString("passthrough", "");
                streamUrl.decodeMode = representation.optInt("decodeMode", 0);
                // In this shape the codec flag comes from which array the entry sits in, not from
                // its "codec" field.
                streamUrl.isH265 = isH265;
                streamUrl.codec = representation.optString("codec", "").toLowerCase();
                streamUrl.decodeExtraDataB64 = representation.optString("decodeExtraDataB64", "");
                streamUrl.container = representation.optString("container", "");
                streamUrl.duration = representation.optInt("duration", 0);
                streamUrl.size = representation.optInt("size", 0);
                streamUrl.transcodeLabel = representation.optString("transcodeLabel", "none");

                JSONObject mvqInfo = representation.optJSONObject("mvqInfo");
                if (mvqInfo != null) {
                    streamUrl.score = mvqInfo.optDouble("score", 0.0);
                    streamUrl.version = mvqInfo.optString("version",  "unknown");
                }

                // An entry without "backupUrlList" simply has no backup URLs.
                JSONArray urlList = representation.optJSONArray("backupUrlList");
                int urlCnt = urlList == null ? 0 : urlList.length();
                for (int k = 0; k < urlCnt; k++) {
                    streamUrl.addUrl(urlList.optString(k, ""));
                }
                // An entry with neither a primary nor a backup URL cannot be played and is left
                // out.
                if (streamUrl.urls == null || streamUrl.urls.size() == 0) {
                    continue;
                }
                urlModules.add(streamUrl);
            }
            return urlModules.size() > 0 ? urlModules : null;
        } catch (Throwable ignored) {
            ;
        }

        return null;
    }

    /**
     * The container must be exactly "hls" (case-sensitive) and the basic switch in
     * PlayControlConfig must be on.
     */
    public static boolean shouldBuildManifest(String container) {
        return TextUtils.equals("hls", container) && PlayControlConfig.getInstance().isBasicSwitchEnabled();
    }

    /**
     * Same as fromAdaptationSet, but it first parses the text, so invalid JSON gives null.
     */
    public static StreamSet fromManifestString(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return fromAdaptationSet(jsonObject);
        } catch (Throwable ignored) {
            ;
        }

        return null;
    }

    /**
     * Only the first element of "adaptationSet" is read. Its representations are sorted into h265
     * and h264 lists by codec, and the entries keep the order in which they appear in the JSON.
     */
    public static StreamSet fromAdaptationSet(JSONObject adaptationSet) {
        try {
            List<StreamSet.StreamUrl> h265List = new ArrayList<>();
            List<StreamSet.StreamUrl> h264List = new ArrayList<>();
            String playToken = adaptationSet.optString("playToken", "");
            if (!TextUtils.isEmpty(playToken)) {
                // The token is stored as a side effect before any representation is parsed, so it
                // is kept even when this method later returns null.
                PlayTokenHolder.setPlayToken(playToken);
            }
            JSONArray adaptation = adaptationSet.optJSONArray("adaptationSet");
            if (adaptation != null && adaptation.length() > 0) {
                JSONArray representations = adaptation.getJSONObject(0).optJSONArray("representation");
                if (representations != null && representations.length() > 0) {
                    int representationCnt = representations.length();
                    for (int i = 0; i < representationCnt; i++) {
                        JSONObject representation = representations.getJSONObject(i);
                        StreamSet.StreamUrl streamUrl = new StreamSet.StreamUrl();
                        streamUrl.addUrl(representation.optString("url", ""));
                        streamUrl.bitrate = representation.optInt("bitrate", -1);
                        streamUrl.preLoadDuration = representation.optInt("preLoadDuration", -1);
                        streamUrl.retryTimes = representation.optInt("retryTimes", 0);
                        streamUrl.passthrough = representation.optString("passthrough", "");
                        streamUrl.decodeMode = representation.optInt("decodeMode", 0);
                        // The codec is lower-cased before comparing, so "H265" also counts; any
                        // other value, including a missing codec, puts the entry in the h264 list.
                        streamUrl.isH265 = "h265".equals(representation.optString("codec", "").toLowerCase());
                        streamUrl.codec = representation.optString("codec", "").toLowerCase();
                        streamUrl.decodeExtraDataB64 = representation.optString("decodeExtraDataB64", "");
                        streamUrl.container = representation.optString("container", "");
                        streamUrl.m3u8Slice = representation.optString("m3u8Slice", "");
                        streamUrl.width = representation.optInt("width",  0);
                        streamUrl.height = representation.optInt("height", 0);
                        streamUrl.fps = representation.optInt("fps", 0);
                        streamUrl.duration = representation.optInt("duration", 0);
                        streamUrl.size = representation.optInt("size", 0);
                        streamUrl.transcodeLabel = representation.optString("transcodeLabel", "none");

                        // The manifest is built at this point, when urls holds at most the primary
                        // URL, because backup URLs are appended further down.
                        if (shouldBuildManifest(streamUrl.container)){
                            KsVodManifest ksVodManifest = KsVodManifest.fromMultiUrlModule(streamUrl);
                            if (ksVodManifest != null){
                                streamUrl.manifestJson = ksVodManifest.toJsonString();
                            }
                        }

                        JSONObject mvqInfo = representation.optJSONObject("mvqInfo");
                        if (mvqInfo != null) {
                            streamUrl.score = mvqInfo.optDouble("score", 0.0);
                            streamUrl.version = mvqInfo.optString("version",  "unknown");
                        }

                        JSONArray urlList = representation.optJSONArray("backupUrlList");
                        int urlCnt = urlList == null ? 0 : urlList.length();
                        for (int k = 0; k < urlCnt; k++) {
                            streamUrl.addUrl(urlList.optString(k, ""));
                        }
                        if (streamUrl.urls == null || streamUrl.urls.size() == 0) {
                            continue;
                        }
                        if (streamUrl.isH265) {
                            h265List.add(streamUrl);
                        } else {
                            h264List.add(streamUrl);
                        }
                    }
                }
            }
            // If no representation had a URL, both lists are empty, the constructor throws, and
            // the catch returns null.
            return new StreamSet(h265List, h264List);
        } catch (Throwable ignored) {
            ;
        }

        return null;
    }



}
