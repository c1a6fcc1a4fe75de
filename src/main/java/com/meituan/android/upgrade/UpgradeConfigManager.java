/*
 * Holds the upgrade feature flags as static fields and fills them from the remote "upgrade_config"
 * through Horn. init() opens the "ddUpdateHorn" storage from the upgrade manager's context, then
 * builds an instance whose constructor subscribes to config changes and applies any cached copy at
 * once. parseConfig writes three flags straight into static fields but saves the new-UI flag to
 * storage, and isNewUiEnabled reads that stored value once per process. So init must run before a
 * config arrives for the new-UI flag to be kept, and a new-UI value that arrives after the first
 * read only shows in a later process.
 */
package com.meituan.android.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class UpgradeConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(879289205549085455L);                    }

    /**
     * These initial values hold only until a config is parsed, because parseConfig assigns every
     * flag, using its own defaults for missing keys.
     */
    public static boolean enableAddMonitor = true;                public static boolean switchMarket = true;
    public static boolean hwNotificationCategory = true;                public static boolean newUiEnabled;
    public static CIPStorageCenter storage;
    /**
     * Set only once storage exists, so a call made before init still leaves the stored value
     * unread and a later call retries.
     */
    public static final AtomicBoolean loaded = new AtomicBoolean(false);

    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UpgradeConfigManager.changeQuickRedirect;
        // When a patch is installed, the call is handed to it in place of the body below; the same
        // check opens each method here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6193662)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6193662);
            return;
        }
        Context context = UpgradeManager.getInstance().getContext();
        // Without a context, storage stays null: the new-UI flag is neither saved nor read, and
        // isNewUiEnabled returns false.
        if (context != null) {
            storage = CIPStorageCenter.instance(context, "ddUpdateHorn", 0);
        }
        // The instance is not kept; building it is what registers the Horn listener and applies
        // the cached config.
        new UpgradeConfigManager();
    }

    public static synchronized boolean isNewUiEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UpgradeConfigManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6044374)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6044374)).booleanValue();
        }
        // the stored flag is read only once per process
        if (storage != null && loaded.compareAndSet(false, true)) {
            newUiEnabled = storage.getBoolean("use_new_ui_and_options", false);
        }
        return newUiEnabled;
    }

    public UpgradeConfigManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UpgradeConfigManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5380430)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5380430);
            return;
        }
        Horn.register("upgrade_config", new HornCallback() {
            @Override
            public void onChanged(boolean isChanged, String result) {
                // Only a changed, non-empty result is parsed, so an unchanged push keeps the
                // current flags.
                if (isChanged && !TextUtils.isEmpty(result)) {
                    UpgradeConfigManager.this.parseConfig(result);
                }
            }
        });
        // Read after registering, so a cached config takes effect at startup before any fresh
        // value is pushed.
        String configCache = Horn.accessCache("upgrade_config");
        if (!TextUtils.isEmpty(configCache)) {
            parseConfig(configCache);
        }
    }

    public final synchronized void parseConfig(String config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = UpgradeConfigManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7518351)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7518351);
            return;
        }
        try {
            JSONObject object = new JSONObject(config);
            // A missing key does not keep the field's current value: "{}" gives enableAddMonitor
            // false, switchMarket false, hwNotificationCategory true, and stores false for the new
            // UI.
            enableAddMonitor = object.optBoolean("enable_add_monitor", false);
            switchMarket = object.optBoolean("switch_market", false);
            hwNotificationCategory = object.optBoolean("hw_notification_category", true);
            if (storage != null) {
                storage.setBoolean("use_new_ui_and_options", object.optBoolean("use_new_ui_and_options", false));
            }
        } catch (Throwable ignored) {
            // malformed config is ignored
        }
    }

    /**
     * Static entry point to parseConfig that skips the patch check made here.
     */
    public static void applyConfig(UpgradeConfigManager manager, String config) {
        manager.parseConfig(config);
    }
}
