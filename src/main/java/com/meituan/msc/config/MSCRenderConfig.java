/*
 * Serves render-layer switches from a lazily created singleton whose inherited config field holds
 * a Config. Accessors that consult config call getInstance() and read the field again on every
 * call, so nothing in this class caches a result. Some switches are plain booleans. Others are
 * lists checked per app or per page, where the page key comes from buildPathKey(appId, pagePath)
 * and entries must be written in exactly that form. The device blacklist check and the
 * aligned-list lookup log their work and catch exceptions, so malformed config gives false or null
 * instead of a throw.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.reporter.RenderReporter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小程序渲染底层的配置开关
 */
public class MSCRenderConfig extends MiniAppPathKey<MSCRenderConfig.Config> {
    /**
     * getInstance assigns this under the class lock; volatile makes any thread that sees it
     * non-null outside the lock also see the writes done by the constructor.
     */
    public volatile static MSCRenderConfig instance;

    static {
        // 登记类标识
        PaladinFacade.recordId(6110505346868833796L);
    }

    /**
     * Double-checked locking: the unlocked first check skips synchronization once the object
     * exists. The second check inside the lock stops two threads that both saw null from each
     * constructing one, so the later thread returns the earlier thread's object.
     */
    public static MSCRenderConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The Config class passed here is the type parameter of the superclass, matching the config
     * field that the accessors below dereference.
     */
    public MSCRenderConfig() {
        super("msc_render_android", Config.class, false);
    }


    /**
     * 将rList预处理逻辑（imgPatchFilter, shadowFilter, layoutFilter, layoutCompatFilter等）
     * 移动到预加载时机去处理
     */
    public static boolean isOptimizeApplyViewUpdate() {
        // This accessor and the others that read config go through getInstance(), so whichever one
        // is called first, on any thread, creates the singleton.
        return getInstance().config.enableOptimizeApplyViewUpdate;
    }

    public static boolean isPriorityRListCommand() {
        // The field initializer is true, so a freshly constructed Config turns this on.
        return getInstance().config.enablePriorityRListCommand;
    }

    public static boolean isWxsInShadowThread() {
        return getInstance().config.enableWxsInShadowThread;
    }

    public static boolean isMetricxFPS() {
        return getInstance().config.enableMetricxFPS;
    }

    /**
     * 是否针对rList开启渲染命令优化
     */
    public static boolean isMSCRenderCommandOptimizeOnRList() {
        return getInstance().config.enableMSCRenderCommandOptimizeOnRList;
    }

    public static boolean isTextMeasureOpt() {
        return getInstance().config.enableTextMeasureOpt;
    }

    /**
     * 是否开启硬件加速渲染命令优化
     */
    public static boolean isMSCRenderCommandOptimizeOnHW() {
        return getInstance().config.enableMSCRenderCommandOptimizeOnHW;
    }

    public static boolean isJSErrorFix() {
        return getInstance().config.enableJSErrorFix;
    }

    public static boolean isPreCreateShadows() {
        // Reads a Config field whose own name carries the is prefix; it is false for a fresh
        // Config.
        return getInstance().config.isPreCreateShadows;
    }

    public static boolean isInitREngineWithFlashBuyABStrategy() {
        return getInstance().config.initREngineWithFlashBuyABStrategy;
    }

    public static boolean isVNodeErrorFix() {
        return getInstance().config.enableVNodeErrorFix;
    }

    public static boolean isCascadeInWidthFixFlowDisabled() {
        // Inverted sense: true means the cascade flow is disabled, and a fresh Config gives false.
        return getInstance().config.disableCascadeInWidthFixFlow;
    }

    public static boolean isReportRenderMessage() {
        return getInstance().config.enableReportRenderMessage;
    }

    public static boolean isReportScrollError() {
        return getInstance().config.enableReportScrollError;
    }

    public static boolean isInitPropsFix() {
        return getInstance().config.enableInitPropsFix;
    }

    public static boolean isRListShadowOptimize() {
        return getInstance().config.enableRListShadowOptimize;
    }

    public static boolean isPerfListRefreshChild() {
        return getInstance().config.enablePerfListRefreshChild;
    }

    public static boolean isSingleShadowThread() {
        return getInstance().config.enableSingleShadowThread;
    }

    /**
     * Matches one fixed appId exactly and any path that begins with /pages/store/index, so
     * /pages/store/index?id=1 matches but /pages/store/detail does not. The null check guards
     * startsWith, while a null appId simply fails equals. No config is read here.
     */
    public static boolean isStoreIndexPage(String mAppIdWithVersion, String mPagePath) {
        return "7122f6e193de47c1".equals(mAppIdWithVersion) && mPagePath != null && mPagePath.startsWith("/pages/store/index");
    }

