/*
 * Measures how far visible views move between successive snapshots of a view tree and decides when
 * a page has stopped shifting. checkCls is the entry point: it takes a new snapshot through
 * collectViewRects, scores it against the previous snapshot held in viewRects, and adds the score
 * to whichever timed cycle contains the current time. A cycle whose total exceeds clsThreshold
 * restarts every cycle from that moment, and isPageStable reports stable only after the last cycle
 * has ended with no cycle above the threshold. In double-tree mode, a switch from static to
 * non-static rendering makes the snapshot also fill lsCalculator, and that check is then scored by
 * matching previous views through it instead of looking each one up in the new snapshot.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;
import com.meituan.android.common.weaver.impl.utils.DisplayUtils;
import com.meituan.android.common.weaver.impl.utils.FFPMonitor;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 页面CLS实现
 */
public class ClsChecker {
    /**
     * Snapshot from the previous check, keyed by view; null until initCoordinate or the first
     * checkCls that lands inside a cycle, and replaced after every scored check so each score
     * compares two consecutive snapshots.
     */
    public Map<View, ViewRectPair> viewRects;
    public PagePathHelper pathHelper;
    /**
     * Views seen shifting while FFPMonitor is active; the scoring methods only add to this set and
     * no method here clears it, unlike changedViews.
     */
    public Set<View> overlapViews;
    /**
     * Views that shifted in the latest scoring pass: cleared at the start of each pass and by
     * resetCycles, filled only while FFPMonitor is active, and handed to
     * FFPMonitor.onViewsCollected.
     */
    public Set<View> changedViews;
    /**
     * A value of 1 makes snapshots take the hit rect from layout bounds; any other value uses
     * getHitRect.
     */
    public int coordinateMode;  //cls坐标系AB分组
    public boolean coordinateEnabled;
    public boolean doubleTreeEnabled;
    public List<ViewMatcher> matchers;  //view匹配规则
    public ViewCounter viewTracker;
    public IgnoreViewDetector viewFilter;
    /**
     * Falls back to 200 when the config gives zero or less; measured in the units of
     * FFPUtils.getCurrentTime.
     */
    public int cycleLength;  //cls循环时长
    /**
     * At least 1 after the constructor's fallback to 5, which isPageStable relies on when it reads
     * the last cycle.
     */
    public int cycleCount;
    /**
     * Windows are positioned only by resetCycles; the constructor just creates one empty cycle per
     * count.
     */
    public List<ClsCycle> cycles;
    /**
     * A cycle counts as unstable only when its sum is strictly greater than this value; falls back
     * to 0.02.
     */
    public double clsThreshold;  //cls阈值

    /**
     * Set by resetCycles, so it equals the begin of the first cycle after each reset.
     */
    public long startPoint;  //起始时间

    /**
     * Static-render state of the previous snapshot in double-tree mode, compared with the current
     * state to detect a static-to-dynamic switch.
     */
    public boolean lastStaticRender;
    //mrn 引入的悬浮组件加入页面影响力计算，单独双叉树计算前后影骡效果
    public DoubleTreeMatcher lsCalculator;
    /**
     * Only the value 1 enables double-tree collection in collectViewRects and the static-render
     * tracking in initCoordinate.
     */
    public int doubleTreeMode;  //单双叉树abmode

    /**
     * Reads cycle settings from RemoteConfig with fallbacks, so a zero or negative config value
     * yields 200, 5 and 0.02; the coordinate settings wait for setPagePathHelper because they
     * depend on the page path.
     */
    public ClsChecker() {
        overlapViews = new HashSet<>();
        changedViews = new HashSet<>();
        coordinateMode = 0;
        coordinateEnabled = false;
        doubleTreeEnabled = true;
        doubleTreeMode = 0;
        viewTracker = new ViewCounter();
        viewFilter = new IgnoreViewDetector();

        RemoteConfig config = RemoteConfig.instance;
        cycleLength = config.clsCycleLength;
        if (cycleLength <= 0) {
            cycleLength = 200;
        }
        cycleCount = config.clsCycleNum;
        if (cycleCount <= 0) {
            cycleCount = 5;
        }
        cycles = new ArrayList<>(cycleCount);
        for (int i = 0; i < cycleCount; i++) {
            cycles.add(new ClsCycle());
        }
        clsThreshold = RemoteConfig.instance.clsThreshold;
        if (clsThreshold <= 0) {
            clsThreshold = 0.02d;
        }
        // Double-tree settings need no page path, so they are loaded here rather than in
        // setPagePathHelper.
        loadDoubleTreeConfig();
    }

