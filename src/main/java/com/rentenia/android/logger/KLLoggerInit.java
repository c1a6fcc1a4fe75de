/*
 * Startup hook that the component framework runs after the logan.init and codelog.init steps. It
 * stores the application Context and substitutes a DefaultTagsProvider when none is injected. It
 * then reads the enable switch from the kllogger configuration, defaulting to true, and passes the
 * switch, the build debug flag and the provider to KLLogger.initialize.
 */
package com.rentenia.android.logger;

import com.meituan.android.talmetia.TalmeTiaProxy;
import android.content.Context;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;

public class KLLoggerInit {

    public static Context appContext;

    /**
     * 主工程初始化入口, 基于 paas 组件化
     */
    @Init(
            id = "kllogger.init",
            dependsInitIds = {"logan.init", "codelog.init"},
            supportMultipleProcess = true,
            mustFinishOnStage = false
    )
    public static void init(Context app,
                            @AutoWired(id = "debug", propArea = "build", propKey = "debug") boolean debug,
                            @AutoWired(id = "raptorTagsProvider", optional = true) TagsProvider raptorTagsProvider) {

        appContext = app;

        if (raptorTagsProvider == null) {
            raptorTagsProvider = new DefaultTagsProvider(app);
        }
        //是否启用日志, 读取 kllogger 配置, 默认启用
        boolean enable = TalmeTiaProxy.INSTANCE.getService("kllogger").get("enable", Boolean.TRUE).booleanValue();
        // Only the first call to initialize in a process takes effect; later calls return without
        // changing any setting.
        KLLogger.initialize(enable, debug, raptorTagsProvider);
    }

}