    public static boolean isMeasureSpecFix() {
        return getInstance().config.enableMeasureSpecFix;
    }

    public static boolean isMSIPropertiesJsonObj() {
        return getInstance().config.enableMSIPropertiesJsonObj;
    }

    public static boolean isThreadANRFix() {
        return getInstance().config.enableThreadANRFix;
    }

    public static boolean isAllRootSpecReady() {
        return getInstance().config.enableAllRootSpecReady;
    }

    public static boolean isScrollViewAPICompletion() {
        return getInstance().config.enableScrollViewAPICompletion;
    }

    /** Whether a text node holding only raw text is measured from its text alone. */
    public static boolean isRawTextOptimizationEnabled() {
        return getInstance().config.enableRawTextOptimization;
    }

    public static boolean isTextMeasureOptimizeForFPS() {
        return getInstance().config.enableTextMeasureOptimizeForFPS;
    }

    public static boolean isRListStickyObserver() {
        return getInstance().config.enableRListStickyObserver;
    }

    public static boolean isUnRegisterActivityLifecycleCallbacks() {
        return getInstance().config.enableUnRegisterActivityLifecycleCallbacks;
    }

    public static boolean isSetUpdatePerformanceListener() {
        return getInstance().config.enableSetUpdatePerformanceListener;
    }

    public static boolean isWxs() {
        return getInstance().config.enableWxs;
    }

    public static boolean isWxsThreadFix() {
        return getInstance().config.enableWxsThreadFix;
    }

    /**
     * Decides whether this device is blacklisted by joining deviceName and deviceArch and testing
     * whether any blacklist entry occurs inside the joined string. Each path that gets past the
     * empty-blacklist check logs its inputs and the result.
     */
    public static boolean isInDisabledDeviceNameBlackList(String deviceName, String deviceArch) {
        Set<String> deviceNameBlacklist = getInstance().config.disabledDeviceNameBlackList;
        // A null or empty blacklist returns false before any device data is looked at, and logs
        // only a fixed message.
        if (deviceNameBlacklist == null || deviceNameBlacklist.isEmpty()) {
            RenderReporter.log("[MSCRenderConfig@disableInDeviceBlackList] deviceVersionBlackList null, false");
            return false;
        }
        // contains stays false unless a match is found, so the early return and the exception path
        // both report false.
        boolean contains = false;
        String deviceVersion = "";
        try {
            // A missing name or arch, or an arch reported as the literal "unknown", counts as not
            // blacklisted. The raw inputs are logged because deviceVersion has not been built yet.
            if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceArch) || TextUtils.equals(deviceArch, "unknown")) {
                RenderReporter.logValues("[MSCRenderConfig@disableInDeviceBlackList]", deviceName, deviceArch, contains);
                return contains;
            }
            // The parts are joined with no separator, so name "MIUI" with arch "V12" and name
            // "MIUIV" with arch "12" both give "MIUIV12" and match the default entry.
            deviceVersion = deviceName + deviceArch;
            Iterator<String> iterator = deviceNameBlacklist.iterator();
            while (iterator.hasNext()) {
                String deviceNameBlack = iterator.next();
                // Substring match, not equality: an entry "V12" would match any joined string
                // containing it. Null entries are skipped, and the first hit ends the scan.
                if (deviceNameBlack != null && deviceVersion.contains(deviceNameBlack)) {
                    contains = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception raised while walking the set is logged and swallowed; execution falls
            // through and returns the current contains value.
            RenderReporter.logError("[MSCRenderConfig@disabledInDeviceBlackList]", e);
        }
        // deviceVersion is still empty here if the exception came before the concatenation.
        RenderReporter.logValues("[MSCRenderConfig@disableInDeviceBlackList]", deviceVersion, deviceNameBlacklist, contains);
        return contains;
    }

    public static boolean isCoverViewCallout() {
        return getInstance().config.enableCoverViewCallout;
    }

    public static boolean isClickEventJitterFix() {
        return getInstance().config.enableClickEventJitterFix;
    }

    public static boolean isRListDisableScroll() {
        return getInstance().config.enableRListDisableScroll;
    }

    public static boolean isRichText() {
        return getInstance().config.enableRichText;
    }

    public static boolean isSlidingConflictFix() {
        return getInstance().config.enableSlidingConflictFix;
    }

