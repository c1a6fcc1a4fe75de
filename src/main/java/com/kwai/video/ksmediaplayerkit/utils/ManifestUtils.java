/*
 * Converts fetched VideoInfo into a serialized VodManifest string for prefetching. It copies each
 * adaptation and its representations field by field. Version, media type and business type are all
 * read from the first adaptation.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import com.kwai.video.ksmediaplayeradapter.model.AdaptationInfo;
import com.kwai.video.ksmediaplayeradapter.model.RepresentationInfo;
import com.kwai.video.ksmediaplayeradapter.model.VideoInfo;
import com.kwai.video.waynevod.datasource.manifest.VodAdaptationSet;
import com.kwai.video.waynevod.datasource.manifest.VodManifest;
import com.kwai.video.waynevod.datasource.manifest.VodRepresentation;

import java.util.ArrayList;
import java.util.List;

public class ManifestUtils {
    public static String buildManifest(VideoInfo info) {
        VodManifest vodManifest = new VodManifest();
        // Any Throwable, such as a null info, no adaptations or a non-numeric type, produces ""
        // rather than an exception, and "" is not null.
        try {
            vodManifest.mVideoId = info.videoId;
            vodManifest.mVersion = getVersion(info);
            vodManifest.mAdaptationSet = buildAdaptationSets(info);
            vodManifest.mBusinessType = getBusinessType(info);
            vodManifest.mMediaType = getMediaType(info);
            return vodManifest.getManifestString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Keeps the source order, and produces one adaptation set per source adaptation.
     */
    private static List<VodAdaptationSet> buildAdaptationSets(VideoInfo videoInfo) {
        List<AdaptationInfo> adaptationInfoList = videoInfo.mediaInfo.adaptations;
        List<VodAdaptationSet> list = new ArrayList<>();
        for (AdaptationInfo adaptationInfo : adaptationInfoList) {
            VodAdaptationSet adaptationSet = new VodAdaptationSet();
            adaptationSet.vcodec = adaptationInfo.codec;
            adaptationSet.mDurationMs = adaptationInfo.durationMs;
            adaptationSet.mRepresentation = buildRepresentations(adaptationInfo);
            list.add(adaptationSet);
        }
        return list;
    }

    /**
     * Copies each representation's ID, quality, URLs, bitrates, size, frame rate and dynamic type
     * into the VOD model, keeping the source order.
     */
    private static List<VodRepresentation> buildRepresentations(AdaptationInfo info) {
        List<RepresentationInfo> representationInfoList = info.representations;
        List<VodRepresentation> list = new ArrayList<>();
        for (RepresentationInfo representationInfo : representationInfoList) {
            VodRepresentation representation = new VodRepresentation();
            representation.mId = representationInfo.id;
            representation.mQualityType = representationInfo.qualityType;
            representation.mQualityLabel = representationInfo.qualityLabel;
            representation.mMainUrl = representationInfo.mainUrl;
            representation.mBackupUrls = representationInfo.backupUrls;
            representation.maxBitrate = representationInfo.maxBitrate;
            representation.avgBitrate = representationInfo.avgBitrate;
            representation.mWidth = representationInfo.width;
            representation.mHeight = representationInfo.height;
            representation.mFrameRate = representationInfo.frameRate;
            representation.mDynamicType = representationInfo.dynamicType;
            list.add(representation);
        }
        return list;
    }

    /**
     * Parses the first adaptation's type string, so "1" gives 1. An empty list or a non-numeric
     * type throws, which buildManifest turns into "".
     */
    private static int getMediaType(VideoInfo videoInfo) {
        return Integer.parseInt(videoInfo.mediaInfo.adaptations.get(0).type);
    }

    /**
     * Reads the same first-adaptation type field as getMediaType, so both values are always equal.
     */
    private static int getBusinessType(VideoInfo videoInfo) {
        return Integer.parseInt(videoInfo.mediaInfo.adaptations.get(0).type);
    }

    private static String getVersion(VideoInfo videoInfo) {
        return videoInfo.mediaInfo.adaptations.get(0).version;
    }
}
