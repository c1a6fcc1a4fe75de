/*
 * Holds the process-wide remote configuration in one shared instance: updateFromJson parses a JSON
 * string into public fields, and the query methods then read those fields to decide, per page,
 * whether and how each detection runs. Each update overwrites fields in place, so callers see
 * whatever the latest parse left behind. Most per-page lookups share one pattern: the activity
 * name is tried first and the PagePathHelper page path second. In configured entries a trailing
 * "*" means a prefix match, and a set holding only "*" matches every page. Random draws come from
 * two separate generators, one for render sampling and one for A/B grouping.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.utils.FFPMonitor;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.feedbackblock.FeedbackBlockChecker;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.sankuai.common.utils.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从Horn更新FFP远程配置信息
 *
 */
public class RemoteConfig {


    /**
     * Static checker shared by every caller and assigned from outside this class; while it is
     * null, isFeedbackBlockEnabled and isFeedbackBlockSampled both return false, so bit 0b10 of
     * getIndicatorSample stays clear.
     */
    public static FeedbackBlockChecker feedbackBlock;
    /**
     * Fixed list of activity names that isTransitActivity tests by exact match; JSON updates never
     * change it.
     */
    public static final Set<String> transitActivityNames;

    static {
        // Filled once when the class loads, before the shared instance below is built.
        transitActivityNames = new HashSet<>();
        transitActivityNames.add(
                "com.sankuai.waimai.foundation.core.base.activity.transfer.TransferActivity");
        transitActivityNames.add("com.sankuai.meituan.mbc.dsp.DspActivity");
        transitActivityNames.add("com.sankuai.meituan.mbc.dsp.TransitActivity");
        transitActivityNames.add("com.sankuai.meituan.router.ArbiterLoadingActivity");
        transitActivityNames.add("com.meituan.android.pt.homepage.activity.GuideLineActivity");
    }

    /**
     * Starts false, so shouldSample and isNativeFragment refuse every page until an update enables
     * it or FFPMonitor is active.
     */
    public boolean enabled = false;
    public long timeout = 6000;
    public int attachDataTimeout = 200;
    public int msiPublishDelay = 1000;
    /**
     * Global grid value that getGrids returns when neither the activity name nor the page path has
     * a numeric entry in activity2Grids.
     */
    public int grids = 17;
    /**
     * Global render sample rate. A value of exactly 1 makes shouldSample skip the random draw.
     */
    public double renderSample = 1;
    /**
     * These maps start as immutable empty maps, so lookups before the first update fall through to
     * the global defaults.
     */
    public Map<String, Object> activity2Timeout = Collections.emptyMap();
    public Map<String, Object> activity2Grids = Collections.emptyMap();
    public Map<String, Object> activity2Sample = Collections.emptyMap();
    public Set<String> ignoreActivities = Collections.emptySet();
    public Set<String> pageStackIgnorePages = Collections.emptySet();
    public Set<String> nativeFragmentPages = Collections.emptySet();
    public Set<String> nonFullPages = Collections.emptySet();
    public Set<String> correctPages = Collections.emptySet();
    public Set<String> imageDetectPages = Collections.emptySet();
    public Set<String> liveDetectPages = Collections.emptySet();
    public Set<String> emptyTextDetectPages = Collections.emptySet();
    public Set<String> ignoreTexts = Collections.emptySet();
    public Set<String> mapDetectPages = Collections.emptySet();
    public Set<String> bottomDetectPages = Collections.emptySet();
    public Set<String> clsDetectPages = Collections.emptySet();
    public Set<String> lithoDetectPages = Collections.emptySet();
    public Set<String> lithoImageDetectPages = Collections.emptySet();
    public Set<String> ignoreFilterPages = Collections.emptySet();
    public int routerStepMinLength = 10;
    public Set<String> correctMscPages = Collections.emptySet();
    public Set<String> correctMscStart = Collections.emptySet();
    public Set<String> correctClsPages = Collections.emptySet();
    public Map<String, Boolean> featureSwitches = Collections.emptyMap();
    public Map<String, Boolean> selfRenderConfig = Collections.emptyMap();
    /**
     * Maps an experiment name to its test and compare fractions; getAbGroup reads it.
     */
    public Map<String, AbSample> abConfigs = Collections.emptyMap();
    public boolean pageStep;
    public boolean gridView;
    public int clsCycleLength;
    public int clsCycleNum;
    public double clsThreshold;
    public int delay;
    /**
     * Receives any Throwable raised while updateFromJson parses.
     */
    public ConfigLogger logger = new ConfigLogger("RemoteConfig", 2);
    /**
     * Used only for the render-sample draw in shouldSample.
     */
    public Random random = new Random();
    /**
     * Separate generator for getAbGroup, so A/B draws and render-sample draws do not share one
     * sequence.
     */
    public Random abRandom = new Random();
    public boolean customLinkEnabled;
    public boolean enableDoubleViewTreeCls = true;
    public int quadTreeMaxObject = 4;
    /**
     * Stays null until parseGridRules first accepts a valid rule; the grid-rule checks treat null
     * and empty the same.
     */
    public List<PageGridRule> gridRules;
    /**
     * Nothing in this class sets this flag; when it is true, getIndicatorSample adds bit 0b1000.
     */
    public boolean forceIndicatorFlag;

