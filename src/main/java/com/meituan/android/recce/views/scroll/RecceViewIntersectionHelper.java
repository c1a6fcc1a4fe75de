/*
 * Tracks how much of a view is visible inside a chosen root area and sends a visibleAreaChange
 * event to the view each time that visible ratio crosses a configured threshold. A helper is built
 * from JSON params (root, rootMargin, threshold), and startIntersectionCheck hooks its
 * RecceStateChangeListener onto the view. On attach, that listener collects the scrolling
 * ancestors, measures the first ratio and creates one IntersectionCheckListener per live ancestor.
 * Those listeners re-measure on scroll through checkIntersection, count crossed thresholds with
 * checkThreshold and send events through dispatchMessage. Layout changes go to the first listener
 * created, and detach unregisters the scroll listeners and removes the view's entry from the
 * shared attach map when one is held.
 */
package com.meituan.android.recce.views.scroll;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.dianping.networklog.Logan;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceEventBuilder;
import com.meituan.android.recce.utils.RecceSuppressFBWarnings;
import com.meituan.android.recce.utils.StackTraceUtils;
import com.meituan.android.recce.utils.PixelUtils;
import com.meituan.android.recce.utils.ViewUtils;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.sankuai.common.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One helper serves one target view; its work is done by the inner RecceStateChangeListener it
 * owns, while the static methods do the geometry and event building.
 */
public class RecceViewIntersectionHelper {
    public static final float THRESHOLD_MIN = 0.0f;
    public static final float THRESHOLD_MAX = 1.0f;
    public static final String ROOT_PARAM = "root";
    public static final String ROOT_MARGIN_PARAM = "rootMargin";
    public static final String THRESHOLD_PARAM = "threshold";
    /**
     * Root values: 0 means the screen is the root, 1 means the enclosing RecceRootView, and any
     * other value is compared with ancestor view ids.
     */
    public static final int WINDOW_ROOT = 0;
    public static final int RECCE_ROOT = 1;
    /**
     * Integer division makes this 16 ms; scroll callbacks that arrive sooner than this after the
     * last measurement are dropped.
     */
    public static final long MIN_TRIGGER_INTERVAL_MS = 1000 / 60; // 大约每一帧执行一次
    /**
     * Shared map keyed by view id, set only by the params constructor and released on detach by
     * clearAttachMapInfo.
     */
    public Map<Integer, RecceViewIntersectionHelper> mAttachInfoMap;
    public RecceStateChangeListener mRecceStateChangeListener;

    /**
     * Defaults: the screen as root, zero margins and a single threshold of 0.5.
     */
    public RecceViewIntersectionHelper() {
        mRecceStateChangeListener = new RecceStateChangeListener(WINDOW_ROOT,
            new float[] { 0.0f, 0.0f, 0.0f, 0.0f }, new float[] { 0.5f });
    }

    public RecceViewIntersectionHelper(String params, Map<Integer, RecceViewIntersectionHelper> attachInfoMap) {
        initParams(params, attachInfoMap);
    }

    /**
     * Expects an integer root, a rootMargin array in dp (top, right, bottom, left) and a threshold
     * array. A missing key or bad value throws, which is caught and logged, leaving
     * mRecceStateChangeListener null so startIntersectionCheck then does nothing.
     */
    private void initParams(String params, Map<Integer, RecceViewIntersectionHelper> attachInfoMap) {
        try {
            JSONObject jsonParams = new JSONObject(params);
            int rootType = jsonParams.getInt(ROOT_PARAM);
            JSONArray rootMarginArray = jsonParams.getJSONArray(ROOT_MARGIN_PARAM);
            JSONArray thresholdArray = jsonParams.getJSONArray(THRESHOLD_PARAM);
            float[] rootMargin = new float[rootMarginArray.length()];
            float[] threshold = new float[thresholdArray.length()];
            for (int i = 0; i < rootMarginArray.length(); i++) {
                rootMargin[i] = (float) rootMarginArray.getDouble(i);
            }

            for (int i = 0; i < thresholdArray.length(); i++) {
                threshold[i] = (float) thresholdArray.getDouble(i);
            }

            Arrays.sort(threshold);

            // Converted in place from dp to px, but only when exactly four margins are given;
            // other lengths stay unconverted.
            transformToPx(rootMargin);

            mRecceStateChangeListener = new RecceStateChangeListener(rootType, rootMargin, threshold);
            this.mAttachInfoMap = attachInfoMap;
        } catch (Throwable e) {
            Logan.w("RecceViewIntersectionHelper - initParams: " + StackTraceUtils.getStackTraceString(e), 3,
                new String[] { "Recce-Android" });
        }
    }

