/*
 * Sets up the resource loader registry in two steps. The Builder method supplies a loader
 * environment under the id "DDDLoaderEnvironment". The Init step "ddd.init", declared to depend on
 * "storage.metrics", receives that environment through AutoWired and passes it with the context to
 * ResourceLoaderRegistry.init. Each method first lets PatchProxy take over the call when a patch
 * is registered for its id.
 */
package com.talmetia.android.wrapper.ddd;

import android.content.Context;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.met.mercury.load.core.LoaderEnvironment;
import com.meituan.met.mercury.load.core.ResourceLoaderRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 初始化动态拆包组件
 */
public class DDDInitAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6464409075050551608L);
    }

    @Builder(id = "DDDLoaderEnvironment", targetType = DDDInitAdapter.class, targetMethod = "ddd.init", targetParameter = "DDDLoaderEnvironment")
    public static LoaderEnvironment getDDDLoaderEnvironment() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DDDInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7259219)) {
            return (LoaderEnvironment) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7259219);
        }
        // Builds a new instance on every call, and its constructor looks up the property stores
        // that its getters read.
        return new DDDLoaderEnvironmentImpl();
    }

    /**
     * The AutoWired id must match the Builder id above, or the environment is not the one supplied
     * here.
     */
    @Init(id = "ddd.init", dependsInitIds = "storage.metrics")
    public static void init(Context context, @AutoWired(id = "DDDLoaderEnvironment") LoaderEnvironment env) {
        Object[] os = {context, env};
        ChangeQuickRedirect changeQuickRedirect = DDDInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 14809821)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 14809821);
            return;
        }
        // The registry gets the environment object itself, so it reads channel, ids and UUID
        // through its getters rather than as fixed values.
        ResourceLoaderRegistry.init(context, env);
    }
}