    //加载cls坐标系兼容开关及AB分流
    public final void loadCoordinateConfig(PagePathHelper pagePathHelper) {
        // Coordinate correction applies only to pages the config accepts; elsewhere the group is
        // forced to 0 so snapshots keep using getHitRect.
        RemoteConfig config = RemoteConfig.instance;
        coordinateEnabled = config.isCorrectClsPage(pagePathHelper);
        if (!coordinateEnabled) {
            coordinateMode = 0;
        } else {
            coordinateMode = config.getAbGroup("test_cls_coordinate");
        }
    }

    /**
     * 计算布局偏移之和，双叉树版本，添加对浮层的计算，补充浮层前后影响
     */
    public final double calculateDoubleTreeLS(
            Map<View, ViewRectPair> lastRects,
            DoubleTreeMatcher doubleTreeMatcher) {
        // Scores a shift like calculateLS, except each previous leaf view gets its current rects
        // from doubleTreeMatcher.match rather than from a new snapshot, so views of a floating
        // layer that appeared after static rendering can be paired with earlier ones.
        if (lastRects == null || lastRects.size() == 0 || doubleTreeMatcher == null || doubleTreeMatcher.size() == 0) {
            return 0d;
        }
        Iterator<View> iterator = lastRects.keySet().iterator();

        changedViews.clear();
        Rect maxRect = null;
        int screenWidth = 0, screenHeight = 0, screenArea = 0;

        double distanceFraction = 0;  //view距离变化最大分值
        Context context = null;

        while (iterator.hasNext()) {

            View view = iterator.next();
            // Only leaf views are scored here; a ViewGroup's movement is counted through its
            // children.
            if (view instanceof ViewGroup) {
                continue;
            }

            ViewRectPair lastViewRectPair = lastRects.get(view);
            //添加doubleTreeMatcher的计算
            Pair<View, ViewRectPair> viewViewRectPairPair = doubleTreeMatcher.match(view, lastViewRectPair, pathHelper);
            // A view the matcher cannot pair, or pairs without rects, adds nothing to the score.
            if (viewViewRectPairPair == null || viewViewRectPairPair.second == null) {
                continue;
            }
            ViewRectPair currentViewRectPair = viewViewRectPairPair.second;

            Rect oldHitRect = lastViewRectPair.hitRect;
            Rect currentHitRect = currentViewRectPair.hitRect;

            // Within its parent, a view that kept its top-left corner, its top-right corner or its
            // center is treated as unmoved, so resizing anchored at one of those points is not
            // counted as a shift.
            if (oldHitRect.left == currentHitRect.left && oldHitRect.top == currentHitRect.top) {
                continue;
            }
            if (oldHitRect.right == currentHitRect.right && oldHitRect.top == currentHitRect.top) {
                continue;
            }
            // Centers use integer division, so (10+21)/2 and (11+20)/2 both give 15 and count as
            // the same center.
            if (((oldHitRect.left + oldHitRect.right) / 2) == ((currentHitRect.left + currentHitRect.right) / 2)
                    && ((oldHitRect.top + oldHitRect.bottom) / 2) == ((currentHitRect.top + currentHitRect.bottom) / 2)) {
                continue;
            }

            Rect oldRect = lastViewRectPair.globalRect;
            Rect currentRect = currentViewRectPair.globalRect;
            // Even when the parent-relative rect moved, an unchanged top-left corner on screen
            // means no visible shift.
            if (oldRect.left == currentRect.left && oldRect.top == currentRect.top) {
                continue;
            }

            if (FFPMonitor.isActive()) {
                Logger.getInstance().debug("----CLSChecker start lastRect lastView Info  = " + Logger.describeView(view));
                Logger.getInstance().debug("----CLSChecker end currentRect currentView Info  = " + Logger.describeView(viewViewRectPairPair.first));
                Logger.getInstance().trace("lastRect:", oldRect);
                Logger.getInstance().trace("currentRect:", currentRect);
                changedViews.add(view);
                overlapViews.add(view);
            }

            // Screen size is read once, from the first shifted view's context, and only when at
            // least one view shifted.
            if (context == null) {
                context = view.getContext();
                screenWidth = DisplayUtils.getScreenWidth(context);
                screenHeight = DisplayUtils.getScreenHeight(context);
                screenArea = screenWidth * screenHeight;

                Logger.getInstance().trace("screenWidth:", screenWidth, ", screenHeight:", screenHeight, ", screenArea:", screenArea);
            }

            //取影响区域
            if (maxRect == null) {
                // Grows one rectangle to cover the old and new on-screen rects of every shifted
                // view; its area becomes the impact part of the score.
                maxRect = new Rect();
                maxRect.left = Math.min(oldRect.left, currentRect.left);
                maxRect.top = Math.min(oldRect.top, currentRect.top);
                maxRect.right = Math.max(oldRect.right, currentRect.right);
                maxRect.bottom = Math.max(oldRect.bottom, currentRect.bottom);
            } else {
                maxRect.left = Math.min(maxRect.left,
                        Math.min(oldRect.left, currentRect.left));
                maxRect.top = Math.min(maxRect.top,
                        Math.min(oldRect.top, currentRect.top));
                maxRect.right = Math.max(maxRect.right,
                        Math.max(oldRect.right, currentRect.right));
                maxRect.bottom = Math.max(maxRect.bottom,
                        Math.max(oldRect.bottom, currentRect.bottom));
            }

            //布局偏移距离分值
            double tmpDistanceFraction = Math.max(Math.abs(currentRect.left - oldRect.left) * 1.0 / screenWidth,
                    Math.abs(currentRect.top - oldRect.top) * 1.0 / screenHeight);
            // Keeps the largest single move, each move taken as the larger of horizontal distance
            // over screen width and vertical distance over screen height.
            distanceFraction = Math.max(distanceFraction, tmpDistanceFraction);
            Logger.getInstance().trace("DoubleTreeMatch  distanceFraction = ", distanceFraction);
        }
        Logger.getInstance().trace("maxRect:", maxRect);
        // No shifted view means the rectangle was never created and the screen size was never
        // read, so the score is 0.
        if (maxRect == null) { //无可影响区域
            return 0d;
        }
        //影响力分值
        double impactFraction = 1.0 * (maxRect.right - maxRect.left) * (maxRect.bottom - maxRect.top) / screenArea;
        //单次计算布局偏移分值
        double ls = impactFraction * distanceFraction;
        // The score is union area over screen area, multiplied by the largest move fraction; the
        // same formula is traced step by step in calculateLS.
        Logger.getInstance().trace("impactFraction:", impactFraction, ", distanceFraction:", distanceFraction, ", ls:", ls);
        FFPMonitor.getInstance().onViewsCollected(changedViews);
        return ls;
    }

