/*
 * Answers share-panel feature questions by reading keys of the share config through ShareConfig: a
 * blocked-channel list, a list of custom configs decoded with Gson, and boolean switches with
 * fixed defaults. Each call re-reads and reparses the config, so results follow the latest cached
 * value. isTablet alone uses the system screen configuration instead.
 */
package com.sankuai.android.share.common.util;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.android.share.bean.PTCustomConfig;

import java.util.ArrayList;
import java.util.List;

/** Device facts and feature gates of the share panel; gates come from the share Horn config. */
public final class DeviceUtil2 {
    private DeviceUtil2() {
    }

    /** Channels switched off by the "blockedChannels" list of the config. */
    public static boolean isChannelBlocked(String channelKey) {
        // A null key is never treated as blocked.
        if (channelKey == null) {
            return false;
        }
        JsonElement e = ShareConfig.config().get("blockedChannels");
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                // Entries that are objects, arrays or JSON null are skipped; matching is exact and
                // case-sensitive, so "WX" does not block "wx".
                if (item.isJsonPrimitive() && channelKey.equals(item.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<PTCustomConfig> getPTCustomConfigs() {
        JsonElement e = ShareConfig.config().get("customConfigs");
        // A missing or non-array value yields a new empty list, never null.
        if (e == null || !e.isJsonArray()) {
            return new ArrayList<>();
        }
        try {
            // One entry of the wrong shape makes Gson throw, which discards the whole list rather
            // than only that entry.
            List<PTCustomConfig> list = new Gson().fromJson(e, new TypeToken<List<PTCustomConfig>>() {
            }.getType());
            return list == null ? new ArrayList<PTCustomConfig>() : list;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public static boolean isChannelShareIdEnabled() {
        return ShareConfig.flag("channelShareId", false);
    }

    public static boolean isFeatureGateOpen() {
        return ShareConfig.flag("featureGate", false);
    }

    public static boolean isFilterSkipped() {
        return ShareConfig.flag("skipFilter", false);
    }

    /**
     * panelSpacing and posterSupported default to true, so they stay on unless the config turns
     * them off; every other flag here defaults to off.
     */
    public static boolean isPanelSpacingEnabled() {
        return ShareConfig.flag("panelSpacing", true);
    }

    public static boolean isPosterRequestEnabled() {
        return ShareConfig.flag("posterRequest", false);
    }

    public static boolean isPosterSupported() {
        return ShareConfig.flag("posterSupported", true);
    }

    public static boolean isRedirectShareIdEnabled() {
        return ShareConfig.flag("redirectShareId", false);
    }

    public static boolean isScaleEnabled() {
        return ShareConfig.flag("panelScale", false);
    }

    /** A screen at least 600dp wide on its short side. */
    public static boolean isTablet() {
        // Needs no context because it reads the system resources; a phone whose short side is
        // 411dp returns false.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
