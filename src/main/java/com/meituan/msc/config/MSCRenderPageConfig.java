/*
 * Answers per-environment rendering switches for MSC pages from a lazily created singleton bound
 * to the remote key msc_render_page_android. Each static query calls getInstance, fetches the
 * Config for the given envId through getConfigAt, and reads either a plain boolean field or a list
 * of page entries. List lookups usually build a key with MiniAppPathKey.pageKey(appId, pagePath)
 * and test for an exact entry. Some also accept the allPath wildcard, a bare appId or a path
 * prefix, and they differ in whether empty ids are rejected before or after the wildcard. When a
 * raw config arrives, onConfigUpdate queues a tag map that reportConfigUpdates later drains into a
 * RenderEngine's reporter.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.engine.RenderEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MSCRenderPageConfig extends RemoteConfigManager<MSCRenderPageConfig.Config> {

    static {
        PaladinFacade.recordId(-8001811384460774718L);
    }

    /**
     * Volatile so that the double-checked read in getInstance cannot see a reference to a partly
     * constructed object. The field is public and writable, and getInstance only builds a new
     * instance when it finds null here.
     */
    public static volatile MSCRenderPageConfig instance = null;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * class lock, stops two threads that both saw null from each building an instance. Every
     * static query below goes through this method, so the first query of any kind creates the
     * singleton.
     */
    public static MSCRenderPageConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderPageConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderPageConfig();
                }
            }
        }
        return instance;
    }

    public MSCRenderPageConfig() {
        // Passes the remote key and the Config class to the base manager; Config is the type that
        // getConfigAt and parseConfig hand back in this class.
        super("msc_render_page_android", Config.class);
    }

    /**
     * An empty appId or pagePath gives false, and so does a null list. Otherwise the page key must
     * equal a list entry exactly. There is no allPath wildcard here, so every page must be listed
     * one by one.
     */
    public static boolean isSwiperBackViewEnabled(int envId, String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enableSwiperBackViewList;
        if (pagePathList == null) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isNestedFilterEnabled(int envId) {
        // Boolean switches like this one return the field of the envId's Config unchanged, with no
        // page or app filtering.
        return getInstance().getConfigAt(envId).enableNestedFilter;
    }

    public static boolean isNestedFilterRefreshEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableNestedFilterRefresh;
    }

    public static boolean isNestedScrollMaxOffsetEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableNestedScrollMaxOffset;
    }

    public static boolean isTraverseChildVisiableEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableTraverseChildVisiable;
    }

    public static boolean isSwiperWhiteScreenFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableSwiperWhiteScreenFix;
    }

    /**
     * A disable list read through matchesPathList, so true means this page opts out of the fix. An
     * allPath entry opts out every page, even when the ids are empty. This is a separate per-page
     * check from the global enableSwiperWhiteScreenFix flag.
     */
    public static boolean isSwiperWhiteScreenFixDisabled(int envId, String appId, String pagePath) {
        return matchesPathList(
                appId,
                pagePath,
                getInstance().getConfigAt(envId).disableSwiperWhiteScreenFixList);
    }

    public static boolean isSwiperReportMessageEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableSwiperReportMessage;
    }

    public static boolean isSwiperSetCurrentMeasureLayoutEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableSwiperSetCurrentMeasureLayout;
    }

    public static boolean isSwiperDurationFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableSwiperDurationFix;
    }

    /**
     * Same opt-out pattern as the white-screen list: a listed key or allPath makes this return
     * true, which disables the fix.
     */
    public static boolean isScrollViewClipChildrenFixDisabled(int envId, String appId,
                                                              String pagePath) {
        return matchesPathList(
                appId,
                pagePath,
                getInstance().getConfigAt(envId).disableScrollViewClipChildrenFix);
    }

    public static boolean isScrollIntoViewAnimationFixDisabled(int envId, String appId,
                                                               String pagePath) {
        return matchesPathList(
                appId,
                pagePath,
                getInstance().getConfigAt(envId).disableScrollIntoViewAnimationFix);
    }

    public static boolean isImageOOMFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableImageOOMFix;
    }

    public static boolean isDuplicateFixUpdateDisabled(int envId) {
        return getInstance().getConfigAt(envId).disableDuplicateFixUpdate;
    }

    public static boolean isShrinkGifEnabled(int envId) {
        return getInstance().getConfigAt(envId).shrinkGif;
    }

    /**
     * Returns the same version string that onConfigUpdate copies into its update reports.
     */
    public static String getPageConfigVersion(int envId) {
        return getInstance().getConfigAt(envId).pageConfigVersion;
    }

    public static boolean isLeafTextOptimizeEnabled(int envId) {
        return getInstance().getConfigAt(envId).leafTextOptimizeLEnable;
    }

    public static boolean isWidgetCommandNoCacheAllowed(int envId) {
        return getInstance().getConfigAt(envId).allowWidgetCommandNoCache;
    }

    /**
     * 列表项可以是 appId（对整个小程序生效），也可以是具体页面的 key
     */
    public static boolean isNestedStopFixEnabled(int envId, String appId, String pagePath) {
        // The emptiness check runs before the appId lookup, so an app listed by bare appId still
        // gets false when pagePath is empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enableNestedStopFixList;
        if (pagePathList == null) {
            return false;
        }
        // The bare appId is checked first, so a default entry such as APP_ID_2 enables the fix on
        // every page of that app without listing each page key.
        if (pagePathList.contains(appId)) {
            return true;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isImageLazyLoadEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableImageLazyLoad;
    }

    public static boolean isTagNotSameBugFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableTagNotSameBugFix;
    }

    public static boolean isRListPreRenderNativeEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableRListPreRenderNative;
    }

    public static boolean isStickyHeaderFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableStickyHeaderFix;
    }

    public static boolean isStickyResetFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableStickyResetFix;
    }

    public static boolean isRListPreRenderWhiteListed(int envId, String appId, String pagePath) {

        // Reads a Set rather than a List, so the lookup is by hash. The null and empty checks are
        // combined, and there is no allPath wildcard.
        Set<String> pagePathList = getInstance().getConfigAt(envId).rListPreRenderWhiteList;
        if (pagePathList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        String pathKey = MiniAppPathKey.pageKey(appId, pagePath);
        return pagePathList.contains(pathKey);
    }

    public static boolean isRListWidthFixBugFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableRListWidthFixBugFix;
    }

    public static boolean isStopRenderWhenStopEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableStopRenderWhenStop;
    }

    public static boolean isSwiperCurrentFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableSwiperCurrentFix;
    }

    public static boolean isSwiperTimeAfterInteractionEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableSwiperTimeAfterInteraction;
    }

    public static boolean isSwiperIndicatorEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableSwiperIndicator;
    }

    public static boolean isStickyPositionErrorFixDisabled(int envId, String appId,
                                                           String pagePath) {
        return matchesPathList(
                appId,
                pagePath,
                getInstance().getConfigAt(envId).disableStickyPositionErrorFix);
    }

    public static boolean isMaxMinStickyOffsetEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableMaxMinStickyOffset;
    }

    public static boolean isRListDecorationFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableRListDecorationFix;
    }

    public static boolean isRListMultipleClassnameFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableRListMultipleClassnameFix;
    }

    /**
     * Exact-key list with no wildcard: only pages whose pageKey result equals an entry return
     * true.
     */
    public static boolean isPagePathEnabled(int envId, String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enablePagePathList;
        if (pagePathList == null) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isViewHoverEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableViewHover;
    }

    /**
     * Same exact-key rule as isPagePathEnabled, applied to the position-modify list.
     */
    public static boolean isPositionModifyEnabled(int envId, String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enablePositionModify;
        if (pagePathList == null) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isTextSelectableFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableTextSelectableFix;
    }

    public static boolean isCustomUpdateOptimizeDisabled(int envId, String appId,
                                                         String pagePath) {
        // Through matchesPathList, an allPath entry disables the custom update optimization on
        // every page.
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).disableCustomUpdateOptimize);
    }

    public static boolean isTextAreaAutoHeightEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableTextAreaAutoHeight;
    }

    public static boolean isRListPropDynamicModifyEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableRListPropDynamicModify;
    }

    public static boolean isRListUpdateReportEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableRListUpdateReport;
    }

    public static boolean isReloadFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableReloadFix;
    }

    /**
     * An enable list matched through matchesPathList, so allPath here turns the text top-clip fix
     * on for all pages.
     */
    public static boolean isTextTopClipFixEnabled(int envId, String appId, String pagePath) {
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).enableTextTopClipFixList);
    }

    public static boolean isWxsExtensionDisabled(int envId, String appId, String pagePath) {
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).disableWxsExtensionList);
    }

    public static boolean isTextMeasureWidthFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableTextMeasureWidthFix;
    }

    /**
     * 按页面路径前缀匹配；列表包含 allPath 时对所有页面生效
     */
    public static boolean isTextInlinePagePath(int envId, String pagePath) {
        // Only pagePath is needed here, because this lookup ignores appId entirely.
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enableTextInlinePagePaths;
        if (pagePathList == null) {
            return false;
        }
        // allPath is tested before the prefix loop, so it wins regardless of the other entries.
        if (pagePathList.contains("allPath")) {
            return true;
        }
        // Matches by prefix on pagePath alone, for any app. For example, with the entry
        // /sub-packages/channel/global-search/index, both that path and
        // /sub-packages/channel/global-search/index/detail return true.
        for (String s : pagePathList) {
            if (pagePath.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isTextInlinePagePath, this ties entries to an app by matching full page keys through
     * matchesPathList rather than path prefixes.
     */
    public static boolean isTextInlinePagePathV2Enabled(int envId, String appId, String pagePath) {
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).enableTextInlinePagePathsV2);
    }

    public static boolean isCSSReportEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableCSSReport;
    }

    public static boolean isTextUseStandardStyleEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableTextUseStandardStyle;
    }

    /**
     * rlist 同层渲染滑动事件开关
     */
    public static boolean isRListScrollEventEnabled(int envId, String appId, String pagePath) {
        // Exact-key lookup with no wildcard; pages outside the list get false.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enableRListScrollEventList;
        if (pagePathList == null) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isMarginsEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableMargins;
    }

    public static boolean isBlurFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableBlurFix;
    }

    /**
     * Exact-key list. Empty ids or a null list return false before pageKey is called.
     */
    public static boolean isCustomEnabled(int envId, String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enableCustomList;
        if (pagePathList == null) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    // 列表包含 allPath 时对所有页面生效
    public static boolean matchesPathList(String appId, String pagePath, List<String> pathList) {
        if (pathList == null) {
            return false;
        }
        // allPath is tested before the id checks, so a list containing it returns true even when
        // appId or pagePath is empty. Every caller that passes an opt-out list therefore turns its
        // feature off everywhere.
        if (pathList.contains("allPath")) {
            return true;
        }
        // Past this point the key needs both ids; an empty one returns false without building a
        // key.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // Exact match only: a different path in the same app, or a path with extra trailing text,
        // does not match.
        return pathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isPropsDiffEnabled(int envId) {
        return getInstance().getConfigAt(envId).enablePropsDiff;
    }

    public static boolean isCssAnimateEnabled(int envId, String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }

        // This list defaults to null in Config, so the method returns false for every page until a
        // config supplies a list.
        List<String> pagePathList = getInstance().getConfigAt(envId).enableCssAnimateList;
        if (pagePathList == null) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isFPSRecorderEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableFPSRecorder;
    }

    public static boolean isOptimizeApplyViewUpdateEnabled(int envId,
                                                           String appId,
                                                           String pagePath) {
        // An enable list matched through matchesPathList, so a single allPath entry turns the
        // optimization on for all pages.
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).enableOptimizeApplyViewUpdateForPages);
    }

    public static boolean isImageLoadSizeEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableImageLoadSize;
    }

    public static boolean isImageLoadWidthPixelDisabled(int envId, String appId, String pagePath) {
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).disableImageLoadWidthPixel);
    }

    public static boolean isBaselineFixEnabledForPage(int envId, String appId, String pagePath) {
        List<String> pathList = getInstance().getConfigAt(envId).enableBaselineFixForPagePaths;
        // Unlike matchesPathList, empty ids are rejected before the allPath check, so the wildcard
        // here still needs a non-empty appId and pagePath.
        if (pathList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        if (pathList.contains("allPath")) {
            return true;
        }
        return pathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isAutoHeightMinMaxHeightDisabled(int envId, String appId,
                                                           String pagePath) {
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).disableAutoHeightMinMaxHeightList);
    }

    public static boolean isTextShadowDisabled(int envId, String appId, String pagePath) {
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).disableTextShadowList);
    }

    public static boolean isTextLineHeightDisabled(int envId, String appId, String pagePath) {
        return matchesPathList(
                appId, pagePath, getInstance().getConfigAt(envId).disableTextLineHeightList);
    }

    public static boolean isSwiperObserverFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableSwiperObserverFix;
    }

    /**
     * Exact-key list: empty ids, a null list or an unlisted page all give false.
     */
    public static boolean isNetPlaceHolderEnabled(int envId, String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enableNetPlaceHolderList;
        if (pagePathList == null) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isRListOOMFixEnabled(int envId, String appId, String pagePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> pagePathList = getInstance().getConfigAt(envId).enableRListOOMFixList;
        if (pagePathList == null) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isSmoothScrollReportEnabled(int envId, String appId, String pagePath) {
        List<String> pagePathList = getInstance().getConfigAt(envId).enableSmoothScrollReportList;
        // The null and empty checks are combined into one condition; matching is by exact key with
        // no wildcard.
        if (pagePathList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        return pagePathList.contains(MiniAppPathKey.pageKey(appId, pagePath));
    }

    public static boolean isBoxShadowEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableBoxShadow;
    }

    public static boolean isWxsBubbleFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableWxsBubbleFix;
    }

    public static boolean isCascadeUseByteArrayCharset(int envId) {
        return getInstance().getConfigAt(envId).cascadeUseByteArrayCharset;
    }

    public static boolean isTextClipFixEnabled(int envId) {
        return getInstance().getConfigAt(envId).enableTextClipFix;
    }

    // 将排队中的配置更新记录逐条上报
    public void reportConfigUpdates(RenderEngine engine) {
        while (true) {
            // poll returns null once the queue is empty, which ends the loop and the method.
            Map<String, Object> map = updateReportQueue.poll();
            if (map == null) {
                return;
            }
            // Each queued map becomes one count metric with value 1.0 and the map as its tags, so
            // three queued updates produce three separate records.
            engine.getReporter().record("msc.page.config.update.count").value(1.0).tags(map).send();
        }
    }

    @Override
    public void onConfigUpdate(String rawConfig) {
        // The base class processes the new config first. A report entry is queued only when
        // MSCRenderReportsConfig enables update reporting.
        super.onConfigUpdate(rawConfig);
        if (MSCRenderReportsConfig.isConfigUpdateReportEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("hornKey", getHornKey());
            map.put("config", "pageConfigVersion");
            // Parses rawConfig a second time so the reported version comes from the incoming
            // payload itself, not from any environment's current Config.
            map.put("configValue", parseConfig(rawConfig).pageConfigVersion);
            map.put("timestamp", System.currentTimeMillis());
            // Queued rather than sent, because no RenderEngine is available here;
            // reportConfigUpdates sends it later, once a caller supplies an engine.
            updateReportQueue.add(map);
        }
    }

    @Keep
    public static class Config {

        // sticky 异常修复
        public boolean enableStickyHeaderFix = true;
        /**
         * Opt-out list for isStickyPositionErrorFixDisabled; while empty, no page opts out.
         */
        public List<String> disableStickyPositionErrorFix = new ArrayList<>();
        public boolean enableMaxMinStickyOffset = true;

        public boolean enableMargins = true;
        public boolean enableStickyResetFix = true;

        /**
         * Immutable single-entry list holding one exact page key, read by isPositionModifyEnabled.
         */
        public List<String> enablePositionModify = Collections.singletonList(
                "msc?appid=APP_ID_2&path=/widget/adult-channel-page/index");

        public boolean shrinkGif = false;

        public boolean enableCSSReport = true;

        public boolean enableImageLoadSize = true;
        public List<String> disableImageLoadWidthPixel = new ArrayList<>();
        public boolean enableImageLazyLoad = true;

        public boolean enableBlurFix = true;

        public boolean leafTextOptimizeLEnable = true;
        /**
         * Holds bare path prefixes rather than page keys, because isTextInlinePagePath compares
         * them with pagePath only.
         */
        public List<String> enableTextInlinePagePaths = Arrays
                .asList("/sub-packages/channel/global-search/index",
                        "/sub-packages/marketing/store-using-coupon/index");
        public List<String> enableTextInlinePagePathsV2 = Arrays.asList(
                "msc?appid=APP_ID_2&path=/sub-packages/channel/global-search/index",
                "msc?appid=APP_ID_2&path=/sub-packages/marketing/store-using-coupon/index",
                "msc?appid=APP_ID_3&path=/pages/index/index");
        // rlist 同层渲染滑动事件开关
        public List<String> enableRListScrollEventList = Arrays.asList(
                "msc?appid=APP_ID_2&path=/widget/adult-channel-page/index",
                "msc?appid=APP_ID_2&path=/sub-packages/channel/global-search/index",
                "msc?appid=APP_ID_2&path=/widget/healthcare-channel-page/index");

        /**
         * Holds a bare appId, a form that only isNestedStopFixEnabled accepts as covering a whole
         * app.
         */
        public List<String> enableNestedStopFixList = Arrays.asList("APP_ID_2");
        public boolean enableRListWidthFixBugFix = false;
        public boolean enableStopRenderWhenStop = false;

        public boolean allowWidgetCommandNoCache = true;


        public boolean enableSwiperWhiteScreenFix = true;
        /**
         * Read by isSwiperWhiteScreenFixDisabled, a per-page check separate from
         * enableSwiperWhiteScreenFix.
         */
        public List<String> disableSwiperWhiteScreenFixList = Collections.singletonList(
                "msc?appid=APP_ID_1&path=/pages/store/index");


        public boolean enableImageOOMFix = true;
        public boolean enableTraverseChildVisiable = true;
        public List<String> enableBaselineFixForPagePaths = new ArrayList<>();

        public List<String> enableOptimizeApplyViewUpdateForPages = Arrays.asList("msc?appid=APP_ID_7&path=/pages/daozong/pages/index/index");


        public boolean enableSwiperDurationFix = true;
        public boolean disableDuplicateFixUpdate = true;


        public boolean enableSwiperReportMessage = true;
        public List<String> disableScrollViewClipChildrenFix = new ArrayList<>();
        /**
         * Returned by getPageConfigVersion and copied into each queued update report.
         */
        public String pageConfigVersion = "12.20.400";
        public List<String> enablePagePathList = Collections.singletonList(
                "msc?appid=APP_ID_4&path=/pages/shop-mall-poi/index");
        public boolean enableSwiperCurrentFix = true;

        public boolean enableSwiperTimeAfterInteraction = true;
        public boolean enableTextMeasureWidthFix = true;
        public boolean enableTextAreaAutoHeight = true;

        public List<String> enableCustomList = Arrays.asList(
                "msc?appid=APP_ID_3&path=/pages/index/index",
                "msc?appid=APP_ID_5&path=/packages/explosive-product/index",
                "msc?appid=APP_ID_6&path=/pages/shoppingcart/index");
        public boolean enableRListPreRenderNative = true;
        /**
         * The only page list typed as a Set, matching the lookup in isRListPreRenderWhiteListed.
         */
        public Set<String> rListPreRenderWhiteList = Collections.singleton(
                "msc?appid=APP_ID_1&path=/pages/store/index");

        // FPS收集上报
        public boolean enableFPSRecorder = true;

        public boolean enableReloadFix = true;
        /**
         * Empty immutable list; matchesPathList only reads it, so by default no page disables the
         * optimization.
         */
        public List<String> disableCustomUpdateOptimize = Collections.emptyList();

        public boolean enablePropsDiff = true;

        public List<String> enableRListOOMFixList = Collections.singletonList(
                "msc?appid=APP_ID_2&path=/widget/adult-channel-page/index");

        public boolean enableRListMultipleClassnameFix = true;


        public List<String> enableSwiperBackViewList = Collections.singletonList(
                "msc?appid=APP_ID_3&path=/pages/index/index");
        /**
         * Null makes isCssAnimateEnabled return false for every page.
         */
        public List<String> enableCssAnimateList = null;
        public List<String> disableScrollIntoViewAnimationFix = new ArrayList<>();

        public boolean enableNestedScrollMaxOffset = true;
        public boolean enableNestedFilter = true;
        public boolean enableNestedFilterRefresh = true;

        public boolean enableRListDecorationFix = true;

        public boolean enableSwiperIndicator = true;

        public boolean enableTagNotSameBugFix = true;
        public boolean enableSwiperSetCurrentMeasureLayout = true;
        public List<String> disableWxsExtensionList = Collections.emptyList();

        public boolean enableWxsBubbleFix = true;
        public List<String> enableSmoothScrollReportList = Collections.singletonList(
                "msc?appid=APP_ID_1&path=/pages/store/index");


        public boolean enableTextSelectableFix = true;

        public boolean enableRListUpdateReport = true;

        public List<String> enableTextTopClipFixList = Arrays.asList("");
        public boolean enableTextUseStandardStyle = true;
        public List<String> enableNetPlaceHolderList = Collections.singletonList(
                "msc?appid=APP_ID_2&path=/pages/msc/drug-goods-detail/index");
        public boolean enableRListPropDynamicModify = true;
        public boolean enableMSIViewEventFix = true;

        public boolean enableBoxShadow = false;

        public List<String> disableTextShadowList = Collections.emptyList();
        public List<String> disableTextLineHeightList = Arrays.asList("msc?appid=APP_ID_8&path=/pages/order/index");

        public boolean enableSwiperObserverFix = true;

        public boolean cascadeUseByteArrayCharset = false;
        public boolean enableTextClipFix = true;
        public boolean enableViewHover = true;
        public List<String> disableAutoHeightMinMaxHeightList = new ArrayList<>();
    }
}