    /**
     * 计算布局偏移之和
     *
     * @param lastRects    前一帧可见view信息
     * @param currentRects 当前帧可见view信息
     * @return 本次计算的布局偏移总分值
     */
    public final double calculateLS(Map<View, ViewRectPair> lastRects,
                       Map<View, ViewRectPair> currentRects) {
        // Returns 0 for a null or empty snapshot on either side; otherwise scores only views
        // present in both maps, matched by the map's key lookup.
        if (lastRects == null || lastRects.size() == 0 || currentRects == null || currentRects.size() == 0) {
            return 0d;
        }
        Iterator<View> iterator = lastRects.keySet().iterator();

        changedViews.clear();
        Rect maxRect = null;
        int screenWidth = 0, screenHeight = 0, screenArea = 0;

        double distanceFraction = 0;  //view距离变化最大分值
        Context context = null;

        while (iterator.hasNext()) {

            View view = iterator.next();

            // Views that disappeared or newly appeared are ignored, so only movement of the same
            // view instance is scored.
            if (!currentRects.containsKey(view)) {
                continue;
            }
            ViewRectPair lastViewRectPair = lastRects.get(view);
            ViewRectPair currentViewRectPair = currentRects.get(view);

            Rect oldHitRect = lastViewRectPair.hitRect;
            Rect currentHitRect = currentViewRectPair.hitRect;
            // The same skip rules as the double-tree version: an unchanged parent-relative
            // top-left, top-right or center, or an unchanged on-screen top-left, means the view is
            // not shifted.
            if (oldHitRect.left == currentHitRect.left && oldHitRect.top == currentHitRect.top) {
                continue;
            }
            if (oldHitRect.right == currentHitRect.right && oldHitRect.top == currentHitRect.top) {
                continue;
            }
            if (((oldHitRect.left + oldHitRect.right) / 2) == ((currentHitRect.left + currentHitRect.right) / 2)
                    && ((oldHitRect.top + oldHitRect.bottom) / 2) == ((currentHitRect.top + currentHitRect.bottom) / 2)) {
                continue;
            }

            Rect oldRect = lastViewRectPair.globalRect;
            Rect currentRect = currentViewRectPair.globalRect;
            if (oldRect.left == currentRect.left && oldRect.top == currentRect.top) {
                continue;
            }

            if (FFPMonitor.isActive()) {
                Logger.getInstance().debug(Logger.describeView(view));
                Logger.getInstance().trace("lastRect:", oldRect);
                Logger.getInstance().trace("currentRect:", currentRect);
                changedViews.add(view);
                overlapViews.add(view);
            }

            // Screen size is read lazily from the first shifted view, so an unchanged frame never
            // touches DisplayUtils.
            if (context == null) {
                context = view.getContext();
                screenWidth = DisplayUtils.getScreenWidth(context);
                screenHeight = DisplayUtils.getScreenHeight(context);
                screenArea = screenWidth * screenHeight;

                Logger.getInstance().trace("screenWidth:", screenWidth, ", screenHeight:", screenHeight, ", screenArea:", screenArea);
            }

            //取影响区域
            if (maxRect == null) {
                maxRect = new Rect();
                maxRect.left = Math.min(oldRect.left, currentRect.left);
                maxRect.top = Math.min(oldRect.top, currentRect.top);
                maxRect.right = Math.max(oldRect.right, currentRect.right);
                maxRect.bottom = Math.max(oldRect.bottom, currentRect.bottom);
            } else {
                maxRect.left = Math.min(maxRect.left,
                        Math.min(oldRect.left, currentRect.left));
                maxRect.top = Math.min(maxRect.top,
                        Math.min(oldRect.top, currentRect.top));
                maxRect.right = Math.max(maxRect.right,
                        Math.max(oldRect.right, currentRect.right));
                maxRect.bottom = Math.max(maxRect.bottom,
                        Math.max(oldRect.bottom, currentRect.bottom));
            }

            //布局偏移距离分值
            double tmpDistanceFraction = Math.max(Math.abs(currentRect.left - oldRect.left) * 1.0 / screenWidth,
                    Math.abs(currentRect.top - oldRect.top) * 1.0 / screenHeight);
            // Example on a 1080x1920 screen: a full-width view moving from top 100 to top 300 with
            // height 200 gives max(0/1080, 200/1920) ≈ 0.104.
            distanceFraction = Math.max(distanceFraction, tmpDistanceFraction);
        }
        Logger.getInstance().trace("maxRect:", maxRect);
        // Returns 0 when every view was skipped, before any division by the screen area.
        if (maxRect == null) { //无可影响区域
            return 0d;
        }
        //影响力分值
        double impactFraction = 1.0 * (maxRect.right - maxRect.left) * (maxRect.bottom - maxRect.top) / screenArea;
        //单次计算布局偏移分值
        double ls = impactFraction * distanceFraction;
        // Continuing the example, the union (0,100)-(1080,500) covers 432000 of 2073600 pixels ≈
        // 0.208, so ls ≈ 0.208 × 0.104 ≈ 0.0217, just above the default threshold of 0.02.
        Logger.getInstance().log("impactFraction:", impactFraction, ", distanceFraction:", distanceFraction, ", ls:", ls);

        FFPMonitor.getInstance().onViewsCollected(changedViews);

        return ls;
    }

