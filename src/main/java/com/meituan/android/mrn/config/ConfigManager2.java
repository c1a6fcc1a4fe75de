/*
 * Registers typed config entries with the inherited config manager, giving each key an ordered
 * list of ConfigNode handlers built on three shared static handler objects. fetchConfig builds the
 * list in this order: a debug node in debug builds only, then a path node whose path carries an
 * app suffix, then a fallback node. It passes the list with the type, default value, tag and
 * options to register on INSTANCE. loadConfig makes the same call with no options.
 */
package com.meituan.android.mrn.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.mrn.config.handler.BizConfigHandler;
import com.meituan.android.mrn.config.handler.DebugConfigHandler;
import com.meituan.android.mrn.config.handler.FallbackConfigHandler;
import com.meituan.android.mrn.config.handler.HandlerConfigItem;
import com.meituan.android.mrn.config.handler.ManagedConfigHandler;
import com.meituan.android.mrn.config.handler.PathConfigHandler;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.utils.config.ConfigNode;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConfigManager2 extends com.meituan.android.mrn.utils.config.ConfigManager2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single registry; every fetchConfig call registers into it.
     */
    public static final ConfigManager2 INSTANCE = new ConfigManager2();
    /**
     * One handler object of each kind is shared by the nodes created for every key.
     */
    public static final PathConfigHandler pathHandler = new PathConfigHandler();
    public static final DebugConfigHandler debugHandler = new DebugConfigHandler();
    public static final FallbackConfigHandler fallbackHandler = new FallbackConfigHandler();

    /**
     * 根据 ConfigOptions 为名称追加后缀，未指定时使用 "_" + appName
     */
    public static String withAppSuffix(String name, ConfigOptions options) {
        if (PatchProxy.isSupport(new Object[]{name, options}, null, changeQuickRedirect, 667964)) {
            return (String)PatchProxy.accessDispatch(new Object[]{name, options}, null, changeQuickRedirect, 667964);
        }
        // A non-null options.key is used even when empty, and then the name comes back unchanged.
        // Example: with no options and app name "group", "horn" becomes "horn_group".
        String suffix = options != null ? options.key : null;
        if (suffix == null) {
            suffix = "_" + AppEnvironment.getInstance().getAppName();
        }
        return !TextUtils.isEmpty(suffix) ? name + suffix : name;
    }

    /**
     * 注册配置项及其处理节点
     */
    public static void fetchConfig(@NonNull String key, final @NonNull Type userInfo, final Object defaultValue, @NonNull String path, @Nullable String tag, @Nullable ConfigOptions options) {
        if (PatchProxy.isSupport(new Object[]{key, userInfo, defaultValue, path, tag, options}, null, changeQuickRedirect, 2602090)) {
            PatchProxy.accessDispatch(new Object[]{key, userInfo, defaultValue, path, tag, options}, null, changeQuickRedirect, 2602090);
            return;
        }
        List<ConfigNode> configNodes = new ArrayList<>();
        // The debug node goes first in the list and is left out entirely outside debug builds.
        if (MRNDebugUtils.isDebug()) {
            configNodes.add(createDebugHandler(key));
        }
        // Keeps only the text after the last dot, so "mrn.page.timeout" gives "timeout". A key
        // with no dot is used whole, because lastIndexOf returns -1 and the substring starts at 0.
        String sub = key.substring(key.lastIndexOf('.') + 1);
        configNodes.add(createBizHandler(path, sub, options));
        configNodes.add(createFallbackHandler(key));
        // The same options object also sets the path suffix through createBizHandler, so one
        // ConfigOptions controls both the suffix and the registration.
        INSTANCE.register(key, tag, userInfo, defaultValue, configNodes, options);
    }

    /**
     * 返回包装 FallbackConfigHandler 的 ConfigNode
     */
    public static ConfigNode createFallbackHandler(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 14134883)) {
            return (ConfigNode)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 14134883);
        }
        return new BizConfigHandler(fallbackHandler, key);
    }

    /**
     * 返回 DebugConfigHandler 的 ConfigNode
     */
    public static ConfigNode createDebugHandler(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 3230218)) {
            return (ConfigNode)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 3230218);
        }
        return new ManagedConfigHandler(debugHandler, key);
    }

    /**
     * Builds a HandlerConfigItem on the shared path handler, passing the two strings in the order
     * given.
     */
    public static ConfigNode createPathHandler(String key, String path) {
        if (PatchProxy.isSupport(new Object[]{key, path}, null, changeQuickRedirect, 16494025)) {
            return (ConfigNode)PatchProxy.accessDispatch(new Object[]{key, path}, null, changeQuickRedirect, 16494025);
        }
        return new HandlerConfigItem(pathHandler, key, path);
    }

    public static ConfigNode createBizHandler(String path, String key, ConfigOptions options) {
        if (PatchProxy.isSupport(new Object[]{path, key, options}, null, changeQuickRedirect, 14071615)) {
            return (ConfigNode)PatchProxy.accessDispatch(new Object[]{path, key, options}, null, changeQuickRedirect, 14071615);
        }
        // The suffixed path is passed as the first argument of createPathHandler and the key
        // segment as the second.
        return createPathHandler(withAppSuffix(path, options), key);
    }

    /**
     * 使用默认选项注册配置项
     */
    public static void loadConfig(@NonNull String name, @NonNull Type userInfo, Object defaultValue, @NonNull String path, String tag) {
        if (PatchProxy.isSupport(new Object[]{name, userInfo, defaultValue, path, tag}, null, changeQuickRedirect, 2761032)) {
            PatchProxy.accessDispatch(new Object[]{name, userInfo, defaultValue, path, tag}, null, changeQuickRedirect, 2761032);
            return;
        }
        // With null options, the path always gets an underscore plus the app name as its suffix.
        fetchConfig(name, userInfo, defaultValue, path, tag, null);
    }
}
