/*
 * Plugin entry that loads the recce_so config during init. init builds a Runnable that asks the
 * RecceSoConfigManager singleton to load the config with an empty RecceSoListener. It runs that
 * Runnable on an executor when called on the main thread, and inline otherwise. The name and
 * bundle getters return fixed strings, and no permissions are listed. init, getBundleName and
 * getPluginName defer to PatchProxy when its redirect supports the call.
 */
package com.meituan.android.recce.so;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.BaseReccePlugin;
import com.meituan.android.recce.utils.ExecutorUtils;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceSoPlugin extends BaseReccePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2471395471551344373L);
    }

    @Override
    public void init(final Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 330617)) {
            PatchProxy.accessDispatch(args, this, redirect, 330617);
            return;
        }
        // 主线程时异步加载配置
        Runnable doLoadTask = new Runnable() {

            @Override
            public void run() {
                // An anonymous subclass with no overrides is passed because RecceSoListener is
                // abstract; loadConfig stores it as the static listener.
                RecceSoConfigManager.getInstance().loadConfig(context, new RecceSoListener() {

                });
            }
        };
        // Keeps config registration off the main thread. On any other thread it runs
        // synchronously, so init returns only after loadConfig does.
        if (ThreadUtils2.isMainThread()) {
            ExecutorUtils.getExecutor().execute(doLoadTask);
        } else {
            doLoadTask.run();
        }

    }

    @Override
    public String getBundleName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7151272)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7151272);
        }
        return "1.0.0";
    }

    @Override
    public String getPluginName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 588405)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 588405);
        }
        return "RecceSoPlugin";
    }

    @Override
    public String[] getPermissions() {
        // A new empty array is returned on each call, so no permissions are listed.
        return new String[0];
    }

}