    /**
     * 核心方法，对页面影响力求和
     */
    public boolean checkCls(@NonNull View root) {

        Logger.getInstance().trace("cls check ", root);

        // Returns true once the page is stable; otherwise it adds this snapshot's score to the
        // cycle covering the current time and returns false.
        long current = FFPUtils.getCurrentTime();

        if (isPageStable(current)) {
            return true;
        }

        boolean needReset = false;
        Map<View, ViewRectPair> currentViewRects;
        ClsCycle locateCycle = null;
        // A cycle matches when its begin < current <= end; after resetCycles the windows do not
        // overlap, so at most one matches and the others are passed over.
        for (int i = 0; i < cycles.size(); i++) {
            locateCycle = cycles.get(i);
            if (current > locateCycle.begin && current <= locateCycle.end) {
                //这里获取可见view的result结构数据
                currentViewRects = collectViewRects(root);
                if (viewRects != null) {
                    Logger.getInstance().debug("calculateLS = " + lsCalculator);
                    // The double-tree score pairs the previous snapshot with floating-layer views
                    // through lsCalculator, and this frame's full snapshot is not compared in that
                    // path.
                    if (lsCalculator != null && lsCalculator.size() > 0) {
                        //双叉树计算
                        locateCycle.cls += calculateDoubleTreeLS(viewRects, lsCalculator);
                        //计算完成清空
                        lsCalculator.clear();
                        // Dropping the calculator makes later checks return to plain snapshot
                        // comparison until another static-to-dynamic switch occurs.
                        lsCalculator = null;
                        Logger.getInstance().trace("mrn_double_view_cls = ", locateCycle.cls);
                    } else {
                        //普通计算
                        locateCycle.cls += calculateLS(viewRects, currentViewRects);
                    }
                    // The new snapshot becomes the baseline whichever path scored it.
                    viewRects = currentViewRects;
                    // Exceeding the threshold stops the scan and triggers a reset below, so the
                    // stability window starts over from the current time.
                    if (locateCycle.cls > clsThreshold) {
                        needReset = true;
                        break;
                    }
                } else {
                    // first viewRects
                    Logger.getInstance().debug("set viewCoordinate");
                    // Without a baseline there is nothing to compare, so the first snapshot is
                    // only stored and scores nothing.
                    viewRects = currentViewRects;
                }
            }
        }
        // After the loop this holds the matched cycle when the loop broke, otherwise the last
        // cycle in the list, and it is used only for logging.
        double clsScore = locateCycle == null ? -1 : locateCycle.cls;
        Logger.getInstance().debug("after cls check = " + clsScore);

        logCycles();

        // The reset runs after logging, so the log still shows the totals that crossed the
        // threshold.
        if (needReset) {
            resetCycles(current);
        }
        return false;
    }

