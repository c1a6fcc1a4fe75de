/*
 * Measures when a native Activity page finishes its first full paint and reports the result as an
 * FFPEvent. After registration on the page's inspect view, layout and draw callbacks run view-tree
 * passes through GridState and ViewInspector with one shared matcher list. When a pass reports the
 * grid done, loadedTime is recorded and the run either succeeds at once or, where isClsEnabled
 * holds, hands off to ClsChecker. After that, later layout checks, a user click or scroll, or the
 * timeout decide whether the page is stable. The first of onFFPSuccess, onTimeout or
 * onUserTouchView to run calls stopTraverse, which sets ffpFinished so later calls return, and
 * then reportResult builds and sends the event. Anonymous runnables and listeners read the same
 * plain fields through the static accessors at the bottom, and stopTraverse is marked @MainThread.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.meituan.android.common.weaver.impl.ConfigLogger;
import com.meituan.android.common.weaver.impl.EventProcessor;
import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.RouterSampleConfig;
import com.meituan.android.common.weaver.impl.ShellHolder;
import com.meituan.android.common.weaver.impl.listener.RenderEndCallback;
import com.meituan.android.common.weaver.impl.listener.RenderEndRegistry;
import com.meituan.android.common.weaver.impl.natives.matchers.ImageViewMatcher;
import com.meituan.android.common.weaver.impl.natives.matchers.TextViewMatcher;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;
import com.meituan.android.common.weaver.impl.utils.FFPMonitor;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.android.common.weaver.interfaces.Indicator;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseType;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * EndPoint implementation. scheduleCheck starts work, stop cancels it without reporting, and the
 * three result callbacks end the measurement with a report.
 */
public class NativeEndPoint implements EndPoint {

    /**
     * Static hook checked at the top of most methods. When PatchProxy.isSupport accepts a call,
     * the method returns the value of accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared logger for this class, also handed to delayedPoster so timed runs log through it.
     */
    public static final ConfigLogger tagLogger;
    // --------- static ffp config ---------
    public long timeoutDelay;
    /**
     * Source of page-specific behaviour: the view to inspect, per-page config keys, debug mode,
     * page and load type, and the page info written into the event.
     */
    public PagePathHelper pagePathHelper;

    // --------- variable ffp ---------
    @VisibleForTesting
    public GridState gridChecker;
    /**
     * Used only on pages where isClsEnabled holds. After the grid is done it checks layouts for
     * shifts, and its getStartPoint becomes stableTime on success.
     */
    public ClsChecker clsChecker;
    /**
     * Runs on pageView right after every grid traversal and is reset in stopTraverse.
     */
    public ViewInspector viewInspector;

    /**
     * Root view of all inspection, read from getInspectView in registerListeners. It stays null
     * until then, and registration stops early when it is null.
     */
    @VisibleForTesting
    public View pageView;
    /**
     * Once true, the layout listener, draw task, interaction handler and all three result
     * callbacks return early. Only stopTraverse sets it.
     */
    @VisibleForTesting
    public boolean ffpFinished;
    /**
     * Wraps layout checks, registration and delayed draw tasks so their run time is added up.
     * reportResult reads the total through endCost and getCostMsWithEnd.
     */
    @VisibleForTesting
    public CostMsCounter delayedPoster;
    /**
     * Only read in stopTraverse, where delayedCheck is removed from it when both are non-null.
     */
    public Handler handler;
    public Activity activity;
    /**
     * Removed from both pageView and handler in stopTraverse when it is non-null.
     */
    public Runnable delayedCheck;
    /**
     * The global-layout listener is kept as a field so stopTraverse can remove the same instance
     * it added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * The draw listener is kept as a field so stopTraverse can remove the same instance it added.
     */
    public ViewTreeObserver.OnDrawListener drawListener;
    /**
     * True after registerListeners has finished its work. scheduleCheck tests it to avoid
     * registering twice, and stopTraverse clears it.
     */
    public boolean listenerRegistered;

    /**
     * Filled in the constructor in a fixed order: image matcher, text matcher, shell matchers,
     * then page extras. The same list instance goes to gridChecker.traverse and clsChecker.
     */
    public List<ViewMatcher> matchers;

    /**
     * One (start, end) timestamp pair per traversal. appendInspectTimes filters and trims this
     * list in place.
     */
    public List<Pair<Long, Long>> inspectTimes;
    /**
     * One (top grid, bottom grid) pair per traversal. Only the last two pairs are reported.
     */
    public List<Pair<String, String>> gridTails;
    /**
     * Bit flags that are reported as they are. When the flag with value 4 is set, reportResult
     * also hands the event to RouterSampleConfig.
     */
    public int hitSamplingType;