    public static boolean isBase64Optimize() {
        return getInstance().config.enableBase64Optimize;
    }

    public static boolean isMasonrySticky() {
        return getInstance().config.enableMasonrySticky;
    }

    public static boolean isRenderReportDisabled() {
        // Inverted sense like isCascadeInWidthFixFlowDisabled: true turns render reporting off,
        // and a fresh Config gives false.
        return getInstance().config.disableRenderReport;
    }

    public static boolean isLazyLoadRefreshFix() {
        return getInstance().config.enableLazyLoadRefreshFix;
    }

    public static boolean isBackgroundImageLocalUrlFix() {
        return getInstance().config.enableBackgroundImageLocalUrlFix;
    }

    public static boolean isLineHeightFitCenter() {
        return getInstance().config.enableLineHeightFitCenter;
    }

    public static boolean isSwiperDeleteUpdate() {
        return getInstance().config.enableSwiperDeleteUpdate;
    }

    public static boolean isStorePageEnabled(String appId, String pagePath) {
        // Gives the same result as isStoreIndexPage, so appId must equal the fixed id exactly and
        // pagePath must start with the store index path.
        return isStoreIndexPage(appId, pagePath);
    }

    public static boolean isLazyLoadBdcBugFix(String appId) {
        // This list is keyed by the bare appId, unlike the page lists below that use buildPathKey.
        // An empty appId or a null list gives false, and with a fresh Config only the two ids in
        // the initializer match.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        List<String> bdcBugList = getInstance().config.enableLazyLoadBdcBugFixList;
        if (bdcBugList == null) {
            return false;
        }
        return bdcBugList.contains(appId);
    }

    public static boolean isTextOverflow() {
        return getInstance().config.enableTextOverflow;
    }

    public static boolean isMovableViewApiCompletion() {
        return getInstance().config.enableMovableViewApiCompletion;
    }

    public static boolean isRListFindView() {
        return getInstance().config.enableRListFindView;
    }