    /**
     * Listeners are added before the attached check so a later detach is seen; a view that is
     * already attached will not fire the attach callback again, so setup is started directly.
     */
    public void startIntersectionCheck(View view) {
        if (view != null && mRecceStateChangeListener != null) {
            view.addOnAttachStateChangeListener(mRecceStateChangeListener);
            view.addOnLayoutChangeListener(mRecceStateChangeListener);
            if (view.isAttachedToWindow()) {
                mRecceStateChangeListener.onViewAttachedToWindow(view);
            }
        }
    }

    /**
     * Returns -1 if the target view is gone, otherwise the share of the view's area that survives
     * clipping by each kept parent and by the root. Parents whose references were cleared are
     * removed from the passed list in place, and that list is shared by every listener of the
     * view. rootRect and intersectionRect are output parameters that dispatchMessage later reads.
     */
    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public static float checkIntersection(List<WeakReference<View>> parentViewRefList,
        WeakReference<View> viewRef, Rect intersectionRect, Rect rootRect, int rootType, float[] rootMargin) {
        if (viewRef == null || viewRef.get() == null) {
            return -1f;
        }
        View view = viewRef.get();
        Rect visibleRect = new Rect();
        Rect parentRect = new Rect();
        view.getGlobalVisibleRect(visibleRect);
        for (Iterator<WeakReference<View>> iterator = parentViewRefList.iterator(); iterator.hasNext();) {
            WeakReference<View> parentViewRef = iterator.next();
            if (parentViewRef == null || parentViewRef.get() == null) {
                iterator.remove();
                continue;
            }
            View parentView = parentViewRef.get();
            parentView.getGlobalVisibleRect(parentRect);
            // For a view-id root, the matching parent's rect is widened or narrowed by the margins
            // before it clips the view, and it also becomes the root rect used for event
            // coordinates.
            if (rootType != WINDOW_ROOT && parentView.getId() == rootType) {
                applyViewRootMargin(parentRect, rootMargin);
                rootRect.set(parentRect);
            }

            // Each kept parent's visible rect narrows visibleRect in turn. An empty overlap with any
            // parent means nothing is visible, so the method stops at once and reports ratio 0
            // with an all-zero intersection rect.
            if (!visibleRect.setIntersect(parentRect, visibleRect)) {
                intersectionRect.set(0, 0, 0, 0);
                return 0;
            }
        }
        // For the screen root, no parent sets rootRect, so the screen rect plus margins sets it
        // and clips the view last.
        if (rootType == WINDOW_ROOT) {
            Rect screenRootRect = applyScreenRootMargin(view, rootMargin);
            rootRect.set(screenRootRect);
            if (!visibleRect.setIntersect(visibleRect, screenRootRect)) {
                intersectionRect.set(0, 0, 0, 0);
                return 0;
            }
        }
        intersectionRect.set(visibleRect);
        // Floats avoid integer division; e.g. a 100x200 px view with a 100x50 visible part gives
        // 5000 / 20000 = 0.25.
        return 1.0f * (visibleRect.height() * visibleRect.width()) / (view.getHeight() * 1.0f * view.getWidth());
    }

    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    private static int checkThreshold(float oldRatio, float currentRatio, float[] threshold) {
        int times = 0;
        if (threshold == null || threshold.length == 0 || oldRatio == currentRatio) {
            return times;
        }

        if (currentRatio > oldRatio) {
            for (int i = 0; i < threshold.length; i++) {
                // A threshold of 0 fails the strict threshold > oldRatio test when rising from
                // exactly 0, so it is counted separately as soon as any part becomes visible.
                if (threshold[i] == THRESHOLD_MIN && THRESHOLD_MIN >= oldRatio
                    && THRESHOLD_MIN < currentRatio
                    || threshold[i] > oldRatio && threshold[i] <= currentRatio) {
                    times++;
                }
            }
        } else {
            for (int i = threshold.length - 1; i >= 0; i--) {
                // Mirror case for a threshold of 1: it fails threshold < oldRatio when falling
                // from exactly 1, so leaving full visibility is counted separately.
                if (threshold[i] == THRESHOLD_MAX && THRESHOLD_MAX <= oldRatio
                    && THRESHOLD_MAX > currentRatio
                    || threshold[i] < oldRatio && threshold[i] >= currentRatio) {
                    times++;
                }
            }
        }

        return times;
    }

    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    private static void dispatchMessage(WeakReference<View> viewRef, Rect visibleRect, Rect rootRect,
        boolean isIntersecting, float ratio) {
        try {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }

            View view = viewRef.get();
            Rect rect = new Rect();
            // boundingClientRect is taken from the view's global visible rect at send time, so it
            // is the clipped part on screen rather than the view's full bounds.
            view.getGlobalVisibleRect(rect);

            JSONObject boundingClientRect = new JSONObject();
            boundingClientRect.put("x", rect.left);
            boundingClientRect.put("y", rect.top);
            boundingClientRect.put("width", rect.width());
            boundingClientRect.put("height", rect.height());

            JSONObject intersectionRect = new JSONObject();
            // intersectionRect is expressed relative to the root's top-left corner; e.g. visible
            // left 300 with root left 100 gives x 200. If either rect is null the object stays
            // empty.
            if (visibleRect != null && rootRect != null) {
                intersectionRect.put("x", visibleRect.left - rootRect.left);
                intersectionRect.put("y", visibleRect.top - rootRect.top);
                intersectionRect.put("width", visibleRect.width());
                intersectionRect.put("height", visibleRect.height());
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("boundingClientRect", boundingClientRect);
            jsonObject.put("intersectionRect", intersectionRect);
            jsonObject.put("intersectionRatio", ratio);
            jsonObject.put("isIntersecting", isIntersecting);

            RecceUIManagerUtils.getRecceEventDispatcher(view).dispatchViewEvent(
                RecceEventBuilder.createEvent(view.getId(), 207, "visibleAreaChange",
                    jsonObject.toString()));
        } catch (Throwable e) {
            Logan.w("RecceViewIntersectionHelper - dispatchMessage: " + StackTraceUtils.getStackTraceString(e), 3,
                new String[] { "Recce-Android" });
        }
    }