    // --------- schedule ---------
    public boolean scheduleMapEnabled;
    /**
     * Reported together with the inspect-enabled setting, and only when scheduleMapEnabled is
     * true.
     */
    public long mapLoadedTime;

    // --------- schedule endPoint ---------
    public long loadedTime;
    /**
     * Stays 0 until ClsChecker declares the page stable. reportResult only writes the stable
     * fields and the loaded-to-stable gap when it is greater than 0.
     */
    public long stableTime;
    /**
     * -1 means no index has been set through setEndPointIndex. The value is reported as
     * ffp_non_full_end_point_index.
     */
    public int endPointIndex;

    // --------- ls & cls ---------
    public short lsCount;

    /**
     * Set by the draw listener when it posts drawTask and cleared at the start of traverseViews.
     * At most one draw-triggered pass is pending at a time.
     */
    public boolean traversing;

    // --------- runnable ---------
    public CostMsCounter.CounterRunnable drawTask;
    /**
     * Posted on pageView with timeoutDelay by postTimeout and removed in stopTraverse.
     */
    public Runnable timeoutTask;
    /**
     * Run on each global layout and on each scheduleCheck.
     */
    public Runnable layoutCheckTask;

    static {
        PaladinFacade.recordId(8073854724750004617L);
        tagLogger = new ConfigLogger("NEP", 3);
    }