    public static boolean isInTouchEventInterceptorWhiteList(String appId, String pagePath) {
        // Looks up a Set (a HashSet for a fresh Config) by buildPathKey(appId, pagePath). A null
        // set or an empty appId or path returns false before any key is built.
        Set<String> touchEventInterceptorWhiteList = getInstance().config.touchEventInterceptorWhiteList;
        if (touchEventInterceptorWhiteList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        return touchEventInterceptorWhiteList.contains(buildPathKey(appId, pagePath));
    }

    public static boolean isRListUpdatePatchFix() {
        return getInstance().config.enableRListUpdatePatchFix;
    }

    public static boolean isLinearGradientPx() {
        return getInstance().config.enableLinearGradientPx;
    }

    public static boolean isSwiperReLayout() {
        return getInstance().config.enableSwiperReLayout;
    }

    public static boolean isSkipMemoryCache() {
        return getInstance().config.skipMemoryCache;
    }

    public static boolean isSwiperSetCurrentFix() {
        return getInstance().config.enableSwiperSetCurrentFix;
    }

    public static boolean isInRefreshFixList(String appId, String pagePath) {
        // The page checks from here on share one pattern: an empty appId or pagePath, or a null
        // list, returns false. Otherwise the list must contain buildPathKey(appId, pagePath),
        // compared as a whole string with equals.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // With a fresh Config this holds two page keys from two different apps.
        List<String> fixList = getInstance().config.enableRefreshFixList;
        if (fixList == null) {
            return false;
        }
        return fixList.contains(buildPathKey(appId, pagePath));
    }

    public static boolean isLazyLoadLeakFix(String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // A fresh Config lists the same two page keys here as in enableLazyLoadScrollTopFixList,
        // but each list is consulted only by its own method.
        List<String> fixList = getInstance().config.enableLazyLoadLeakFixList;
        if (fixList == null) {
            return false;
        }
        return fixList.contains(buildPathKey(appId, pagePath));
    }

    public static boolean isLazyLoadScrollTopFix(String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // Read independently of enableLazyLoadLeakFixList, so editing one list leaves the other
        // check unchanged.
        List<String> fixList = getInstance().config.enableLazyLoadScrollTopFixList;
        if (fixList == null) {
            return false;
        }
        return fixList.contains(buildPathKey(appId, pagePath));
    }

    public static boolean isImagePatchDelayed(String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // With a fresh Config this is true only for the two page keys in the field initializer.
        List<String> fixList = getInstance().config.enableImagePatchDelayList;
        if (fixList == null) {
            return false;
        }
        return fixList.contains(buildPathKey(appId, pagePath));
    }

    public static boolean isInRListUpdateList(String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // With a fresh Config this is true only for the three page keys in the field initializer.
        List<String> fixList = getInstance().config.enableRListUpdateList;
        if (fixList == null) {
            return false;
        }
        return fixList.contains(buildPathKey(appId, pagePath));
    }

    public static boolean isInSwiperMultipleList(String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // With a fresh Config this list shares one key with enableRListUpdateList and two with
        // enableRefreshFixList.
        List<String> fixList = getInstance().config.enableSwiperMultipleList;
        if (fixList == null) {
            return false;
        }
        return fixList.contains(buildPathKey(appId, pagePath));
    }

    public static boolean isRListIntersectionCustom() {
        return getInstance().config.enableRListIntersectionCustom;
    }

    public static boolean isRListImageOnLoad() {
        return getInstance().config.enableRListImageOnLoad;
    }

    public static boolean isRListRelayoutWhenWidthChange() {
        return getInstance().config.enableRListRelayoutWhenWidthChange;
    }

    public static boolean isFontScalingDisabledPage(String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // disableFontScalingPagePaths has no initializer, so for a fresh Config it is null and
        // this returns false for every page.
        List<String> fixList = getInstance().config.disableFontScalingPagePaths;
        if (fixList == null) {
            return false;
        }
        return fixList.contains(buildPathKey(appId, pagePath));
    }

    /**
     * Returns the configured list for the app first, else for the page, else null. Callers get
     * null rather than an empty list on every miss and on every error.
     */
    public static List<String> getDisableAlignedList(String appId, String pagePath) {
        try {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
                return null;
            }
            Map<String, Object> disableAlignedAppList = getInstance().config.disableAlignedList;
            if (disableAlignedAppList == null) {
                return null;
            }
            Object o = null;
            // An appId key wins outright: if it is present the page key is never consulted, even
            // when its value is not a List and the result becomes null. Example: {A: [x],
            // buildPathKey(A, p): [y]} returns [x] for (A, p).
            if (disableAlignedAppList.containsKey(appId)) {
                o = disableAlignedAppList.get(appId);
            } else {
                String key = buildPathKey(appId, pagePath);
                if (disableAlignedAppList.containsKey(key)) {
                    o = disableAlignedAppList.get(key);
                }
            }
            // Only the container type is checked; elements are cast to String unchecked, so a
            // non-string element shows up later, where the caller reads it.
            if (o instanceof List) {
                return (List<String>) o;
            }
        } catch (Throwable e) {
            // Any Throwable from the map or from buildPathKey is logged here and turned into a
            // null result.
            RenderReporter.logThrowable(e);
        }
        return null;
    }

    @Keep
    public static class Config {
        /**
         * msc渲染线程的打印开关。
         */
        public boolean enableMSCRenderLogPrint = false;

        /**
         * 是否开启硬件加速渲染命令优化。
         */
        public boolean enableMSCRenderCommandOptimizeOnHW = true;

        /**
         * 启用业务层逻辑的FPS统计
         */
        public boolean enableMetricxFPS = true;

        /**
         * 是否将rList预处理逻辑（imgPatchFilter, shadowFilter, layoutFilter, layoutCompatFilter等）
         * 移动到预加载时机去处理
         */
        public boolean enableOptimizeApplyViewUpdate = false;

        /**
         * Read by isInitREngineWithFlashBuyABStrategy; false for a fresh Config.
         */
        public boolean initREngineWithFlashBuyABStrategy = false;

        /**
         * 是否针对rList开启渲染命令优化。
         */
        public boolean enableMSCRenderCommandOptimizeOnRList = false;

        /**
         * 优化文字测量
         */
        public boolean enableTextMeasureOpt = false;

        /**
         * 纯文本节点直接测量
         */
        public boolean enableRawTextOptimization = false;

        /**
         * jserror是否捕获
         */
        public boolean enableJSErrorFix = true;

        /**
         * nodemgr中shadows引用在初始化时创建的fix
         */
        public boolean isPreCreateShadows = false;

        /**
         * Read by isVNodeErrorFix; unlike most neighbouring switches it starts false.
         */
        public boolean enableVNodeErrorFix = false;

        /**
         * stickySection有inline的水平级联
         * 逻辑cascadeInWidthFlow
         */
        public boolean disableCascadeInWidthFixFlow = false;

        /**
         * rList 命令级别上报
         */
        public boolean enableReportRenderMessage = true;

