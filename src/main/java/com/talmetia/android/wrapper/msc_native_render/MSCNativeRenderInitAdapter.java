/*
 * Initializes the CSS library with the application context, only after msc.init and in the two MSC
 * processes.
 */
package com.talmetia.android.wrapper.msc_native_render;

import android.app.Application;

import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.msc.csslib.CssLibInitializer;

public class MSCNativeRenderInitAdapter {
    @Init(
            id = "msc.native.render.init",
            dependsInitIds = {"msc.init"},
            onlyRunOnProcess = {"main", ":mscMiniApp0"},
            supportMultipleProcess = true)
    public static void init(final Application application) {
        // The application context is passed instead of the Application, so the library holds no
        // activity context.
        CssLibInitializer.init(application.getApplicationContext());
    }
}
