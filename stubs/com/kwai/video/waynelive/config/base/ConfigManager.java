// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): the SDK config center. Module configs are read from the
// stored SDK config map (prefs "azeroth.xml", key KEY_SDK_CONFIG_MAP: module name -> JSON string).
package com.kwai.video.waynelive.config.base;

import android.content.Context;

import com.kwai.video.ksmediaplayerkit.player.KSMediaPlayerGlobals;
import com.kwai.video.waynecommon.config.StringListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final ConfigStore configStore = new ConfigStore();
    private final Map<String, List<StringListener>> listeners = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigStore getConfigStore() {
        return configStore;
    }

    public void registerListener(String module, StringListener listener) {
        List<StringListener> list = listeners.get(module);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(module, list);
        }
        list.add(listener);
    }

    public static class ConfigStore {
        /** The module's config string, or "" when nothing is stored for it. */
        public String getConfig(String module) {
            Context context = KSMediaPlayerGlobals.context;
            if (context == null) {
                return "";
            }
            String map = context.getSharedPreferences("azeroth.xml", Context.MODE_PRIVATE).getString("KEY_SDK_CONFIG_MAP", "");
            try {
                return new JSONObject(map).optString(module, "");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