        /**
         * 对rlist命令中的createPage，createPageView，switchPage做优先处理。
         */
        public boolean enablePriorityRListCommand = true;

        /**
         * 上报scroll过程中的异常
         */
        public boolean enableReportScrollError = true;

        /**
         * 页面被回收的时候做recycler的过滤 避免空指针
         */
        public boolean enableRecyclerNPEFix = true;

        /**
         * Read by isInitPropsFix; true for a fresh Config.
         */
        public boolean enableInitPropsFix = true;

        /**
         * 打开staggeredGrid相关的类型布局优化
         */
        public boolean enableRListShadowOptimize = false;

        /**
         * 控制是否直接刷新child的开关
         */
        public boolean enablePerfListRefreshChild = true;

        /**
         * 是否使用单一shadow线程
         */
        public boolean enableSingleShadowThread = true;

        /**
         * measureSpec修复开关
         */
        public boolean enableMeasureSpecFix = true;

        /**
         * The switches from here to enableUnRegisterActivityLifecycleCallbacks each back one
         * same-named accessor above and all start true.
         */
        public boolean enableThreadANRFix = true;

        public boolean enableAllRootSpecReady = true;

        public boolean enableTextMeasureOptimizeForFPS = true;

        public boolean enableRListStickyObserver = true;

        public boolean enableUnRegisterActivityLifecycleCallbacks = true;

        /**
         * 控制是否设置PerformanceListener
         */
        public boolean enableSetUpdatePerformanceListener = true;

        /**
         * wxs的开关
         */
        public boolean enableWxs = true;

        /**
         * MSC Render层黑名单设备（key：机型+设备号）
         */
        public Set<String> disabledDeviceNameBlackList = Collections.singleton("MIUIV12");

        /**
         * jsiRender操作msi属性的时候，添加一个自定义属性，目的让io/jsi指定toJsonObject
         */
        public boolean enableMSIPropertiesJsonObj = true;

        /**
         * Read by isCoverViewCallout; true for a fresh Config.
         */
        public boolean enableCoverViewCallout = true;

        /**
         * 点击事件抖动修复
         */
        public boolean enableClickEventJitterFix = true;

        /**
         * Hwrender 关闭 R scrollView 滚动 render 触发
         */
        public boolean enableRListDisableScroll = true;

        /**
         * 打开richText开关
         */
        public boolean enableRichText = true;

        /**
         * 安卓滑动冲突修复
         */
        public boolean enableSlidingConflictFix = true;

        /**
         * scroll-view api 补全
         */
        public boolean enableScrollViewAPICompletion = true;

        /**
         * 是否关闭MSCRender上报
         */
        public boolean disableRenderReport = false;

        /**
         * Read by isLazyLoadRefreshFix. It is a single global boolean, unlike the per-page
         * lazy-load lists further down.
         */
        public boolean enableLazyLoadRefreshFix = true;


        /**
         * Read by isBackgroundImageLocalUrlFix; true for a fresh Config.
         */
        public boolean enableBackgroundImageLocalUrlFix = true;

        /**
         * 是否开启线高修复
         */
        public boolean enableLineHeightFitCenter = false;

        /**
         * Read by isSwiperDeleteUpdate; true for a fresh Config.
         */
        public boolean enableSwiperDeleteUpdate = true;

        /**
         * LazyLoad场景下BDC问题修复的appId列表
         */
        public List<String> enableLazyLoadBdcBugFixList = Arrays.asList(
                "5d07631731cd49a9",
                "92711bc58c3f8bb0"
        );

        /**
         * Entries are full page keys, not appIds, because isImagePatchDelayed compares them with
         * buildPathKey(appId, pagePath). Arrays.asList gives a fixed-size list, so add or remove
         * on it throws UnsupportedOperationException.
         */
        public List<String> enableImagePatchDelayList = Arrays.asList(
                "msc?appid=7122f6e193de47c1&path=/pages/media-preview/index",
                "msc?appid=7122f6e193de47c1&path=/pages/store/index" // 店铺页
        );

        /**
         * text组件的overflow属性
         */
        public boolean enableTextOverflow = true;

        /**
         * movableView 组件 api 补全
         */
        public boolean enableMovableViewApiCompletion = false;

        /**
         * Read by isSwiperSetCurrentFix; true for a fresh Config.
         */
        public boolean enableSwiperSetCurrentFix = true;

        /**
         * Read by isLinearGradientPx; true for a fresh Config.
         */
        public boolean enableLinearGradientPx = true;

