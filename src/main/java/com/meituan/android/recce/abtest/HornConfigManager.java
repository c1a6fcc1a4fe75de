/*
 * Holds the process-wide A/B switches for the Recce runtime and answers queries against them.
 * fetchConfig registers once for the "recce_kernel_abtest" key. Its callback hands the parsed bean
 * to saveConfig, which publishes it in the shared static config and persists two offline-check
 * flags. Until that happens, the query methods fall back to persisted values or fixed defaults.
 * Each method except getInstance first asks PatchProxy whether a redirect exists for its id; if
 * one does, it returns the dispatched result instead of running its body.
 */
package com.meituan.android.recce.abtest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HornConfigManager {
    /**
     * Set only after registration, so later fetchConfig calls return early; nothing shown resets
     * it.
     */
    public static boolean fetched = false;
    public static final HornConfigManager INSTANCE = new HornConfigManager();
    /**
     * Null until saveConfig runs; volatile so the bean assigned there is visible to readers on
     * other threads.
     */
    public static volatile RecceABTestHornBean config;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5307496210888532252L);
    }

    public static HornConfigManager getInstance() {
        return INSTANCE;
    }

    public static boolean shouldRunOnUiThread(String bundleName) {
        // Example: with nonUiThreadBundles ["a"], bundle "a" yields false and "b" yields true; a
        // null config or a null or empty list gives the UI-thread default for every bundle.
        if (!PatchProxy.isSupport(new Object[]{bundleName}, null, changeQuickRedirect, 13732305)) {
            if (config == null) {
                return RecceABTestHornBean.DEFAULT_HOST_UI_THREAD;
            }

            List<String> bundleNames = config.getNonUiThreadBundles();
            if (bundleNames == null || bundleNames.size() == 0) {
                return RecceABTestHornBean.DEFAULT_HOST_UI_THREAD;
            }
            return !bundleNames.contains(bundleName);
        }
        return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, null, changeQuickRedirect, 13732305);
    }

    public void fetchConfig(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12634086)) {
            Log.d("RecceABTestHornManager", "fetchABTestHornConfig isFetched " + fetched);
            // A null context returns before the flag is set, so a later call with a valid context
            // can still register.
            if (context == null) {
                Log.e("RecceABTestHornManager", "fetchABTestHornConfig context is null");
                return;
            }
            if (fetched) {
                return;
            }

            HornConfigHelper.register(context, "recce_kernel_abtest", new TypeToken<RecceABTestHornBean>() {
            }, HornConfigCallback.create(context));
            fetched = true;
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12634086);
        }
    }

    public static boolean isDisablePresetOffline() {
        if (!PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 8182862)) {
            // saveConfig does not persist this flag, so it is always false until a config arrives.
            if (config == null) {
                return false;
            } else {
                return config.isDisablePresetOffline();
            }
        } else {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 8182862);
        }
    }

    public static boolean checkRecceOfflineHash(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13959905)) {
            if (context == null) {
                Log.e("RecceABTestHornManager", "checkRecceOfflineHash context is null");
                return false;
            }

            // Before any config arrives, the last saved flag decides. Nothing stored gives true,
            // matching the bean default; "1" gives true, and any other value, such as "0", gives
            // false.
            if (config == null) {
                String tmp = StorageUtils.getString(context, "key_check_recce_offline_hash");
                if (TextUtils.isEmpty(tmp)) {
                    return true;
                }
                return TextUtils.equals("1", tmp);
            }
            return config.isCheckRecceOfflineHash();
        } else {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13959905);
        }
    }

    public static boolean checkRecceOfflineCompatible(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12977226)) {
            if (context == null) {
                Log.e("RecceABTestHornManager", "checkRecceOfflineCompatible context is null");
                return false;
            }

            // Same storage fallback as checkRecceOfflineHash, under this check's own key.
            if (config == null) {
                String tmp = StorageUtils.getString(context, "key_check_recce_offline_compatible");
                if (TextUtils.isEmpty(tmp)) {
                    return true;
                }
                return TextUtils.equals("1", tmp);
            }
            return config.isCheckRecceOfflineCompatible();
        } else {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12977226);
        }
    }

    public static void saveConfig(Context context, RecceABTestHornBean config) {
        if (!PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, 12805740)) {
            // config must be non-null: the next lines dereference it and would throw
            // NullPointerException after the field is already replaced.
            HornConfigManager.config = config;

            // Flags are stored as "1" or "0" so the check methods can answer from storage on a
            // later start, before the fetch completes.
            StorageUtils.putString(context, "key_check_recce_offline_hash", config.isCheckRecceOfflineHash() ? "1" : "0");
            StorageUtils.putString(context, "key_check_recce_offline_compatible", config.isCheckRecceOfflineCompatible() ? "1" : "0");
        } else {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, 12805740);
        }
    }
}
