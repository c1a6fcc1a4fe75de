/*
 * Keeps a per-process cache mapping a plugin name to the versions that must not be used, and
 * answers lookups against it. getInstance lazily creates the single shared manager.
 * loadBlackVersions registers with HornConfigHelper, and each delivered config reaches
 * updateBlackVersions through a HashHornCallback. That method clears offline data for every named
 * business and then swaps the cache contents. isBlackVersion and updateBlackVersions both lock on
 * the blackVersions map itself, so a lookup never sees a half-replaced cache.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackVersionsManager {
    public static BlackVersionsManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, after which only its contents change; that fixed reference is
     * what lets callers lock on it.
     */
    public HashMap<String, List<String>> blackVersions;

    static {
        PaladinFacade.recordId(1567262102857684697L);
    }

    public BlackVersionsManager() {
        // When PatchProxy reports a replacement for this method, the call goes there and the body
        // below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 243791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 243791);
            return;
        }
        blackVersions = new HashMap<>();
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot each create a manager.
     */
    public static synchronized BlackVersionsManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15686750)) {
            return (BlackVersionsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15686750);
        }
        if (instance == null) {
            instance = new BlackVersionsManager();
        }

        return instance;
    }

    /**
     * 获取horn上最新的黑名单信息
     */
    public void loadBlackVersions(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3029061)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3029061);
            return;
        }
        // The TypeToken tells the parser to decode the config as a map from plugin name to a list
        // of version strings.
        HornConfigHelper.register(context, "recce_offline_black_versions_bundles", new TypeToken<HashMap<String, List<String>>>() {
        }, HashHornCallback.create(this, context));
    }

    /**
     * 清理黑名单中的业务，并用新的黑名单信息替换缓存
     */
    public static void updateBlackVersions(BlackVersionsManager manager, Context context, HashMap<String, List<String>> newConfig) {
        if (PatchProxy.isSupport(new Object[]{manager, context, newConfig}, null, changeQuickRedirect, 11273552)) {
            PatchProxy.accessDispatch(new Object[]{manager, context, newConfig}, null, changeQuickRedirect, 11273552);
            return;
        }
        // Runs before the lock is taken, so clearing can happen while lookups still see the old
        // lists; entries with an empty or null key are skipped.
        for (Map.Entry<String, List<String>> entry : newConfig.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                OfflineResourceManager.clearBusiness(context, entry.getKey());
            }
        }

        synchronized (manager.blackVersions) {
            // Clear followed by putAll replaces the whole cache, so a plugin absent from newConfig
            // is no longer blacklisted.
            manager.blackVersions.clear();
            manager.blackVersions.putAll(newConfig);
        }
    }

    /**
     * 判断当前版本是否位于黑名单中
     */
    public boolean isBlackVersion(String pluginName, String version) {
        if (PatchProxy.isSupport(new Object[]{pluginName, version}, this, changeQuickRedirect, 4708478)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pluginName, version}, this, changeQuickRedirect, 4708478);
        }
        synchronized (blackVersions) {
            // Matching is an exact string comparison: with {"a": ["1.0"]}, ("a", "1.0") gives
            // true, while ("a", "1.0.0") and ("b", "1.0") give false.
            if (blackVersions.size() == 0) {
                return false;
            }

            List<String> versions = blackVersions.get(pluginName);

            if (versions == null || versions.size() == 0) {
                return false;
            }

            return versions.contains(version);

        }
    }
}
