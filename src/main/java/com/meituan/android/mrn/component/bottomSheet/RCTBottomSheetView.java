/*
 * Implements a bottom sheet: a FrameLayout whose first child, the content view, sits so that
 * currentHeight pixels of it show above the container's bottom edge. The height changes along
 * three paths. ViewDragHelper drags of the content view go through DragCallback. Nested
 * pre-scrolls and list scroll listeners go through scrollContentBy. A rightward horizontal swipe
 * goes through dragContentBy. All three end in setCurrentHeightInternal and setStateInternal,
 * which notify the callbacks. When a gesture ends, getTargetState picks hidden, half-expanded or
 * expanded from velocity and height, and animateToState slides there, with SettleRunnable
 * committing the final state. Per-gesture state is reset in dispatchTouchEvent on ACTION_DOWN
 * before the intercept and touch handlers read it; that state is the velocity tracker, cached
 * views, scroll direction and nestedDragEnabled.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.support.v4.util.Pools;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.PixelUtil;
import com.meituan.android.common.weaver.interfaces.ffp.Constants;
import com.meituan.android.mrn.component.utils.ScrollViewUtils;
import com.meituan.android.mrn.horn.HornConfig;
import com.meituan.android.mrn.horn.HornSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 一个支持手势拖拽的列表容器，类似于ios侧sheet组件能力
 */
public class RCTBottomSheetView extends FrameLayout implements NestedScrollingParent2 {

    /**
     * Static handle passed to the PatchProxy.isSupport/accessDispatch guard at the top of most
     * methods; when isSupport reports true, the method returns the dispatch result and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Synchronized pool keeping up to 12 Rect objects, used by obtainRect and recycleRect so hit
     * tests in isPointInView don't allocate on every ACTION_DOWN; being static, it is shared by
     * all sheet instances.
     */
    public static final Pools.Pool<Rect> rectPool = new Pools.SynchronizedPool<>(12);

