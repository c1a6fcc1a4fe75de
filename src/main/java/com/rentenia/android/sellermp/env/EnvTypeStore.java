/*
 * Maps environment type keys to the names MSI storage expects, and keeps the last selected type in
 * CIP storage so a later check can tell whether a non-production environment was chosen. A lazily
 * created shared instance, reached through getInstance, handles the caching and the debug-or-test
 * check, while mapEnvType is static. EnvSwitcher.updateEnv uses mapEnvType, isDebugOrTestEnv and
 * saveCachedEnvType.
 */
package com.rentenia.android.sellermp.env;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EnvTypeStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<String, String> ENV_TYPE_MAP;

    /**
     * INSTANCE is built when Holder is first loaded, which happens on the first getInstance call.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final EnvTypeStore INSTANCE = new EnvTypeStore();
    }

    static {
        PaladinFacade.recordId(-7089745356503210904L);
        HashMap hashMap = new HashMap();
        ENV_TYPE_MAP = hashMap;
        hashMap.put("debug", "dev");
        hashMap.put("test", "qa");
        hashMap.put("st", "stagingv");
    }

    /**
     * Mapped keys are checked first. An empty or null type then falls back to prod, and any other
     * value is returned as is; for example, st gives stagingv and prodv gives prodv.
     */
    public static String mapEnvType(String envType) {
        Object[] objArr = {envType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 60833)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 60833);
        }
        Map<String, String> map = ENV_TYPE_MAP;
        if (map.containsKey(envType)) {
            return map.get(envType);
        }
        if (TextUtils.isEmpty(envType)) {
            return "prod";
        }
        return envType;
    }

    public static EnvTypeStore getInstance() {
        return Holder.INSTANCE;
    }

    public EnvTypeStore() {
    }

    public boolean isCachedEnvNonProd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15570353)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15570353)).booleanValue();
        }
        // A missing cache entry reads as the empty string, which isDebugOrTestEnv counts as
        // non-prod.
        return isDebugOrTestEnv(CIPStorageCenter.instance(AppContextHolder.getContext(), "kuailv_seller", 2).getString("CIP_KEY_CACHE_ENV_TYPE", ""));
    }

    public boolean isDebugOrTestEnv(String envType) {
        Object[] objArr = {envType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2703373)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2703373)).booleanValue();
        }
        // An empty or null type counts as debug or test. Otherwise only debug or test match,
        // ignoring case: TEST is true and st is false.
        if (TextUtils.isEmpty(envType)) {
            return true;
        }
        return "debug".equalsIgnoreCase(envType) || "test".equalsIgnoreCase(envType);
    }

    public void saveCachedEnvType(String envType) {
        Object[] objArr = {envType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6990638)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6990638);
            return;
        }
        // Overwrites the single cached key that isCachedEnvNonProd reads back.
        CIPStorageCenter.instance(AppContextHolder.getContext(), "kuailv_seller", 2).setString("CIP_KEY_CACHE_ENV_TYPE", envType);
    }
}