    /**
     * 检出页面是否稳定
     */
    public boolean isPageStable(long current) {

        if (FFPMonitor.isActive()) {
            Logger.getInstance().trace("checkStable at ", current, " ", FFPUtils.formatTime(current));
        }

        logCycles();

        // Until the last window closes there is not enough history: with cycles reset at 1000,
        // length 200 and 5 cycles, any time up to 2000 returns false.
        if (current <= cycles.get(cycles.size() - 1).end) {
            Logger.getInstance().debug("current is before cls cycle end, page not stable");
            return false;
        }

        boolean isStable = true;
        // Stable only when every cycle's total is at most clsThreshold; a single cycle above it is
        // enough to report unstable.
        for (int i = 0; i < cycles.size(); i++) {
            ClsCycle cycle = cycles.get(i);
            if (cycle.cls > clsThreshold) {
                isStable = false;
                break;
            }
        }
        Logger.getInstance().log("page stable:", isStable);
        return isStable;
    }

    /**
     * Rects of one view in a snapshot: hitRect is in the parent's coordinates (layout bounds or
     * getHitRect, depending on coordinateMode), and globalRect is the visible part from
     * getGlobalVisibleRect.
     */
    public static class ViewRectPair {
        public Rect hitRect;
        public Rect globalRect;