        /**
         * Its first key also appears in enableSwiperMultipleList and enableRefreshFixList. Each
         * list is checked on its own, so a page must be listed in every list whose behaviour it
         * needs.
         */
        public List<String> enableRListUpdateList = Arrays.asList(
                "msc?appid=61cbdaae3b504b9b&path=/widget/adult-channel-page/index",
                "msc?appid=61cbdaae3b504b9b&path=/sub-packages/channel/global-search/index",
                "msc?appid=61cbdaae3b504b9b&path=/widget/healthcare-channel-page/index"
        );

        /**
         * Read by isSwiperReLayout; false for a fresh Config, unlike the other swiper switches.
         */
        public boolean enableSwiperReLayout = false;

        /**
         * Read by isInSwiperMultipleList through buildPathKey; the list is fixed-size like the
         * other Arrays.asList fields.
         */
        public List<String> enableSwiperMultipleList = Arrays.asList(
                "msc?appid=61cbdaae3b504b9b&path=/widget/adult-channel-page/index",
                "msc?appid=7122f6e193de47c1&path=/pages/detail-pop/index",
                "msc?appid=0700406e6d95475c&path=/pages/index/index"
        );

        /**
         * A HashSet rather than a list, so isInTouchEventInterceptorWhiteList looks keys up by
         * hash. Unlike the Arrays.asList fields, it can be changed in place.
         */
        public Set<String> touchEventInterceptorWhiteList = new HashSet<>(Arrays.asList(
                "msc?appid=ef65c96fc1f046a9&path=/pages/main-profile/index", // 我的页面
                "msc?appid=ef65c96fc1f046a9&path=/pages/guest-profile/index" // 他人的页面
        ));


        /**
         * 不使用缓存
         */
        public boolean skipMemoryCache = false;

        /**
         * Read by isMasonrySticky; true for a fresh Config.
         */
        public boolean enableMasonrySticky = true;

        /**
         * Read by isRListIntersectionCustom; true for a fresh Config.
         */
        public boolean enableRListIntersectionCustom = true;

        /**
         * 应对异步下发命令导致的子元素在翻页动画过程中展示的问题
         */
        public boolean enableRListAnimateFix = true;

        /**
         * 启用刷新修复的页面
         */
        public List<String> enableRefreshFixList = Arrays.asList(
                "msc?appid=61cbdaae3b504b9b&path=/widget/adult-channel-page/index",
                "msc?appid=0700406e6d95475c&path=/pages/index/index"
        );

        /**
         * Read by isRListUpdatePatchFix. It is one global switch, separate from the per-page
         * enableRListUpdateList.
         */
        public boolean enableRListUpdatePatchFix = true;

        /**
         * wxs是否在shadow线程执行
         */
        public boolean enableWxsInShadowThread = false;

        /**
         * 内存泄漏修复与ScrollTop修复
         */
        public List<String> enableLazyLoadLeakFixList = Arrays.asList(
                "msc?appid=ef65c96fc1f046a9&path=/pages/main-profile/index", // 我的页面
                "msc?appid=ef65c96fc1f046a9&path=/pages/guest-profile/index"  // 他人的页面
        );
        /**
         * Holds the same two keys as enableLazyLoadLeakFixList but is read separately by
         * isLazyLoadScrollTopFix, so the two switches can differ per page.
         */
        public List<String> enableLazyLoadScrollTopFixList = Arrays.asList(
                "msc?appid=ef65c96fc1f046a9&path=/pages/main-profile/index", // 我的页面
                "msc?appid=ef65c96fc1f046a9&path=/pages/guest-profile/index"  // 他人的页面
        );

        /**
         * The four switches from here back isRListFindView, isWxsThreadFix, isRListImageOnLoad and
         * isRListRelayoutWhenWidthChange, and all start true.
         */
        public boolean enableRListFindView = true;

        public boolean enableWxsThreadFix = true;

        public boolean enableRListImageOnLoad = true;

        public boolean enableRListRelayoutWhenWidthChange = true;

        /**
         * With no initializer this is null until set, which isFontScalingDisabledPage treats as no
         * page listed.
         */
        public List<String> disableFontScalingPagePaths;

        // 禁用Aligned修复的配置：key为appId或页面key，value为列表
        public Map<String, Object> disableAlignedList;

        // 开启base64优化
        public boolean enableBase64Optimize = true;
        /**
         * Like disableAlignedList, this map has no initializer and starts null.
         */
        public Map<String, Object> interactionMonitorBindEventBlacklist;
    }
}