    /*
     * 关闭
     */
    public static final int STATE_HIDDEN = 5;
    /*
     * 全屏展开
     */
    public static final int STATE_EXPANDED = 3;
    /*
     * 半屏展开
     */
    public static final int STATE_HALF_EXPANDED = 4;
    /*
     * 手势拖拽态
     */
    public static final int STATE_DRAGGING = 1;
    /*
     * 过渡动画态
     */
    public static final int STATE_SETTLING = 2;
    /**
     * Source-only set of legal state values; dragging and settling are transient, while hidden,
     * half-expanded and expanded are the stable states that setStateInternal records in
     * lastStableState.
     */
    @IntDef({STATE_EXPANDED, STATE_HIDDEN, STATE_HALF_EXPANDED, STATE_DRAGGING, STATE_SETTLING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * 内容高度随容器当前高度自适应
     */
    public static final int HEIGHT_MODE_AUTO_FIT = 1;
    /**
     * Source-only marker; HEIGHT_MODE_AUTO_FIT is the only value this class compares against, so
     * the default heightMode of -1, like any other value, takes the ordinary FrameLayout measuring
     * path.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HeightMode {
    }

    /**
     * 不支持手势拖拽
     */
    public static final int DRAG_MODE_NONE = 0;
    /**
     * 任意状态都支持嵌套拖拽
     */
    public static final int DRAG_MODE_AUTO = 3;
    /**
     * updateNestedDragEnabled compares drag modes by value: DRAG_MODE_NONE turns nested dragging
     * off, mode 2 turns it off only while expanded, and every other value (including the default 1
     * and DRAG_MODE_AUTO) turns it on; isNestedDragMode tests for DRAG_MODE_AUTO alone.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DragMode {
    }

    /**
     * 嵌套滚动方向-向上
     */
    public static final int SCROLL_DIRECTION_UP = -1;
    /**
     * 嵌套滚动方向-不变
     */
    public static final int SCROLL_DIRECTION_NONE = 0;
    /**
     * 嵌套滚动方向-向下
     */
    public static final int SCROLL_DIRECTION_DOWN = 1;
    /**
     * dispatchTouchEvent and clampViewPositionVertical record a finger moving down (positive dy)
     * as SCROLL_DIRECTION_UP and a finger moving up as SCROLL_DIRECTION_DOWN; tryCaptureView
     * passes the value to canScrollVertically as its direction, where -1 asks about scrolling
     * toward the top.
     */
    @IntDef({SCROLL_DIRECTION_UP, SCROLL_DIRECTION_NONE, SCROLL_DIRECTION_DOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollDirection {
    }

    /**
     * Created in the constructor with DragCallback; it captures finger drags of the content view
     * and runs the slide started by animateToState, advanced per frame by computeScroll and
     * SettleRunnable.
     */
    public ViewDragHelper dragHelper;
    /**
     * Single listener set by setBottomSheetCallback; it is notified after the entries of
     * bottomSheetCallbacks on each state or height change.
     */
    public BottomSheetCallback callback;
    /**
     * Notified in list order on each state and height change; it must exist before the first
     * change because setStateInternal and setCurrentHeightInternal iterate it with no null check.
     */
    public ArrayList<BottomSheetCallback> bottomSheetCallbacks;

    /**
     * Cap, in pixels per second, passed to computeCurrentVelocity so the velocities fed into
     * getTargetState never exceed the system's scaled maximum fling speed.
     */
    public float maxFlingVelocity;
    //基准滑动距离
    public int touchSlop;
    //手势跟踪器
    public VelocityTracker velocityTracker;
    /**
     * Pointer whose velocity getXVelocity and getYVelocity read; set on ACTION_DOWN when the
     * scrolling child is hit, and set back to -1 (MotionEvent.INVALID_POINTER_ID) on up, cancel
     * and in resetTouchState.
     */
    public int activePointerId;
    /**
     * Down coordinates in this view's space; tryStartDrag measures the horizontal swipe from
     * these, not from the previous move.
     */
    public int downX;
    public int downY;
    //记录前一个触摸点坐标
    public int lastTouchX;
    public int lastTouchY;
    //记录前一个分发触摸点坐标
    public int lastDispatchX;
    public int lastDispatchY;
    //当前容器内的可滚动视图
    public WeakReference<View> scrollingChildRef;
    //当前容器的核心内容视图，适用于高度自适应模式
    public WeakReference<View> coreViewRef;
    //是否触摸了内容滚动组件
    public boolean scrollChildTouched;
    //是否触及使能面板
    public boolean maskTouched;
    //状态相关
    public int state = STATE_HIDDEN;
    //上一个稳定态状态相关，用来恢复
    public int lastStableState = STATE_HIDDEN;
    //是否需要进行状态修正
    public boolean needsSettle;

    //拖拽来源：0-无、1-横向手势拖拽、2-嵌套滚动拖拽
    public int dragSource = 0;
    //横向拖拽是否已锁定
    public boolean dragLocked = false;
    //单位像素比
    public float pixelRatio = 1f;
    //当前的嵌套滚动方向
    public int scrollDirection;
    //是否支持半展开
    public boolean halfExpandedEnabled = false;
    //半展的高度，非正数时半展高度=容器高度/2
    public int halfExpandedHeight = -1;
    //当前内容高度
    public int currentHeight;
    //内容容器高度模式
    public int heightMode = -1;
    //内容高度自适应时的最小高度，仅在heightMode为HEIGHT_MODE_AUTO_FIT时生效
    public int minHeightForAutoFit = 0;
    //是否可通过点击使能区域关闭
    public boolean maskClosable = true;
    //点击使能区关闭的优化逻辑：仅点击内容视图以外的区域时关闭
    public boolean maskClosableOptEnable = true;
    //是否支持ScrollView的Fling滑动，支持轻划操作
    public boolean nestedScrollViewFlingEnable = false;
    //是否支持RecyclerView的Fling滑动，支持轻划操作
    public boolean nestedRecyclerViewFlingEnable = false;
    //收起临界比例值，取值范围0-1
    public float closeHeightRatio = 0.85f;
    //全展态下的收起临界比例，非正数时使用closeHeightRatio
    public float expandedCloseHeightRatio = -1f;
    //recyclerView判断是否可滚动是否替换成新的方案
    public boolean recyclerViewCanScrollOptEnable = false;
    //拖拽模式
    public int dragMode = 1;
    //当前状态是否支持嵌套拖拽
    public boolean nestedDragEnabled = true;

    //是否支持拖拽到半屏高度
    public boolean dragToHalfExpandedEnable = true;
    //是否支持webview的嵌套滚动
    public boolean nestedWebViewScrollEnable = false;
    //半展开状态容器是否打上ffp标记
    public boolean halfExpandedFFPEnable = false;

    //水平方向拖动是否可用
    public boolean horizontalDragEnable = false;

    /**
     * Reused settle driver: created on the first animated settle with the child present at that
     * moment, after which animateToState only rewrites its targetState and settling flag.
     */
    public SettleRunnable settleRunnable = null;

    //初始半展高度
    public int initialHalfHeight = 0;

    /**
     * Read once in the constructor from the HornConfig settings and stays false when getSettings
     * returns null; it gates the half-expanded hold rules in scrollContentBy, onNestedPreFling,
     * getTargetState, shouldHandleDrag and clampViewPositionVertical.
     */
    public boolean hornDragEnabled;

    /**
     * Attached to a touched RecyclerView by attachScrollListener when
     * nestedRecyclerViewFlingEnable is set; it relays list scrolls that happen outside a
     * nested-scroll pass, such as a fling after the finger lifts, into the container.
     */
    public RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View child = getChild();
            // 非嵌套滚动过程中，将列表的滚动传递给容器
            if (nestedRecyclerViewFlingEnable && nestedDragEnabled && !nestedScrolling) {
                // 内容视图未到顶部时才移动容器
                if (child != null && child.getTop() > 0) {
                    // consumed is null because the list has already scrolled by dy; the container
                    // then moves by the same amount, rising for positive dy and lowering only when
                    // the list can no longer scroll toward its top.
                    scrollContentBy(recyclerView, dy, null);
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * True from the first touch-type onNestedPreScroll until onStopNestedScroll, so the ScrollView
     * and RecyclerView listeners don't move the sheet a second time for movement scrollContentBy
     * already handled.
     */
    public boolean nestedScrolling;

    public RCTBottomSheetView(@NonNull Context context) {
        this(context, null);
        // The guard runs after the chained constructor has already fully initialized the view.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12124097)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12124097);
        }
    }

    public RCTBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 8587383)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 8587383);
        }
    }

    /**
     * Sets up the drag helper, the slop and fling thresholds, and the pixelRatio that converts
     * horizontal swipe distance into vertical sheet movement.
     */
    public RCTBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 13260197)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 13260197);
            return;
        }
        bottomSheetCallbacks = new ArrayList<>();

        // Sensitivity 1f leaves ViewDragHelper's touch slop at the system default.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        // Display height divided by width; on a 2400 x 1080 screen it is about 2.22, so a 10 px
        // horizontal move shifts the sheet by (int)(10 * 2.22) = 22 px in onTouchEvent.
        pixelRatio = (float) context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().widthPixels;
        HornSettings settings = HornConfig.getSettings();
        if (settings != null) {
            hornDragEnabled = settings.isDragOptEnabled();
        }
    }

    /**
     * Returns a pooled Rect, or a new one when the pool is empty; callers return it through
     * recycleRect when done, as isPointInView does in a finally block.
     */
    @NonNull
    public static Rect obtainRect() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14041976)) {
            return (Rect) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14041976);
        }
        Rect rect = rectPool.acquire();
        return rect == null ? new Rect() : rect;
    }

    /**
     * Adds the layout top of descendant and of each ViewGroup parent up to, but not including,
     * ancestor, using layout tops only and no scroll offsets. Example: a core view at top 40
     * inside a view at top 100 whose parent is ancestor gives 40 + 100 = 140. If ancestor is never
     * met, the walk continues to the root.
     */
    public static int getDescendantOffset(View ancestor, View descendant) {
        if (PatchProxy.isSupport(new Object[]{ancestor, descendant}, null, changeQuickRedirect, 11352663)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ancestor, descendant}, null, changeQuickRedirect, 11352663);
        }
        if (descendant == ancestor) {
            return 0;
        }
        int offset = descendant.getTop();
        ViewParent descendantParent = descendant.getParent();
        if (descendantParent instanceof ViewGroup) {
            offset += getDescendantOffset(ancestor, (View) descendantParent);
        }
        return offset;
    }

    /**
     * Emptied before pooling so the next obtainRect caller receives a zeroed Rect.
     */
    public static void recycleRect(@NonNull Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, null, changeQuickRedirect, 4740608)) {
            PatchProxy.accessDispatch(new Object[]{rect}, null, changeQuickRedirect, 4740608);
            return;
        }
        rect.setEmpty();
        rectPool.release(rect);
    }

    /**
     * 获取内容布局，这里强制模板中第一层的Child为内容布局
     *
     * @return view
     */
    private View getChild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12256919)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12256919);
        }
        // Only child 0 is treated as the content view; layoutContent and the offsets in
        // scrollContentBy and dragContentBy move that child alone.
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    /**
     * 查找当前sheet的核心视图，用于适配高度变化
     * 核心视图找不到时，如果只有一个子视图，则使用整块内容视图作为核心视图
     * 查找策略只在第一个子view中寻找，深度优先
     * 查找结果会有缓存
     *
     * @return 容器中的核心View
     */
    private View getCoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1544907)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1544907);
        }
        // The cached reference is dropped by resetTouchState on each ACTION_DOWN, so the
        // depth-first search runs again at most once per gesture while it succeeds.
        View coreView = coreViewRef != null ? coreViewRef.get() : null;
        if (coreView == null && getChildCount() > 0) {
            View contentView = getChildAt(0);
            coreView = findCoreView(contentView);
            if (coreView != null) {
                coreViewRef = new WeakReference<>(coreView);
            } else {
                // The whole content view becomes the core view only when it is the sole child;
                // with several children and no marked view, null is returned and nothing is
                // cached, so the search repeats on every call.
                if (contentView != null && getChildCount() <= 1) {
                    coreView = contentView;
                    coreViewRef = new WeakReference<>(coreView);
                }
            }
        }
        return coreView;
    }

    /**
     * Configured height capped at the container height, or half the container when none is
     * configured. Example: container 1600 with halfExpandedHeight 2000 gives 1600; with the
     * default -1 it gives 800. Before the first layout getHeight() is 0, so the result is 0.
     */
    private int getHalfExpandedHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14673018)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14673018);
        }
        return halfExpandedHeight > 0 ? Math.min(getHeight(), halfExpandedHeight) : getHeight() / 2;
    }

    private View getScrollingChild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12608640)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12608640);
        }
        View scrollingChild = scrollingChildRef != null ? scrollingChildRef.get() : null;
        if (scrollingChild == null && getChildCount() > 0) {
            //找到第一级子布局
            View contentView = getChildAt(0);
            // When no nested scrolling child is found, setupScrollView enables nested scrolling on
            // ScrollViews and tags WebViews, and the lookup is then repeated on the same tree.
            View realScrollingChild = ScrollViewUtils.findNestedScrollingChild(contentView);
            if (realScrollingChild == null) {
                //未找到可滚动视图时，遍历视图树，开启ScrollView的嵌套滚动并标记WebView
                setupScrollView(contentView);
            }
            scrollingChild = ScrollViewUtils.findNestedScrollingChild(contentView);
            if (scrollingChild != null) {
                // Only a found view is cached; a miss runs both searches again on the next call.
                scrollingChildRef = new WeakReference<>(scrollingChild);
            }
        }
        return scrollingChild;
    }

    private float getXVelocity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5921578)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5921578);
        }
        if (velocityTracker == null) {
            return 0;
        }
        // Units of 1000 give pixels per second, capped at maxFlingVelocity; the result is 0 when
        // no tracker exists yet.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getXVelocity(activePointerId);
    }

    private float getYVelocity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6039820)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6039820);
        }
        if (velocityTracker == null) {
            return 0;
        }
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getYVelocity(activePointerId);
    }

    /**
     * The only writer of currentHeight; an equal height returns early, so layout and callbacks run
     * only on a real change.
     */
    private void setCurrentHeightInternal(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, 11037504)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, 11037504);
            return;
        }
        if (height == currentHeight) {
            return;
        }
        currentHeight = height;
        // Auto-fit resizing waits until the container has a height, because the core size is
        // derived from currentHeight against getHeight().
        if (heightMode == HEIGHT_MODE_AUTO_FIT && getHeight() > 0) {
            // 高度自适应模式下，ReactNative内容直接重新布局核心视图，否则请求重新布局
            if (isInReactContext()) {
                layoutContent(true);
            } else {
                requestLayout();
            }
        }
        // Listeners receive the state as it stands now, which is why scrollContentBy and
        // dragContentBy set the state before the height.
        for (int i = 0; i < bottomSheetCallbacks.size(); i++) {
            bottomSheetCallbacks.get(i).onHeightChanged(RCTBottomSheetView.this, state, currentHeight);
        }
        if (callback != null) {
            callback.onHeightChanged(this, state, currentHeight);
        }
    }

    private void setStateInternal(int newState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newState)}, this, changeQuickRedirect, 4053864)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newState)}, this, changeQuickRedirect, 4053864);
            return;
        }
        // Callbacks fire only when the state actually differs from the current one.
        if (newState != state) {
            state = newState;
            for (int i = 0; i < bottomSheetCallbacks.size(); i++) {
                bottomSheetCallbacks.get(i).onStateChanged(RCTBottomSheetView.this, newState);
            }
            if (callback != null) {
                callback.onStateChanged(RCTBottomSheetView.this, newState);
            }
        }

        // lastStableState follows only hidden, half-expanded and expanded; dragging and settling
        // leave it at the stable state the gesture started from, which getTargetState,
        // scrollContentBy and clampViewPositionVertical read.
        if (newState != lastStableState) {
            if (newState == STATE_HIDDEN || newState == STATE_HALF_EXPANDED || newState == STATE_EXPANDED) {
                lastStableState = newState;
            }
        }
    }

    /**
     * 在视图树中，开启所有ScrollView的嵌套滚动，并将WebView标记为嵌套滚动目标
     *
     * @param view 被遍历的视图
     */
    private void setupScrollView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 6082801)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 6082801);
            return;
        }
        if (view == null) {
            return;
        }
        // ScrollViews are not descended into and WebViews are only tagged; recursion continues
        // through other ViewGroups only.
        if (view instanceof ScrollView) {
            view.setNestedScrollingEnabled(true);
        } else if (view instanceof WebView) {
            // Stores the marker string under the react_test_id tag key so the repeated lookup in
            // getScrollingChild runs on a tagged WebView.
            view.setTag(com.rentenia.android.sellermp.R.id.react_test_id, "nestedscroll.target");
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int index = 0; index < count; index++) {
                setupScrollView(viewGroup.getChildAt(index));
            }
        }
    }

    /**
     * Returns true only when a horizontal drag is already running or was locked by an earlier
     * call. The call that first detects the swipe sets dragLocked but still returns false, so the
     * drag begins on the next ACTION_MOVE.
     */
    public final boolean checkDragStart(int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, 5148860)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, 5148860);
        }
        if (!horizontalDragEnable) {
            return false;
        }
        //已在拖拽中或已锁定，无需重复检查
        if (dragSource == 1 || dragLocked) {
            return true;
        }
        // Example with touchSlop 16 in half-expanded state: dx 30 and dy 10 locks; dx -30
        // (leftward), dx 12 (under slop) or dx 20 with dy 25 never locks.
        if (dragSource == 0
                && (state == STATE_HALF_EXPANDED || state == STATE_EXPANDED)
                && dx > 0
                && dx > Math.abs(dy)
                && dx > touchSlop) {
            //向右滑动且横向位移大于纵向位移时先锁定，下一次MOVE时开始拖拽
            dragLocked = true;
        }
        return false;
    }

    public final boolean tryStartDrag(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 16605485)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 16605485);
        }
        // Called from onInterceptTouchEvent; only moves can start a horizontal drag, and dx and dy
        // are measured from the down point.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int dx = x - downX;
        int dy = y - downY;
        if ((state == STATE_HALF_EXPANDED || state == STATE_EXPANDED)
                && checkDragStart(dx, dy)) {
            //开始横向拖拽，拦截事件
            dragSource = 1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 收起当前容器
     */
    public void close(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8197310)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8197310);
            return;
        }
        FLog.i("RCTBottomSheetView", "close animate:" + animate);
        if (animate) {
            // While a layout is pending the height may be stale, so the slide is posted to run
            // after the layout pass.
            if (isLayoutRequested()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        animateToState(STATE_HIDDEN, false);
                    }
                });
            } else {
                animateToState(STATE_HIDDEN, false);
            }
        } else {
            // Without animation the state and height jump to hidden, and requestLayout lets
            // onLayout place the content at top = getHeight().
            setStateInternal(STATE_HIDDEN);
            setCurrentHeightInternal(0);
            requestLayout();
        }
    }

    /**
     * 移动视口
     *
     * @param child        滚动目标视图
     * @param dyUnconsumed 需要移动的距离
     * @param consumed     容器消耗的距离，写入consumed[1]
     */
    public final void scrollContentBy(@NonNull View child, int dyUnconsumed, int[] consumed) {
        if (PatchProxy.isSupport(new Object[]{child, new Integer(dyUnconsumed), consumed}, this, changeQuickRedirect, 8206692)) {
            PatchProxy.accessDispatch(new Object[]{child, new Integer(dyUnconsumed), consumed}, this, changeQuickRedirect, 8206692);
            return;
        }
        // Positive dy (finger moving up) grows the sheet before the child scrolls; the part used
        // is written to consumed[1] so the child scrolls only the rest.
        if (dyUnconsumed > 0) {
            // 支持用户主动保持半屏态
            if(hornDragEnabled) {
                if(state == STATE_HALF_EXPANDED && isNestedDragMode()) {
                    // 半屏态下不消耗位移
                    if (consumed != null && consumed.length > 1) {
                        consumed[1] = 0;
                    }
                    return;
                } else if (state == STATE_DRAGGING && lastStableState == STATE_HALF_EXPANDED && isNestedDragMode()) {
                    // While dragging away from half-expanded, the sheet may rise only until it
                    // reaches initialHalfHeight; at or above that height the scroll goes to the
                    // child instead.
                    if(currentHeight < initialHalfHeight) {
                        // 未达到初始半屏高度时正常移动容器
                    } else {
                        if (consumed != null && consumed.length > 1) {
                            consumed[1] = 0;
                        }
                        return;
                    }
                }
            }
            // Already at full height: nothing is consumed and consumed is left as passed in.
            if (currentHeight >= getHeight()) {
                return;
            }
            // Clamped so the height never passes the container height. Example: height 1600,
            // currentHeight 1500 and dy 300 give distance 100, new height 1600 and STATE_EXPANDED.
            int distance = Math.min(getHeight() - currentHeight, dyUnconsumed);
            //移动视口
            View contentView = getChild();
            if (contentView != null) {
                // Moving the top up by distance keeps the content's top at getHeight() -
                // currentHeight once the height is updated.
                ViewCompat.offsetTopAndBottom(contentView, -distance);
                dragSource = 2;
            }
            //调整容器尺寸，更新状态为全展态/拖拽态
            int newHeight = currentHeight + distance;
            setStateInternal(newHeight >= getHeight() ? STATE_EXPANDED : STATE_DRAGGING);
            setCurrentHeightInternal(newHeight);
            // Only a move that leaves the sheet short of full height sets needsSettle, so
            // onStopNestedScroll snaps it to a stable state; reaching full height clears the flag.
            if (distance > 0) {
                //消耗了位移，需要进行状态修正
                needsSettle = state == STATE_DRAGGING;
            }
            if (consumed != null) {
                consumed[1] = distance;
            }
        } else if (dyUnconsumed < 0) {
            // Negative dy (finger moving down) first lets the child scroll back toward its top;
            // the sheet shrinks only once the child cannot scroll up any further.
            boolean canScrollUp = ScrollViewUtils.canScrollVertically(child, -1,
                    recyclerViewCanScrollOptEnable);
            if (canScrollUp) {
                return;
            }
            if (currentHeight <= 0) {
                return;
            }
            // Clamped so the height never drops below zero. Example: currentHeight 200 and dy -350
            // give distance -200, height 0 and STATE_HIDDEN.
            int distance = Math.max(-currentHeight, dyUnconsumed);
            //移动视口
            View contentView = getChild();
            if (contentView != null) {
                ViewCompat.offsetTopAndBottom(contentView, -distance);
                dragSource = 2;
            }
            //调整容器尺寸，更新状态为关闭态/拖拽态
            int newHeight = currentHeight + distance;
            setStateInternal(newHeight <= 0 ? STATE_HIDDEN : STATE_DRAGGING);
            setCurrentHeightInternal(newHeight);
            needsSettle = state == STATE_DRAGGING;
            if (consumed != null) {
                consumed[1] = distance;
            }
        }
    }

    public final int getTargetState(float velocity) {
        if (PatchProxy.isSupport(new Object[]{new Float(velocity)}, this, changeQuickRedirect, 11827194)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(velocity)}, this, changeQuickRedirect, 11827194);
        }
        // The helper's minimum fling velocity splits flings, which are decided by direction, from
        // slow releases, which are decided by position alone.
        float velocityThreshold = dragHelper.getMinVelocity();
        // Counts both resting at half-expanded and dragging away from it.
        boolean isFromHalfExpanded = state == STATE_HALF_EXPANDED || (state == STATE_DRAGGING && lastStableState == STATE_HALF_EXPANDED);
        if (Math.abs(velocity) > velocityThreshold) {
            // Positive velocity means the finger moved down, or right for horizontal swipes; this
            // is the direction toward closing.
            if (velocity > 0) {
                //手指向下滑动
                if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight() && dragToHalfExpandedEnable) {
                    // Half-expanded is a valid stop only when enabled, shorter than the full
                    // height, and allowed as a drag target; above it, a downward fling lands on
                    // half-expanded.
                    if(currentHeight > getHalfExpandedHeight()) {
                        // 高于半展高度时，回到半展态
                        return STATE_HALF_EXPANDED;
                    } else if (velocity > velocityThreshold * 25 || currentHeight < getHalfExpandedHeight() - PixelUtil.toPixelFromDIP(100f) || currentHeight <= getHalfExpandedHeight() * closeHeightRatio) {
                        // Reached below the half height on a very fast fling (over 25 times the
                        // threshold), more than 100 dp under the half height, or at or under
                        // closeHeightRatio of it. Example at density 3, half 800 and ratio 0.85:
                        // height 700 is none of these (700 >= 500, 700 > 680), so it returns to
                        // half.
                        return STATE_HIDDEN;
                    } else {
                        return STATE_HALF_EXPANDED;
                    }
                } else {
                    return STATE_HIDDEN;
                }
            } else {
                // Upward fling: under the hold rule, a gesture from half-expanded returns there
                // instead of expanding.
                if (shouldKeepHalfExpanded(isFromHalfExpanded)) {
                    return STATE_HALF_EXPANDED;
                }

                //手指向上滑动，根据当前容器的尺寸判断目标状态
                if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight() && currentHeight <= getHalfExpandedHeight()) {
                    // When dragging to half is disallowed, an upward fling from below the half
                    // height returns to half-expanded only if that was the last stable state;
                    // otherwise it expands.
                    if (!dragToHalfExpandedEnable) {
                        if (lastStableState == STATE_HALF_EXPANDED && currentHeight < getHalfExpandedHeight()) {
                            return STATE_HALF_EXPANDED;
                        }
                        return STATE_EXPANDED;
                    }
                    //当前高度小于等于半展高度，目标态为半展
                    return STATE_HALF_EXPANDED;
                } else {
                    return STATE_EXPANDED;
                }

            }
        } else {
            // A slow release with a half stop uses height bands: below closeHeightRatio of the
            // half height it hides, below the midpoint of half and full height it goes to half,
            // otherwise it expands. Example with height 1600, half 800 and ratio 0.85: under 680
            // hides, 680 to 1199 goes to half, 1200 and up expands.
            if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight()) {
                //未超过速度阈值，根据当前容器尺寸判断目标状态
                if (lastStableState == STATE_EXPANDED && !dragToHalfExpandedEnable) {
                    // Coming from expanded with no half stop allowed, only the expanded ratio
                    // decides: height 1600 and ratio 0.85 hides below 1360.
                    if (currentHeight < getHeight() * getExpandedCloseHeightRatio()) {
                        return STATE_HIDDEN;
                    } else {
                        return STATE_EXPANDED;
                    }
                } else if (currentHeight < getHalfExpandedHeight() * closeHeightRatio) {
                    return STATE_HIDDEN;
                } else if (currentHeight < (getHalfExpandedHeight() + getHeight()) / 2) {
                    // 低于半展与全展的中点时为半展态
                    return STATE_HALF_EXPANDED;
                } else {
                    if (shouldKeepHalfExpanded(isFromHalfExpanded)) {
                        return STATE_HALF_EXPANDED;
                    }
                    return STATE_EXPANDED;
                }
            } else {
                // With no usable half stop, the same ratio is applied to the full height.
                if (currentHeight < getHeight() * getExpandedCloseHeightRatio()) {
                    return STATE_HIDDEN;
                } else {
                    if (shouldKeepHalfExpanded(isFromHalfExpanded)) {
                        return STATE_HALF_EXPANDED;
                    }
                    return STATE_EXPANDED;
                }
            }
        }
    }

    public final int getTargetStateFromVelocity(boolean xDirection) {
        if (PatchProxy.isSupport(new Object[]{new Byte(xDirection ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13711692)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Byte(xDirection ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13711692);
        }
        // true is passed by settleAfterRelease for horizontal swipes and false by
        // onStopNestedScroll; both read the one tracker that dispatchTouchEvent fills.
        float velocity = xDirection ? getXVelocity() : getYVelocity();
        return getTargetState(velocity);
    }

    /**
     * 查找View树中的CoreView，深度优先
     *
     * @param child View
     * @return 查找到的核心Layout层
     */
    public final View findCoreView(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, 13494936)) {
            return (View) PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, 13494936);
        }
        // A view matches if it implements BottomSheetTag or has the content description
        // bottomsheet_coreview; children are searched depth first in index order and the first
        // match wins.
        if (child instanceof BottomSheetTag
                || "bottomsheet_coreview".equals(child.getContentDescription())) {
            return child;
        }
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            for (int index = 0, len = viewGroup.getChildCount(); index < len; index++) {
                View coreView = findCoreView(viewGroup.getChildAt(index));
                if (coreView != null) {
                    return coreView;
                }
            }
        }
        return null;
    }

    /**
     * 横向拖拽时移动容器内容
     *
     * @param dyUnconsumed 垂直方向移动的距离
     * @return 移动的位移量
     */
    public final int dragContentBy(int dyUnconsumed) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dyUnconsumed)}, this, changeQuickRedirect, 10866120)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(dyUnconsumed)}, this, changeQuickRedirect, 10866120);
        }
        // Uses the same clamping and state rules as scrollContentBy, but without the half-expanded
        // hold rules, the child scroll check or needsSettle. It returns the distance moved, which
        // is 0 at either limit or for dy 0.
        if (dyUnconsumed > 0) {
            if (currentHeight >= getHeight()) {
                return 0;
            }
            int distance = Math.min(getHeight() - currentHeight, dyUnconsumed);
            //移动视口
            View contentView = getChild();
            if (contentView != null) {
                ViewCompat.offsetTopAndBottom(contentView, -distance);
                // dragSource 1 marks the move as a horizontal drag so onTouchEvent settles it on
                // release.
                dragSource = 1;
            }
            //调整容器尺寸，更新状态为全展态/拖拽态
            int newHeight = currentHeight + distance;
            setStateInternal(newHeight >= getHeight() ? STATE_EXPANDED : STATE_DRAGGING);
            setCurrentHeightInternal(newHeight);
            return distance;
        } else if (dyUnconsumed < 0) {
            if (currentHeight <= 0) {
                return 0;
            }
            int distance = Math.max(-currentHeight, dyUnconsumed);
            //移动视口
            View contentView = getChild();
            if (contentView != null) {
                ViewCompat.offsetTopAndBottom(contentView, -distance);
                dragSource = 1;
            }
            //调整容器尺寸，更新状态为关闭态/拖拽态
            int newHeight = currentHeight + distance;
            setStateInternal(newHeight <= 0 ? STATE_HIDDEN : STATE_DRAGGING);
            setCurrentHeightInternal(newHeight);
            return distance;
        } else {
            return 0;
        }
    }

    public final boolean isPointInView(View target, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(x), new Integer(y)}, this, changeQuickRedirect, 5361803)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{target, new Integer(x), new Integer(y)}, this, changeQuickRedirect, 5361803);
        }
        // x and y are in this container's coordinates; the pooled Rect goes back to the pool in
        // finally, even if getDescendantRect throws.
        Rect rect = obtainRect();
        getDescendantRect(target, rect);
        try {
            return rect.contains(x, y);
        } finally {
            recycleRect(rect);
        }
    }


    /**
     * 布局内容视图，高度自适应模式下同时更新核心视图的尺寸
     *
     * @param immediate 为true时不重新布局内容视图，只更新核心视图
     */
    public final void layoutContent(boolean immediate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7442575)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7442575);
            return;
        }
        View content = getChild();
        if (content != null) {
            if (!immediate) {
                // The content's top sits currentHeight above the bottom edge and keeps its
                // measured height, so taller content runs past the bottom. Example: container
                // 1600, currentHeight 800 and measured height 1600 give top 800 and bottom 2400.
                int top = getHeight() - currentHeight;
                int bottom = top + content.getMeasuredHeight();
                int right = content.getLeft() + content.getMeasuredWidth();
                content.layout(content.getLeft(), top,
                        right, bottom);
            }
            if (isInReactContext()) {
                // ReactNative内容，高度自适应模式，实时更新内容视图
                if (heightMode == HEIGHT_MODE_AUTO_FIT) {
                    View coreView = getCoreView();
                    // Re-layout needs a ViewGroup parent to hold the core view; otherwise the core
                    // view keeps its size.
                    if (coreView == null || !(coreView.getParent() instanceof ViewGroup)) {
                        //当父容器不是ViewGroup时，不重新布局
                        return;
                    }
                    // The core view keeps its width and is forced to fill the visible height below
                    // its own offset. Example: currentHeight 800, minimum 0 and coreTop 120 give
                    // an exact height of 680.
                    int coreWidth = MeasureSpec.makeMeasureSpec(coreView.getWidth(), MeasureSpec.EXACTLY);
                    //核心视图相对内容视图的偏移
                    int coreTop = getDescendantOffset(content, coreView);
                    int coreHeight = MeasureSpec.makeMeasureSpec(Math.max(getMinHeightForAutoFit(), currentHeight) - coreTop, MeasureSpec.EXACTLY);
                    coreView.measure(coreWidth, coreHeight);
                    // Left, top and right stay as they are; only the bottom follows the new
                    // measured height.
                    coreView.layout(coreView.getLeft(), coreView.getTop(),
                            coreView.getRight(),
                            coreView.getTop() + coreView.getMeasuredHeight());
                }
            }
        }
    }

    public void setBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置半展态高度
     */
    public void setHalfExpandedHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, 16328838)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, 16328838);
            return;
        }
        FLog.i("RCTBottomSheetView", "setHalfExpandedHeight height:" +
                height + ", mHalfExpandedHeight:" +
                halfExpandedHeight + ", mState:" + state);
        // Zero and negative values are ignored, so this setter cannot bring back the default of
        // half the container once a height is set.
        if (height > 0) {
            halfExpandedHeight = height;
            // Only a resting half-expanded sheet takes the new height at once; the requested
            // layout then caps it through getHalfExpandedHeight in onLayout.
            if (state == STATE_HALF_EXPANDED) {
                setCurrentHeightInternal(height);
            }
            requestLayout();
        }
    }

    public void setHeightMode(int heightMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(heightMode)}, this, changeQuickRedirect, 4298422)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(heightMode)}, this, changeQuickRedirect, 4298422);
            return;
        }
        this.heightMode = heightMode;
        // Triggers a new measure and layout so onMeasure and layoutContent apply the new mode.
        requestLayout();
    }

    /**
     * 更新自适应模式的最小高度
     *
     * @param height 最小高度
     */
    public void setMinHeightForAutoFit(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, 12049710)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, 12049710);
            return;
        }
        FLog.i("RCTBottomSheetView", "setMinHeightForAutoFit minHeight:" + height);
        this.minHeightForAutoFit = height;
        // Used as max(minimum, currentHeight) when sizing the child or core view in auto-fit mode.
        requestLayout();
    }

    public void setMaskClosable(boolean maskClosable) {
        this.maskClosable = maskClosable;
    }

    public void setMaskClosableOptEnable(boolean enable) {
        this.maskClosableOptEnable = enable;
    }

    /**
     * 是否将ScrollView的滚动传递给容器处理
     *
     * @param enable 是否支持Fling滑动传递
     */
    public void setNestedScrollViewFlingEnable(boolean enable) {
        this.nestedScrollViewFlingEnable = enable;
    }

    /**
     * 是否将RecyclerView的滚动传递给容器处理
     *
     * @param enable 是否支持Fling滑动传递
     */
    public void setNestedRecyclerViewFlingEnable(boolean enable) {
        this.nestedRecyclerViewFlingEnable = enable;
    }

    public void setCloseHeightRatio(float ratio) {
        // Expected in 0 to 1; getTargetState applies it to the half height, and to the full height
        // when expandedCloseHeightRatio is not positive.
        this.closeHeightRatio = ratio;
    }

    public void setRecyclerViewCanScrollOptEnable(boolean enable) {
        this.recyclerViewCanScrollOptEnable = enable;
    }

    public void setDragMode(int mode) {
        // Takes effect at the next ACTION_DOWN, when resetTouchState calls
        // updateNestedDragEnabled.
        this.dragMode = mode;
    }

    public void setDragToHalfExpandedEnable(boolean enable) {
        this.dragToHalfExpandedEnable = enable;
    }

    public void setExpandedCloseHeightRatio(float ratio) {
        this.expandedCloseHeightRatio = ratio;
    }

    public float getExpandedCloseHeightRatio() {
        // Falls back to closeHeightRatio while expandedCloseHeightRatio is zero or negative, as
        // with its default of -1.
        return expandedCloseHeightRatio <= 0 ? closeHeightRatio : expandedCloseHeightRatio;
    }

    public void setNestedWebViewScrollEnable(boolean enable) {
        this.nestedWebViewScrollEnable = enable;
    }

    public void setHalfExpandedFFPEnable(boolean enable) {
        this.halfExpandedFFPEnable = enable;
    }

    public void setHalfExpandedEnable(boolean enable) {
        // Read by show, getTargetState and onViewAdded; it does not move a sheet that is already
        // showing.
        this.halfExpandedEnabled = enable;
    }

    public void setHorizontalDragEnable(boolean enable) {
        this.horizontalDragEnable = enable;
    }

    public void show(boolean halfExpanded, boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(halfExpanded ? (byte) 1 : (byte) 0), new Byte(
                animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16562863)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(halfExpanded ? (byte) 1 : (byte) 0), new Byte(
                    animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16562863);
            return;
        }
        FLog.i("RCTBottomSheetView", "show halfExpanded:" +
                halfExpanded + ", animate:" + animate);
        if (animate) {
            // The target is half-expanded only when it is both requested and enabled.
            final int targetState = halfExpandedEnabled && halfExpanded ? STATE_HALF_EXPANDED : STATE_EXPANDED;
            //布局未完成时高度可能为0，等布局完成后再执行动画
            if (isLayoutRequested()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        //记录初始中部位置
                        setInitialHeightIfNeeded(targetState);
                        animateToState(targetState, false);
                    }
                });
            } else {
                //记录初始中部位置
                setInitialHeightIfNeeded(targetState);
                animateToState(targetState, false);
            }
        } else {
            if (halfExpandedEnabled && halfExpanded) {
                //记录初始中部位置
                initialHalfHeight = getHalfExpandedHeight();
                setStateInternal(STATE_HALF_EXPANDED);
                final int halfExpandedHeight = initialHalfHeight;
                // Before the first layout the half height computes to 0, so the height is left
                // alone and onLayout sets it from the half-expanded state.
                if (halfExpandedHeight > 0) {
                    setCurrentHeightInternal(halfExpandedHeight);
                }
            } else {
                // 全展
                setStateInternal(STATE_EXPANDED);
                // Before layout getHeight() is 0, and onLayout later applies the full height
                // because the state is already expanded.
                setCurrentHeightInternal(getHeight());
            }
            requestLayout();
        }
    }

    /**
     * 记录初始半展高度
     *
     * @param targetState 目标状态
     */
    private void setInitialHeightIfNeeded(int targetState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetState)}, this, changeQuickRedirect, 7934110)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetState)}, this, changeQuickRedirect, 7934110);
            return;
        }
        // Only half-expanded targets record a starting height; other targets keep the previous
        // initialHalfHeight.
        if (targetState == STATE_HALF_EXPANDED) {
            initialHalfHeight = getHalfExpandedHeight();
        }
    }

    /**
     * 以动画方式切换到目标状态
     *
     * @param state 新状态
     */
    public final void animateToState(int state, boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state), new Byte(
                immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9380835)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state), new Byte(
                    immediately ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, 9380835);
            return;
        }
        View child = getChild();
        if (child == null) {
            return;
        }
        // Target top of the content view: hidden at getHeight(), half-expanded at getHeight()
        // minus the half height, and any other state, including transient ones, at 0, which is
        // fully expanded.
        int top;
        if (state == STATE_HALF_EXPANDED) {
            int halfExpandedHeight = getHalfExpandedHeight();
            top = getHeight() - halfExpandedHeight;
        } else if (state == STATE_HIDDEN) {
            top = getHeight();
        } else {
            top = 0;
        }
        // immediately is true only from onViewReleased, where the helper still holds the captured
        // view that settleCapturedViewAt requires; otherwise smoothSlideViewTo starts a fresh
        // slide. Either returns false when the view is already at top, and the state is then set
        // directly.
        final boolean isSettling = immediately ? dragHelper.settleCapturedViewAt(child.getLeft(), top) : dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
        if (isSettling) {
            setStateInternal(STATE_SETTLING);
            // Created once; it keeps posting on the child it was first given.
            if (settleRunnable == null) {
                settleRunnable = new SettleRunnable(child, state);
            }
            // When a settle loop is already marked running, only its target changes, so no second
            // loop is posted.
            if (isSettling(settleRunnable)) {
                setTargetState(settleRunnable, state);
            } else {
                setTargetState(settleRunnable, state);
                ViewCompat.postOnAnimation(child, settleRunnable);
                setSettling(settleRunnable, true);
            }
        } else {
            setStateInternal(state);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        if (PatchProxy.isSupport(new Object[]{child, target, new Integer(axes)}, this, changeQuickRedirect, 15481843)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{child, target, new Integer(axes)}, this, changeQuickRedirect, 15481843);
        }
        // Non-typed nested-scroll callbacks are forwarded as touch-type events to the typed
        // versions below.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this,
                changeQuickRedirect, 12223768)) {
            PatchProxy.accessDispatch(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this,
                    changeQuickRedirect, 12223768);
            return;
        }
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 2943735)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 2943735);
            return;
        }
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY,
                                 boolean consumed) {
        if (PatchProxy.isSupport(new Object[]{target, new Float(velocityX), new Float(velocityY), new Byte(consumed ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, 5690056)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{target, new Float(
                    velocityX), new Float(velocityY),
                    new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5690056);
        }
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (PatchProxy.isSupport(new Object[]{target, new Float(velocityX), new Float(velocityY)}, this,
                changeQuickRedirect, 6165995)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{target, new Float(
                    velocityX), new Float(velocityY)}, this,
                    changeQuickRedirect, 6165995);
        }
        View child = getScrollingChild();
        if (child != null) {
            if(hornDragEnabled && state == STATE_HALF_EXPANDED) {
                if (velocityY < 0) {
                    // 列表仍可向下滚动或为DRAG_MODE_AUTO模式时，容器不处理fling
                    if (ScrollViewUtils.canScrollVertically(target, 1, recyclerViewCanScrollOptEnable) || isNestedDragMode()) {
                        return false;
                    }
                } else if (velocityY > 0) {
                    // 列表仍可向上滚动或为DRAG_MODE_AUTO模式时，容器不处理fling
                    if (ScrollViewUtils.canScrollVertically(target, -1, recyclerViewCanScrollOptEnable) || isNestedDragMode()) {
                        return false;
                    }
                }
            }
            // Below full height, returning true stops the sheet's own scrolling child from
            // flinging. This happens for any positive velocityY, or for any velocity once the list
            // can no longer scroll toward its top.
            if (target == child && state != STATE_EXPANDED) {
                if (velocityY > 0 || !ScrollViewUtils.canScrollVertically(target, -1, recyclerViewCanScrollOptEnable)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 支持嵌套滚动
     * @param child The ViewParent relevant to the nested scrolling operation.
     * @param target
     * @param nestedScrollAxes Flags consisting of a combination of {@link ViewCompat#SCROLL_AXIS_HORIZONTAL}
     *                         and/or {@link ViewCompat#SCROLL_AXIS_VERTICAL}.
     * @param type the type of input which cause this event.
     * @return 是否开启嵌套滚动
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes,
                     int type) {
        if (PatchProxy.isSupport(new Object[]{child, target, new Integer(nestedScrollAxes), new Integer(type)}, this,
                changeQuickRedirect, 10178948)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{child, target, new Integer(nestedScrollAxes), new Integer(
                    type)}, this, changeQuickRedirect, 10178948);
        }
        // Only touch-driven vertical scrolls are accepted, and only while nestedDragEnabled;
        // accepting clears needsSettle so leftovers from an earlier gesture cannot trigger a
        // settle.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (nestedDragEnabled) {
                needsSettle = false;
                return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
            }
        }
        return false;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(type)}, this, changeQuickRedirect, 9648814)) {
            PatchProxy.accessDispatch(new Object[]{target, new Integer(type)}, this, changeQuickRedirect, 9648814);
            return;
        }
        nestedScrolling = false;
        // Only a drag started by nested scrolling is cleared here; a horizontal drag (1) keeps its
        // marker until onTouchEvent handles the release.
        if (dragSource == 2) {
            dragSource = 0;
        }
        //已全展且列表可滚动时，保持全展状态
        if (getHeight() > 0 && currentHeight >= getHeight()) {
            if (ScrollViewUtils.canScrollVertically(target, -1, recyclerViewCanScrollOptEnable)
                    || ScrollViewUtils.canScrollVertically(target, 1, recyclerViewCanScrollOptEnable)) {
                setStateInternal(STATE_EXPANDED);
                return;
            }
        }
        // Nothing moved the sheet into dragging during this scroll, so no settle is needed.
        if (!needsSettle) {
            return;
        }
        //根据纵向速度和容器尺寸判断目标态
        animateToState(getTargetStateFromVelocity(false), false);
        // Cleared after the slide starts, so a later stop without movement does not settle again.
        needsSettle = false;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(dx), new Integer(dy), consumed, new Integer(type)}, this,
                changeQuickRedirect, 15859503)) {
            PatchProxy.accessDispatch(new Object[]{target, new Integer(dx), new Integer(dy), consumed, new Integer(type)}, this,
                    changeQuickRedirect, 15859503);
            return;
        }
        //不处理非touch滚动
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }
        // Set before scrollContentBy so the scroll listeners fired by the same movement skip the
        // container.
        nestedScrolling = true;
        scrollContentBy(target, dy, consumed);
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9435631)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9435631);
            return;
        }
        // Keeps scheduling frames while the helper's scroller is still moving the content view.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 359930)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 359930);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture state, including the velocity tracker, is reset before
                // onInterceptTouchEvent sees the down, so velocities cover this gesture only.
                resetTouchState();
                lastDispatchX = (int) event.getX();
                lastDispatchY = (int) event.getY();
                if (hornDragEnabled) {
                    scrollDirection = SCROLL_DIRECTION_NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dispatchX = (int) event.getX();
                int dispatchY = (int) event.getY();
                int dx = dispatchX - lastDispatchX;
                int dy = dispatchY - lastDispatchY;
                lastDispatchX = dispatchX;
                lastDispatchY = dispatchY;
                // 记录纵向滚动方向
                if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > touchSlop) {
                    if (dy > 0) {
                        scrollDirection = SCROLL_DIRECTION_UP;
                    } else {
                        scrollDirection = SCROLL_DIRECTION_DOWN;
                    }
                }
                break;
        }
        // The tracker is created lazily and fed every event dispatched to this view, including
        // those the children end up handling.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 1251365)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 1251365);
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture flags are cleared on every down before deciding whether to
                // intercept.
                dragSource = 0;
                dragLocked = false;

                scrollChildTouched = false;
                maskTouched = false;
                downX = lastTouchX = (int) event.getX();
                downY = lastTouchY = (int) event.getY();
                // While a slide is running, the down is not matched against the scrolling child or
                // the mask.
                if (state == STATE_SETTLING) {
                    //过渡动画中不查找滚动视图
                } else {
                    View scrollingChild = getScrollingChild();
                    if (scrollingChild != null
                            && isPointInView(scrollingChild, downX, downY)) {
                        // The down on the scrolling child is not intercepted, so the child
                        // receives it; the pointer and scroll listeners are prepared for the
                        // nested scroll or fling that may follow.
                        activePointerId = event.getPointerId(event.getActionIndex());
                        scrollChildTouched = true;
                        attachScrollListener(scrollingChild);
                        FLog.i("RCTBottomSheetView", "findNestedScrollingChild target:" + scrollingChild.getClass().getSimpleName() + ", height:" + scrollingChild.getHeight());
                        FLog.i("RCTBottomSheetView", String.format("ACTION_DOWN ViewGroupUtils.canScrollVertically(scrollingChild, -1/1):%s/%s",
                                ScrollViewUtils.canScrollVertically(scrollingChild, -1, recyclerViewCanScrollOptEnable),
                                ScrollViewUtils.canScrollVertically(scrollingChild, 1, recyclerViewCanScrollOptEnable)));
                    } else {
                        // Intercepting the down sends the gesture to onTouchEvent, which closes
                        // the sheet on ACTION_UP if it is half-expanded. With the optimized mode,
                        // only touches outside the content view count.
                        if (maskClosable) {
                            //点中了使能区
                            if (maskClosableOptEnable) {
                                View child = getChild();
                                if (child != null && !isPointInView(child, downX, downY)) {
                                    //点在内容视图以外时才拦截
                                    maskTouched = true;
                                    return true;
                                }
                            } else {
                                maskTouched = true;
                                return true;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returns true once tryStartDrag starts a horizontal drag, which takes the rest of
                // the gesture from the children.
                if (tryStartDrag(event)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragSource = 0;
                dragLocked = false;

                scrollChildTouched = false;
                maskTouched = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        if (dragHelper != null) {
            // Otherwise the helper decides, using tryCaptureView and its slop, whether to take the
            // gesture for a vertical drag.
            if (dragHelper.shouldInterceptTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(
                right), new Integer(bottom)}, this, changeQuickRedirect, 399172)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(
                    right), new Integer(bottom)},
                    this, changeQuickRedirect, 399172);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Stable states recompute currentHeight from the new size, so a resize keeps the sheet at
        // its stop; hidden, dragging and settling keep their height.
        if (state == STATE_EXPANDED) {
            setCurrentHeightInternal(getHeight());
        } else if (state == STATE_HALF_EXPANDED) {
            setCurrentHeightInternal(getHalfExpandedHeight());
        }
        //按当前高度重新布局内容视图
        layoutContent(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, 1158437)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                    changeQuickRedirect, 1158437);
            return;
        }
        // Normal FrameLayout measuring is used except for native, non-React content in auto-fit
        // mode.
        if (isInReactContext() || heightMode != HEIGHT_MODE_AUTO_FIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        View child = getChild();
        if (child != null) {
            FrameLayout.LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
            // Width follows the usual FrameLayout rules, with padding and the child's margins
            // removed from the available space.
            int childWidthMeasureSpec =
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + childLayoutParams.leftMargin + childLayoutParams.rightMargin, childLayoutParams.width);
            int childHeightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(Math.max(getMinHeightForAutoFit(), currentHeight), MeasureSpec.EXACTLY);
            // The child gets exactly the visible height, raised to min(container height,
            // minHeightForAutoFit). Example: currentHeight 300, minimum 500 and container 1600
            // give 500.
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 1064860)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 1064860);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // A tap that started on the mask closes only a half-expanded sheet; in other
                // states the gesture just ends.
                if (maskClosable && maskTouched) {
                    if (state == STATE_HALF_EXPANDED) {
                        //半展态下点击使能区，关闭容器
                        close(true);
                    }
                }
                // 继续执行ACTION_CANCEL的处理
            case MotionEvent.ACTION_CANCEL:
                // Only horizontal drags settle here; nested scrolls settle in onStopNestedScroll
                // and helper drags in onViewReleased.
                if (dragSource == 1) {
                    settleAfterRelease();
                }
                dragSource = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                int dx = x - lastTouchX;
                lastTouchX = x;
                lastTouchY = y;
                if (dragSource == 1) {
                    // Rightward movement lowers the sheet: dx 10 with pixelRatio 2.22 passes -22
                    // to dragContentBy, and leftward movement raises it.
                    dragContentBy(-(int) (dx * pixelRatio));
                    return true;
                }
                break;
        }
        // A mask gesture on a half-expanded sheet is claimed here without reaching the drag
        // helper.
        if (maskClosable && maskTouched && state == STATE_HALF_EXPANDED) {
            return true;
        }
        if (dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }
        // The event is claimed only while the sheet is dragging; otherwise a false result on
        // ACTION_DOWN means this view gets no further events of that gesture.
        return state == STATE_DRAGGING;
    }

    @Override
    public void onViewAdded(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, 11711795)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, 11711795);
            return;
        }
        super.onViewAdded(child);
        // Children added while both flags are on are tagged under INSPECT_VIEW_TAG_KEY; turning
        // the flags on later does not tag children already added.
        if (halfExpandedEnabled && halfExpandedFFPEnable && child != null) {
            child.setTag(Constants.INSPECT_VIEW_TAG_KEY, "ffp_inspect_view");
        }
    }

    /**
     * 为滚动视图挂载滚动监听，将其滚动传递给容器
     */
    public final void attachScrollListener(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 9152209)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 9152209);
            return;
        }
        // ScrollView's setOnScrollChangeListener needs API 23 and replaces any scroll-change
        // listener the view had before.
        if (nestedScrollViewFlingEnable && view instanceof ScrollView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((ScrollView) view).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    View child = getChild();
                    if (!nestedScrolling && nestedDragEnabled && child != null && child.getTop() > 0) {
                        // Passes the ScrollView's own scroll step with consumed null, moving the
                        // sheet only while it is below full height (content top above 0) and
                        // outside a nested-scroll pass.
                        scrollContentBy(view,scrollY - oldScrollY, null);
                    }
                }
            });
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // Removed before re-adding so repeated downs on the same list never register it twice;
            // with the flag off it simply stays detached.
            recyclerView.removeOnScrollListener(recyclerScrollListener);
            if (nestedRecyclerViewFlingEnable) {
                recyclerView.addOnScrollListener(recyclerScrollListener);
            }
        }
    }

    /**
     * 自动修正容器位置，松手后
     */
    public final void settleAfterRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2133712)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2133712);
            return;
        }
        // A drag that reached full height just stays expanded with no slide.
        if (getHeight() > 0
                && currentHeight >= getHeight()) {
            setStateInternal(STATE_EXPANDED);
            return;
        }
        //根据横向速度和容器尺寸判断目标态
        int targetState = getTargetStateFromVelocity(true);
        // The target comes from horizontal velocity, so a fast rightward swipe counts as a
        // downward fling; a half-expanded result is overridden when the gesture started from
        // expanded.
        if (targetState == STATE_HALF_EXPANDED && lastStableState == STATE_EXPANDED) {
            // 如果上一次是全屏状态，放手时要完全收起
            targetState = STATE_HIDDEN;
        }
        animateToState(targetState, false);
    }

    public final void resetTouchState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7584022)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7584022);
            return;
        }
        //清除内部触摸状态
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        // Dropping the cached views makes the next lookups search the current content tree again.
        scrollingChildRef = null;
        coreViewRef = null;
        scrollDirection = SCROLL_DIRECTION_NONE;

        // 同步可嵌套滚动的状态
        updateNestedDragEnabled();
    }

    public final void updateNestedDragEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2934223)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2934223);
            return;
        }
        switch (dragMode) {
            case RCTBottomSheetView.DRAG_MODE_NONE:
                nestedDragEnabled = false;
                break;
            // Mode 2 depends on the state at ACTION_DOWN, so a sheet that becomes expanded
            // mid-gesture keeps nested dragging until the next touch.
            case 2:
                // 全展态下不支持嵌套拖拽
                nestedDragEnabled = (state != STATE_EXPANDED);
                break;
            default:
                nestedDragEnabled = true;
                break;
        }
    }

    public final boolean shouldKeepHalfExpanded(boolean isFromHalfExpanded) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFromHalfExpanded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14232395)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isFromHalfExpanded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14232395);
        }
        // Joins the three conditions of the hold rule: hornDragEnabled, a gesture that started
        // from half-expanded, and DRAG_MODE_AUTO.
        return hornDragEnabled && isFromHalfExpanded && isNestedDragMode();
    }

    /**
     * 是否为DRAG_MODE_AUTO拖拽模式
     * @return 是
     */
    public boolean isNestedDragMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9568721)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9568721);
        }
        return dragMode == DRAG_MODE_AUTO;
    }

    /**
     * 获取自适应的最小高度，即min(容器高度，最小高度)
     *
     * @return min(容器高度，最小高度)
     */
    private int getMinHeightForAutoFit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12713115)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12713115);
        }
        // Before the first layout getHeight() is 0, so the minimum is 0 until the container has a
        // size.
        return Math.min(getHeight(), minHeightForAutoFit);
    }

    /**
     * 获取子孙视图在当前容器中的矩形区域
     *
     * @param descendant target
     * @param out        尺寸矩形，可以复用
     */
    public final void getDescendantRect(View descendant, Rect out) {
        if (PatchProxy.isSupport(new Object[]{descendant, out}, this, changeQuickRedirect, 6193816)) {
            PatchProxy.accessDispatch(new Object[]{descendant, out}, this, changeQuickRedirect, 6193816);
            return;
        }
        ScrollViewUtils.getDescendantRect(this, descendant, out);
    }

    public final boolean isInReactContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1535510)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1535510);
        }
        //判断当前上下文是否是ReactNative上下文，否则是原生上下文
        return getContext() instanceof ReactContext;
    }

    public int getState() {
        return state;
    }


    /**
     * Called synchronously: onStateChanged from setStateInternal only when the state differs, and
     * onHeightChanged from setCurrentHeightInternal only when the height differs.
     */
    public abstract static class BottomSheetCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 状态改变回调
         *
         * @param bottomSheet View
         * @param newState    STATE_EXPANDED/STATE_HALF_EXPANDED/STATE_HIDDEN/STATE_DRAGGING/STATE_SETTLING
         */
        public abstract void onStateChanged(@NonNull RCTBottomSheetView bottomSheet, int newState);

        /**
         * 高度变化回调
         *
         * @param bottomSheet View
         * @param curState    当前状态
         * @param height      当前内容高度
         */
        public abstract void onHeightChanged(@NonNull RCTBottomSheetView bottomSheet,
                                             int curState, int height);
    }

    /**
     * Static accessors used by animateToState to read and write SettleRunnable's fields; the
     * setters return the value just stored.
     */
    public static boolean isSettling(SettleRunnable settleRunnable) {
        return settleRunnable.settling;
    }

    public static boolean setSettling(SettleRunnable settleRunnable, boolean settling) {
        settleRunnable.settling = settling;
        return settleRunnable.settling;
    }

    public static int setTargetState(SettleRunnable settleRunnable, int targetState) {
        settleRunnable.targetState = targetState;
        return settleRunnable.targetState;
    }

    /**
     * Posted on targetView's animation timeline; each run advances the helper's slide and reposts
     * itself while it continues, then commits targetState.
     */
    public class SettleRunnable implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;
        public View targetView;
        public boolean settling;
        public int targetState;

        public SettleRunnable(View view, int targetState) {
            if (PatchProxy.isSupport(new Object[]{RCTBottomSheetView.this, view, new Integer(targetState)}, this, changeQuickRedirect, 13970193)) {
                PatchProxy.accessDispatch(new Object[]{RCTBottomSheetView.this, view, new Integer(targetState)}, this, changeQuickRedirect, 13970193);
                return;
            }
            targetView = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11580658)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11580658);
                return;
            }
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                // If the callback returns true, continue the animation.
                ViewCompat.postOnAnimation(targetView, this);
            } else {
                // When the half height equals the full height, a half-expanded target that ends at
                // full height is reported as expanded.
                if (state == STATE_SETTLING && targetState == STATE_HALF_EXPANDED
                        && getHeight() > 0
                        && getHalfExpandedHeight() == getHeight()
                        && currentHeight == getHeight()) {
                    //半展高度与全展高度一致时，将容器状态设置为全展
                    setStateInternal(STATE_EXPANDED);
                } else {
                    setStateInternal(targetState);
                }
            }
            settling = false;
        }

    }

    /**
     * ViewDragHelper callback that lets the content view move vertically and turns each move into
     * a height update.
     */
    public class DragCallback extends ViewDragHelper.Callback {
        public ChangeQuickRedirect changeQuickRedirect;

        public DragCallback() {
            if (PatchProxy.isSupport(new Object[]{RCTBottomSheetView.this}, this, changeQuickRedirect, 2151234)) {
                PatchProxy.accessDispatch(new Object[]{RCTBottomSheetView.this}, this,
                        changeQuickRedirect, 2151234);
                return;
            }
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (PatchProxy.isSupport(new Object[]{child, new Integer(pointerId)}, this, changeQuickRedirect, 15440600)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{child, new Integer(pointerId)}, this,
                        changeQuickRedirect, 15440600);
            }
            //当前状态不支持嵌套拖拽，不允许处理此次触摸
            if (!nestedDragEnabled) {
                return false;
            }
            //已在拖拽中
            if (state == STATE_DRAGGING) {
                return false;
            }
            // When the gesture started on the scrolling child, the container takes it only in two
            // cases: the child cannot scroll either way and a direction is known, or the child is
            // a WebView under the rules below. Otherwise the child keeps it.
            if (scrollChildTouched) {
                View scrollingChild = getScrollingChild();
                if (scrollingChild != null
                        && scrollDirection != SCROLL_DIRECTION_NONE
                        && !ScrollViewUtils.canScrollVertically(scrollingChild, -1, recyclerViewCanScrollOptEnable)
                        && !ScrollViewUtils.canScrollVertically(scrollingChild, 1, recyclerViewCanScrollOptEnable)) {
                    //滚动视图不可滚动时，由容器处理拖拽
                    return shouldHandleDrag();
                }
                // 支持WebView的嵌套滚动拖拽
                if (nestedWebViewScrollEnable && scrollingChild instanceof WebView) {
                    if(state == STATE_HALF_EXPANDED) {
                        if(hornDragEnabled && ScrollViewUtils.canScrollVertically(scrollingChild, scrollDirection, recyclerViewCanScrollOptEnable) && isNestedDragMode()) {
                            return false;
                        }
                        return shouldHandleDrag();
                    }
                    // At expanded, a WebView hands over only on a downward finger move (direction
                    // up) when it cannot scroll toward its top.
                    if(state == STATE_EXPANDED && scrollDirection < 0
                            && !ScrollViewUtils.canScrollVertically(scrollingChild, scrollDirection, recyclerViewCanScrollOptEnable)) {
                        return shouldHandleDrag();
                    }
                }
                return false;
            } else if (state == STATE_EXPANDED) {
                // 全展态下列表仍可向上滚动时，不拖拽容器
                if (activePointerId == pointerId) {
                    View scrollingChild = getScrollingChild();
                    if (scrollingChild != null && ScrollViewUtils.canScrollVertically(scrollingChild, -1, recyclerViewCanScrollOptEnable)) {
                        return false;
                    }
                }
            }
            return shouldHandleDrag();
        }

        /**
         * Returns false only with hornDragEnabled, half-expanded, DRAG_MODE_AUTO and
         * SCROLL_DIRECTION_DOWN (finger moving up), which keeps the sheet at half while such a
         * swipe stays with the content.
         */
        public final boolean shouldHandleDrag() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2700041)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2700041);
            }
            if (!hornDragEnabled) {
                return true;
            }
            // DRAG_MODE_AUTO模式的半展态下，向下滚动时不拖拽容器
            return state != STATE_HALF_EXPANDED
                    || scrollDirection == SCROLL_DIRECTION_NONE
                    || scrollDirection != SCROLL_DIRECTION_DOWN
                    || !isNestedDragMode();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(
                    dy)}, this, changeQuickRedirect, 5451603)) {
                PatchProxy.accessDispatch(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(
                        dx), new Integer(dy)}, this, changeQuickRedirect, 5451603);
                return;
            }
            //根据内容视图的位移更新当前高度
            setCurrentHeightInternal(currentHeight - dy);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, 1224835)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, 1224835);
                return;
            }
            //拖动，标记拖拽状态
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (PatchProxy.isSupport(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, changeQuickRedirect, 4896847)) {
                PatchProxy.accessDispatch(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this,
                        changeQuickRedirect, 4896847);
                return;
            }
            // Uses the helper's release velocity; true makes animateToState call
            // settleCapturedViewAt while the view is still captured.
            int targetState = getTargetState(yvel);
            animateToState(targetState, true);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (PatchProxy.isSupport(new Object[]{child, new Integer(top), new Integer(dy)}, this, changeQuickRedirect, 8546096)) {
                return (int) PatchProxy.accessDispatch(new Object[]{child, new Integer(top), new Integer(dy)}, this,
                        changeQuickRedirect, 8546096);
            }
            if (hornDragEnabled) {
                // Same convention as dispatchTouchEvent: positive dy (finger down) gives
                // SCROLL_DIRECTION_UP.
                if (Math.abs(dy) > touchSlop) {
                    scrollDirection = dy > 0 ? SCROLL_DIRECTION_UP : SCROLL_DIRECTION_DOWN;
                }
                int curTop = child.getTop();
                // bottom is the visible height implied by the current top.
                int bottom = getHeight() - curTop;
                if (state == STATE_HALF_EXPANDED) {
                    // 半展态下向上拖拽时保持当前位置
                    if (dy < 0 && isNestedDragMode()) {
                        return curTop;
                    }
                } else if (state == STATE_DRAGGING) {
                    // 从半展态开始拖拽，向上超过初始半展高度时停在初始半展位置
                    if(lastStableState == STATE_HALF_EXPANDED
                            && dy < 0 && bottom >= initialHalfHeight
                            && isNestedDragMode()) {
                        // Example: height 1600, initialHalfHeight 800 and the top at 790 (bottom
                        // 810) moving up: the top is pinned at 800.
                        return getHeight() - initialHalfHeight;
                    }
                }
            }
            // Otherwise the top stays between 0 (expanded) and getHeight() (hidden).
            return MathUtils.clamp(top, 0, getHeight());
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, 8575662)) {
                return (int) PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, 8575662);
            }
            // A non-zero range lets the helper start vertical drags even over clickable children.
            return getHeight();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DragState {

    }
}