    /**
     * Shifts the screen root down by the status bar height only on API 24 and above while the
     * activity is in multi-window mode; it is 0 for a non-RecceContext context, a missing activity
     * or full-screen mode.
     */
    private static int processVerticalOffset(View view) {
        if (view != null && view.getContext() instanceof RecceContext) {
            Activity activity = ((RecceContext) view.getContext()).getCurrentActivity();
            if (activity == null) {
                return 0;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (activity.isInMultiWindowMode()) {
                    return ViewUtils.getStatusBarHeight(view.getContext());
                }
            }
        }

        return 0;
    }

    /**
     * When display metrics cannot be read, an effectively unbounded rect is returned, so the
     * screen root does not clip the view.
     */
    private static Rect applyScreenRootMargin(View view, float[] rootMargin) {
        if (view == null || view.getContext() == null || view.getContext().getResources() == null
            || view.getContext().getResources().getDisplayMetrics() == null) {
            return new Rect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        int verticalOffset = processVerticalOffset(view);
        // E.g. a 1080x2340 px display with no offset gives (0, 0, 1080, 2340) before margins are
        // applied.
        Rect screenRootRect = new Rect(0, verticalOffset, metrics.widthPixels, metrics.heightPixels + verticalOffset);
        applyViewRootMargin(screenRootRect, rootMargin);
        return screenRootRect;
    }

    /**
     * Margin order is top, right, bottom, left; positive values grow the rect outward and negative
     * ones shrink it. E.g. [10, 0, 10, 0] turns (0, 0, 1080, 2340) into (0, -10, 1080, 2350).
     * Casting to int drops fractions.
     */
    private static void applyViewRootMargin(Rect rootRect, float[] rootMargin) {
        if (rootMargin != null && rootMargin.length >= 4) {
            rootRect.top -= (int) rootMargin[0];
            rootRect.right += (int) rootMargin[1];
            rootRect.bottom += (int) rootMargin[2];
            rootRect.left -= (int) rootMargin[3];
        }
    }

    /**
     * Removes the entry keyed by the view id, then drops the map reference, so only the first
     * detach with a non-empty map touches it.
     */
    private void clearAttachMapInfo(View view) {
        if (view != null && mAttachInfoMap != null && !mAttachInfoMap.isEmpty()) {
            int key = view.getId();
            mAttachInfoMap.remove(key);
            mAttachInfoMap = null;
        }
    }

    private void transformToPx(float[] rootMarginDp) {
        if (rootMarginDp != null && rootMarginDp.length == 4) {
            for (int i = 0; i < rootMarginDp.length; i++) {
                rootMarginDp[i] = PixelUtils.dpToPx(rootMarginDp[i]);
            }
        }
    }

    /**
     * Parses the same JSON shape as initParams and pushes the new root, margins and thresholds to
     * the state listener and to every live per-parent listener. The parent list is not rebuilt
     * here, so a new view-id root can only match ancestors that were collected at attach time.
     */
    public void updateIntersectionParams(String params) {
        try {
            JSONObject jsonParams = new JSONObject(params);
            int rootType = jsonParams.getInt(ROOT_PARAM);
            JSONArray rootMarginArray = jsonParams.getJSONArray(ROOT_MARGIN_PARAM);
            JSONArray thresholdArray = jsonParams.getJSONArray(THRESHOLD_PARAM);
            float[] rootMargin = new float[rootMarginArray.length()];
            float[] threshold = new float[thresholdArray.length()];
            for (int i = 0; i < rootMarginArray.length(); i++) {
                rootMargin[i] = (float) rootMarginArray.getDouble(i);
            }

            for (int i = 0; i < thresholdArray.length(); i++) {
                threshold[i] = (float) thresholdArray.getDouble(i);
            }

            Arrays.sort(threshold);

            transformToPx(rootMargin);

            mRecceStateChangeListener.updateIntersectionParams(rootType, rootMargin, threshold);
        } catch (Throwable e) {
            Logan.w("RecceViewIntersectionHelper - initParams: " + StackTraceUtils.getStackTraceString(e), 3,
                new String[] { "Recce-Android" });
        }
    }

    /**
     * Per-view listener that sets up measuring when the view is attached, tears it down when
     * detached and re-measures on layout changes; it also holds the configuration that later
     * listeners are built from.
     */
    public class RecceStateChangeListener implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener {
        public ArrayList<WeakReference<View>> mParentViewRefs;
        public int mRoot;
        public float[] mRootMarginPx;
        public float[] mThreshold;
        public Rect mIntersectionRect;
        public Rect mRootRect;
        /**
         * Set only after the posted setup has run, so layout changes before setup finishes are
         * ignored.
         */
        public volatile boolean mInit; // 初始化标识

        public IntersectionCheckListener nearestIntersectionCheckListener; // 最近一个父控件滑动监听器
        public List<IntersectionCheckListener> intersectionCheckListeners; // 将所有的滑动监听器引用,更新时需要层层更新

        private RecceStateChangeListener(int root, float[] rootMarginPx, float[] threshold) {
            mParentViewRefs = new ArrayList<>();
            mRoot = root;
            mRootMarginPx = rootMarginPx;
            mThreshold = threshold;
            mIntersectionRect = new Rect();
            mRootRect = new Rect();
            mInit = false;
            nearestIntersectionCheckListener = null;
            intersectionCheckListeners = new ArrayList<>();
        }

        // 监听View嵌套层次，初始化所有相关父控件，得到的ArrayList，小标越大对应更顶层的父控件
        @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        private ArrayList<WeakReference<View>> initAllParentToCalculate(View currentView) {
            ArrayList<WeakReference<View>> resultList = new ArrayList<>();
            if (currentView == null) {
                return resultList;
            }
            ViewParent parentView = currentView.getParent();

            boolean isReccePageReach = false;
            // Walks up until a RecceRootView is found. A view with the root id ends the walk
            // early, and only ScrollView and HorizontalScrollView parents are kept otherwise. If
            // no RecceRootView exists on the path, the walk stops at a null parent.
            while (parentView != null && !(parentView instanceof RecceRootView)) {
                if (parentView instanceof View
                    && ((View) parentView).getId() == mRoot) {
                    resultList.add(new WeakReference<>((View) parentView));
                    break;
                } else if (parentView instanceof ScrollView) {
                    resultList.add(new WeakReference<>((ScrollView) parentView));
                } else if (parentView instanceof HorizontalScrollView) {
                    resultList.add(new WeakReference<>((HorizontalScrollView) parentView));
                }
                parentView = parentView.getParent();
            }

            if (parentView instanceof RecceRootView) {
                isReccePageReach = true;
            }

            // The RecceRootView is added as the last, top-most parent only for the RecceRootView
            // root; for the screen root, checkIntersection clips by the screen rect instead.
            if (isReccePageReach && mRoot == RECCE_ROOT) {
                resultList.add(new WeakReference<>((View) parentView));
            }

            return resultList;
        }

        @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        private void addScrollListeners(View view, ArrayList<WeakReference<View>> parentRefs, float initValue) {
            if (CollectionUtils.isEmpty(parentRefs) || view == null) {
                return;
            }
            int key = view.getId();
            for (WeakReference<View> ref : parentRefs) {
                View refValue = ref.get();
                if (refValue == null) {
                    continue;
                }
                IntersectionCheckListener checkListener = new IntersectionCheckListener(parentRefs,
                    new WeakReference<>(view), initValue, mRoot, mRootMarginPx, mThreshold);
                if (nearestIntersectionCheckListener == null) {
                    nearestIntersectionCheckListener = checkListener;
                }
                intersectionCheckListeners.add(checkListener);

                if (refValue instanceof RecceScrollView) {
                    ((RecceScrollView) refValue).addRecceScrollChangeListener(key, checkListener);
                } else if (refValue instanceof RecceHorizontalScrollView) {
                    ((RecceHorizontalScrollView) refValue).addRecceScrollChangeListener(key, checkListener);
                }
            }
        }

        @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        private void removeScrollListeners(View view, ArrayList<WeakReference<View>> parentRefs) {
            if (CollectionUtils.isEmpty(parentRefs) || view == null) {
                return;
            }
            int key = view.getId();
            for (WeakReference<View> ref : parentRefs) {
                View refValue = ref.get();
                if (refValue == null) {
                    continue;
                }
                if (refValue instanceof RecceScrollView) {
                    ((RecceScrollView) refValue).removeRecceScrollChangeListener(key);
                } else if (refValue instanceof RecceHorizontalScrollView) {
                    ((RecceHorizontalScrollView) refValue).removeRecceScrollChangeListener(key);
                }
            }
        }

        @Override
        @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        public void onViewAttachedToWindow(View v) {
            if (!mInit) {
                v.post(() -> {
                    WeakReference<View> viewRef = new WeakReference<>(v);
                    mParentViewRefs = initAllParentToCalculate(v);
                    float currentIntersection = checkIntersection(mParentViewRefs, viewRef, mIntersectionRect,
                        mRootRect, mRoot, mRootMarginPx);
                    // The measured ratio becomes each scroll listener's starting point, so the
                    // next scroll only fires for thresholds crossed from here.
                    addScrollListeners(v, mParentViewRefs, currentIntersection);
                    int times = checkThreshold(THRESHOLD_MIN, currentIntersection, mThreshold);
                    while (times-- > 0) {
                        dispatchMessage(viewRef, mIntersectionRect, mRootRect,
                            currentIntersection > 0, currentIntersection);
                    }
                    mInit = true;
                });
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            mInit = false;
            removeScrollListeners(v, mParentViewRefs);
            nearestIntersectionCheckListener = null;
            intersectionCheckListeners.clear();
            clearAttachMapInfo(v);
        }

        /**
         * Storing the values here as well as in the existing listeners means listeners created at
         * a later attach use the new settings too.
         */
        public void updateIntersectionParams(int rootType, float[] rootMargin, float[] threshold) {
            this.mRoot = rootType;
            this.mRootMarginPx = rootMargin;
            this.mThreshold = threshold;
            if (!intersectionCheckListeners.isEmpty()) {
                for (IntersectionCheckListener listener : intersectionCheckListeners) {
                    listener.updateIntersectionParams(rootType, rootMargin, threshold);
                }
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (mInit) {
                v.post(() -> {
                    if (nearestIntersectionCheckListener != null) {
                        nearestIntersectionCheckListener.onScrollChanged(left, top, oldLeft, oldTop);
                    }
                });
            }
        }
    }

    /**
     * Scroll callback registered on one scrolling parent; it re-measures the target's visible
     * ratio and fires events for each threshold crossed since its last stored ratio.
     */
    public static class IntersectionCheckListener implements OnRecceScrollChangeListener {
        public WeakReference<View> mTargetViewRef; // 实际所要监听的控件WeakReference
        public List<WeakReference<View>> mParentViewRefs; // 当前滚动控件依赖的所有父控件WeakReference
        public float mIntersection; // 当前Intersection的比例
        public int mRoot; // 当前设置的Root View的id
        public float[] mRootMarginPx; // 当前声明的Root范围Margin
        public float[] mThreshold; // 当前声明的阈值范围
        public Rect mIntersectionRect; // 当前相交区域的范围rect
        public Rect mRootRect; // 当前声明的Root rect;
        /**
         * Starts at construction time, so a scroll within 16 ms of setup is dropped.
         */
        public long mLastTriggerTime;//最近一次触发的时间

        private IntersectionCheckListener(List<WeakReference<View>> parentViewRefs, WeakReference<View> targetViewRef,
                                          float initIntersection, int root, float[] rootMarginPx, float[] threshold) {
            this.mTargetViewRef = targetViewRef;
            this.mParentViewRefs = parentViewRefs;
            this.mIntersection = initIntersection;
            this.mRoot = root;
            this.mRootMarginPx = rootMarginPx;
            this.mThreshold = threshold;
            this.mLastTriggerTime = System.currentTimeMillis();
            mIntersectionRect = new Rect();
            mRootRect = new Rect();
        }

        /*
            父控件发生滑动时重新计算相交比例，跨过阈值时派发事件
         */
        @Override
        public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (mTargetViewRef != null && mTargetViewRef.get() != null) {
                long currentTriggerTime = System.currentTimeMillis();
                //如果两次触发的时间小于预期，则剔除事件。
                if (currentTriggerTime - mLastTriggerTime < MIN_TRIGGER_INTERVAL_MS) {
                    return;
                }
                float currentIntersection = checkIntersection(mParentViewRefs, mTargetViewRef, mIntersectionRect,
                    mRootRect, mRoot, mRootMarginPx);
                // The time is recorded before the negative check, so a call that finds the target
                // gone still starts a new throttle window.
                mLastTriggerTime = currentTriggerTime;
                //返回负值则无需响应
                if (currentIntersection < 0) {
                    return;
                }
                int times = checkThreshold(mIntersection, currentIntersection, mThreshold);
                while (times-- > 0) {
                    dispatchMessage(mTargetViewRef, mIntersectionRect, mRootRect,
                        currentIntersection > 0, currentIntersection);
                }
                // Stored even when no threshold was crossed, so the next comparison starts from
                // the latest measured ratio.
                mIntersection = currentIntersection;
            }
        }

        /**
         * Only the settings change; the stored ratio and the parent list stay as they are.
         */
        public void updateIntersectionParams(int rootType, float[] rootMargin, float[] threshold) {
            this.mRoot = rootType;
            this.mRootMarginPx = rootMargin;
            this.mThreshold = threshold;
        }
    }
}
