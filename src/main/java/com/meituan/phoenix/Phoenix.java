/*
 * Keeps Phoenix's global state: the application context, appKey and the parsed HornConfig, all set
 * through init. init stores the context and appKey, then loadHornConfig applies the cached Horn
 * config at once and registers a callback that re-parses each later push. parseConfig turns the
 * JSON into a HornConfig, replaces config, and saves any non-empty rule list to ConfigStore.
 * isEnabled and isAllowed read that config, and create and createClient build PhoenixClient
 * objects from appKey, so init must run before them.
 */
package com.meituan.phoenix;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.phoenix.core.PhoenixClient;
import com.meituan.phoenix.data.ConfigRule;
import com.meituan.phoenix.data.ConfigStore;
import com.meituan.phoenix.data.HornConfig;
import com.meituan.phoenix.util.PhoenixLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Phoenix入口
 */
@SuppressWarnings("unused")
public class Phoenix {

    /**
     * Each PatchProxy guard in this class checks this field; when a redirect supports the method
     * id, the call goes there and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by init from getApplicationContext, so the static field holds the application context
     * rather than the object passed in; it stays null until init runs.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * 当前应用对应的appKey
     */
    public static String appKey;

    /**
     * Horn下发的配置
     */
    public static HornConfig config;

    static {
        PaladinFacade.recordId(1740884252990992088L);
    }

    /**
     * One shared Gson instance, used by parseConfig to turn the Horn JSON into HornConfig.
     */
    public static final Gson gson = new Gson();

    public static PhoenixClient createClient(String appKey) {
        Object[] args = {appKey};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13882304)) {
            return (PhoenixClient) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13882304);
        }
        // A null or empty appKey throws; this is what happens when create() is called before init
        // has stored Phoenix.appKey.
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("phoenix not init");
        }
        return new PhoenixClient(appKey);
    }

    /**
     * 获取当前Horn下发的配置，判断是否可用
     *
     * @return true, Phoenix当前可用；否则，不可用
     */
    public static boolean isEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4168552)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4168552);
        }
        // A null config, with nothing cached or parsed yet, counts as disabled.
        return config == null ? false : config.enabled;
    }

    public static boolean isAllowed(@Nullable String api) {
        Object[] args = {api};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8921891)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8921891);
        }
        // Returns true only when config exists, its allowed switch is on and allowList contains
        // api; any exception here, such as a null allowList, is reported as false.
        try {
            if (config == null) {
                return false;
            }
            if (!config.allowed) {
                return false;
            }
            return config.allowList.contains(api);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 初始化Phoenix
     */
    public static void init(Application application, String appKey, String hornKey) {
        // Order matters: appKey is stored before loadHornConfig, and the cached config is applied
        // before the callback is registered, so a later push overwrites the cached value.
        Object[] args = {application, appKey, hornKey};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10102680)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10102680);
            return;
        }
        //保存全局上下文，方便后续使用
        appContext = application.getApplicationContext();

        //保存后续请求可能会用到的appKey
        Phoenix.appKey = appKey;
        //加载并注册Horn配置
        loadHornConfig(hornKey);
    }

    public static void loadHornConfig(String hornKey) {
        Object[] args = {hornKey};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10457558)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10457558);
            return;
        }
        // Applies the string Horn.accessCache returns, so isEnabled and isAllowed can have a
        // config before any push arrives.
        parseConfig(Horn.accessCache(hornKey));
        registerHornCallback(hornKey);
    }

    public static void parseConfig(String stringConfig){
        Object[] args = {stringConfig};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11466023)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11466023);
            return;
        }
        // A null or empty string keeps the previous config untouched.
        if (TextUtils.isEmpty(stringConfig)) {
            return;
        }
        PhoenixLogger.log("Phoenix", "----> phoenix horn config: " + stringConfig);
        //反序列化，解析Horn配置信息
        try {
            // Example: JSON with two rules sets config and saves both rules to ConfigStore, while
            // JSON with an empty rules list still replaces config but leaves ConfigStore
            // unchanged.
            HornConfig parsed = gson.fromJson(stringConfig, HornConfig.class);
            // config is assigned before the null check, so if fromJson returns null the config is
            // cleared and isEnabled becomes false. If fromJson throws, this line is never reached
            // and the old config stays.
            config = parsed;
            if (parsed != null) {
                List<ConfigRule> rules = parsed.rules;
                if (rules != null && rules.size() > 0) {
                    ConfigStore.getInstance().save(config.rules);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry point used by the Horn callback; it runs the same parse and store path as the
     * cached load.
     */
    public static void updateConfig(String stringConfig){
        parseConfig(stringConfig);
    }

    public static boolean isAllowForbidden(){
        return PhoenixFlags.allowForbidden;
    }

    public static void registerHornCallback(String hornKey){
        Object[] args = {hornKey};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10017487)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10017487);
            return;
        }
        //Horn的注册回调，onChanged中返回最新的配置
        Horn.register(hornKey, new HornCallback() {
            @Override
            public void onChanged(boolean b, String stringConfig) {
                // A callback with b false or an empty string is dropped, so the current config
                // stays.
                if (!b || TextUtils.isEmpty(stringConfig)) {
                    return;
                }
                //动态更新Horn的配置
                updateConfig(stringConfig);
            }
        });
    }

    /**
     * addListener stores implementations in PhoenixLogger.listeners; onLog takes a module tag and
     * a message.
     */
    public interface ConfigListener {
        void onLog(String module, String message);
    }

    public static void setConfigListener(ConfigListener configListener) {
        addListener(configListener);
    }

    /** A client of this app that follows the fail-over rule of the given config key. */
    public static PhoenixClient create(String configKey) {
        // Goes through createClient, so it throws if init has not set appKey; the factory returns
        // the built client unchanged.
        return createClient(appKey).builder().configKey(configKey).build(new com.meituan.phoenix.base_interface.PhoenixFactory<PhoenixClient>() {
            @Override
            public PhoenixClient create(PhoenixClient client) {
                return client;
            }
        });
    }

    /** Phoenix is on and Horn has sent a fail-over rule for this config key. */
    public static boolean isEnabled(String configKey) {
        // Both parts must hold: the global switch, and a rule that ConfigStore finds for this key,
        // which exists only after parseConfig has saved rules.
        return isEnabled() && com.meituan.phoenix.data.ConfigStore.getInstance().find(configKey) != null;
    }

    public static void addListener(ConfigListener configListener) {
        Object[] args = {configListener};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10618228)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10618228);
            return;
        }
        // Null listeners are ignored rather than added.
        if (configListener != null) {
            PhoenixLogger.listeners.add(configListener);
        }
    }
}
