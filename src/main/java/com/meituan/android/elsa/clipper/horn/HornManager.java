/*
 * Provides the clipper's codec configuration from Horn entries and falls back to a default. The
 * constructor, run once for the static INSTANCE, installs a DefaultConfigProvider, and
 * getCodecConfig answers through it. init registers a CodecConfigHolder under the key
 * elsa_clipper_enable. registerHornConfig parses the cached JSON at once and installs a callback
 * that reparses every pushed value, both through parseConfig. Until init has run, or while the
 * last parse produced null, callers receive a newly built default CodecConfig.
 */
package com.meituan.android.elsa.clipper.horn;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.ClipperConfig;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class HornManager implements CodecConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the static block. The constructor is public, so other instances can exist, each
     * with its own configs and provider.
     */
    public static final HornManager INSTANCE;

    /**
     * Null until init runs; it then holds the single elsa_clipper_enable holder, keyed by its Horn
     * key.
     */
    public Map<String, HornConfig<?>> configs;

    /**
     * Set to a DefaultConfigProvider by the constructor; getCodecConfig delegates to it.
     */
    public CodecConfigProvider provider;

    public static HornManager getInstance() {
        return INSTANCE;
    }

    static {
        PaladinFacade.recordId(-3191251683392098147L);
        INSTANCE = new HornManager();
    }

    public HornManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HornManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12263497)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12263497);
        } else {
            this.provider = new DefaultConfigProvider();
        }
    }

    @Override // com.meituan.android.elsa.clipper.horn.CodecConfigProvider
    public CodecConfig getCodecConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HornManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7444514) ? (CodecConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7444514) : this.provider.getCodecConfig();
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = HornManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16639641)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16639641);
            return;
        }
        Horn.debug(context, ClipperConfig.isEnabled());
        // The null path makes parseConfig map the whole JSON document onto CodecConfig.
        CodecConfigHolder codecConfigHolder = new CodecConfigHolder("elsa_clipper_enable", null);
        // Registration runs before the map exists, so a getCodecConfig call in this window sees
        // configs as null and gets a fresh default. Calling init a second time replaces the map
        // and registers another callback.
        registerHornConfig(codecConfigHolder);
        this.configs = new HashMap();
        this.configs.put("elsa_clipper_enable", codecConfigHolder);
    }

    // Loads the cached value now and keeps it updated whenever Horn pushes a change.
    public final <R> void registerHornConfig(final HornConfig<R> horn) {
        Object[] objArr = {horn};
        ChangeQuickRedirect changeQuickRedirect = HornManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8482123)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8482123);
            return;
        }
        // If the cache has no entry and this is null, Gson's fromJson returns null for a null
        // string, so the value stays null and the default provider falls back.
        String accessCache = Horn.accessCache(horn.getKey());
        LogFacade.logVerbose("ElsaClipper_", "ElsaClipperHornManager", horn.getKey() + " cached json:" + accessCache);
        horn.setValue(parseConfig(accessCache, horn.getJsonPath(), horn.getResultClass()));
        // Each change overwrites the value outright. If a pushed value fails to parse, the value
        // becomes null and the earlier good config is lost, so readers get the default.
        Horn.register(horn.getKey(), new HornCallback() {

            @Override // com.meituan.android.common.horn.HornCallback
            public void onChanged(boolean enable, String result) {
                LogFacade.logVerbose("ElsaClipper_", "ElsaClipperHornManager", horn.getKey() + " result:" + result);
                HornConfig hornConfig = horn;
                hornConfig.setValue(HornManager.this.parseConfig(result, hornConfig.getJsonPath(), horn.getResultClass()));
            }
        });
    }

    // Parses the whole JSON, or only the member named by the path when one is given; null on failure.
    public final <R> R parseConfig(String json, String jsonPath, Class<R> cls) {
        Object[] objArr = {json, jsonPath, cls};
        ChangeQuickRedirect changeQuickRedirect = HornManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2869482)) {
            return (R) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2869482);
        }
        try {
            // TextUtils.isEmpty is true for both null and "", so either one parses the whole JSON.
            if (TextUtils.isEmpty(jsonPath)) {
                return new Gson().fromJson(json, cls);
            }
            // getAsJsonObject throws when the top level is not an object, which lands in the
            // catch. A missing member gives null, and Gson turns that into null. Example: with
            // json {"c":{...}} and path "c", only the inner object is parsed.
            JsonObject asJsonObject = new JsonParser().parse(json).getAsJsonObject();
            return (R) new Gson().fromJson(asJsonObject.get(jsonPath), (Class) cls);
        } catch (Throwable e) {
            LogFacade.logError("ElsaClipper_", "ElsaClipperHornManager", e);
            return null;
        }
    }

    // Falls back to a default config when Horn has not delivered one yet.
    public class DefaultConfigProvider implements CodecConfigProvider {

        public ChangeQuickRedirect changeQuickRedirect;

        public DefaultConfigProvider() {
            Object[] objArr = {HornManager.this};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1975819)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1975819);
            }
        }

        @Override // com.meituan.android.elsa.clipper.horn.CodecConfigProvider
        public CodecConfig getCodecConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            // Three outcomes: no configs map yet gives a new CodecConfig; a non-null holder value
            // is returned as is; otherwise the holder's createDefaultConfig builds a new one. This
            // relies on init having stored the holder under exactly this key. A fallback config is
            // a new object on every call, so changes made to it are not shared.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10270561) ? (CodecConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10270561) : HornManager.this.configs == null ? new CodecConfig() : ((CodecConfigHolder) HornManager.this.configs.get("elsa_clipper_enable")).getValue() != null ? (CodecConfig) ((CodecConfigHolder) HornManager.this.configs.get("elsa_clipper_enable")).getValue() : (CodecConfig) ((CodecConfigHolder) HornManager.this.configs.get("elsa_clipper_enable")).createDefaultConfig();
        }
    }

    /**
     * Binds HornConfig to CodecConfig.class and adds a default factory that DefaultConfigProvider
     * uses when no value is held.
     */
    public static class CodecConfigHolder extends HornConfig<CodecConfig> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public CodecConfigHolder(String key, String jsonPath) {
            super(key, jsonPath, CodecConfig.class);
            Object[] objArr = {key, jsonPath};
            ChangeQuickRedirect changeQuickRedirect = CodecConfigHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7085789)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7085789);
            }
        }

        /**
         * Returns a newly constructed CodecConfig on each call, with whatever defaults its
         * constructor sets.
         */
        public CodecConfig createDefaultConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CodecConfigHolder.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3858932) ? (CodecConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3858932) : new CodecConfig();
        }
    }
}
