package com.rentenia.android.wrapper.epassport;

import com.meituan.android.talmetia.PropertyStore;
import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.AppConfig;
import com.meituan.epassport.base.theme.ThemeConfig;
import com.meituan.epassport.manage.EPassportNavigator;

/**
 * 鉴权SDK 初始化模块
 *
 * <p>{@code @Init} 注解代表这个方法是个初始化任务 {@code id="epassport.init"} 代表这个初始化任务的 ID 是epassport.init
 *
 * <p>{@code dependsInitIds={"mtguard.init", "device.init", "netsingleton.init"}} 代表这个初始化任务依赖于另外三个初始化任务的完成，即这个初始化任务的执行时机为这几个任务完成之后
 *
 * <p>{@code @AutoWired(id = "requiredParam",optional = true)} 代表 {@code AppConfig} 的实现由引入了此依赖的项目提供，ID 为requiredParam 的实现会自动注入到此处
 */
@Keep
public class EPassportInitAdapter {

    /**
     * 鉴权SDK 初始化
     */
    @Init(id= "epassport.setup",dependsInitIds={"mtguard.init", "device.init", "netsingleton.init"})
    public static void setUp(Context context, @AutoWired(id = "requiredParam",optional = true) AppConfig appConfig , @AutoWired(id = "theme",optional = true) ThemeConfig theme) {
        // 初始化代码入口
        if (appConfig == null) {
            // When no requiredParam is injected, the defaults in DefaultRequiredParams are used,
            // so the SDK always receives a non-null AppConfig.
            appConfig = new DefaultRequiredParams();
        }
        // 按配置设置调试模式与初始化环境
        final boolean debug = TalmeTiaProxy.INSTANCE.getService("build").get("debug", Boolean.FALSE).booleanValue();
        // Debug and env are set before install, so they are already in place when the SDK
        // initialises.
        EPassportSdkManager.setDebug(debug);
        // The environment type falls back to 4 when envType is missing.
        EPassportSdkManager.setEnv(TalmeTiaProxy.INSTANCE.getService("epassport").get("envType", 4).intValue());
        PropertyStore service = TalmeTiaProxy.INSTANCE.getService("epassport");
        // A "laneUri" entry (scheme://host[:port]) sends the passport requests to that server.
        EPassportSdkManager.setLaneEnv(service.get("laneUri", ""));
        if(theme==null){
            // Without an injected theme, the theme-less install overload is used.
            EPassportSdkManager.install(context, appConfig);
        }else {
            EPassportSdkManager.install(context, theme, appConfig);
        }
        // 按配置开启或关闭 Shark
        if(service.get("enableShark", Boolean.FALSE).booleanValue()){
            EPassportSdkManager.enableShark();
        }else {
            EPassportSdkManager.disableShark();
        }

    }

    /**
     * 鉴权SDK 后续初始化，依赖 epassport.setup
     */
    @Init(id = "epassport.init",dependsInitIds = {"epassport.setup"})
    public static void init() {
        // This step depends on epassport.setup, so it only runs after install has finished.
        EPassportNavigator.startDefaultManage();
    }

}
