/*
 * Holds the settings for one media creation session and builds them from an Intent, or from a
 * Bundle plus a Uri. fromBundle starts from the field defaults, reads each key through
 * RouterUtils, and fills the app id and name from the first AppInfoProvider service. It then
 * applies the biz override and repairs invalid duration ranges before it returns.
 * fillDefaultAlbumTitle depends on mediaType, so it is called only after the mode keys are read.
 * The getters return the public fields directly, and callers may also assign the fields.
 */
package com.sankuai.waimai.ugc.creator.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.sankuai.waimai.ugc.creator.utils.MediaUtils;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CreatorConfig {

    public String biz;
    public String source = "other";
    public String abilityType = "unknown";
    public String scene;
    public int appId = -1;
    public String appName = "";
    public String businessInfo;

    public int mediaType = 0;
    public int sourceType = 0;
    public String albumTitle = "选择图片/视频";
    /**
     * fromBundle reads enableCompress with a default of 0, so a bundle without the key yields
     * false even though this field starts true.
     */
    public boolean enableCompress = true;
    public int videoPriority = 540;
    public int compressQuality = 100;
    public String permissionToken;

    public int maxPicCount = 9;
    public int maxImageWidth = 1280;
    public int maxImageHeight = 5000;

    public boolean enableAlbumVideoClip = false;
    public boolean enableCameraVideoClip = false;
    public boolean enableVideoFilter = false;

    /**
     * The defaults are seconds times 1000, i.e. milliseconds; fromBundle resets each min/max pair
     * when min is not below max.
     */
    public int minSelectDuration = 3 * 1000;
    public int maxSelectDuration = 60 * 1000;
    public int minRecordDuration = 3 * 1000;
    public int maxRecordDuration = 15 * 1000;
    public int minClipDuration = 3 * 1000;
    public int maxClipDuration = 60 * 1000;

    public String resultPage = "";
    public Map<String, Object> judasValues;


    /**
     * Only the token is set here; every other field keeps its initializer, so biz, scene and
     * businessInfo stay null.
     */
    public CreatorConfig(String permissionToken) {
        this.permissionToken = permissionToken;
    }

    public String getAbilityType() {
        return abilityType;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public int getAppId() {
        return appId;
    }

    public Map<String, Object> getJudasValues() {
        return judasValues;
    }

    public int getMaxSelectDuration() {
        return maxSelectDuration;
    }

    public int getMaxPicCount(){
        return maxPicCount;
    }

    public int getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public int getMaxClipDuration() {
        return maxClipDuration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getMinSelectDuration() {
        return minSelectDuration;
    }

    public int getMinRecordDuration() {
        return minRecordDuration;
    }

    public int getMinClipDuration() {
        return minClipDuration;
    }

    public String getPermissionToken() {
        return permissionToken;
    }

    public String getResultPage() {
        return resultPage;
    }

    public String getSource() {
        return source;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isEnableAlbumVideoClip() {
        return enableAlbumVideoClip;
    }

    public boolean isEnableCameraVideoClip() {
        return enableCameraVideoClip;
    }

    public boolean isEnableVideoFilter() {
        return enableVideoFilter;
    }

    /**
     * A null intent gives the constructor defaults; otherwise the extras go to fromBundle with no
     * Uri, and null extras also yield defaults.
     */
    public static CreatorConfig fromIntent(Intent intent){
        if(intent != null){
            Bundle bundle = intent.getExtras();
            return fromBundle(bundle, null);
        }else{
            return new CreatorConfig("");
        }
    }
    public static CreatorConfig fromBundle(Bundle bundle, Uri uri) {
        CreatorConfig config = new CreatorConfig("");

        // The early return skips everything below, including the AppInfoProvider lookup, so appId
        // stays -1 and biz, scene and businessInfo stay null.
        if (bundle == null) {
            return config;
        }
        // -1 marks an absent mode. Modes 0, 1 and 2 set mediaType to the mode and sourceType to 0
        // and ignore the separate keys; e.g. mode=2 with mediaType=1 gives mediaType 2. Any other
        // mode leaves both at 0.
        int mode = RouterUtils.getIntParam(bundle, uri, "mode", -1);
        if (mode == -1) {
            config.mediaType = RouterUtils.getIntParam(bundle, uri, "mediaType", 0);
            config.sourceType = RouterUtils.getIntParam(bundle, uri, "sourceType", 0);
        } else if (mode == 0) {
            config.mediaType = 0;
            config.sourceType = 0;
        } else if (mode == 1) {
            config.mediaType = 1;
            config.sourceType = 0;
        } else if (mode == 2) {
            config.mediaType = 2;
            config.sourceType = 0;
        }
        // When enableVideoClip is present it sets both clip flags at once, so enableVideoClip=0
        // with enableAlbumVideoClip=1 gives false for both. The two separate keys are read only
        // when it is absent, and each flag is true only for the value 1.
        int enableVideoClip = RouterUtils.getIntParam(bundle, uri, "enableVideoClip", -1);
        if (enableVideoClip == -1) {
            config.enableAlbumVideoClip = RouterUtils.getIntParam(bundle, uri, "enableAlbumVideoClip", 0) == 1;
            config.enableCameraVideoClip = RouterUtils.getIntParam(bundle, uri, "enableCameraVideoClip", 0) == 1;
        } else {
            config.enableCameraVideoClip = config.enableAlbumVideoClip = enableVideoClip == 1;
        }
        config.enableVideoFilter = RouterUtils.getIntParam(bundle, uri, "enableVideoFilter", 0) == 1;
        config.enableCompress = RouterUtils.getIntParam(bundle, uri, "enableCompress", 0) == 1;
        // This is read with a null default so that fillDefaultAlbumTitle can choose a title from
        // the mediaType set above.
        config.albumTitle = RouterUtils.getStringParam(bundle, uri, "albumTitle", null);
        config.fillDefaultAlbumTitle();
        config.maxPicCount = RouterUtils.getIntParam(bundle, uri, "maxPicCount", config.maxPicCount);

        config.minSelectDuration = RouterUtils.getIntParam(bundle, uri, "minSelectDuration", config.minSelectDuration);
        config.maxSelectDuration = RouterUtils.getIntParam(bundle, uri, "maxSelectDuration", config.maxSelectDuration);
        config.minRecordDuration = RouterUtils.getIntParam(bundle, uri, "minRecordDuration", config.minRecordDuration);
        config.maxRecordDuration = RouterUtils.getIntParam(bundle, uri, "maxRecordDuration", config.maxRecordDuration);
        config.minClipDuration = RouterUtils.getIntParam(bundle, uri, "minClipDuration", config.minClipDuration);
        config.maxClipDuration = RouterUtils.getIntParam(bundle, uri, "maxClipDuration", config.maxClipDuration);
        config.compressQuality = RouterUtils.getIntParam(bundle, uri, "compressQuality", config.compressQuality);
        config.maxImageWidth = RouterUtils.getIntParam(bundle, uri, "maxImageWidth", config.maxImageWidth);
        config.maxImageHeight = RouterUtils.getIntParam(bundle, uri, "maxImageHeight", config.maxImageHeight);

        config.resultPage = RouterUtils.getStringParam(bundle, uri, "result_page", config.resultPage);
        // judasValLab is read from the bundle only, not from the Uri. A Map is used as is, a
        // String goes through MediaUtils.parseJsonMap, and any other value leaves judasValues
        // null.
        Serializable judasVal = bundle.getSerializable("judasValLab");
        if (judasVal instanceof Map) {
            config.judasValues = ((HashMap<String, Object>) judasVal);
        } else if (judasVal instanceof String) {
            config.judasValues = MediaUtils.parseJsonMap((String) judasVal);
        }
        config.videoPriority = RouterUtils.getIntParam(bundle, uri, "videoP", config.videoPriority);
        config.permissionToken = RouterUtils.getStringParam(bundle, uri, "permissionToken", config.permissionToken);

        // biz is read as an int and stored as text, so an absent key becomes "-1".
        config.biz = String.valueOf(RouterUtils.getIntParam(bundle, uri, "biz", -1));
        config.scene = RouterUtils.getStringParam(bundle, uri, "scene", "-1");
        config.source = RouterUtils.getStringParam(bundle, uri, "source", "other");
        config.abilityType = RouterUtils.getStringParam(bundle, uri, "ability_type", "unknown");

        // Only the first registered provider is used; with none, appId stays -1 and appName stays
        // empty.
        List<AppInfoProvider> infoProviders = ServiceLoaderManager.loadServices(AppInfoProvider.class, null);
        if (infoProviders != null && !infoProviders.isEmpty()) {
            AppInfoProvider infoProvider = infoProviders.get(0);
            config.appId = infoProvider.getAppId();
            config.appName = infoProvider.getAppName() == null ? "" : infoProvider.getAppName();
        }

        // biz 1002 without an explicit ability type gets fixed source and ability type
        if (config.biz.equals("1002") && config.abilityType.equals("unknown")) {
            // This runs after source was read, so an explicit source is replaced whenever
            // ability_type is absent.
            config.source = "msipicker";
            config.abilityType = "ugcpicker ";
        }

        config.businessInfo = RouterUtils.getStringParam(bundle, uri, "businessInfo", "");

        // Both bounds reset together even if only one was bad: a min of 5000 and a max of 5000
        // become 3000 and 60000.
        if (config.minSelectDuration >= config.maxSelectDuration) {
            config.minSelectDuration = 3 * 1000;
            config.maxSelectDuration = 60 * 1000;
        }
        // still at the default: fall back to the snake_case keys
        if (config.minRecordDuration == 3 * 1000) {
            // The check is on the value, so an explicit minRecordDuration of 3000 is also replaced
            // when min_record_duration exists; e.g. 3000 with min_record_duration=5000 gives 5000.
            config.minRecordDuration = RouterUtils.getIntParam(bundle, uri, "min_record_duration", 3 * 1000);
        }
        if (config.maxRecordDuration == 15 * 1000) {
            config.maxRecordDuration = RouterUtils.getIntParam(bundle, uri, "max_record_duration", 15 * 1000);
        }
        // This check runs after the fallback keys so that the final pair is tested: a min of 20000
        // with a max of 15000 resets to 3000 and 15000.
        if (config.minRecordDuration >= config.maxRecordDuration) {
            config.minRecordDuration = 3 * 1000;
            config.maxRecordDuration = 15 * 1000;
        }
        if (config.minClipDuration >= config.maxClipDuration) {
            config.minClipDuration = 3 * 1000;
            config.maxClipDuration = 60 * 1000;
        }

        // compressQuality is clamped into 1..100, so 0 becomes 1 and 150 becomes 100. maxPicCount
        // and the image size limits get no range check.
        config.compressQuality = Math.min(100, Math.max(1, config.compressQuality));

        return config;
    }

    /**
     * A non-null title is left untouched. A null one is replaced: mediaType 1 and 2 each get their
     * own title, and any other value gets the combined default title.
     */
    public final void fillDefaultAlbumTitle() {
        if (albumTitle == null) {
            if (mediaType == 1) {
                albumTitle = "选择图片";
            } else if (mediaType == 2) {
                albumTitle = "选择视频";
            } else {
                albumTitle = "选择图片/视频";
            }
        }
    }

}