    /**
     * The shared singleton; every query method on it reads fields that updateFromJson may rewrite
     * at any time.
     */
    @NonNull
    public static final RemoteConfig instance = new RemoteConfig();

    /**
     * Parses one JSON payload into the fields. For enable, timeout, the two clamped timeouts,
     * grids, renderSample, enable_double_view_tree_cls and router_step_min_length, a missing key
     * keeps the current value. For delay, page_step, grid_view, the cls values, custom_link_enable
     * and quad_tree_max_object, a missing key resets the field to a fixed default. Because fields
     * are assigned in order inside one try block, a failure partway through keeps the new values
     * already written and leaves the rest unchanged.
     */
    public void updateFromJson(String json) {
        if (FFPMonitor.isActive()) {
            Logger.getInstance().trace(" fromHorn ", json);
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            enabled = jsonObject.optBoolean("enable", enabled);
            timeout = jsonObject.optLong("timeout", timeout);
            // Clamped at zero, so a configured -50 is stored as 0; msiPublishDelay and delay below
            // follow the same rule.
            attachDataTimeout = Math.max(0, jsonObject.optInt("attach_data_timeout", attachDataTimeout));
            msiPublishDelay = Math.max(0, jsonObject.optInt("msi_publish_delay", msiPublishDelay));
            grids = jsonObject.optInt("grids", grids);
            // Unlike the fields above, this one falls back to 2000 rather than to the previous
            // value when the key is absent.
            delay = Math.max(0, jsonObject.optInt("delay", 2000));
            renderSample = jsonObject.optDouble("renderSample", renderSample);

            // The map and set fields are replaced on every update with whatever FFPUtils builds,
            // even when the key is missing.
            activity2Sample = FFPUtils.jsonToMap(jsonObject.optJSONObject("activity2Sample"));
            activity2Timeout = FFPUtils.jsonToMap(jsonObject.optJSONObject("activity2timeout"));
            activity2Grids = FFPUtils.jsonToMap(jsonObject.optJSONObject("activity2grids"));

            ignoreActivities = FFPUtils.toStringSet(jsonObject.optJSONArray("ignore_activity"));
            pageStackIgnorePages = FFPUtils.toStringSet(jsonObject.optJSONArray("page_stack_ignore_pages"));
            nativeFragmentPages = FFPUtils.toStringSet(jsonObject.optJSONArray("native_fragment"));
            nonFullPages = FFPUtils.toStringSet(jsonObject.optJSONArray("non_full_page"));
            JSONObject abObject = jsonObject.optJSONObject("ab");
            // Only entries that pass the range checks in parseAbConfig end up in abConfigs.
            abConfigs = parseAbConfig(abObject);
            correctPages = FFPUtils.toStringSet(jsonObject.optJSONArray("correct_pages"));
            imageDetectPages = FFPUtils.toStringSet(jsonObject.optJSONArray("image_detect_pages"));
            liveDetectPages = FFPUtils.toStringSet(jsonObject.optJSONArray("live_detect_pages"));
            emptyTextDetectPages = FFPUtils.toStringSet(jsonObject.optJSONArray("empty_text_detect_pages"));
            ignoreTexts = FFPUtils.toStringSet(jsonObject.optJSONArray("ignore_texts"));
            mapDetectPages = FFPUtils.toStringSet(jsonObject.optJSONArray("map_detect_pages"));
            bottomDetectPages = FFPUtils.toStringSet(jsonObject.optJSONArray("bottom_detect_pages"));
            clsDetectPages = FFPUtils.toStringSet(jsonObject.optJSONArray("cls_detect_pages"));
            lithoDetectPages = FFPUtils.toStringSet(jsonObject.optJSONArray("litho_detect_pages"));
            lithoImageDetectPages = FFPUtils.toStringSet(jsonObject.optJSONArray("litho_image_detect_pages"));
            correctMscPages = FFPUtils.toStringSet(jsonObject.optJSONArray("correct_msc_pages"));
            correctMscStart = FFPUtils.toStringSet(jsonObject.optJSONArray("correct_msc_start"));
            correctClsPages = FFPUtils.toStringSet(jsonObject.optJSONArray("correct_cls_pages"));
            featureSwitches = FFPUtils.jsonToMap(jsonObject.optJSONObject("feature_switch"));
            selfRenderConfig = FFPUtils.jsonToMap(jsonObject.optJSONObject("self_render_config"));
            ignoreFilterPages = FFPUtils.toStringSet(jsonObject.optJSONArray("ignore_filter_pages"));
            pageStep = jsonObject.optBoolean("page_step", false);
            gridView = jsonObject.optBoolean("grid_view", false);
            //默认200ms的周期长度
            clsCycleLength = jsonObject.optInt("cls_cycle_length", 200);
            //默认计算当前的前5个周期
            clsCycleNum = jsonObject.optInt("cls_cycle_num", 5);
            //默认CLS的阈值 0.02
            clsThreshold = jsonObject.optDouble("cls_threshold", 0.02);
            //默认关闭自定义业务标记
            customLinkEnabled = jsonObject.optBoolean("custom_link_enable", false);

            JSONArray array = jsonObject.optJSONArray("ignore_images");
            // Grid rules come from the "ignore_images" array; parseGridRules replaces gridRules
            // only when at least one entry is valid.
            parseGridRules(array);

            enableDoubleViewTreeCls = jsonObject.optBoolean("enable_double_view_tree_cls", enableDoubleViewTreeCls);
            quadTreeMaxObject = jsonObject.optInt("quad_tree_max_object", 4);
            routerStepMinLength = jsonObject.optInt("router_step_min_length", routerStepMinLength);
        } catch (Throwable e) {
            logger.error(e);
        }
    }

