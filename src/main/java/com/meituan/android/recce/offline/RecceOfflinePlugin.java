/*
 * Registers the offline feature as a plugin and, on init, runs its setup in a fixed sequence. That
 * sequence is optional i18n plugin start-up, loading black versions, preloading offline data,
 * loading the hash config, and finally adding the listener built by RecceOfflineFactory. When init
 * is called on the main thread, the whole sequence goes to ExecutorUtils' executor, and on any
 * other thread it runs at once on the calling thread. initI18n starts only the first service
 * registered under the i18n key, and only when RecceManager has no session token.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.BaseReccePlugin;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.utils.ExecutorUtils;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

public class RecceOfflinePlugin extends BaseReccePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1896432513981720179L);
    }

    /**
     * Declares no permissions, and unlike the other overrides it has no PatchProxy check.
     */
    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    public String getBundleName() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflinePlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 276485)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 276485);
        }
        return "1.0.0";
    }

    @Override
    public String getPluginName() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflinePlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15828910)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15828910);
        }
        return "RecceOfflinePlugin";
    }

    @Override
    public void init(final Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflinePlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6346301)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6346301);
            return;
        }

        // The steps run one after another on the same thread, so the listener is added only after
        // the earlier loads have returned.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                initI18n(context);
                BlackVersionsManager.getInstance().loadBlackVersions(context);
                OfflineBundleManager.preloadOfflineData(context);
                HashHornManager.loadHashHornConfig(context);
                RecceManager.addListener(RecceOfflineFactory.create(context));
            }
        };

        // 主线程调用时切到线程池执行
        if (ThreadUtils2.isMainThread()) {
            ExecutorUtils.getExecutor().execute(task);
        } else {
            task.run();
        }
    }

    public final void initI18n(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflinePlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2521352)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2521352);
            return;
        }
        // A non-empty session token skips the whole i18n setup.
        if (!TextUtils.isEmpty(RecceManager.getSessionToken())) {
            return;
        }
        List<ReccePlugin> plugins = ServiceLoaderManager.loadServices(ReccePlugin.class, "RecceI18nPlugin");
        if (plugins == null || plugins.size() == 0) {
            Log.d("RecceOfflinePlugin", "当前 App 没有集成 recce-i18n");
            return;
        }

        // Only the first service found is initialised, and any others are ignored.
        plugins.get(0).init(context);
    }
}
