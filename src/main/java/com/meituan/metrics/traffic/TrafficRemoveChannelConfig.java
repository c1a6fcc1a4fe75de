/*
 * Holds a remotely configured switch that decides whether whole traffic storage channels may be
 * deleted, together with helpers that remove or read and write stored keys. onConfigChanged writes
 * the flag into the traffic_remove_channel_horn channel. isChannelEnabled reads it back,
 * defaulting to false, and clearUsageWithPrefix does nothing until that flag is true.
 * removeKeysContaining deletes matching keys whatever the flag says. getConfigValue and
 * putConfigValue read and write typed values under a platform-prefixed key.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ChannelUsage;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.ChannelStorageCleaner;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class TrafficRemoveChannelConfig implements MetricXConfigManager.ConfigListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Registering here means the single instance starts receiving config updates as soon as
     * SingletonHolder is first used.
     */
    public TrafficRemoveChannelConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 495024)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 495024);
            return;
        }

        MetricXConfigManager.getInstance().register(this);
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created when SingletonHolder is first loaded, which the JVM does once and under its
         * class-initialization lock.
         */
        public static final TrafficRemoveChannelConfig instance = new TrafficRemoveChannelConfig();

        public static TrafficRemoveChannelConfig getInstance() {
            return instance;
        }
    }

    public static TrafficRemoveChannelConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12714049)) {
            return (TrafficRemoveChannelConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12714049);
        } else {
            return SingletonHolder.getInstance();
        }
    }

    /**
     * Stores the flag instead of keeping it in a field, so isChannelEnabled always reads it from
     * storage.
     */
    @Override
    public void onConfigChanged(@NonNull MetricXConfigBean config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 8106956)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 8106956);
            return;
        }
        CIPStorageCenter center = CIPStorageCenter.instance(Metrics.getInstance().getContext(), "traffic_remove_channel_horn", 2);
        center.setBoolean("enable", config.trafficRemoveChannelEnable);
    }

    /**
     * Chooses the typed getter from the runtime type of defaultValue and reads the name platform +
     * key. For example, platform "android", key "limit" and default 5 read the integer
     * "androidlimit". A null default or one of another type is returned as is, without reading
     * storage.
     */
    public Object getConfigValue(final CIPStorageCenter center, final String platform, final String key, final Object defaultValue) {
        if (PatchProxy.isSupport(new Object[]{center, platform, key, defaultValue}, this, changeQuickRedirect, 2872213)) {
            return PatchProxy.accessDispatch(new Object[]{center, platform, key, defaultValue}, this, changeQuickRedirect, 2872213);
        }
        if (defaultValue instanceof Integer) {
            return center.getInteger(platform + key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return center.getLong(platform + key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return center.getBoolean(platform + key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            return center.getString(platform + key, (String) defaultValue);
        }
        return defaultValue;
    }

    // Removes every storage channel whose name starts with the prefix, if removal is enabled
    public void clearUsageWithPrefix(final Context context, final String prefix) {
        if (PatchProxy.isSupport(new Object[]{context, prefix}, this, changeQuickRedirect, 9274374)) {
            PatchProxy.accessDispatch(new Object[]{context, prefix}, this, changeQuickRedirect, 9274374);
            return;
        }
        // Off by default: without a stored true flag, nothing is removed.
        if (!isChannelEnabled(context)) return;

        final Map<String, ChannelUsage> usageFromName = CIPStorageCenter.scanChannelUsage(context, false, false);

        if (usageFromName != null && usageFromName.size() > 0)
            for (String channel : usageFromName.keySet())
                if (!TextUtils.isEmpty(channel) && channel.startsWith(prefix))
                    ChannelStorageCleaner.removeChannel(null, context, channel);
    }

    public final boolean isChannelEnabled(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13198154)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13198154);
        }
        return CIPStorageCenter.instance(context, "traffic_remove_channel_horn", 2).getBoolean("enable", false);
    }

    /**
     * Deletes every listed key in center that contains substring; an empty substring matches and
     * removes all of them.
     */
    public void removeKeysContaining(final CIPStorageCenter center, final String substring) {
        if (PatchProxy.isSupport(new Object[]{center, substring}, this, changeQuickRedirect, 15087916)) {
            PatchProxy.accessDispatch(new Object[]{center, substring}, this, changeQuickRedirect, 15087916);
            return;
        }
        // Only keys stored under CIPStorageConfig.DEFAULT are listed and so only those can be
        // removed.
        Map<String, ?> all = center.getAll(CIPStorageConfig.DEFAULT);
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (entry.getKey().contains(substring)) {
                center.remove(key);
            }
        }
    }

    /**
     * Write counterpart of getConfigValue that uses the same platform + key name. Values of any
     * other type, including null, are not stored.
     */
    public void putConfigValue(final CIPStorageCenter center, final String platform, final String key, final Object value) {
        if (PatchProxy.isSupport(new Object[]{center, platform, key, value}, this, changeQuickRedirect, 3142934)) {
            PatchProxy.accessDispatch(new Object[]{center, platform, key, value}, this, changeQuickRedirect, 3142934);
            return;
        }
        if (value instanceof Integer) {
            center.setInteger(platform + key, (Integer) value);
        } else if (value instanceof Long) {
            center.setLong(platform + key, (Long) value);
        } else if (value instanceof Boolean) {
            center.setBoolean(platform + key, (Boolean) value);
        } else if (value instanceof String) {
            center.setString(platform + key, (String) value);
        }
    }
}