    /**
     * Looks up activity2Grids by activity name, then by page path if the name has no entry; any
     * non-Number value falls back to the global grids. For example, {"A": 9} gives 9 for activity
     * A, while {"A": "9"} gives the global value, such as 17.
     */
    public int getGrids(@NonNull PagePathHelper pagePathHelper) {
        String activity = pagePathHelper.getActivityName();
        Object maybeGrid = activity2Grids.get(activity);
        if (maybeGrid == null && pagePathHelper.hasPagePath()) {
            maybeGrid = activity2Grids.get(pagePathHelper.getPagePath());
        }
        if (maybeGrid instanceof Number) {
            return ((Number) maybeGrid).intValue();
        } else {
            return grids;
        }
    }

    /**
     * True if any non-null rule's page pattern matches this page, whatever the rule's grid mask or
     * ratios.
     */
    public boolean hasGridRule(@NonNull PagePathHelper pagePathHelper) {
        if (CollectionUtils.isEmpty(gridRules)) {
            return false;
        }
        for (PageGridRule gridRule : gridRules) {
            if (gridRule == null) {
                continue;
            }
            if (matchesPagePattern(gridRule.page, pagePathHelper)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A rule passes when its page matches, every bit of its grid mask is set in grids, and both
     * ratios strictly exceed its thresholds. With a rule mask of 5 (0b101), grids 7 passes because
     * 7 & 5 = 5, but grids 6 fails because 6 & 5 = 4. A ratio equal to the threshold also fails.
     */
    public boolean isGridRuleSatisfied(@NonNull PagePathHelper pagePathHelper,
                                       int grids, double widthRatio, double heightRatio) {
        if (CollectionUtils.isEmpty(gridRules)) {
            return false;
        }

        for (PageGridRule gridRule : gridRules) {
            if (gridRule == null) {
                continue;
            }
            if (matchesPagePattern(gridRule.page, pagePathHelper) &&
                    (grids & gridRule.grids) == gridRule.grids &&
                    widthRatio > gridRule.widthRatio &&
                    heightRatio > gridRule.heightRatio) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a bit set: 0b1 when the page is render-sampled, 0b10 when feedback block applies,
     * 0b100 when router sampling applies, and 0b1000 when forceIndicatorFlag is set. A sampled
     * page that also has router sampling, for instance, yields 0b101 = 5. shouldSample runs first
     * and may record the render sample on the helper.
     */
    public int getIndicatorSample(@NonNull PagePathHelper pagePathHelper) {
        int flag = 0;
        if (shouldSample(pagePathHelper)) {
            flag |= 0b1;
        }
        boolean supportFeedBlock = isFeedbackBlockSampled(pagePathHelper);
        boolean supportRouter = isRouterSampled(pagePathHelper);
        if (supportFeedBlock) {
            flag |= 0b10;
        }
        if (supportRouter) {
            flag |= 0b100;
        }
        if (forceIndicatorFlag) {
            flag |= 0b1000;
        }
        if (FFPMonitor.isActive()) {
            Logger.getInstance().debug("indicatorSample result: " + Integer.toBinaryString(flag));
        }
        return flag;
    }

    /**
     * Substring test on the activity name alone. Unlike isWebLikePage, it counts the MSC activity
     * names whatever kind of helper is involved.
     */
    public boolean isWebPage(@NonNull String activityName) {
        return activityName.contains("WebView")
                || activityName.contains("WebActivity")
                || activityName.contains("HeraActivity")
                || activityName.contains(".MPActivity")
                || activityName.contains(".EHContainerActivity")
                || activityName.contains("MSCActivity")
                || activityName.contains("MSCTransparentActivity");
    }

    /**
     * 判断是否是WebView FFP场景
     */
    public final boolean isWebLikePage(@NonNull PagePathHelper pagePathHelper) {
        // Adds two further activity names to the isWebPage list, but counts MSCActivity only when
        // the helper is a DefaultPagePathHelper.
        String activityName = pagePathHelper.getActivityName();
        return (activityName.contains("WebView")
                || activityName.contains("WebActivity")
                || activityName.contains("HeraActivity")
                || activityName.contains(".MPActivity")
                || activityName.contains(".EHContainerActivity")
                || activityName.contains("HybridCashierActivity")
                || activityName.contains("StandardKnbActivity")) || (pagePathHelper instanceof PagePathHelper.DefaultPagePathHelper && activityName.contains("MSCActivity"));
    }


    /**
     * Matches the page path alone against correctMscPages, honouring "*" prefixes; the activity
     * name is never consulted.
     */
    public boolean isCorrectMscPage(PagePathHelper pagePathHelper) {
        if (!hasCorrectMscPages()) {
            return false;
        } else {
            return matchesPathSet(correctMscPages, pagePathHelper.getPagePath());
        }
    }

    /**
     * Draws sp from [0, 1) and compares it against cumulative bounds. With test 0.1 and compare
     * 0.2, sp 0.05 gives TEST, 0.25 gives COMPARE and 0.6 gives DEFAULT. An unknown name, a null
     * sample or an empty config returns DEFAULT without a draw. Each call draws again, so repeated
     * calls for the same name can return different groups.
     */
    public int getAbGroup(String abName) {
        if (abConfigs == null || abConfigs.isEmpty() || TextUtils.isEmpty(abName)) {
            return ABGroup.DEFAULT;
        } else {
            if (abConfigs.containsKey(abName)) {
                AbSample sample = abConfigs.get(abName);
                if (sample == null) {
                    return ABGroup.DEFAULT;
                } else {
                    double sp = abRandom.nextDouble();
                    if (sp <= sample.test) {
                        return ABGroup.TEST;
                    } else if (sp <= (sample.test + sample.compare)) {
                        return ABGroup.COMPARE;
                    } else {
                        return ABGroup.DEFAULT;
                    }
                }
            }
        }
        return ABGroup.DEFAULT;
    }

    /**
     * 是否正确的MSC的FFP事件
     */
    public boolean isCorrectMscEvent(final ContainerEvent containerEvent) {
        // Both the event and its tag map must exist before the "tType" tag is read.
        if (containerEvent == null || containerEvent.getTags() == null) {
            return false;
        }
        //判断是否是MSC容器
        Object mscContainer = containerEvent.getTags().get("tType");
        if (!(mscContainer instanceof String)) {
            return false;
        }
        if (!TextUtils.equals("msc", (String) mscContainer)) {
            return false;
        }

        //判断是否存在目标页面
        if (!hasCorrectMscPages()) {
            return false;
        }
        if (!matchesPathSet(correctMscPages, containerEvent.getPagePath())) {
            return false;
        }
        // The drawn group is written onto the event as a tag even when it is not TEST, so every
        // event that reaches this point carries its group.
        int groupType = getAbGroup("correct_msc_ffp");
        containerEvent.addTag("correct_msc_ffp", groupType);
        return groupType == ABGroup.TEST;
    }

    /**
     * A trailing "*" turns the pattern into a prefix, tested first against the activity name and
     * then against a non-empty page path. For example, "com.x.*" matches activity "com.x.Home". A
     * pattern of just "*" has an empty prefix and so matches any activity. Without "*", either the
     * activity name or the page path must equal the pattern exactly.
     */
    public final boolean matchesPagePattern(@NonNull String singlePage, @NonNull PagePathHelper pagePathHelper) {
        if (singlePage.endsWith("*")) {
            String singlePagePrefix = singlePage.substring(0, singlePage.length() - 1);
            if (pagePathHelper.getActivityName().startsWith(singlePagePrefix)) {
                return true;
            }
            if (pagePathHelper.hasPagePath()) {
                String pagePath = pagePathHelper.getPagePath();
                return !TextUtils.isEmpty(pagePath) && pagePath.startsWith(singlePagePrefix);
            } else {
                return false;
            }
        } else {
            if (singlePage.equals(pagePathHelper.getActivityName())) {
                return true;
            }
            if (pagePathHelper.hasPagePath()) {
                String pagePath = pagePathHelper.getPagePath();
                return !TextUtils.isEmpty(pagePath) && singlePage.equals(pagePath);
            } else {
                return false;
            }
        }
    }

    /**
     * 目标页面是否存在该路径
     */
    public boolean isCorrectClsPage(PagePathHelper pagePathHelper) {
        // The string to match is chosen in order: the page path if the helper has one, otherwise
        // getPath(), and the activity name if the result is empty.
        String pagePath;
        if (pagePathHelper.hasPagePath()) {
            pagePath = pagePathHelper.getPagePath();
        } else {
            pagePath = pagePathHelper.getPath();
        }
        if (TextUtils.isEmpty(pagePath)) {
            pagePath = pagePathHelper.getActivityName();
        }
        return matchesPathSet(correctClsPages, pagePath);
    }

    public final boolean matchesPageSet(Set<String> pages, @NonNull PagePathHelper pagePathHelper) {
        // When FFPMonitor reports support, every page set matches, including empty ones.
        if (FFPMonitor.getInstance().isSupported()) {
            return true;
        }
        // An empty or null set means the detection is off, apart from the monitor override above.
        if (pages == null || pages.isEmpty()) {
            return false;
        }
        // 如果只有"*"，则认为全量
        if (pages.size() == 1 && pages.contains("*")) {
            return true;
        }
        // 只要命中一个即认为检测
        for (String singlePage : pages) {
            // Blank entries are skipped rather than treated as patterns that match everything.
            if (TextUtils.isEmpty(singlePage)) {
                continue;
            }
            if (matchesPagePattern(singlePage, pagePathHelper)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same "*" rules as matchesPagePattern, but applied to a single string. An empty target never
     * matches, even against a set holding only "*".
     */
    public final boolean matchesPathSet(Set<String> pages, String target) {
        if (pages == null || pages.isEmpty() || TextUtils.isEmpty(target)) {
            return false;
        }
        // 如果只有"*"，则认为全量
        if (pages.size() == 1 && pages.contains("*")) {
            return true;
        }
        // 只要命中一个即认为检测
        for (String singlePage : pages) {
            if (TextUtils.isEmpty(singlePage)) {
                continue;
            } else if (singlePage.endsWith("*")) {
                String singlePagePrefix = singlePage.substring(0, singlePage.length() - 1);
                if (target.startsWith(singlePagePrefix)) {
                    return true;
                }
            } else if (singlePage.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前页面是否采样
     *
     * @param pagePathHelper
     * @return
     */
    public boolean shouldSample(@NonNull PagePathHelper pagePathHelper) {
        // Checks run in this order: the enable gate, the ignore list by activity name, the hybrid
        // activity blacklist, MSC under the default helper, the ignore list by page path, and
        // finally the random draw.
        if (!enabled && !FFPMonitor.isActive()) {
            return false;
        }
        String activity = pagePathHelper.getActivityName();
        if (ignoreActivities.contains(activity)) {
            return false;
        }
        // HyBrid黑名单
        if (activity.contains("WebView")
                || activity.contains("WebActivity")
                || activity.contains("HeraActivity")
                || activity.contains(".MPActivity")) {
            return false;
        }

        // MSC activities are excluded only when the default helper is used; other helper types can
        // still be sampled here.
        if ((pagePathHelper instanceof PagePathHelper.DefaultPagePathHelper) && activity.contains("MSCActivity")) {
            return false;
        }
        // Multi-page detection
        if (pagePathHelper.hasPagePath()
                && ignoreActivities.contains(pagePathHelper.getPagePath())) {
            return false;
        }

        double threshold = getRenderSample(pagePathHelper);
        // A rate of exactly 1 returns before the rate is recorded on the helper and without using
        // the random generator.
        if (threshold == 1) {
            return true;
        }
        pagePathHelper.setRenderSample(threshold);
        // With a rate of 0.3, a draw of 0.25 samples the page and 0.31 does not. A configured rate
        // of 0 still samples a draw of exactly 0.0.
        return random.nextDouble() <= threshold;
    }

    /**
     * 路由指标是否采样
     */
    public final boolean isRouterSampled(@NonNull PagePathHelper pagePathHelper) {
        // Web-like pages never get router sampling; any other page is decided by
        // RouterSampleConfig using its page key.
        if (isWebLikePage(pagePathHelper)) {
            return false;
        }
        return RouterSampleConfig.getInstance().isSampled(pagePathHelper.getPageKey());
    }

    /**
     * Builds a fresh map from the "ab" object. Entries whose value is not an object, has a
     * negative fraction, or whose fractions sum above 1 are dropped. For example, test 0.6 with
     * compare 0.5 is dropped, while 0.3 with 0.3 is kept.
     */
    public final Map<String, AbSample> parseAbConfig(JSONObject object) {
        if (object == null || object.length() == 0) {
            return Collections.emptyMap();
        }
        Iterator<String> it = object.keys();
        if (it == null) {
            return Collections.emptyMap();
        }
        Map<String, AbSample> map = new HashMap<String, AbSample>();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject value = object.optJSONObject(key);
            if (value == null) {
                continue;
            }
            double tp = value.optDouble("test");
            double cp = value.optDouble("compare");
            if (tp < 0 || cp < 0 || (tp + cp) > 1) {
                continue;
            }
            map.put(key, new AbSample(tp, cp));
        }
        return map;
    }

    /**
     * Unlike isFeedbackBlockEnabled, this also excludes web-like pages.
     */
    public final boolean isFeedbackBlockSampled(@NonNull PagePathHelper pagePathHelper) {
        if (feedbackBlock == null) {
            return false;
        }
        if (isWebLikePage(pagePathHelper)) {
            return false;
        }
        return feedbackBlock.isEnabled();
    }


    /**
     * Each array element is parsed on its own, so one malformed entry is skipped and the rest are
     * still read. A rule is kept only if it has a non-empty page and positive grids, widthRatio
     * and heightRatio.
     */
    public final void parseGridRules(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return;
        }
        List<PageGridRule> rules = null;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                String page = object.optString("page");
                int grids = object.optInt("grids");
                double widthRatio = object.optDouble("widthRatio");
                double heightRatio = object.optDouble("heightRatio");
                if (!TextUtils.isEmpty(page) && grids > 0 && widthRatio > 0 && heightRatio > 0) {
                    if (rules == null) {
                        rules = new ArrayList<>();
                    }
                    rules.add(new PageGridRule(page, grids, widthRatio, heightRatio));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If no entry was valid, or the array was missing, the earlier gridRules stay in place.
        if (rules != null) {
            gridRules = rules;
        }
    }

    /**
     * Same lookup order as getGrids, applied to activity2Sample. While FFPMonitor is active and
     * enabled, every page gets rate 1, which shouldSample treats as always sampled.
     */
    public final double getRenderSample(PagePathHelper pagePathHelper) {
        // 当开启 FFP 指标检测时采样率设置为 1
        if (FFPMonitor.isActive() && FFPMonitor.getInstance().getEnabled()) {
            return 1;
        }
        String activity = pagePathHelper.getActivityName();
        Object maybeSample = activity2Sample.get(activity);
        if (maybeSample == null && pagePathHelper.hasPagePath()) {
            maybeSample = activity2Sample.get(pagePathHelper.getPagePath());
        }
        if (maybeSample instanceof Number) {
            return ((Number) maybeSample).doubleValue();
        } else {
            return renderSample;
        }
    }

    /**
     * Activity name first, then page path; a non-numeric value falls back to the global timeout.
     */
    public long getTimeout(@NonNull PagePathHelper pagePathHelper) {
        String activity = pagePathHelper.getActivityName();
        Object maybeTimeout = activity2Timeout.get(activity);
        if (maybeTimeout == null && pagePathHelper.hasPagePath()) {
            maybeTimeout = activity2Timeout.get(pagePathHelper.getPagePath());
        }
        if (maybeTimeout instanceof Number) {
            return ((Number) maybeTimeout).longValue();
        } else {
            return timeout;
        }
    }

    /**
     * Returns 0 unless the "log_event" switch is on. Otherwise it returns 7 (bits 0b111) when
     * feedback block is enabled and 5 (0b101) when it is not; normalizeFlags leaves both values
     * unchanged.
     */
    public int getLogFlags() {
        if (!instance.isLogEventEnabled()) {
            return 0;
        }

        int logFlags = isFeedbackBlockEnabled() ? 7 : 5;
        return normalizeFlags(logFlags);
    }


    /**
     * Exact-name match only; "*" patterns have no special meaning in this set.
     */
    public boolean isNativeFragment(@NonNull String fragmentName) {
        if (!enabled && !FFPMonitor.isActive()) {
            return false;
        }
        return nativeFragmentPages.contains(fragmentName);
    }

    /**
     * Unlike matchesPathSet, entries other than a lone "*" must equal the page path exactly, so a
     * "*" suffix is not a prefix here. The trace line runs on every call, before the empty checks.
     */
    public boolean isNonFullPage(PagePathHelper pagePathHelper) {
        String pagePath = pagePathHelper.getPagePath();
        Logger.getInstance().trace("detectNonFullPage: pagePath=", pagePath, " nonFullPages=", nonFullPages);
        if (nonFullPages == null || nonFullPages.isEmpty() || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // 如果只有"*"，则认为全量
        if (nonFullPages.size() == 1 && nonFullPages.contains("*")) {
            return true;
        }
        return nonFullPages.contains(pagePath);
    }

    public final boolean isFeedbackBlockEnabled() {
        return feedbackBlock != null && feedbackBlock.isEnabled();
    }

    /**
     * A missing key or a null value counts as off; only Boolean.TRUE turns a feature on.
     */
    public final boolean isFeatureEnabled(String feature) {
        Boolean nullable = featureSwitches.get(feature);
        return Boolean.TRUE.equals(nullable);
    }


    /**
     * Keeps only the lowest three bits. For example, 13 (0b1101) becomes 5 (0b101), and 8 becomes
     * 0.
     */
    public static int normalizeFlags(int logFlags) {
        int normalizeFlags = 0;
        if ((logFlags & 0b00000001) != 0) {
            normalizeFlags |= 0b00000001;
        }
        if ((logFlags & 0b00000010) != 0) {
            normalizeFlags |= 0b00000010;
        }
        if ((logFlags & 0b00000100) != 0) {
            normalizeFlags |= 0b00000100;
        }
        return normalizeFlags;
    }

    public boolean isMscWebWidgetEnabled() {
        return isFeatureEnabled("msc_web_widget_id");
    }

    public boolean isNetEnabled() {
        return isFeatureEnabled("net");
    }

    public boolean isNonFullPageEnabled() {
        return isFeatureEnabled("non_full_page");
    }

    public boolean isPageStackEnabled() {
        return isFeatureEnabled("page_stack");
    }

    public boolean isPageStackFixRefEnabled() {
        return isFeatureEnabled("page_stack_fix_ref");
    }

    public boolean isFfpPointInfoEnabled() {
        return isFeatureEnabled("ffp_point_info");
    }

    public boolean isFfpRangeInfoEnabled() {
        return isFeatureEnabled("ffp_range_info");
    }

    public boolean isRenderRateEnabled() {
        return isFeatureEnabled("render_rate");
    }

    public boolean isRouterAndLifecycleEnabled() {
        return isFeatureEnabled("router_and_lifecycle");
    }

    public boolean isScheduleLoadedInspectEnabled() {
        return isFeatureEnabled("schedule_loaded_inspect");
    }

    public boolean isViewInfoEnabled() {
        return isFeatureEnabled("view_info");
    }

    public boolean isViewTypeEnabled() {
        return isFeatureEnabled("view_type");
    }

    public boolean isWatermarkEnabled() {
        return isFeatureEnabled("watermark");
    }

    public int getAttachDataTimeout() {
        return attachDataTimeout;
    }


    public int getDelay() {
        return delay;
    }

    public int getMsiPublishDelay() {
        return msiPublishDelay;
    }

    public boolean isIgnoreText(String text) {
        return ignoreTexts.contains(text);
    }

    /**
     * Compares against the fixed static set, unaffected by remote updates.
     */
    public boolean isTransitActivity(@NonNull String activityName) {
        return transitActivityNames.contains(activityName);
    }

    /**
     * Uses the page-set rules, so FFPMonitor support or a lone "*" makes every page count as
     * correct.
     */
    public boolean isCorrectPage(@NonNull PagePathHelper pagePathHelper) {
        return matchesPageSet(correctPages, pagePathHelper);
    }

    public boolean isCorrectMscStart(String path) {
        return matchesPathSet(correctMscStart, path);
    }

    /**
     * Throws if correctMscPages has been set to null, because the set is read directly.
     */
    public boolean hasCorrectMscPages() {
        return !correctMscPages.isEmpty();
    }

    /**
     * 是否为PageStack中忽略的页面，名称为空时也视为忽略。
     */
    public boolean isPageStackIgnored(@NonNull String activityName) {
        return TextUtils.isEmpty(activityName) || pageStackIgnorePages.contains(activityName);
    }


    /**
     * These detect-page checks all go through matchesPageSet, so each one shares its monitor
     * override and "*" handling.
     */
    public boolean isBottomDetectPage(@NonNull PagePathHelper pagePathHelper) {
        return matchesPageSet(bottomDetectPages, pagePathHelper);
    }

    public boolean isClsDetectPage(@NonNull PagePathHelper pagePathHelper) {
        return matchesPageSet(clsDetectPages, pagePathHelper);
    }

    public boolean isEmptyTextDetectPage(@NonNull PagePathHelper pagePathHelper) {
        return matchesPageSet(emptyTextDetectPages, pagePathHelper);
    }

    public boolean isIgnoreFilterPage(@NonNull PagePathHelper pagePathHelper) {
        return matchesPageSet(ignoreFilterPages, pagePathHelper);
    }

    public boolean isImageDetectPage(@NonNull PagePathHelper pagePathHelper) {
        return matchesPageSet(imageDetectPages, pagePathHelper);
    }

    public boolean isAddCustomDetailsEnabled() {
        return isFeatureEnabled("add_custom_details");
    }

    public boolean isFfpCallbackEnabled() {
        return isFeatureEnabled("ffp_callback");
    }

    public boolean isFullScreenSrcImageEnabled() {
        return isFeatureEnabled("full_screen_src_image");
    }

    public boolean isLimitPageStepEnabled() {
        return isFeatureEnabled("limit_page_step");
    }

    public boolean isLogEventEnabled() {
        return isFeatureEnabled("log_event");
    }

    public boolean isLogToLoganEnabled() {
        return isFeatureEnabled("log_to_logan");
    }

    public boolean isMrnFromMetricsEnabled() {
        return isFeatureEnabled("mrn_from_metrics");
    }

    public boolean isMscReplaceRootViewEnabled() {
        return isFeatureEnabled("msc_replace_root_view");
    }

    public boolean isMrnPagePathEnabled() {
        return isFeatureEnabled("mrn_page_path");
    }

    /**
     * One parsed "ignore_images" entry. page follows the matchesPagePattern syntax, grids is a bit
     * mask compared with AND, and both ratios are strict lower bounds.
     */
    public static class PageGridRule {
        public String page;
        public int grids;
        public double widthRatio;
        public double heightRatio;

        public PageGridRule(String page, int grids, double widthRatio, double heightRatio) {
            this.page = page;
            this.grids = grids;
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
        }
    }


    /**
     * Source-only retention: the annotation marks int parameters or returns, and only the int
     * constants exist at run time. getAbGroup returns these values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ABGroup {
        /**
         * 未配置和未命中的情况
         */
        int DEFAULT = 0;
        /**
         * 实验组
         */
        int TEST = 1;
        /**
         * 对照组
         */
        int COMPARE = -1;
    }

    /**
     * Has the same three values as ABGroup plus UNKNOWN for an illegal value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ABGroupV2 {
        /**
         * 未配置和未命中的情况
         */
        int DEFAULT = 0;
        /**
         * 实验组
         */
        int TEST = 1;
        /**
         * 对照组
         */
        int COMPARE = -1;
        /**
         * 非法值
         */
        int UNKNOWN = -2;
    }

    /**
     * Fractions drawn against in getAbGroup: [0, test] gives TEST and (test, test + compare] gives
     * COMPARE. parseAbConfig accepts only non-negative pairs whose sum is at most 1.
     */
    public static class AbSample {
        public double test;
        public double compare;

        /**
         * @param test    实验比例
         * @param compare 对照比例
         */
        public AbSample(double test, double compare) {
            this.test = test;
            this.compare = compare;
        }
    }
}
