/*
 * Registers MRN feature switches, bundle white- and blacklists, numbers and maps with
 * ConfigManager2 under the group "mrn_common_config_android", each with a type, a default and a
 * description. It also exposes typed getters that read those values back by key. One shared
 * instance is built in a static initializer, and its constructor performs every registration, so
 * the getters read what that constructor registered. Each registration picks fetchConfig or
 * loadConfig from the MRNCommon.enableOptimizeHorn value, which is why that key is registered
 * first. The list checks combine a global switch, a whitelist or a blacklist with fallbacks for
 * empty names and empty lists, and every method first offers its call to PatchProxy, which may
 * answer in place of the body.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * MRN 公共配置
 */
public class MRNCommonConfig {
    /**
     * Redirect handle passed to every PatchProxy.isSupport and accessDispatch call in this class;
     * it has no initializer here, so it stays null until something assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance returned by getInstance; it is public and not final, so assigning to it from
     * outside changes what getInstance returns.
     */
    public static MRNCommonConfig instance;

    /**
     * Returns the field as it is, with no lazy creation; the static initializer has already filled
     * it by the time any static method of the class can run.
     */
    public static MRNCommonConfig getInstance() {
        return instance;
    }

    static {
        // Runs once during class initialization, so all MRNCommon keys are registered the first
        // time the class is used, before getInstance can return.
        instance = new MRNCommonConfig();
    }

