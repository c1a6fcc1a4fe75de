/*
 * Converts media input between forms. It turns permission names into one joined label, JSON
 * strings into image lists, media lists or a generic map, and data lists into MediaItem lists. The
 * two list parsers swallow exceptions and return what they built, while parseJsonMap lets Gson's
 * exceptions propagate. parseImagesFromIntent reads the picList extra and routes it through
 * parseImageList.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.StringUtils;
import com.sankuai.waimai.ugc.creator.entity.ImageUploadInfo;
import com.sankuai.waimai.ugc.creator.entity.MediaInfo;
import com.sankuai.waimai.ugc.creator.entity.MediaItem;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8670262339304735958L);
    }

    public static String describePermissions(List<String> permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, null, changeQuickRedirect, 14932598)) {
            return (String) PatchProxy.accessDispatch(new Object[]{permissions}, null, changeQuickRedirect, 14932598);
        }
        // A null or empty permission list yields an empty string.
        if (CollectionUtils.isEmpty(permissions))
            return "";
        StringBuilder mPermissionBuilder = new StringBuilder();
        for (int i = 0; i < permissions.size(); i++) {

            // Each recognized name appends one label, and all four storage-related names map to
            // the same label. An unrecognized name appends nothing.
            switch (permissions.get(i)) {
                case "Camera":
                    mPermissionBuilder.append("\u76f8\u673a");
                    break;
                case "Microphone":
                    mPermissionBuilder.append("\u5f55\u97f3");
                    break;
                case "Storage.write":
                case "Storage.read":
                case "Storage":
                case "MultiImgPicker":
                    mPermissionBuilder.append("\u5b58\u50a8");
                    break;
            }
            // A separator follows every element except the last, even an element that added no
            // label. For example, [Camera, Unknown, Microphone] gives label, separator, separator,
            // label.
            if (permissions.size() > 1 && i < permissions.size() - 1) {
                mPermissionBuilder.append("、");
            }
        }
        return mPermissionBuilder.toString();
    }

    public static ArrayList<ImageData> parseImagesFromIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 12448007)) {
            return (ArrayList<ImageData>) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 12448007);
        }
        // A missing extra falls back to an empty string, which parseImageList turns into an empty
        // list.
        String mDefaultImages = RouterUtils.getStringExtra(intent, "picList", "");
        return MediaUtils.parseImageList(mDefaultImages);

    }

    public static Map<String, Object> parseJsonMap(String mDefaultSpecFields) {
        if (PatchProxy.isSupport(new Object[]{mDefaultSpecFields}, null, changeQuickRedirect, 7277478)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{mDefaultSpecFields}, null, changeQuickRedirect, 7277478);
        }
        // An anonymous TypeToken subclass keeps the generic Map type for Gson. Null or empty input
        // makes Gson return null, and malformed JSON throws out of this method.
        Type typeToken = new TypeToken<Map<String, Object>>() {
        }.getType();
        return new Gson().fromJson(mDefaultSpecFields, typeToken);
    }

    public static ArrayList<ImageData> parseImageList(String jsonStr) {
        if (PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, 15164172)) {
            return (ArrayList<ImageData>) PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, 15164172);
        }
        ArrayList<ImageData> imageDataArrayList = new ArrayList<>();
        try {
            // Null or empty input skips parsing and returns the empty list.
            if (!StringUtils.isEmptyOrNull(jsonStr)) {
                List<ImageUploadInfo> list = new Gson()
                        .fromJson(jsonStr, new TypeToken<ArrayList<ImageUploadInfo>>() {
                        }.getType());
                if (!CollectionUtils.isEmpty(list)) {
                    // Elements are not null-checked here. Any exception, from Gson or from a
                    // conversion, ends parsing, and the catch below returns the images converted
                    // so far; for example, a failure on the third element returns two.
                    for (ImageUploadInfo imageInfo : list) {
                        imageDataArrayList.add(imageInfo.toImageData());
                    }
                }
            }

        } catch (Exception e) {
            /*ignored*/
        }
        return imageDataArrayList;
    }

    public static ArrayList<MediaData> parseMediaList(String jsonStr) {
        if (PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, 7810934)) {
            return (ArrayList<MediaData>) PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, 7810934);
        }
        ArrayList<MediaData> mediaList = new ArrayList<>();
        try {
            if (!StringUtils.isEmptyOrNull(jsonStr)) {
                List<MediaInfo> list = new Gson()
                        .fromJson(jsonStr, new TypeToken<ArrayList<MediaInfo>>() {
                        }.getType());
                if (CollectionUtils.isNotEmpty(list)) {
                    for (MediaInfo mediaInfo : list) {
                        // Null elements, such as JSON nulls in the array, are skipped rather than
                        // converted.
                        if (mediaInfo != null) {
                            mediaList.add(mediaInfo.toMediaData());
                        }
                    }
                }
            }

        } catch (Exception e) {
            /*ignored*/
        }
        return mediaList;
    }

    /**
     * Never returns null: a null input gives an empty list, and otherwise each image becomes one
     * item, in order.
     */
    @NonNull
    public static ArrayList<MediaItem> imageDataToItems(List<ImageData> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, 11387706)) {
            return (ArrayList<MediaItem>) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, 11387706);
        }
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        if (list != null) {
            for (ImageData imageData : list) {
                mediaItems.add(imageData.toImageItem());
            }
        }
        return mediaItems;
    }

    /**
     * Same contract for videos: a null input gives an empty list, and otherwise each element
     * becomes one item, in order.
     */
    @NonNull
    public static ArrayList<MediaItem> videoDataToItems(List<VideoData> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, 6866333)) {
            return (ArrayList<MediaItem>) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, 6866333);
        }
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        if (list != null) {
            for (VideoData videoData : list) {
                mediaItems.add(videoData.toVideoItem());
            }
        }
        return mediaItems;
    }
}
