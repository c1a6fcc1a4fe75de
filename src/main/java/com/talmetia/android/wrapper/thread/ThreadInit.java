/*
 * Initializes Jarvis during the app-attach stage in every process. It uses the injected config,
 * which is optional, or an EmptyJarvisConfig when none is supplied.
 */
package com.talmetia.android.wrapper.thread;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisConfig;

public class ThreadInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6077022507780049718L);
    }

    @Init(id = "thread.init",
            priority = 100000,
            supportMultipleProcess = true,
            runStage = "appAttach")
    public static void init(@AutoWired(id = "config", optional = true) JarvisConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = ThreadInit.changeQuickRedirect;
        // When a patch handles this method id, the call is dispatched there and Jarvis is not
        // initialized here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9557248)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9557248);
        } else {
            // Jarvis.init never receives null here, because an absent config is replaced with an
            // EmptyJarvisConfig whose sink ignores all input.
            Jarvis.init(config == null ? new EmptyJarvisConfig() : config);
        }
    }
}