        public ViewRectPair(Rect hitRect, Rect globalRect) {
            this.hitRect = hitRect;
            this.globalRect = globalRect;
        }
    }


    /**
     * The first call creates the calculator from this view and then also passes the same view to
     * addView, the same as every later call.
     */
    public final void updateLsCalculator(View view, ViewRectPair viewRectPair) {
        if (lsCalculator == null) {
            //创建ls计算对象
            lsCalculator = new DoubleTreeMatcher(view, viewRectPair);
        }
        //填充浮层对象
        lsCalculator.addView(view, viewRectPair, pathHelper);
    }

    /**
     * 为AB分流填充数据
     */
    public void fillTestParams(@NonNull FFPEvent offlinePackageStore) {
        // Records the AB groups only for features that are enabled, so a disabled feature adds no
        // test parameter to the event.
        if (coordinateEnabled) {
            offlinePackageStore.putTestParam("test_cls_coordinate", coordinateMode);
        }
        if (doubleTreeEnabled) {
            offlinePackageStore.putTestParam("test_double_tree_cls", doubleTreeMode);
        }
    }

    /**
     * 遍历可见view
     *
     * @param root 根view
     * @return 可见view及其坐标
     */
    public final Map<View, ViewRectPair> collectViewRects(View root) {

        //todo collectStaticRenderRects和collectVisibleRects可以抽象一个方法，可优化项
        Map<View, ViewRectPair> rects;
        // In double-tree mode, pathHelper must already be set through setPagePathHelper, since the
        // current static-render state is read from it.
        if (doubleTreeMode == 1) { // 双叉树
            boolean currentViewStaticRender = pathHelper.isStaticRender();
            Logger.getInstance().trace("page currentViewStaticRender :", currentViewStaticRender);
            // 上次为静态渲染、本次非静态渲染时收集浮层
            if (lastStaticRender && !currentViewStaticRender) {
                rects = collectStaticRenderRects(root, currentViewStaticRender, lastStaticRender);
            } else {
                rects = collectVisibleRects(root);
            }
            // Updated on every double-tree snapshot, so a switch is detected only between two
            // consecutive checks.
            lastStaticRender = currentViewStaticRender;
        } else {
            rects = collectVisibleRects(root);
        }
        return rects;
    }