    /**
     * Registers every MRNCommon key with its type, default and description. The getters below read
     * these keys by their exact strings, so a new getter needs a matching registration here with
     * the same key and a value type its cast accepts.
     */
    public MRNCommonConfig() {
        // When PatchProxy.isSupport accepts this method id, accessDispatch runs instead of the
        // body and the method returns. Every other method in the class starts with the same guard,
        // and the ones with a result return the dispatch result cast to their own return type.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16477254)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16477254);
            return;
        }
        // Registered first and always through fetchConfig with the options from buildHornConfig,
        // because every later registerConfig call reads this key through isOptimizeHornEnabled to
        // choose between fetchConfig and loadConfig; registering it later would make the earlier
        // calls decide on a key that is not yet registered.
        registerConfigWithOptions("MRNCommon.enableOptimizeHorn", boolean.class, true, "是否允许horn治理", buildHornConfig());
        // Boolean keys use boolean.class with a primitive default that autoboxes to Boolean, which
        // is the type the one-key getters cast the stored value to.
        registerConfig("MRNCommon.disableViewOperationsOnCatalystDestroy", boolean.class, false, "引擎销毁时，是否禁止 UI 队列操作(createView 等)继续执行");
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain
        // List.class would lose to erasure, so ConfigManager2 receives the full element type.
        registerConfig("MRNCommon.mrnListMRTBundles", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRNListView 采集 MRNLMRT 指标的 bundle 白名单");
        registerConfig("MRNCommon.mrnListMRTEnable", boolean.class, false, "MRNListView 是否采集 MRNLMRT 指标");
        registerConfig("MRNCommon.mrnListFSPBundles", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRNListView 采集 MRNLFSP 指标的 bundle 白名单");
        registerConfig("MRNCommon.mrnListFSPEnable", boolean.class, false, "MRNListView 是否采集 MRNLFSP 指标");
        registerConfig("MRNCommon.mrnWebViewLinkEnable", boolean.class, false, "MRNWebview 是否采集 跳转链接 埋点");
        registerConfig("MRNCommon.mrnLoadingBackEnable", boolean.class, true, "Loading时是否可以返回的需求开关");
        registerConfig("MRNCommon.mrnOutLinkBackToOtherPageEnable", boolean.class, true, "MRN外链容器返回是否需要跳转到其他页面");
        registerConfig("MRNCommon.fatalErrorUpdatePreRenderEngineEnable", boolean.class, false, "JS Fatal错误才更新预热引擎状态的逻辑开关");
        registerConfig("MRNCommon.enableViewOperationsCallback", boolean.class, true, "是否开启UI Operation的callback");
        registerConfig("MRNCommon.msiSendEventInJsThreadEnable", boolean.class, false, "MSI发送事件是否在js线程(尝试修复jni crash)");
        registerConfig("MRNCommon.msiEventBlackList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MSI事件黑名单");
        registerConfig("MRNCommon.shortVideoLoadingWhiteList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "短视频自定义Loading包名白名单");
        // The default comes from Arrays.asList, a fixed-size list holding one bundle name; with
        // this default, isExceptionDispatchWhiteListed returns true only for that exact name.
        registerConfig("MRNCommon.exceptionDispatchWhiteList", new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native"), "MRN重建引擎通知其他页面刷新的bundle白名单");
        registerConfig("MRNCommon.reactInstanceConditionPauseWhiteList", new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native"), "MRN 条件暂停白名单(兼容内嵌场景)");
        // Empty default, so isHighSpeedReuseEngineAllowed allows every bundle until a list is
        // configured.
        registerConfig("MRNCommon.highSpeedReuseEngineBlackList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "高速复用引擎bundle黑名单");
        // Six bundle names by default; isLocalServerReuseEngineWhiteListed compares with String
        // equality through contains, so a name that differs only in case or in a prefix is not
        // whitelisted.
        registerConfig("MRNCommon.localServerReuseEngineWhiteList", new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native", "rn_group_mrn-gamevideo", "rn_group_mrn-gamevideo-tag", "rn_group_mrn-gamevideo-series", "rn_group_mrn-gamevideo-author", "rn_mrn_mrn-shortvideo-demo"), "LocalServer复用引擎bundle白名单");
        // Empty default, so isReactRunApplicationCheckEnabled returns true for every bundle until
        // a list is configured.
        registerConfig("MRNCommon.reactRunApplicationCheckBlackList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "ReactRoot runApplication bundle黑名单");
        registerConfig("MRNCommon.onForegroundRunInMainThread", boolean.class, false, "是否将app进入前台后的逻辑切到子线程处理");
        registerConfig("MRNCommon.swipeRefreshOnDetachTryCatch", boolean.class, false, "SwipeRefresh组件在onDetachFromWindow时是否进行try catch（bugfix变更开关）");
        registerConfig("MRNCommon.reactEditTextOnTouchTryCatch", boolean.class, false, "ReactEditText组件在onTouchEvent时是否进行try catch（bugfix变更开关）");
        registerConfig("MRNCommon.shouldReportErrorLimitALL", boolean.class, false, "是否所有包开启重复异常上报限制");
        // Read by isErrorReportLimitWhitelisted; that method never reads
        // MRNCommon.shouldReportErrorLimitALL, so the two keys are evaluated independently in this
        // class.
        registerConfig("MRNCommon.shouldReportErrorLimitWhitelist", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "开启重复异常上报限制白名单，总开关关闭时生效");
        // One bundle name by default; isSetSoftInputModeWhitelisted returns true for that name
        // even with no configured value.
        registerConfig("MRNCommon.setSoftInputModeWhitelist", new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_supermarket_medicine-imlight-inquiry"), "设置resize键盘模式白名单");
        registerConfig("MRNCommon.fixLauncherOptionExceptionResolve", boolean.class, true, "MRNBaseActivity启动参数异常是否捕获处理开关");
        registerConfig("MRNCommon.mainThreadSetPriority", boolean.class, false, "主线程优先级设置");
        registerConfig("MRNCommon.fixMsiContextBundleName", boolean.class, true, "MSI上下文bundleName修复");
        registerConfig("MRNCommon.enablePresetAnimatedTransition", boolean.class, false, "设置转场动画");
        registerConfig("MRNCommon.supportManualStopLoading", boolean.class, false, "MRN支持人工停止Loading开关");
        // The default is null rather than an empty list, so without a configured value
        // isManualStopLoadingAllowed falls through its null check and returns false unless
        // MRNCommon.supportManualStopLoading is on.
        registerConfig("MRNCommon.manualStopLoadingWhiteList", new TypeToken<List<String>>() {
        }.getType(), null, "MRN支持人工停止Loading开关");
        registerConfig("MRNCommon.enableFadeAnimFromTranslucent", boolean.class, true, "fade进场动画执行完成后将页面设置的透明度恢复");
        registerConfig("MRNCommon.softInputModeUnSpecifiedFix", boolean.class, true, "修复软键盘模式自动检测错误回滚总开关");
        // Registered with the raw ArrayList.class and an ArrayList default, unlike the TypeToken
        // lists above; the getter casts the value to ArrayList, so this registration type and that
        // cast must change together.
        registerConfig("MRNCommon.softInputModeUnSpecifiedFixWhiteList", ArrayList.class, new ArrayList<>(), "修复软键盘模式自动检测错误白名单——非标准壳bundle白名单");
        registerConfig("MRNCommon.enableFixActivityLifecycleListener", boolean.class, true, "是否允许应用前后台监听方案的问题修复");
        registerConfig("MRNCommon.enableOverflowViewResponseOnTouch", boolean.class, false, "修复绝对定位元素超出父View无法正常响应点击事件，全bundle放量开关");
        // Same raw ArrayList registration; isOverflowViewResponseOnTouchAllowed consults it only
        // when the global key on the line above is false.
        registerConfig("MRNCommon.enableOverflowViewResponseOnTouchWhiteList", ArrayList.class, new ArrayList<>(), "修复绝对定位元素超出父View无法正常响应点击事件bundle白名单");
        registerConfig("MRNCommon.disableSetMsiThread", boolean.class, false, "是否删除初始化MSI时设置线程逻辑");
        registerConfig("MRNCommon.enableCheckUpdateWithBundleIDs", boolean.class, false, "允许指定包名检查更新新增本地包ID");
        registerConfig("MRNCommon.enableFixOverScroll", boolean.class, false, "允许修复横向滚动问题");
        registerConfig("MRNCommon.enableReportGlobalPackages", boolean.class, true, "允许上报provider提供的全局packages信息");
        // An int key with default 100, returned by getCustomFontRegisterSampleRate as an Integer
        // without any range check.
        registerConfig("MRNCommon.customFontRegisterSampleRate", int.class, 100, "自定义字体注册上报采样率");
        registerConfig("MRNCommon.fixFontRegisterFail", boolean.class, true, "自定义字体注册失败时增加重试");
        registerConfig("MRNCommon.enableMapiBinReport", boolean.class, false, "允许mapi bin类型请求埋点上报");
        registerConfig("MRNCommon.enableFixMsiFile", boolean.class, true, "允许适配msi File协议");
        registerConfig("MRNCommon.fixPageViewIdSwitch", boolean.class, false, "MRNPageView组件id重复问题修复总开关");
        registerConfig("MRNCommon.disableNestedScroll", boolean.class, false, "回滚嵌套滚动联动能力");
        registerConfig("MRNCommon.fixAndroid15HeightSwitch", boolean.class, false, "Android 15 修正屏幕窗口高度开关");
        registerConfig("MRNCommon.enableRequestReturnErrorBody", boolean.class, true, "request 失败回调中新增返回 response body");
        // Raw ArrayList registration with an empty default, returned as a List by
        // getPullSlidePageSpecialPhoneModels.
        registerConfig("MRNCommon.pullSlidePageSpecialPhoneModel", ArrayList.class, new ArrayList<>(), "触摸手势特殊手机型号名单");
        registerConfig("MRNCommon.enableNetworkingModuleSafeArrayList", boolean.class, false, "允许使用线程安全 list");
        registerConfig("MRNCommon.enableAnnotationThrowException", boolean.class, false, "允许 assertNotNull 断言方法抛出 exception 异常");
        registerConfig("MRNCommon.enableOptNavigationBarHeight", boolean.class, false, "优化导航栏高度获取");
        registerConfig("MRNCommon.enableFixTextViewMeasure", boolean.class, false, "修复某些情况下TextView宽高测量不准确问题");
        registerConfig("MRNCommon.enableFixOnCreateCrashV1", boolean.class, false, "修复android 15重复进入MRNSceneCompatDelegate.onCreate crash");
        registerConfig("MRNCommon.disablePageLoadFailedReport", boolean.class, false, "容器页面加载失败上报");
        registerConfig("MRNCommon.disableColorTag", boolean.class, false, "关闭网络请求染色");
        registerConfig("MRNCommon.enableFixKeyboardDismissMode", boolean.class, true, "允许修复ScrollView#keyboardDismissMode属性失效问题");
        registerConfig("MRNCommon.requestDataTypeFallback", boolean.class, false, "request dataType 属性控制开关");
        registerConfig("MRNCommon.enableFixLineBreakWidthPercent", boolean.class, true, "折行开关1");
        registerConfig("MRNCommon.enableFixLineBreakWidthZero", boolean.class, true, "折行开关2");
        registerConfig("MRNCommon.enableFixAndroid15Height", boolean.class, false, "修复 Android 15 获取屏幕高度异常问题");
        registerConfig("MRNCommon.enableFixScrollViewHorizontalScroll", boolean.class, false, "ScrollView横向滚动修复开关");
        registerConfig("MRNCommon.enableNewLineBreak", boolean.class, true, "新版折行功能开关");
        registerConfig("MRNCommon.dynamicContentTrackV2", boolean.class, true, "容器覆盖度采样开关2");
        registerConfig("MRNCommon.enableFixEventDispatchANR", boolean.class, false, "修复事件分发ANR问题");
        // Null default; isJsEventReportLimited treats a null list like an empty one and reports no
        // event type as limited.
        registerConfig("MRNCommon.limitReportJSErrorList", new TypeToken<List<String>>() {
        }.getType(), null, "限制仅上报一次的js异常名单");
        registerConfig("MRNCommon.enableLogNodeOP", boolean.class, false, "是否开启UI节点操作日志，用于排查createView异常");
        registerConfig("MRNCommon.enableFullTrack", boolean.class, false, "全量上报开关");
        registerConfig("MRNCommon.enableRenderTimes", boolean.class, false, "是否开启重复渲染埋点");
        registerConfig("MRNCommon.enableRealBundleSize", boolean.class, false, "是否开启真实包大小埋点");
        registerConfig("MRNCommon.enableUseMixedArrangement", boolean.class, true, "是否允许MRNText支持中英文混排能力");
        registerConfig("MRNCommon.enableGenerateViewId", boolean.class, true, "是否使用系统View获取GenerateViewId方式");
        registerConfig("MRNCommon.enableFragmentToast", boolean.class, false, "允许修复MRNBaseFragment容器不展示Toast问题");
        registerConfig("MRNCommon.enableFragmentStopLoading", boolean.class, true, "允许修复MRNBaseFragment容器通过stopLoading桥无法隐藏Loading的问题");
        // Map<String, Boolean> captured through TypeToken with a null default, so
        // getTransStatusBarBundleConfig can return null even for a non-empty bundle name.
        registerConfig("MRNCommon.transStatusBarNewConfigBundle", new TypeToken<Map<String, Boolean>>() {
        }.getType(), null, "获取新版本沉浸式状态栏配置信息bundle维度");
        registerConfig("MRNCommon.transStatusBarNewConfigPage", new TypeToken<Map<String, Boolean>>() {
        }.getType(), null, "获取新版本沉浸式状态栏配置信息page维度");
        registerConfig("MRNCommon.enableOptSpringScrollView", boolean.class, false, "是否开启SpringScrollView优化");
        registerConfig("MRNCommon.enableStandardApiCheck", boolean.class, false, "是否开启标准API检查");
        registerConfig("MRNCommon.enableHalfRcf", boolean.class, false, "是否支持半屏RCF检测");
        registerConfig("MRNCommon.enableReportFFPToMsi", boolean.class, true, "允许上报秒开节点给MSI前端");
        // Default 2000; getMsiApiStatisticTimeout also substitutes 2000 when the stored value is
        // zero or negative.
        registerConfig("MRNCommon.getMsiAPIStatisticTimeout", int.class, 2000, "延时获取msi同步桥调用统计数据时间");
        registerConfig("MRNCommon.enableBottomSheetCollapsedOnly", boolean.class, false, "仅允许底部弹窗只能下滑关闭");
    }

    /**
     * Called by registerConfig on every registration, so during construction this key is read once
     * per registerConfig call.
     */
    public boolean isOptimizeHornEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14232250)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14232250);
        }
        Object enableHorn = ConfigManager2.INSTANCE.getValue("MRNCommon.enableOptimizeHorn");
        // Unlike the other boolean getters, this one checks for null before unboxing, so a missing
        // value yields false and registerConfig takes the loadConfig path.
        return enableHorn == null ? false : (Boolean) enableHorn;
    }

    /**
     * Global switch first: when MRNCommon.enableOverflowViewResponseOnTouch is true every bundle
     * is allowed; otherwise only names in the ArrayList whitelist pass. Example: switch false and
     * the default empty list give false for every bundle.
     */
    public boolean isOverflowViewResponseOnTouchAllowed(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9079614)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9079614);
        }
        ConfigManager2 configManager = ConfigManager2.INSTANCE;
        // The Boolean is unboxed directly, so this line needs getValue to return a non-null value
        // for the switch key.
        if (((Boolean) configManager.getValue("MRNCommon.enableOverflowViewResponseOnTouch")).booleanValue()) {
            return true;
        }
        // Cast to ArrayList to match the ArrayList.class registration; a null bundleName is not
        // rejected here and only matches if the list holds null.
        List<String> list = (ArrayList) configManager.getValue("MRNCommon.enableOverflowViewResponseOnTouchWhiteList");
        return list != null && list.contains(bundleName);
    }

    /**
     * Whitelist check with exact matching; an empty or null name, or a null or empty list, gives
     * false. Example: with the registered default, "rn_group_mrn-gamevideo-native" gives true and
     * "rn_group_mrn-gamevideo" gives false.
     */
    public boolean isExceptionDispatchWhiteListed(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13282817)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13282817);
        }
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.exceptionDispatchWhiteList");
        if (TextUtils.isEmpty(bundleName) || list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(bundleName);
    }

    /**
     * Allow-by-default, the reverse of the whitelist checks: an empty name, a null list or an
     * empty list returns true, and only a listed name returns false. With the default empty list
     * every bundle is allowed.
     */
    public boolean isHighSpeedReuseEngineAllowed(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16603173)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16603173);
        }
        // Bundles on the blacklist may not reuse an engine at high speed
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.highSpeedReuseEngineBlackList");
        if (TextUtils.isEmpty(bundleName) || list == null || list.isEmpty()) {
            return true;
        }
        return !list.contains(bundleName);
    }

    /**
     * Exact-match whitelist. Example: with the default six-name list,
     * "rn_group_mrn-gamevideo-series" gives true, while an empty name, a null list or an unlisted
     * name gives false.
     */
    public boolean isLocalServerReuseEngineWhiteListed(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13589811)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13589811);
        }
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.localServerReuseEngineWhiteList");
        if (TextUtils.isEmpty(bundleName) || list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(bundleName);
    }

    /**
     * One-key switch read; like the other one-key boolean getters below, the cast Boolean is
     * unboxed on return, so the key must hold a non-null value. Default false.
     */
    public boolean isMainThreadSetPriorityEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7019189)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7019189);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.mainThreadSetPriority");
    }

    /**
     * Global switch for the FSP metric, default false; the per-bundle list is read separately by
     * isMrnListFSPBundle, and this class never combines the two.
     */
    public boolean isMrnListFSPEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16485252)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16485252);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.mrnListFSPEnable");
    }

    /**
     * Blacklist lookup by module name with no empty-name check, so an empty or null name is
     * blacklisted only if the list contains that exact value. A null or empty list gives false.
     */
    public boolean isMsiEventBlacklisted(String moduleName) {
        Object[] objArr = {moduleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9803850)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9803850);
        }
        List<String> msiEventBlackList = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.msiEventBlackList");
        if (msiEventBlackList == null || msiEventBlackList.isEmpty()) {
            return false;
        }
        return msiEventBlackList.contains(moduleName);
    }

    /**
     * Reads MRNCommon.mrnOutLinkBackToOtherPageEnable, registered with default true.
     */
    public boolean isMrnOutLinkBackToOtherPageEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14624135)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14624135);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.mrnOutLinkBackToOtherPageEnable");
    }

    /**
     * Reads MRNCommon.msiSendEventInJsThreadEnable, registered with default false.
     */
    public boolean isMsiSendEventInJsThreadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7840973)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7840973);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.msiSendEventInJsThreadEnable");
    }

    /**
     * Global switch for the MRT metric, default false; the per-bundle list is read separately by
     * isMrnListMRTBundle.
     */
    public boolean isMrnListMRTEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15744519)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15744519);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.mrnListMRTEnable");
    }

    /**
     * Same exact-match whitelist pattern as isExceptionDispatchWhiteListed, and its default list
     * holds the same single bundle name.
     */
    public boolean isReactInstanceConditionPauseWhiteListed(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10268116)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10268116);
        }
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.reactInstanceConditionPauseWhiteList");
        if (TextUtils.isEmpty(bundleName) || list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(bundleName);
    }

    /**
     * Unlike the bundle checks that test TextUtils.isEmpty first, this one passes any name
     * straight to contains, so a null or empty name is matched like any other value; a null or
     * empty list gives false.
     */
    public boolean isMrnListMRTBundle(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16483899)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16483899);
        }
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.mrnListMRTBundles");
        if (list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(bundleName);
    }

    /**
     * Same pattern as isMrnListMRTBundle against MRNCommon.mrnListFSPBundles; the default list is
     * empty, so every name gives false until a list is configured.
     */
    public boolean isMrnListFSPBundle(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9671184)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9671184);
        }
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.mrnListFSPBundles");
        if (list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(bundleName);
    }

    /**
     * No empty-name guard precedes contains; a null or empty list gives false, and the registered
     * default list returns true for its single bundle name.
     */
    public boolean isSetSoftInputModeWhitelisted(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7285748)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7285748);
        }
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.setSoftInputModeWhitelist");
        if (list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(bundleName);
    }

    /**
     * Per-bundle part of the repeated-error report limit; shouldReportErrorLimitAll reads the
     * separate global switch and this method does not consult it.
     */
    public boolean isErrorReportLimitWhitelisted(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9028011)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9028011);
        }
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.shouldReportErrorLimitWhitelist");
        if (TextUtils.isEmpty(bundleName) || list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(bundleName);
    }

    /**
     * Reads MRNCommon.mrnLoadingBackEnable, registered with default true.
     */
    public boolean isMrnLoadingBackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3884957)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3884957);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.mrnLoadingBackEnable");
    }

    /**
     * The key and the method both carry the disabled sense, so true means disabled; default false.
     */
    public boolean isViewOperationsOnCatalystDestroyDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13818356)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13818356);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.disableViewOperationsOnCatalystDestroy");
    }

    /**
     * Reads MRNCommon.fatalErrorUpdatePreRenderEngineEnable, registered with default false.
     */
    public boolean isFatalErrorUpdatePreRenderEngineEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11200116)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11200116);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.fatalErrorUpdatePreRenderEngineEnable");
    }

    /**
     * Reads MRNCommon.fixAndroid15HeightSwitch, a different key from the one
     * isFixAndroid15HeightEnabled reads; both default to false.
     */
    public boolean isFixAndroid15HeightSwitchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16485223)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16485223);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.fixAndroid15HeightSwitch");
    }

    /**
     * Reads MRNCommon.fixPageViewIdSwitch, registered with default false.
     */
    public boolean isFixPageViewIdSwitchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5529310)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5529310);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.fixPageViewIdSwitch");
    }

    /**
     * Reads MRNCommon.enableAnnotationThrowException, registered with default false.
     */
    public boolean isAnnotationThrowExceptionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12313995)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12313995);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableAnnotationThrowException");
    }

    /**
     * Reads MRNCommon.enableOptNavigationBarHeight, default false.
     */
    public boolean isMrnOptNavigationBarHeightEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9938799)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9938799);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableOptNavigationBarHeight");
    }

    /**
     * Reads MRNCommon.enableFixTextViewMeasure, default false.
     */
    public boolean isEnableTextViewMeasure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 800645)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 800645);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixTextViewMeasure");
    }

    /**
     * Reads MRNCommon.enableFixOnCreateCrashV1, default false.
     */
    public boolean isAndroid15CrashV1FixEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5457344)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5457344);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixOnCreateCrashV1");
    }

    /**
     * Reads MRNCommon.enableViewOperationsCallback, registered with default true.
     */
    public boolean isViewOperationsCallbackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 552441)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 552441);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableViewOperationsCallback");
    }

    /**
     * Allow-by-default blacklist: returns true unless a non-empty name appears in
     * MRNCommon.reactRunApplicationCheckBlackList. Example: list ["a"] gives false for "a" and
     * true for "b" or "".
     */
    public boolean isReactRunApplicationCheckEnabled(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4716621)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4716621);
        }
        List<String> list = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.reactRunApplicationCheckBlackList");
        if (TextUtils.isEmpty(bundleName) || list == null || list.isEmpty()) {
            return true;
        }
        return !list.contains(bundleName);
    }

    /**
     * Reads MRNCommon.enableCheckUpdateWithBundleIDs, default false.
     */
    public boolean isCheckUpdateWithBundleIDsEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15821100)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15821100);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableCheckUpdateWithBundleIDs");
    }

    /**
     * Reads MRNCommon.onForegroundRunInMainThread, default false; callers decide which thread each
     * value selects.
     */
    public boolean isOnForegroundRunInMainThreadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15328610)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15328610);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.onForegroundRunInMainThread");
    }

    /**
     * Reads MRNCommon.enableNetworkingModuleSafeArrayList, default false.
     */
    public boolean isNetworkingModuleSafeArrayListEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2840007)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2840007);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableNetworkingModuleSafeArrayList");
    }

    /**
     * Reads MRNCommon.reactEditTextOnTouchTryCatch, default false.
     */
    public boolean isReactEditTextOnTouchTryCatchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8452634)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8452634);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.reactEditTextOnTouchTryCatch");
    }

    /**
     * Global form of the repeated-error report limit, default false; isErrorReportLimitWhitelisted
     * holds the per-bundle form.
     */
    public boolean shouldReportErrorLimitAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5409394)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5409394);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.shouldReportErrorLimitALL");
    }

    /**
     * Reads MRNCommon.fixLauncherOptionExceptionResolve, registered with default true.
     */
    public boolean isLauncherOptionExceptionResolveEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1727185)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1727185);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.fixLauncherOptionExceptionResolve");
    }

    /**
     * Reads MRNCommon.enablePresetAnimatedTransition, default false.
     */
    public boolean isPresetAnimatedTransitionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7906550)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7906550);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enablePresetAnimatedTransition");
    }

    /**
     * Global switch first, then the whitelist. Example: switch false and list ["a"] give true for
     * "a" and false for ""; with the default null list every name gives false while the switch is
     * off.
     */
    public boolean isManualStopLoadingAllowed(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1143542)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1143542);
        }
        ConfigManager2 configManager = ConfigManager2.INSTANCE;
        if (((Boolean) configManager.getValue("MRNCommon.supportManualStopLoading")).booleanValue()) {
            return true;
        }
        List<String> list = (List) configManager.getValue("MRNCommon.manualStopLoadingWhiteList");
        // The expression is true only when the list exists, the name is non-empty and the list
        // contains it.
        return (list == null || TextUtils.isEmpty(bundleName) || !list.contains(bundleName)) ? false : true;
    }

    /**
     * Reads MRNCommon.enableUseMixedArrangement, registered with default true.
     */
    public boolean isUseMixedArrangementEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16096176)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16096176);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableUseMixedArrangement");
    }

    /**
     * Three-step decision: with the master switch MRNCommon.softInputModeUnSpecifiedFix off
     * everyone gets false; with it on, a standard container gets true without the list, and a
     * non-standard one needs its bundle in the ArrayList whitelist. Example: switch true,
     * isStandard false and the default empty list give false.
     */
    public boolean isSoftInputModeUnSpecifiedFixAllowed(String bundleName, boolean isStandard) {
        // The boolean argument goes into the PatchProxy argument array as a Byte of 1 or 0.
        Object[] objArr = {bundleName, Byte.valueOf(isStandard ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5788883)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5788883);
        }
        ConfigManager2 configManager = ConfigManager2.INSTANCE;
        if (!((Boolean) configManager.getValue("MRNCommon.softInputModeUnSpecifiedFix")).booleanValue()) {
            return false;
        }
        if (isStandard) {
            return true;
        }
        List<String> list = (ArrayList) configManager.getValue("MRNCommon.softInputModeUnSpecifiedFixWhiteList");
        return list != null && list.contains(bundleName);
    }

    /**
     * Reads MRNCommon.enableReportGlobalPackages, registered with default true.
     */
    public boolean isReportGlobalPackagesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2027101)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2027101);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableReportGlobalPackages");
    }

    /**
     * Reads MRNCommon.enableRealBundleSize, default false.
     */
    public boolean isRealBundleSizeEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4134724)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4134724);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableRealBundleSize");
    }

    /**
     * Reads MRNCommon.enableNewLineBreak, registered with default true.
     */
    public boolean isNewLineBreakEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12840103)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12840103);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableNewLineBreak");
    }

    /**
     * Reads MRNCommon.dynamicContentTrackV2, registered with default true.
     */
    public boolean isDynamicContentTrackV2Enabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 20095)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 20095);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.dynamicContentTrackV2");
    }

    /**
     * Reads MRNCommon.enableLogNodeOP, default false.
     */
    public boolean isLogNodeOpEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10713924)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10713924);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableLogNodeOP");
    }

    /**
     * Reads MRNCommon.enableFullTrack, default false.
     */
    public boolean isFullTrackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6946042)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6946042);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFullTrack");
    }

    /**
     * Reads MRNCommon.enableRequestReturnErrorBody, registered with default true.
     */
    public boolean isRequestReturnErrorBodyEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8069566)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8069566);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableRequestReturnErrorBody");
    }

    /**
     * Reads MRNCommon.enableFadeAnimFromTranslucent, registered with default true.
     */
    public boolean isFadeAnimFromTranslucentEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13153436)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13153436);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFadeAnimFromTranslucent");
    }

    /**
     * Reads MRNCommon.swipeRefreshOnDetachTryCatch, default false.
     */
    public boolean isSwipeRefreshOnDetachTryCatchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6810568)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6810568);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.swipeRefreshOnDetachTryCatch");
    }

    /**
     * Reads MRNCommon.enableMapiBinReport, default false.
     */
    public boolean isMapiBinReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7539147)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7539147);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableMapiBinReport");
    }

    /**
     * Reads MRNCommon.enableHalfRcf, default false.
     */
    public boolean isHalfRcfEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16318659)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16318659);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableHalfRcf");
    }

    /**
     * Returns the stored int, default 100, unchanged; unlike getMsiApiStatisticTimeout no lower
     * bound is applied, and a null value would fail on unboxing.
     */
    public int getCustomFontRegisterSampleRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6235195)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6235195);
        }
        return (Integer) ConfigManager2.INSTANCE.getValue("MRNCommon.customFontRegisterSampleRate");
    }

    /**
     * Reads MRNCommon.enableGenerateViewId, registered with default true.
     */
    public boolean isGenerateViewIdEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9218302)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9218302);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableGenerateViewId");
    }

    /**
     * Reads MRNCommon.enableRenderTimes, default false.
     */
    public boolean isRenderTimesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4580362)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4580362);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableRenderTimes");
    }

    /**
     * Reads MRNCommon.fixFontRegisterFail, registered with default true.
     */
    public boolean isFixFontRegisterFailEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 701348)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 701348);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.fixFontRegisterFail");
    }

    /**
     * Registers one key under the group "mrn_common_config_android"; the first parameter is the
     * key, such as "MRNCommon.enableFullTrack". isOptimizeHornEnabled is read on each call, so
     * keys registered before and after a change of that value can take different paths.
     */
    public final void registerConfig(String fileName, Type typeOfT, Object defValue, String description) {
        Object[] objArr = {fileName, typeOfT, defValue, description};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 576477)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 576477);
        } else if (isOptimizeHornEnabled()) {
            ConfigManager2.fetchConfig(fileName, typeOfT, defValue, "mrn_common_config_android", description, buildHornConfig());
        } else {
            ConfigManager2.loadConfig(fileName, typeOfT, defValue, "mrn_common_config_android", description);
        }
    }

    /**
     * Always uses fetchConfig with the options the caller passes and never reads
     * isOptimizeHornEnabled; the constructor uses it for the switch key itself, whose registration
     * cannot depend on its own value.
     */
    public final void registerConfigWithOptions(String fileName, Type typeOfT, Object defValue, String description, ConfigOptions configOptions) {
        Object[] objArr = {fileName, typeOfT, defValue, description, configOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7939940)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7939940);
        } else {
            ConfigManager2.fetchConfig(fileName, typeOfT, defValue, "mrn_common_config_android", description, configOptions);
        }
    }

    /**
     * Starts from ConfigManager2.defaultOptions and sets its enabled flag to false; the result
     * goes straight into fetchConfig, either from the constructor for the switch key or from
     * registerConfig.
     */
    public final ConfigOptions buildHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6026941)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6026941);
        }
        ConfigOptions horn = ConfigManager2.defaultOptions();
        horn.enabled = false;
        return horn;
    }

    /**
     * Reads MRNCommon.enableFragmentToast, default false.
     */
    public boolean isFragmentToastEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10493946)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10493946);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFragmentToast");
    }

    /**
     * Reads MRNCommon.enableFragmentStopLoading, registered with default true.
     */
    public boolean isFragmentStopLoadingEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2852419)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2852419);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFragmentStopLoading");
    }

    /**
     * The bundle name only guards against emptiness: an empty name returns null, and any other
     * name returns the entire configured map, not an entry for that bundle. With the default null
     * value a non-empty name also yields null, so callers must handle null on both paths.
     */
    public Map<String, Boolean> getTransStatusBarBundleConfig(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2047321)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2047321);
        }
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        return (Map) ConfigManager2.INSTANCE.getValue("MRNCommon.transStatusBarNewConfigBundle");
    }

    /**
     * Same as getTransStatusBarBundleConfig, but returns the whole
     * MRNCommon.transStatusBarNewConfigPage map and gates on the page name.
     */
    public Map<String, Boolean> getTransStatusBarPageConfig(String pageName) {
        Object[] objArr = {pageName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 841051)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 841051);
        }
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        return (Map) ConfigManager2.INSTANCE.getValue("MRNCommon.transStatusBarNewConfigPage");
    }

    /**
     * Clamps non-positive values to 2000. Example: a stored 0 or -1 returns 2000, and a stored
     * 3500 returns 3500.
     */
    public int getMsiApiStatisticTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7396812)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7396812)).intValue();
        }
        int time = ((Integer) ConfigManager2.INSTANCE.getValue("MRNCommon.getMsiAPIStatisticTimeout")).intValue();
        if (time <= 0) {
            return 2000;
        }
        return time;
    }

    public boolean isJsEventReportLimited(String eventType) {
        // The argument array is built separately for isSupport and accessDispatch, and the
        // dispatch result is unboxed explicitly.
        if (PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, 7023564)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, 7023564)).booleanValue();
        }
        // Empty or null event types are never limited, which also keeps contains below from
        // running on null.
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }
        // Substring match, not equality: the event type is limited when any non-empty list entry
        // occurs inside it. Example: list ["TypeError"] and eventType "Uncaught TypeError: x is
        // undefined" give true; "ReferenceError" gives false.
        List<String> jsEventList = (List) ConfigManager2.INSTANCE.getValue("MRNCommon.limitReportJSErrorList");
        if (jsEventList != null && jsEventList.size() > 0) {
            for (String event : jsEventList) {
                // Empty entries are skipped because every string contains the empty string, so one
                // empty entry would otherwise limit every event type.
                if (!TextUtils.isEmpty(event) && eventType.contains(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True means the MSI thread setup is disabled; default false.
     */
    public boolean isSetMsiThreadDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6833804)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6833804);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.disableSetMsiThread");
    }

    /**
     * Reads MRNCommon.enableFixOverScroll, default false.
     */
    public boolean isEnableFixOverScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15777195)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15777195);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixOverScroll");
    }

    /**
     * True means network request color tagging is disabled; default false.
     */
    public boolean isColorTagDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14755347)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14755347);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.disableColorTag");
    }

    /**
     * True means nested scrolling is disabled; default false.
     */
    public boolean isNestedScrollDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8034635)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8034635);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.disableNestedScroll");
    }

    /**
     * Returns the stored list itself, default an empty ArrayList, through a List cast although the
     * key is registered with ArrayList.class.
     */
    public List<String> getPullSlidePageSpecialPhoneModels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10594834)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10594834);
        }
        return (List) ConfigManager2.INSTANCE.getValue("MRNCommon.pullSlidePageSpecialPhoneModel");
    }

    /**
     * True means page load failure reporting is disabled; default false.
     */
    public boolean isPageLoadFailedReportDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1055356)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1055356);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.disablePageLoadFailedReport");
    }

    /**
     * Reads MRNCommon.requestDataTypeFallback, default false.
     */
    public boolean isRequestDataTypeFallbackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2256976)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2256976);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.requestDataTypeFallback");
    }

    /**
     * Reads MRNCommon.enableFixAndroid15Height, not the fixAndroid15HeightSwitch key read by
     * isFixAndroid15HeightSwitchEnabled.
     */
    public boolean isFixAndroid15HeightEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6917463)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6917463);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixAndroid15Height");
    }

    /**
     * Reads MRNCommon.enableFixKeyboardDismissMode, registered with default true.
     */
    public boolean isFixKeyboardDismissModeEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3440335)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3440335);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixKeyboardDismissMode");
    }

    /**
     * Reads MRNCommon.enableFixLineBreakWidthPercent, registered with default true.
     */
    public boolean isFixLineBreakWidthPercentEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3143444)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3143444);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixLineBreakWidthPercent");
    }

    /**
     * Reads MRNCommon.enableFixLineBreakWidthZero, registered with default true.
     */
    public boolean isFixLineBreakWidthZeroEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12216547)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12216547);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixLineBreakWidthZero");
    }

    /**
     * Reads MRNCommon.fixMsiContextBundleName, registered with default true.
     */
    public boolean isFixMsiContextBundleNameEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5591580)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5591580);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.fixMsiContextBundleName");
    }

    /**
     * Reads MRNCommon.enableFixScrollViewHorizontalScroll, default false.
     */
    public boolean isFixScrollViewHorizontalScrollEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6362787)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6362787);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixScrollViewHorizontalScroll");
    }

    /**
     * Reads MRNCommon.enableReportFFPToMsi, registered with default true; the key name, not the
     * method name, identifies the switch.
     */
    public boolean isFullPageViewReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15225960)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15225960)).booleanValue();
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableReportFFPToMsi");
    }

    /**
     * Reads MRNCommon.enableFixMsiFile, registered with default true.
     */
    public boolean isAppHostFileHandlerEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6549224)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6549224)).booleanValue();
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableFixMsiFile");
    }

    /**
     * Reads MRNCommon.enableBottomSheetCollapsedOnly, default false.
     */
    public boolean isBottomSheetCollapsedOnly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5314017)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5314017);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNCommon.enableBottomSheetCollapsedOnly");
    }
}