    /**
     * The task objects are built first. They capture this but only run after registration. Then
     * per-page settings are read from RemoteConfig and the matcher list is assembled for both
     * checkers.
     */
    public NativeEndPoint(@NonNull Activity activity, @NonNull PagePathHelper pagePathHelper) {
        Object[] args = {activity, pagePathHelper};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7738461)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7738461);
            return;
        }
        delayedPoster = new CostMsCounter(tagLogger);
        inspectTimes = new LinkedList<>();
        gridTails = new LinkedList<>();
        // -1 marks that no end-point index has been assigned.
        endPointIndex = -1;
        // Runs 100 ms after the draw that posted it. It only traverses if the run is not finished
        // and traversing is still set. traverseViews clears the flag, so the next draw can post
        // again.
        drawTask = new CostMsCounter.CounterRunnable(new Runnable() {
            @Override
            public void run() {
                if (!ffpFinished && isTraversing(NativeEndPoint.this)) {
                    long start = FFPUtils.getCurrentTime();
                    Logger.getInstance().trace("detect from draw:", start);
                    traverseViews(true);
                }
            }
        });
        // Picks the timeout result by page kind. Non-CLS pages time out at getEndTime, which is
        // the last grid time or now. CLS pages that have loaded succeed at the ClsChecker start
        // point if stable right now, and otherwise time out at that same start point. CLS pages
        // that never loaded time out at getEndTime.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().trace("handle timeout:", FFPUtils.getCurrentTime());
                if (!checkPageHelper(NativeEndPoint.this, getPagePathHelper(NativeEndPoint.this))) {
                    onTimeout(resolveEndTime(NativeEndPoint.this));
                } else if (getLoadedTime(NativeEndPoint.this) > 0L) {
                    if (getClsChecker(NativeEndPoint.this).isPageStable(FFPUtils.getCurrentTime())) {
                        setStableTime(NativeEndPoint.this, getClsChecker(NativeEndPoint.this).getStartPoint());
                        onFFPSuccess(getStableTime(NativeEndPoint.this));
                    } else {
                        onTimeout(getClsChecker(NativeEndPoint.this).getStartPoint());
                    }
                } else {
                    onTimeout(resolveEndTime(NativeEndPoint.this));
                }
            }
        };
        // On non-CLS pages every layout triggers a full traversal. On CLS pages layouts traverse
        // until the grid is done, and each later layout counts as one shift check that can end the
        // run with success at the ClsChecker start point.
        layoutCheckTask = new Runnable() {
            @Override
            public void run() {
                if (!checkPageHelper(NativeEndPoint.this, getPagePathHelper(NativeEndPoint.this))) {
                    traverseViews(false);
                    return;
                }
                if (!gridChecker.isTraverseDone()) {
                    traverseViews(false);
                    return;
                }
                // Pre-increments lsCount and logs the new value, which is later reported as
                // ffp_ls_count.
                Logger.getInstance().trace("LS count:", incrementLsCount(NativeEndPoint.this));
                if (getClsChecker(NativeEndPoint.this).checkCls(pageView)) {
                    setStableTime(NativeEndPoint.this, getClsChecker(NativeEndPoint.this).getStartPoint());
                    onFFPSuccess(getStableTime(NativeEndPoint.this));
                }
            }
        };
        this.activity = activity;
        this.pagePathHelper = pagePathHelper;

        // The timeout and grid settings are looked up per page through pagePathHelper.
        RemoteConfig config = RemoteConfig.instance;
        timeoutDelay = config.getTimeout(pagePathHelper);
        gridChecker = new GridState(config.getGridConfig(pagePathHelper));
        clsChecker = new ClsChecker();
        clsChecker.setPagePathHelper(pagePathHelper);
        // gridChecker is configured for the page before any matcher or traversal uses it.
        gridChecker.init(pagePathHelper);

        viewInspector = new ViewInspector(this);
        matchers = new ArrayList<>();
        matchers.add(new ImageViewMatcher(activity, gridChecker));
        matchers.add(new TextViewMatcher());
        // Shell-provided matchers are added only when a shell is present. They receive this end
        // point.
        if (!ShellHolder.isShellMissing(ShellHolder.shell)) {
            matchers.addAll(ShellHolder.shell.getMatchers(this));
        }
        matchers.addAll(pagePathHelper.getExtraMatchers());
        // clsChecker receives the same list instance, so matchers added later would also reach it.
        clsChecker.setMatchers(matchers);
    }

    public void setEndPointIndex(int index) {
        this.endPointIndex = index;
    }

    /**
     * Reads the inspect view. If it is null, this returns without posting the timeout or setting
     * listenerRegistered, so the next scheduleCheck tries again. Otherwise the timeout is counted
     * from this moment and both tree listeners are attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    @VisibleForTesting
    public void registerListeners() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3133845)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3133845);
            return;
        }
        long start = FFPUtils.getCurrentTime();
        Logger.getInstance().log("register listener ", start, " ", FFPUtils.describeObject(activity));
        pageView = pagePathHelper.getInspectView();
        if (pageView == null) {
            return;
        }
        postTimeout();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ffpFinished) {
                    return;
                }
                long current = FFPUtils.getCurrentTime();
                Logger.getInstance().trace("onGlobalLayout:", current);
                // Each layout pass runs layoutCheckTask through delayedPoster so its cost is
                // recorded.
                delayedPoster.runAndRecord(getLayoutCheckTask(NativeEndPoint.this));
            }
        };
        pageView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        drawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                Logger.getInstance().trace("onDraw ", FFPUtils.getCurrentTime());
                // Once a CLS page has loaded, draws no longer start traversals, and stability is
                // left to the layout checks and the timeout.
                if (checkPageHelper(NativeEndPoint.this, getPagePathHelper(NativeEndPoint.this))
                        && getLoadedTime(NativeEndPoint.this) != 0L) {
                    return;
                }

                // Merges bursts of draws: while one drawTask is pending, further draws post
                // nothing.
                if (isTraversing(NativeEndPoint.this)) {
                    return;
                }
                setTraversing(NativeEndPoint.this, true);
                if (pageView != null) {
                    delayedPoster.postDelayedTimed(pageView, getDrawTask(NativeEndPoint.this), 100L);
                }
            }
        };
        pageView.getViewTreeObserver().addOnDrawListener(drawListener);
        // Has effect only in debug mode, where clicks and scrolls end the run as user interaction.
        wrapWindowCallback(activity);
        listenerRegistered = true;
    }

    /**
     * Sets ffpFinished before detaching, so callbacks already queued return even if a removal
     * throws. Any Throwable is logged and swallowed, which leaves listenerRegistered unchanged in
     * that case.
     */
    @MainThread
    public final void stopTraverse() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14161789)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14161789);
            return;
        }
        Logger.getInstance().trace("NativeEndPoint.stopTraverse ffpFinished:", ffpFinished);
        ffpFinished = true;
        try {
            if (pageView != null) {
                pageView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                pageView.getViewTreeObserver().removeOnDrawListener(drawListener);
                pageView.removeCallbacks(timeoutTask);
                if (delayedCheck != null) {
                    pageView.removeCallbacks(delayedCheck);
                }
            }
            if (delayedCheck != null && handler != null) {
                handler.removeCallbacks(delayedCheck);
            }
            viewInspector.reset();
            restoreWindowCallback();
            listenerRegistered = false;
        } catch (Throwable e) {
            tagLogger.logError(e);
        }
    }

    /**
     * Has effect only when the window exists and debug mode is on. It wraps the current callback,
     * or the activity when there is none. An existing InteractWindowCallback is left as is, so
     * repeated calls do not nest wrappers. Presses are only logged, while clicks and scrolls call
     * onUserInteract.
     */
    public final void wrapWindowCallback(@NonNull Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2631064)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2631064);
            return;
        }
        Window window = activity.getWindow();
        if (window != null && pagePathHelper.isDebugMode()) {
            Window.Callback origin = window.getCallback();
            if (!(origin instanceof InteractWindowCallback)) {
                InteractWindowCallback callback = new InteractWindowCallback(origin != null ? origin : activity, new InteractListener() {
                    @Override
                    public void onDown() {
                        Logger.getInstance().debug("onDown");
                    }

                    @Override
                    public void onClick() {
                        Logger.getInstance().debug("onClick");
                        onUserInteract();
                    }

                    @Override
                    public void onScroll() {
                        Logger.getInstance().debug("onScroll");
                        onUserInteract();
                    }
                });
                window.setCallback(callback);
            }
        }
    }

    /**
     * Unwraps only when the top callback is an InteractWindowCallback. If another wrapper was
     * installed over it since, nothing is changed.
     */
    public final void restoreWindowCallback() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5656865)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5656865);
            return;
        }
        Window window = activity.getWindow();
        if (window != null && pagePathHelper.isDebugMode()) {
            Window.Callback callback = window.getCallback();
            if (callback instanceof InteractWindowCallback) {
                window.setCallback(((InteractWindowCallback) callback).getOriginalCallback());
            }
        }
    }

    /**
     * An activity implementing FFPRenderEndListener gets a RenderEndCallback for this event. When
     * the registry is available it receives that same instance, or a new one if the activity did
     * not get one.
     */
    public final void registerRenderEndListener(@NonNull FFPEvent event) {
        Object[] args = {event};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13159923)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13159923);
            return;
        }
        RenderEndCallback endCallback = null;
        if (activity instanceof FFPRenderEndListener) {
            endCallback = new RenderEndCallback(activity, event);
            ((FFPRenderEndListener) activity).setRenderEndCallback(endCallback);
        }
        RenderEndRegistry registry = new RenderEndRegistry();
        if (registry.isAvailable()) {
            registry.setRenderEndCallback(endCallback == null ? new RenderEndCallback(activity, event) : endCallback);
        }
    }

    /**
     * Builds the event in a fixed order: cost and grid bounds, page info, view ratios, matcher
     * reset, sampling, end time, coverage, tails and inspect times, loaded and stable fields, then
     * view counts. It then sends the event, registers the render-end callback and notifies the
     * top-page callback.
     */
    public final void reportResult(long endTime, String result) {
        Object[] args = {new Long(endTime), result};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3596472)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3596472);
            return;
        }
        FFPEvent event = FFPEvent.create(activity)
                .setResult(result)
                .setTotalCost(delayedPoster.endCost())
                .setCostMs(delayedPoster.getCostMsWithEnd(endTime))
                .setEndGrid(gridChecker.getEndGrid())
                .setStartGrid(gridChecker.getStartGrid());

        if (scheduleMapEnabled) {
            event.put("ffp_schedule_map_inspect", RemoteConfig.instance.isScheduleLoadedInspectEnabled());
            event.put("ffp_map_loaded_time", mapLoadedTime);
        }

        pagePathHelper.fillPageInfo(event);
        pagePathHelper.fillCustomInfo(event);
        event.put("ffp_non_full_end_point_index", endPointIndex);
        event.put("ffp_inspect_view_full_page", pagePathHelper.isFullPage());
        // A full-page inspect view yields "ffp_inspect_view_full", and any other yields
        // "ffp_inspect_view_non_full".
        event.put("ffp_jit_field_1", pagePathHelper.isFullPage() ? "ffp_inspect_view_full" : "ffp_inspect_view_non_full");
        // Size ratios against the visible frame are added only when the inspect view is not the
        // full page.
        if (!pagePathHelper.isFullPage()) {
            appendViewRatios(event);
        }

        for (ViewMatcher matcher : matchers) {
            matcher.reset();
        }

        event.put("hit_sampling_type", hitSamplingType);
        if (FFPUtils.hasFlag(hitSamplingType, 4)) {
            RouterSampleConfig.getInstance().report(activity, event);
        }

        EventCenter.getTracer().mark("ffp.result." + result);
        // Must come before appendInspectTimes, which drops passes that ended after
        // event.getEndTime().
        event.setEndTime(endTime);
        event.put("grid_coverage", gridChecker.getGridCoverage());
        appendTailGrids(event);
        appendInspectTimes(event);

        event.put("ffp_ls_count", lsCount);

        // When the page loaded, view counts come from the ClsChecker tracker. Otherwise they come
        // from the grid checker's view info.
        if (loadedTime > 0L) {
            event.put("ffp_page_loaded", Boolean.TRUE);
            event.put("ffp_loaded_time", loadedTime);
            EventCenter.getReporter().report(PageStepEvent.create(DiagnoseType.FFP, "ffp_loaded_time", loadedTime));
            if (isClsEnabled(pagePathHelper)) {
                event.put("detect_cls", Boolean.TRUE);
                event.put("ffp_cls_cycle_length", clsChecker.cycleLength);
                event.put("ffp_cls_cycle_num", clsChecker.cycleCount);
                event.put("ffp_cls_threshold", clsChecker.clsThreshold);
                clsChecker.fillTestParams(event);
                if (stableTime > 0L) {
                    event.put("ffp_page_stable", Boolean.TRUE);
                    event.put("ffp_stable_time", stableTime);
                    // Example: loadedTime 1200 and stableTime 1500 give ffp_loaded_stable_gap 300.
                    event.put("ffp_loaded_stable_gap", stableTime - loadedTime);
                    EventCenter.getReporter().report(PageStepEvent.create(DiagnoseType.FFP, "ffp_stable_time", stableTime));
                } else {
                    event.put("ffp_page_stable", Boolean.FALSE);
                }
            }
            Logger.getInstance().debug("getViewInfo from mCLSChecker");
            appendViewCounts(event, clsChecker.getViewTracker());
        } else {
            event.put("ffp_page_loaded", Boolean.FALSE);
            Logger.getInstance().debug("getViewInfo from mGridsChecker");
            appendViewCounts(event, gridChecker.getViewInfo());
        }

        // View depth is computed only when view types are enabled. The time it takes is measured
        // in uptime millis and only logged.
        if (RemoteConfig.instance.isViewTypeEnabled()) {
            long costMs = SystemClock.uptimeMillis();
            event.put("ffp_view_depth", FFPUtils.getViewDepth(pageView));
            costMs = SystemClock.uptimeMillis() - costMs;
            Logger.getInstance().trace("ffp_view_depth cost:", costMs);
        }
        gridChecker.fillGridInfo(event);

        Map<String, Object> extras = new HashMap<>();
        Indicator target;
        // With a DefaultPagePathHelper, the FFPEvent itself is reported and its fields fill
        // extras. Any other helper converts it to a ContainerEvent and uses that event's tags.
        // Both paths add ffpEndTS and pass the reported object as target.
        if (isSupportedHelper()) {
            extras.putAll(event.getFields());
            extras.put("ffpEndTS", event.getEndTime());
            EventCenter.getReporter().report(event);
            EventProcessor.getInstance().process(event);
            target = event;
        } else {
            ContainerEvent containerEvent = event.toContainerEvent();
            target = containerEvent;
            extras.putAll(containerEvent.getTags());
            extras.put("ffpEndTS", containerEvent.getEndTime());
            EventCenter.getReporter().report(target);
            EventProcessor.getInstance().process(containerEvent);
        }

        registerRenderEndListener(event);
        ActivityCallback callback = FFPDetectorManager.getInstance().getTopPage(activity);
        Logger.getInstance().trace("SchemePageCallback ", activity, ", callback:", callback);
        // Failures thrown by the page callback are caught and only traced, so reporting itself is
        // not aborted.
        if (callback != null) {
            try {
                callback.notifyActivity(activity, target);
                callback.notifyActivityData(activity, extras, null);
                Logger.getInstance().trace("NativeEndPoint SchemePageCallback ", activity, ", tags:", extras);
            } catch (Throwable e) {
                Logger.getInstance().trace("!!!", " catch SchemePageCallback in NativeEndPoint");
            }
        }
        if (FFPMonitor.isActive() && pagePathHelper.isDebugMode()) {
            FFPMonitor.getInstance().onActivityPaused(activity);
        }
    }

    /**
     * Keeps only the last two pairs, replacing the field. Labels count back from the newest.
     * Example: pairs [A, B, C] are trimmed to [B, C], then B is written as tail_2 and C as tail_1.
     */
    public final void appendTailGrids(FFPEvent event) {
        Object[] args = {event};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14963523)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14963523);
            return;
        }
        if (gridTails == null || gridTails.isEmpty()) {
            return;
        }
        int size = gridTails.size();
        if (size > 2) {
            List<Pair<String, String>> temp = new LinkedList<>();
            temp.add(gridTails.get(size - 2));
            temp.add(gridTails.get(size - 1));
            gridTails = temp;
        }
        size = gridTails.size();
        for (int i = 0; i < size; i++) {
            int tailIndex = size - i;
            event.put("tail_" + tailIndex + "_grids", gridTails.get(i).first);
            event.put("tail_" + tailIndex + "_bottom", gridTails.get(i).second);
        }
    }

    /**
     * Reports how many passes ran, then removes in place those that ended after the event end time
     * and reports the remaining count. When more than five remain, it keeps the first and the last
     * four. The first is sent as head_1 and the rest as tail_n, with the newest as tail_1.
     * Example: 7 left become indices [0, 3, 4, 5, 6], and index 3 becomes tail_4. Exceptions are
     * printed and swallowed.
     */
    public final void appendInspectTimes(FFPEvent event) {
        Object[] args = {event};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11645775)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11645775);
            return;
        }
        try {
            int size;
            if (inspectTimes == null || inspectTimes.isEmpty()) {
                return;
            }

            size = inspectTimes.size();
            event.put("ffp_inspect_count_before_stop:", size);
            Logger.getInstance().trace("ffp_inspect_count_before_stop:", size);

            long endTime = event.getEndTime();
            Iterator<Pair<Long, Long>> iterator = inspectTimes.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().second > endTime) {
                    iterator.remove();
                }
            }

            size = inspectTimes.size();
            event.put("ffp_inspect_count_before_end", size);
            Logger.getInstance().trace("ffp_inspect_count_before_end:", size);

            // Trimming to the first pass plus the last four caps the reported pairs at five.
            if (size > 5) {
                List<Pair<Long, Long>> temp = new LinkedList<>();
                temp.add(inspectTimes.get(0));
                for (int i = size - 4; i <= size - 1; i++) {
                    temp.add(inspectTimes.get(i));
                }
                inspectTimes = temp;
            }
            size = inspectTimes.size();
            for (int i = 0; i <= size - 1; i++) {
                Pair<Long, Long> pair = inspectTimes.get(i);
                long begin = pair.first;
                long end = pair.second;

                String beginKey;
                String endKey;
                if (i == 0) {
                    beginKey = "ffp_inspect_time_head_1_b";
                    endKey = "ffp_inspect_time_head_1_e";
                } else {
                    beginKey = "ffp_inspect_time_tail_" + (size - i) + "_b";
                    endKey = "ffp_inspect_time_tail_" + (size - i) + "_e";
                }
                PageStepEvent beginEvent = PageStepEvent.create(DiagnoseType.FFP, beginKey, begin);
                PageStepEvent endEvent = PageStepEvent.create(DiagnoseType.FFP, endKey, end);
                EventCenter.getReporter().report(beginEvent);
                EventCenter.getReporter().report(endEvent);
            }
            EventCenter.getReporter().report(PageStepEvent.create(DiagnoseType.FFP, "ffp_end_point_time", endTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the measured view size with the window's visible display frame. Example: view
     * 1080x1600 in frame 1080x2000 gives width 1.0, height 0.8 and area 0.8. Nothing is written
     * when any dimension is zero, so no ratio becomes Infinity or NaN.
     */
    public final void appendViewRatios(FFPEvent event) {
        Object[] args = {event};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12762241)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12762241);
            return;
        }
        if (pageView == null) {
            return;
        }
        int viewWidth = pageView.getMeasuredWidth();
        int viewHeight = pageView.getMeasuredHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        Rect rect = new Rect();
        pageView.getWindowVisibleDisplayFrame(rect);
        int screenWidth = rect.width();
        int screenHeight = rect.height();
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }

        event.put("ffp_width_ratio", viewWidth * 1.0 / screenWidth);
        event.put("ffp_height_ratio", viewHeight * 1.0 / screenHeight);
        event.put("ffp_area_ratio", viewWidth * viewHeight * 1.0 / (screenWidth * screenHeight));
    }

    /**
     * Returns when either argument is null. The counts and the type breakdown are each gated by
     * their own RemoteConfig switch.
     */
    public final void appendViewCounts(FFPEvent event, ViewCounter tracker) {
        Object[] args = {event, tracker};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13448598)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13448598);
            return;
        }
        if (event == null || tracker == null) {
            return;
        }
        RemoteConfig config = RemoteConfig.instance;
        if (config.isViewInfoEnabled()) {
            event.put("ffp_info_view_count", tracker.matchedCount);
            event.put("ffp_screen_view_count", tracker.visibleCount);
            event.put("ffp_tree_view_count", tracker.totalCount);
        }
        if (config.isViewTypeEnabled()) {
            event.put("ffp_view_type_count", tracker.typeCounts);
        }
        Logger.getInstance().trace("ffp_info_view_count:", tracker.matchedCount, ", ffp_screen_view_count:", tracker.visibleCount, ", ffp_tree_view_count:", tracker.totalCount, ", ffp_view_type_count:", tracker.typeCounts);
    }

    // ------ check and callback ------

    public final boolean isClsEnabled(PagePathHelper pagePathHelper) {
        Object[] args = {pagePathHelper};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11255752)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11255752);
        }
        // This single test chooses the CLS path everywhere in this class. It needs a non-null
        // helper with both page type and load type equal to 1.
        return pagePathHelper != null && pagePathHelper.getPageType() == 1 && pagePathHelper.getLoadType() == 1;
    }

    /**
     * Uses the grid checker's last time when it is positive, and otherwise falls back to the
     * current time. Example: getLastTime of 0 returns now.
     */
    public final long getEndTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10205614)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10205614);
        }
        long ret = gridChecker.getLastTime();
        if (ret <= 0L) {
            ret = FFPUtils.getCurrentTime();
        }
        return ret;
    }

    /**
     * One inspection pass. It clears traversing so a later draw can schedule again, runs the grid
     * and view inspectors, and records the tail grids and pass timing. When the grid is done, it
     * stamps loadedTime: non-CLS pages succeed immediately, while CLS pages reset cycles from
     * loadedTime and record view coordinates for later shift checks.
     */
    @VisibleForTesting
    public void traverseViews(boolean fromDraw) {
        Object[] args = {new Byte(fromDraw ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7162207)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7162207);
            return;
        }
        Logger logger = Logger.getInstance();
        logger.debug("start traverse view..");
        traversing = false;
        EventCenter.getTracer().begin("ffp.checker");
        long loadedTimeStart = FFPUtils.getCurrentTime();
        gridChecker.traverse(activity, pageView, matchers, fromDraw);
        viewInspector.inspect(pageView);
        logger.debug("afterOnePiece: activity=" + FFPUtils.describeObject(activity));
        gridTails.add(new Pair(gridChecker.getTopGrid(), gridChecker.getBottomGrid()));
        logger.logAfterOnePiece(gridChecker);
        long loadedTimeEnd = FFPUtils.getCurrentTime();
        inspectTimes.add(new Pair<>(loadedTimeStart, loadedTimeEnd));
        logger.trace("inspectTimes:", inspectTimes.size(), ", inspectStartTime:", loadedTimeStart, ", inspectEndTime:", loadedTimeEnd, ", inspectCost:", loadedTimeEnd - loadedTimeStart);
        EventCenter.getTracer().end();
        // Done-ness is judged after the pass, so the pass that completes the grid sets loadedTime.
        if (gridChecker.isTraverseDone()) {
            loadedTime = FFPUtils.getCurrentTime();
            if (!isClsEnabled(pagePathHelper)) {
                onFFPSuccess(loadedTime);
            } else {
                clsChecker.resetCycles(loadedTime);
                clsChecker.initCoordinate(pageView);
            }
            if (FFPMonitor.isActive() && pagePathHelper.isDebugMode()) {
                Logger.getInstance().debug("highlight filled views");
                FFPMonitor.getInstance().onContextViews(activity, gridChecker.getViewSet());
            }
        }
    }

    /**
     * Mirrors timeoutTask but reports "interact" instead of "timeout": non-CLS pages and CLS pages
     * that have not loaded use getEndTime. A loaded CLS page succeeds at the start point if stable
     * now, and otherwise reports interaction at that start point.
     */
    public void onUserInteract() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1624417)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1624417);
            return;
        }
        if (ffpFinished) {
            return;
        }
        long current = FFPUtils.getCurrentTime();
        Logger.getInstance().trace("handleInteract:", current);
        if (!isClsEnabled(pagePathHelper)) {
            onUserTouchView(getEndTime());
        } else if (loadedTime > 0L) {
            if (clsChecker.isPageStable(FFPUtils.getCurrentTime())) {
                stableTime = clsChecker.getStartPoint();
                onFFPSuccess(stableTime);
            } else {
                onUserTouchView(clsChecker.getStartPoint());
            }
        } else {
            onUserTouchView(getEndTime());
        }
    }

    /**
     * Registers listeners through delayedPoster while none are registered, then runs one layout
     * check straight away.
     */
    @Override
    public void scheduleCheck() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3216605)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3216605);
            return;
        }
        if (!listenerRegistered) {
            postRegister();
        }
        delayedPoster.runAndRecord(layoutCheckTask);
    }

    /**
     * The debug monitor call runs even when the run has already finished. Stopping here never
     * produces a report.
     */
    @Override
    public void stop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11879974)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11879974);
            return;
        }
        if (pagePathHelper.isDebugMode()) {
            FFPMonitor.getInstance().onActivityCreated(activity);
        }
        if (ffpFinished) {
            return;
        }
        stopTraverse();
    }

    /**
     * Ignored once finished. stopTraverse runs before reportResult, so any result callback made
     * while reporting returns early.
     */
    @Override
    public void onFFPSuccess(long loadedTime) {
        Object[] args = {new Long(loadedTime)};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6536671)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6536671);
            return;
        }
        if (ffpFinished) {
            return;
        }
        if (FFPMonitor.isActive()) {
            Logger.getInstance().trace("onFFPSuccess ", loadedTime, " ", FFPUtils.formatTime(loadedTime));
        }
        stopTraverse();
        reportResult(loadedTime, "success");
    }

    /**
     * Same guard and order as onFFPSuccess, with result "timeout".
     */
    @Override
    public void onTimeout(long timeoutTime) {
        Object[] args = {new Long(timeoutTime)};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1704714)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1704714);
            return;
        }
        if (ffpFinished) {
            return;
        }
        if (FFPMonitor.isActive()) {
            Logger.getInstance().trace("onTimeout ", timeoutTime, " ", FFPUtils.formatTime(timeoutTime));
        }
        stopTraverse();
        reportResult(timeoutTime, "timeout");
    }

    /**
     * Same guard and order as onFFPSuccess, with result "interact".
     */
    @Override
    public void onUserTouchView(long touchTime) {
        Object[] args = {new Long(touchTime)};
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11425352)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11425352);
            return;
        }
        if (ffpFinished) {
            return;
        }
        if (FFPMonitor.isActive()) {
            Logger.getInstance().trace("onUserTouchView ", touchTime, " ", FFPUtils.formatTime(touchTime));
        }
        stopTraverse();
        reportResult(touchTime, "interact");
    }

    /**
     * Pre-increment, so the first call returns 1.
     */
    public static short incrementLsCount(NativeEndPoint endPoint) {
        return ++endPoint.lsCount;
    }

    /**
     * Needs pageView to be non-null. It is only called from registerListeners after that check.
     */
    public final void postTimeout() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6003955)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6003955);
            return;
        }
        pageView.postDelayed(timeoutTask, timeoutDelay);
    }

    public static PagePathHelper getPagePathHelper(NativeEndPoint endPoint) {
        return endPoint.pagePathHelper;
    }

    /**
     * Returns whether the CLS path applies for the given helper.
     */
    public static boolean checkPageHelper(NativeEndPoint endPoint, PagePathHelper pagePathHelper) {
        return endPoint.isClsEnabled(pagePathHelper);
    }

    public static Runnable getLayoutCheckTask(NativeEndPoint endPoint) {
        return endPoint.layoutCheckTask;
    }

    public static CostMsCounter.CounterRunnable getDrawTask(NativeEndPoint endPoint) {
        return endPoint.drawTask;
    }

    /**
     * Registration runs through delayedPoster so its cost is added to the recorded total.
     */
    public void postRegister() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeEndPoint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10778606)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10778606);
            return;
        }
        delayedPoster.runAndRecord(new Runnable() {
            @Override
            public void run() {
                registerListeners();
            }
        });
    }

    public static boolean isTraversing(NativeEndPoint endPoint) {
        return endPoint.traversing;
    }

    /**
     * Returns the value it stores, so callers can use it inline.
     */
    public static boolean setTraversing(NativeEndPoint endPoint, boolean traversing) {
        endPoint.traversing = traversing;
        return traversing;
    }

    public static long getLoadedTime(NativeEndPoint endPoint) {
        return endPoint.loadedTime;
    }

    /**
     * Returns the last grid time, or now when there is none.
     */
    public static long resolveEndTime(NativeEndPoint endPoint) {
        return endPoint.getEndTime();
    }

    /**
     * Chooses between reporting the FFPEvent directly or as a ContainerEvent in reportResult.
     */
    public boolean isSupportedHelper() {
        return pagePathHelper instanceof PagePathHelper.DefaultPagePathHelper;
    }

    public static ClsChecker getClsChecker(NativeEndPoint endPoint) {
        return endPoint.clsChecker;
    }

    /**
     * Returns the value it stores, mirroring setTraversing.
     */
    public static long setStableTime(NativeEndPoint endPoint, long stableTime) {
        endPoint.stableTime = stableTime;
        return stableTime;
    }

    public static long getStableTime(NativeEndPoint endPoint) {
        return endPoint.stableTime;
    }
}