    /**
     * 遍历可见view
     */
    public final Map<View, ViewRectPair> collectVisibleRects(View root) {

        // Walks the tree depth first and returns each visible view that is not ignored and has a
        // non-empty global visible rect; the map is empty when the root is not shown.
        long start = FFPUtils.getCurrentTime();

        long getGlobalVisibleRectCost = 0;
        int getGlobalVisibleRectCount = 0;
        // The counter is rebuilt from scratch on each walk, so it reflects only this snapshot.
        viewTracker.reset();

        Map<View, ViewRectPair> visibleRects = new HashMap<>();
        if (FFPUtils.isViewShown(root, true)) {

            LinkedList<View> stack = new LinkedList<>();
            // A LinkedList used as a stack keeps the walk iterative, so deep hierarchies do not
            // add to the call stack.
            stack.push(root);

            while (stack.size() > 0) {
                View view = stack.pop();
                // Every popped view is counted, even ones skipped below for being invisible,
                // ignored or off-screen.
                viewTracker.countTree(view, true, false, matchers);
                if (FFPUtils.isViewVisible(view)) {
                    // An ignored view is dropped together with its whole subtree, because its
                    // children are never pushed.
                    if (viewFilter.isIgnoreView(view)) {
                        continue;
                    }
                    Rect rect = new Rect();
                    long getGlobalVisibleRectStart = FFPUtils.getCurrentTime();
                    // When getGlobalVisibleRect returns false the view has no visible area on
                    // screen, and its subtree is skipped as well.
                    boolean result = view.getGlobalVisibleRect(rect);
                    getGlobalVisibleRectCost += (FFPUtils.getCurrentTime() - getGlobalVisibleRectStart);
                    getGlobalVisibleRectCount++;
                    if (!result) {
                        continue;
                    }

                    Rect rectHitRect = new Rect();
                    // Layout bounds leave out translation and other transforms, while getHitRect
                    // reflects them, so the group decides whether animated offsets count as
                    // movement.
                    if (coordinateMode == 1) {
                        rectHitRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    } else {
                        view.getHitRect(rectHitRect);
                    }
                    if (FFPMonitor.isActive()) {
                        Logger.getInstance().trace(Logger.describeView(view), ", globalVisibleRect:", rect, ", hitRect:", rectHitRect);
                    }
                    visibleRects.put(view, new ViewRectPair(rectHitRect, rect));

                    if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup)view;
                        // Children are pushed in reverse order, so they pop from index 0 upward.
                        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                            View child = viewGroup.getChildAt(i);
                            // With view info enabled, every child is pushed and then filtered on
                            // pop; otherwise invisible children are only counted and their
                            // subtrees are not walked.
                            if (RemoteConfig.instance.isViewInfoEnabled() || FFPUtils.isViewVisible(child)) {
                                stack.push(child);
                            } else {
                                viewTracker.countTree(child, true, false, matchers);
                            }
                        }
                    }
                }
            }
        } else {
            // A hidden root is still counted, so the tracker is never left empty after the reset.
            viewTracker.countTree(root, true, false, matchers);
            Logger.getInstance().debug("root view is not eyeable");
            return visibleRects;
        }
        long cost = FFPUtils.getCurrentTime() - start;
        Logger.getInstance().trace("getViewRect visible view count:", visibleRects.size(), ", cost:", cost);
        Logger.getInstance().trace("getGlobalVisibleRect apiCount:", getGlobalVisibleRectCount, ", apiCost:", getGlobalVisibleRectCost);

        return visibleRects;
    }

    /**
     * 遍历静态渲染可见view
     */
    public final Map<View, ViewRectPair> collectStaticRenderRects(View root, boolean currentViewStaticRender, boolean lastStaticRender) {

        // Same walk as collectVisibleRects, but it also feeds visible leaf views to
        // updateLsCalculator; when called from collectViewRects, the static-to-dynamic condition
        // always holds.
        long start = FFPUtils.getCurrentTime();

        long getGlobalVisibleRectCost = 0;
        int getGlobalVisibleRectCount = 0;
        viewTracker.reset();
        Map<View, ViewRectPair> visibleRects = new HashMap<>();
        if (FFPUtils.isViewShown(root, true)) {

            LinkedList<View> stack = new LinkedList<>();
            stack.push(root);

            while (stack.size() > 0) {
                View view = stack.pop();
                viewTracker.countTree(view, true, false, matchers);
                if (FFPUtils.isViewVisible(view)) {
                    if (viewFilter.isIgnoreView(view)) {
                        continue;
                    }
                    Rect rect = new Rect();
                    long getGlobalVisibleRectStart = FFPUtils.getCurrentTime();
                    boolean result = view.getGlobalVisibleRect(rect);
                    getGlobalVisibleRectCost += (FFPUtils.getCurrentTime() - getGlobalVisibleRectStart);
                    getGlobalVisibleRectCount++;
                    if (!result) {
                        continue;
                    }

                    Rect rectHitRect = new Rect();
                    if (coordinateMode == 1) {
                        rectHitRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    } else {
                        view.getHitRect(rectHitRect);
                    }
                    if (FFPMonitor.isActive()) {
                        Logger.getInstance().trace(Logger.describeView(view), ", globalVisibleRect:", rect, ", hitRect:", rectHitRect);
                    }
                    visibleRects.put(view, new ViewRectPair(rectHitRect, rect));

                    boolean isViewGroup = view instanceof ViewGroup;
                    // 上次为静态渲染、本次非静态渲染时收集浮层
                    if (!isViewGroup && !currentViewStaticRender && lastStaticRender) {
                        // The pair shares its Rect objects with the snapshot entry, so both refer
                        // to the same coordinates.
                        updateLsCalculator(view, new ViewRectPair(rectHitRect, rect));
                    }

                    if (isViewGroup) {
                        ViewGroup viewGroup = (ViewGroup)view;
                        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                            View child = viewGroup.getChildAt(i);
                            if (RemoteConfig.instance.isViewInfoEnabled() || FFPUtils.isViewVisible(child)) {
                                stack.push(child);
                            } else {
                                viewTracker.countTree(child, true, false, matchers);
                            }
                        }
                    }

                }
            }
        } else {
            viewTracker.countTree(root, true, false, matchers);
            Logger.getInstance().debug("static render type root view is not eyeable");
            return visibleRects;
        }
        long cost = FFPUtils.getCurrentTime() - start;
        Logger.getInstance().trace("getViewRect visible view count:", visibleRects.size(), ", cost:", cost);
        Logger.getInstance().trace("getGlobalVisibleRect apiCount:", getGlobalVisibleRectCount, ", apiCost:", getGlobalVisibleRectCost);

        return visibleRects;
    }

    /**
     * Loads the double-tree switch and AB group; when the switch is off the mode is forced to 0
     * and collectViewRects uses the plain walk.
     */
    public final void loadDoubleTreeConfig() {
        RemoteConfig config = RemoteConfig.instance;
        doubleTreeEnabled = config.enableDoubleViewTreeCls;
        if (!doubleTreeEnabled) {
            doubleTreeMode = 0;
        } else {
            doubleTreeMode = config.getAbGroup("test_double_tree_cls");
            Logger.getInstance().trace("DoubleTreeMatch", "abDoubleViewTreeCls = ", doubleTreeMode);
        }
    }

    /**
     * cls计算的初始化
     */
    public void initCoordinate(View root) {
        // Seeds the baseline with a plain walk, so no floating layer is collected at this point,
        // and in double-tree mode records the static-render state that the first checkCls compares
        // against.
        Logger.getInstance().debug("initCoordinate");
        viewRects = collectVisibleRects(root);
        if (doubleTreeMode == 1) {
            lastStaticRender = pathHelper.isStaticRender();
        }
    }

    /**
     * Dumps every cycle's window and total, and only while FFPMonitor is active.
     */
    public final void logCycles() {
        if (!FFPMonitor.isActive()) {
            return;
        }
        for (int i = 0; i < cycles.size(); i++) {
            ClsCycle cycle = cycles.get(i);
            Logger.getInstance().trace("cls cycle ", i, " b ", cycle.begin, " ", FFPUtils.formatTime(cycle.begin));
            Logger.getInstance().trace("cls cycle ", i, " e ", cycle.end, " ", FFPUtils.formatTime(cycle.end));
            Logger.getInstance().trace("cls cycle ", i, " cls ", cycle.cls);
        }
    }

    /**
     * 设置页面路径信息
     */
    public void setPagePathHelper(@NonNull PagePathHelper pagePathHelper) {
        // Sets the path before loading the coordinate config, which needs it, and hands it to the
        // ignore filter used by the snapshot walks.
        this.pathHelper = pagePathHelper;
        loadCoordinateConfig(pagePathHelper);
        viewFilter.setPathHelper(pagePathHelper);
    }

    /**
     * Places the cycles back to back from the given time, e.g. from 1000 with length 200 gives
     * (1000,1200], (1200,1400] and so on, and zeroes every total.
     */
    public void resetCycles(long from) {
        if (Logger.getInstance().isLevelEnabled(Log.VERBOSE)) {
            Logger.getInstance().log("setStartPoint ", from, " ", FFPUtils.formatTime(from));
        }
        startPoint = from;
        for (int i = 0; i < cycles.size(); i++) {
            ClsCycle cycle = cycles.get(i);
            cycle.begin = from + i * cycleLength;
            cycle.end = from + (i + 1) * cycleLength;
            cycle.cls = 0;
        }
        changedViews.clear();
    }

    public long getStartPoint() {
        return startPoint;
    }

    public ViewCounter getViewTracker() {
        return viewTracker;
    }

    /**
     * Passed to viewTracker.countTree for every counted view in both walks; null until this is
     * called.
     */
    public void setMatchers(List<ViewMatcher> matchers) {
        this.matchers = matchers;
    }
}
