/*
 * Builds and registers an Android notification channel from loosely typed string settings and
 * returns it, or null when it cannot. createChannelFromJson fills a ChannelConfig through
 * getJsonString and passes it to createChannel. createChannel checks the context, the platform
 * level and the required id and name. It then creates the optional group, turns importance and the
 * "1" flags into channel settings, and registers the channel with the NotificationManager. Each
 * public method first offers its arguments to PatchProxy and returns the dispatched result when
 * isSupport accepts them.
 */
package com.dianping.base.push.pushservice.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class PushChannelUtil {
    /**
     * Passed to every PatchProxy check in this class; the method bodies below run only when
     * isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3984339524285935124L);
    }

    /**
     * Returns null if the config is null, the push context is missing, the platform is below API
     * 26 (where NotificationChannel does not exist), or the id or name is empty.
     */
    public static NotificationChannel createChannel(ChannelConfig config) {
        Object[] args = {config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14296852)) {
            return (NotificationChannel) PatchProxy.accessDispatch(args, null, redirect, 14296852);
        } else if (config == null) {
            return null;
        } else {
            Context context = PushContextHolder.getContext();
            // This is checked before the API level, so a missing context is logged even on older
            // platforms.
            if (context == null) {
                PushLogger.error("PushChannelUtil", "push not init");
                return null;
            }
            if (Build.VERSION.SDK_INT < 26) {
                return null;
            }
            String channelId = ChannelConfig.getChannelId(config);
            String channelName = ChannelConfig.getChannelName(config);
            String channelDescription = ChannelConfig.getChannelDesc(config);
            String channelImportance = ChannelConfig.getChannelImportance(config);
            String channelGroup = ChannelConfig.getChannelGroup(config);
            String channelVibration = ChannelConfig.getChannelVibration(config);
            String channelLock = ChannelConfig.getChannelLock(config);
            String channelLight = ChannelConfig.getChannelLight(config);
            PushLogger.debug("PushChannelUtil",
                    "channelId = " + channelId + ", channelName = " + channelName + ", channelDesc = " + channelDescription + ", channelImportance = " + channelImportance + ", channelGroup = " + channelGroup + ", channelVibration = " + channelVibration + ", channelLock = " + channelLock + ", channelLight = " + channelLight);
            NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService("notification");
            // A channel needs both an id and a visible name, so no group or channel is created
            // without them.
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
                return null;
            }
            NotificationChannelGroup notificationChannelGroup = null;
            // The group uses the same string as id and name, and is registered before the channel
            // so that setGroup below refers to an existing group.
            if (!TextUtils.isEmpty(channelGroup)) {
                notificationChannelGroup = new NotificationChannelGroup(channelGroup, channelGroup);
                manager.createNotificationChannelGroup(notificationChannelGroup);
            }
            // 3 is the default importance level, kept when parsing fails: "4" gives 4, while an
            // empty or null value throws, is logged, and leaves 3.
            int importance = 3;
            try {
                importance = Integer.parseInt(channelImportance);
            } catch (Exception e) {
                PushLogger.error("PushChannelUtil", e.toString());
            }
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            if (notificationChannelGroup != null) {
                notificationChannel.setGroup(notificationChannelGroup.getId());
            }
            if (!TextUtils.isEmpty(channelDescription)) {
                notificationChannel.setDescription(channelDescription);
            }
            // Only the exact string "1" turns a flag on; "true", "0", empty or null all turn it
            // off.
            notificationChannel.enableVibration("1".equals(channelVibration));
            if ("1".equals(channelLock)) {
                // "1" shows full content on the lock screen; any other value hides the
                // notification there.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            } else {
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            }
            notificationChannel.enableLights("1".equals(channelLight));
            // Registration is the last step, so every setting above is applied before the system
            // sees the channel.
            manager.createNotificationChannel(notificationChannel);
            return notificationChannel;
        }
    }

    /**
     * Both JSON objects null returns null; otherwise every field is read through getJsonString, so
     * a non-null customJson supplies all eight long keys and json is ignored.
     */
    public static NotificationChannel createChannelFromJson(JSONObject json, JSONObject customJson) {
        Object[] args = {json, customJson};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8233798)) {
            return (NotificationChannel) PatchProxy.accessDispatch(args, null, redirect, 8233798);
        } else if (customJson == null && json == null) {
            return null;
        } else {
            ChannelConfig config = new ChannelConfig();
            ChannelConfig.setChannelId(config, getJsonString(json, customJson, "c_id", "channelId"));
            ChannelConfig.setChannelDesc(config, getJsonString(json, customJson, "c_des", "description"));
            ChannelConfig.setChannelName(config, getJsonString(json, customJson, "c_name", "channelName"));
            ChannelConfig.setChannelImportance(config, getJsonString(json, customJson, "c_imp", "importance"));
            ChannelConfig.setChannelGroup(config, getJsonString(json, customJson, "c_group", "group"));
            ChannelConfig.setChannelVibration(config, getJsonString(json, customJson, "c_vib", "vibration"));
            ChannelConfig.setChannelLock(config, getJsonString(json, customJson, "c_lock", "lockVision"));
            // c_lock maps to the lockVision key in customJson; the settings reach createChannel,
            // which may still return null.
            ChannelConfig.setChannelLight(config, getJsonString(json, customJson, "c_light", "light"));
            return createChannel(config);
        }
    }

    // customJson, read by the long key, wins over json, read by the short key
    public static String getJsonString(JSONObject json, JSONObject customJson, String shortKey, String key) {
        Object[] args = {json, customJson, shortKey, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1088992)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 1088992);
        }
        if (customJson != null) {
            return customJson.optString(key);
        } else if (json != null) {
            return json.optString(shortKey);
        } else {
            // "" rather than null, so callers get an empty value that createChannel treats as
            // missing.
            return "";
        }
    }

    /**
     * Holds every channel setting as a raw string; importance and the three "1" flags are
     * interpreted only in createChannel.
     */
    public static final class ChannelConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String channelDesc;
        public String channelGroup;
        public String channelId;
        public String channelImportance;
        public String channelLight;
        public String channelLock;
        public String channelName;
        public String channelVibration;

        /**
         * All fields start null, which createChannel handles the same way as empty or unparsable
         * values.
         */
        public ChannelConfig() {
        }

        /**
         * Accessors are static and take the config as an argument, so a null config throws here;
         * createChannel rejects a null config before calling them.
         */
        public static String getChannelId(ChannelConfig config) {
            return config.channelId;
        }

        /**
         * Each setter stores the value and returns it unchanged, including null or "".
         */
        public static String setChannelId(ChannelConfig config, String value) {
            config.channelId = value;
            return value;
        }

        public static String getChannelDesc(ChannelConfig config) {
            return config.channelDesc;
        }

        public static String setChannelDesc(ChannelConfig config, String value) {
            config.channelDesc = value;
            return value;
        }

        public static String getChannelName(ChannelConfig config) {
            return config.channelName;
        }

        public static String setChannelName(ChannelConfig config, String value) {
            config.channelName = value;
            return value;
        }

        /**
         * Returned unparsed; createChannel converts it with Integer.parseInt.
         */
        public static String getChannelImportance(ChannelConfig config) {
            return config.channelImportance;
        }

        public static String setChannelImportance(ChannelConfig config, String value) {
            config.channelImportance = value;
            return value;
        }

        public static String getChannelGroup(ChannelConfig config) {
            return config.channelGroup;
        }

        public static String setChannelGroup(ChannelConfig config, String value) {
            config.channelGroup = value;
            return value;
        }

        /**
         * Compared against "1" to enable vibration.
         */
        public static String getChannelVibration(ChannelConfig config) {
            return config.channelVibration;
        }

        public static String setChannelVibration(ChannelConfig config, String value) {
            config.channelVibration = value;
            return value;
        }

        /**
         * Compared against "1" for public lock-screen visibility; anything else makes it secret.
         */
        public static String getChannelLock(ChannelConfig config) {
            return config.channelLock;
        }

        public static String setChannelLock(ChannelConfig config, String value) {
            config.channelLock = value;
            return value;
        }

        /**
         * Compared against "1" to enable the notification light.
         */
        public static String getChannelLight(ChannelConfig config) {
            return config.channelLight;
        }

        public static String setChannelLight(ChannelConfig config, String value) {
            config.channelLight = value;
            return value;
        }
    }
}
