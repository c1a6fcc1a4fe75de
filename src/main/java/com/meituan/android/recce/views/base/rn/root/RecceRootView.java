/*
 * Hosts a rendered UI tree inside a FrameLayout and ties it to the host page's lifecycle.
 * Construction takes a RecceContext2, which drives session status and lifecycle, and
 * startRecceApplication then creates the RecceContext that runs the bundle;
 * unmountRecceApplication tears it down again. Page events (appear, disappear, foreground,
 * background, back press) are sent as app events through the context's event dispatcher, or kept
 * in currentLifecycle until a context exists and replayed at start. The view measures itself from
 * its children's extents, pushes measure specs to the UI manager and reports content-size changes.
 * A global layout listener turns visible-frame changes into keyboard show and hide events, and the
 * executeRust methods make timed blocking or callback-based calls through the same dispatcher.
 */
package com.meituan.android.recce.views.base.rn.root;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.RecceBridgeCallback;
import com.meituan.android.recce.RecceSession;
import com.meituan.android.recce.events.AppEvent;
import com.meituan.android.recce.events.RecceEvent;
import com.meituan.android.recce.events.RecceEventResult;
import com.meituan.android.recce.events.ResultCallback;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.exception.IllegalViewOperationException;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.host.Host;
import com.meituan.android.recce.host.HostInterface;
import com.meituan.android.recce.lifecycle.PluginLifecycleDispatcher;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.so.DynSoLoader;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.android.recce.utils.GsonUtils;
import com.meituan.android.recce.utils.PixelUtils;
import com.meituan.android.recce.utils.ScreenUtils;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.android.recce.views.annotation.Benchmark;
import com.meituan.android.recce.views.annotation.ThreadConfined;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.rn.uimanager.DisplayMetricsHolder;
import com.meituan.android.recce.views.base.rn.uimanager.RecceUIManager;
import com.meituan.android.recce.views.base.rn.uimanager.RecceUIManagerHelper;
import com.meituan.android.recce.views.tti.TTIData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lifecycle state is split across two contexts: mRecceContextCompat exists from construction until
 * unmount, while recceContext exists only between startRecceApplication and
 * unmountRecceApplication, so most methods check one or both for null.
 */
public class RecceRootView extends FrameLayout implements IRecceRootView {

    public static final String TAG = "RecceRootView";

    /**
     * These names are both the stored pending-lifecycle values and the event names dispatched to
     * the host.
     */
    public static final String LIFECYCLE_APPEAR = "appear";
    public static final String LIFECYCLE_DISAPPEAR = "disappear";
    public static final String LIFECYCLE_FOREGROUND = "foreground";
    public static final String LIFECYCLE_BACKGROUND = "background";

    static {
        PaladinFacade.recordId(8613061126511912413L);
    }

    /**
     * Timestamp captured when the view is created, using the report utility's clock.
     */
    public long startTime = RecceReportUtil.getCurrentTimeMillis();

    /**
     * True between start (or the attach branch in onMeasure) and unmount; runApplication, the
     * layout listener and window attach/detach handling all depend on it.
     */
    public boolean mIsAttachedToInstance;
    /**
     * When true, measuring and layout fall back to plain FrameLayout behaviour and runApplication
     * does not run the bundle; init sets it to false.
     */
    public boolean mUseSurface;
    /**
     * Set after the first successful onMeasure, so runApplication knows whether the stored specs
     * are real or still the UNSPECIFIED defaults.
     */
    public boolean mWasMeasured = false;
    /**
     * Defaults to UNSPECIFIED with size 0 until onMeasure stores the parent's real specs.
     */
    public int mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    public int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    /**
     * Last size set by onMeasure; used as the fallback dimension when measuring throws and as the
     * screenY of the keyboard-hide event.
     */
    public int mLastWidth = 0;
    public int mLastHeight = 0;

    /**
     * Created lazily by getCustomGlobalLayoutListener and reused, so the same instance is both
     * added and removed.
     */
    @Nullable
    public CustomGlobalLayoutListener mCustomGlobalLayoutListener;

    public RecceContext recceContext;

    public RecceContext2 mRecceContextCompat;
    public int mRootViewTag;

    /**
     * Holds a lifecycle event that arrived while recceContext was null, to be replayed on start;
     * the empty string means none is pending, and unmount resets it.
     */
    public String currentLifecycle = "";

    /**
     * Content extent from the last onMeasure, kept so notifyContentSizeChanged is posted only when
     * the extent actually changes.
     */
    public int lastContentHeightPixels = 0;
    public int lastContentWidthPixels = 0;

    public RecceRootView(RecceContext2 recceContext2) {
        super(recceContext2.getContext());
        init(recceContext2);
    }

    public RecceRootView(RecceContext2 recceContext2, AttributeSet attrs) {
        super(recceContext2.getContext(), attrs);
        init(recceContext2);
    }

    public RecceRootView(RecceContext2 recceContext2, AttributeSet attrs, int defStyle) {
        super(recceContext2.getContext(), attrs, defStyle);
        init(recceContext2);
    }

    /**
     * Asserts that unmountRecceApplication ran before collection: mIsAttachedToInstance is cleared
     * only there, so a view still attached when collected trips the assertion.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        Assertions.assertCondition(
                !mIsAttachedToInstance,
                "The application this RecceRootView was rendering was not unmounted before the RecceRootView was garbage collected. This usually means that your application is leaking large amounts of memory. To solve this, make sure to call ReactRootView#unmountReactApplication in the onDestroy() of your hosting Activity or in the onDestroyView() of your hosting Fragment.");
    }

    /**
     * Records session start status, disables child clipping so children may draw outside this
     * view's bounds, launches Host only when the dynamic library is already loaded, and registers
     * this view with the lifecycle dispatcher.
     */
    private void init(RecceContext2 recceContext2) {
        mRecceContextCompat = recceContext2;
        mUseSurface = false;
        recceContext2.getSession().updateStatus(RecceSession.RecceStatusEvent.RECCE_RUN_START, RecceSession.RecceStatusResult.SUCCESS);
        setClipChildren(false);
        if (DynSoLoader.isLoaded()) {
            Host.launch(recceContext2.getContext());
        }
        mRecceContextCompat.getSession().updateStatus(RecceSession.RecceStatusEvent.RECCE_RUN_START, RecceSession.RecceStatusResult.SUCCESS);
        mRecceContextCompat.getSession().updateStatus(RecceSession.RecceStatusEvent.RECCE_FOUNDATION_START, RecceSession.RecceStatusResult.SUCCESS);

        mRecceContextCompat.getLifecycle().attachRootView(this);
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return this;
    }

    @Override
    public int getRootViewTag() {
        return mRootViewTag;
    }

    @Override
    public void setRootViewTag(int rootViewTag) {
        mRootViewTag = rootViewTag;
    }

    /**
     * Must run on the UI thread. The order matters: the attached flag is set before
     * runApplication, which returns early otherwise, and the layout listener is registered only
     * once recceContext exists.
     */
    @Override
    @Benchmark(tagName = "Recce.Java.startRecceApplication")
    @ThreadConfined("UI")
    public void startRecceApplication() {
        ThreadUtils2.init();
        mRecceContextCompat.getLifecycle().sendEvent(mRecceContextCompat.getUrl());
        recceContext = new RecceContext(getContext(), mRecceContextCompat);
        recceContext.attachRootView(this);
        mIsAttachedToInstance = true;
        getViewTreeObserver().addOnGlobalLayoutListener(getCustomGlobalLayoutListener());
        runApplication();
        // Replays a lifecycle event that arrived before start. The state is checked again inside
        // the queued task because disappear, toBackground or unmount may change it before the task
        // runs.
        if (TextUtils.equals(currentLifecycle, LIFECYCLE_APPEAR) ||
                TextUtils.equals(currentLifecycle, LIFECYCLE_FOREGROUND)) {
            recceContext.runOnUIQueue(() -> {
                if (recceContext != null && (TextUtils.equals(currentLifecycle, LIFECYCLE_APPEAR) ||
                        TextUtils.equals(currentLifecycle, LIFECYCLE_FOREGROUND))) {
                    dispatchEvent2Host(currentLifecycle);
                    recceContext.onHostResume();
                }
            });
        }
    }

    /**
     * <p>
     * 重新加载后需要再次分发当前生命周期事件
     * </p>
     */
    @ThreadConfined("UI")
    public void reloadRecceApplication() {
        mRecceContextCompat.getLifecycle().sendEvent(mRecceContextCompat.getUrl());
        recceContext.reload();
        recceContext.runOnUIQueue(() -> {
            if (recceContext != null && (TextUtils.equals(currentLifecycle, LIFECYCLE_APPEAR) ||
                    TextUtils.equals(currentLifecycle, LIFECYCLE_FOREGROUND))) {
                dispatchEvent2Host(currentLifecycle);
                recceContext.onHostResume();
            }
        });
    }

    /**
     * Does nothing until both the attached flag and recceContext are set. If the view was already
     * measured, the stored specs are pushed to the UI manager first, so the bundle starts with the
     * real root size.
     */
    private void runApplication() {
        if (!mIsAttachedToInstance) {
            return;
        }
        if (recceContext == null) {
            return;
        }
        if (!mUseSurface) {
            if (mWasMeasured) {
                updateRootLayoutSpecs(mWidthMeasureSpec, mHeightMeasureSpec);
            }
            recceContext.runBundle();
        }
    }

    /**
     * Only acts when started and attached, so calling it twice is harmless. Afterwards both
     * contexts are null, which turns later lifecycle, event and measure-side calls into no-ops or
     * failure results.
     */
    @ThreadConfined("UI")
    public void unmountRecceApplication() {
        ThreadUtils2.init();
        if (recceContext != null && mIsAttachedToInstance) {
            mRecceContextCompat.getLifecycle().destroy();
            recceContext.destroy();
            recceContext = null;
            currentLifecycle = "";

            removeOnGlobalLayoutListener();
            mIsAttachedToInstance = false;
            mRecceContextCompat = null;
        }
    }

    /**
     * Stops layout callbacks while off-window; onAttachedToWindow re-registers them.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIsAttachedToInstance) {
            removeOnGlobalLayoutListener();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes first so that an attach following a registration does not add the same listener
        // twice.
        if (mIsAttachedToInstance) {
            removeOnGlobalLayoutListener();
            getViewTreeObserver().addOnGlobalLayoutListener(getCustomGlobalLayoutListener());
        }
    }

    /**
     * Without a surface this view never lays out its children through FrameLayout, so they keep
     * whatever positions they already have.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mUseSurface) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public int getWidthMeasureSpec() {
        return mWidthMeasureSpec;
    }

    @Override
    public int getHeightMeasureSpec() {
        return mHeightMeasureSpec;
    }

    /**
     * Resumes the plugin lifecycle dispatcher; does nothing after unmount, because
     * mRecceContextCompat is null then.
     */
    public void onPageShow() {
        if (mRecceContextCompat == null) {
            return;
        }
        PluginLifecycleDispatcher lifecycle = mRecceContextCompat.getLifecycle();
        if (lifecycle != null) {
            lifecycle.resume();
        }
    }

    //region 广播相关事件
    public void toForeground() {

        // The background flag on the business context is updated even before start, so it reflects
        // the real state once rendering begins.
        RecceReportUtil.uploadFinanceLog(System.currentTimeMillis(), LIFECYCLE_FOREGROUND, "", null);
        if (mRecceContextCompat != null) {
            mRecceContextCompat.setInBackground(false);
        }

        // Before start only the latest event is kept: for example appear followed by toForeground
        // leaves currentLifecycle as foreground, and only that one is replayed.
        if (recceContext == null) {
            currentLifecycle = LIFECYCLE_FOREGROUND;
        } else {
            recceContext.onHostResume();
            dispatchEvent2Host(LIFECYCLE_FOREGROUND);
        }
    }

    /**
     * Here the event is dispatched before the host resumes, whereas toForeground resumes first and
     * dispatches afterwards.
     */
    public void appear() {

        RecceReportUtil.uploadFinanceLog(System.currentTimeMillis(), LIFECYCLE_APPEAR, "", null);

        if (recceContext == null) {
            currentLifecycle = LIFECYCLE_APPEAR;
        } else {
            dispatchEvent2Host(LIFECYCLE_APPEAR);
            recceContext.onHostResume();
        }
    }

    /**
     * Disappearing is taken as the point by which TTI should already be reported, so the check
     * runs after the pause handling.
     */
    public void disappear() {

        RecceReportUtil.uploadFinanceLog(System.currentTimeMillis(), LIFECYCLE_DISAPPEAR, "", null);

        if (recceContext == null) {
            currentLifecycle = LIFECYCLE_DISAPPEAR;
        } else {
            dispatchEvent2Host(LIFECYCLE_DISAPPEAR);
            recceContext.onHostPause();
        }

        //此处上报
        reportIfTTIError();
    }

    /**
     * Mirrors disappear but also marks the business context as being in the background.
     */
    public void toBackground() {

        RecceReportUtil.uploadFinanceLog(System.currentTimeMillis(), LIFECYCLE_BACKGROUND, "", null);

        if (mRecceContextCompat != null) {
            mRecceContextCompat.setInBackground(true);
        }

        if (recceContext == null) {
            currentLifecycle = LIFECYCLE_BACKGROUND;
        } else {
            dispatchEvent2Host(LIFECYCLE_BACKGROUND);
            recceContext.onHostPause();
        }

        //此处上报
        reportIfTTIError();
    }

    /**
     * Enough time has elapsed, we assume tti should be reported, so check status here
     */
    private void reportIfTTIError() {
        if (recceContext == null) {
            return;
        }
        RecceContext2 recceContextCompat = recceContext.getBusinessContext();
        if (recceContextCompat == null) {
            HashMap<String, Object> c = new HashMap<>();
            c.put("tti_error", "recceContextCompat=null");
            RecceReportUtil.dispatchReport(getRecceBusinessContext(), "recce_platform_tti_error", c);
            return;
        }
        TTIData.TTIStatus status = recceContextCompat.getTtiData().getTtiStatus();
        if (status == TTIData.TTIStatus.Reported) {
            return;
        }
        if (DebugUtils.isDebug(getContext())) {
            Log.e(TAG, "Recce TTIView 终点此时还没有上报, ttiStatus is " + status);
        } else {
            HashMap<String, Object> c = new HashMap<>();
            c.put("tti_status", status.toString());
            RecceReportUtil.dispatchReport(getRecceBusinessContext(), "recce_platform_tti_error", c);
        }
    }
    //endregion 广播相关事件

    public class CustomGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        // 键盘高度
        public int mKeyboardHeight = 0;
        // 横竖屏
        public int mDeviceRotation = 0;

        /**
         * Reused buffer filled with the window's visible frame on each keyboard check.
         */
        public Rect mVisibleViewArea;
        /**
         * A height difference must exceed 60dp to count as a keyboard; smaller gaps, such as a
         * navigation bar, are ignored.
         */
        public int mMinKeyboardHeightDetected;

        public CustomGlobalLayoutListener() {
            DisplayMetricsHolder.initDisplayMetrics(getContext().getApplicationContext());
            mVisibleViewArea = new Rect();
            mMinKeyboardHeightDetected = (int) PixelUtils.dpToPx(60.0F);
        }

        @Override
        public void onGlobalLayout() {
            // Guards against callbacks that arrive after unmount or before the context is created.
            if (!mIsAttachedToInstance || recceContext == null) {
                return;
            }
            checkForKeyboardEvents();
            checkForDeviceOrientationChanges();
            checkForDeviceDimensionsChanges();
        }

        private void checkForDeviceOrientationChanges() {
            WindowManager wm = (WindowManager)
                    getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            // Compares against the last seen rotation (initially 0) so that only changes are
            // forwarded.
            if (mDeviceRotation == rotation) {
                return;
            }
            mDeviceRotation = rotation;
            emitOrientationChanged(rotation);
        }

        private void emitUpdateDimensionsEvent() {

        }

        private void emitOrientationChanged(final int newRotation) {

        }

        private void checkForDeviceDimensionsChanges() {
            emitUpdateDimensionsEvent();
        }

        /**
         * The keyboard height is the screen height minus the bottom of the visible frame. For
         * example, with a 2400px screen and a visible bottom of 1500px the difference is 900px; at
         * density 3 the threshold is 180px, so a show event is sent with height 300dp. If the
         * difference drops back to 180px or less while a keyboard was recorded, a hide event is
         * sent.
         */
        private void checkForKeyboardEvents() {
            getRootView().getWindowVisibleDisplayFrame(mVisibleViewArea);
            final int heightDiff =
                    DisplayMetricsHolder.getScreenDisplayMetrics() == null ? 0 : DisplayMetricsHolder.getScreenDisplayMetrics().heightPixels -
                            mVisibleViewArea.bottom;
            // Sent again whenever the height changes while the keyboard stays open, not only on
            // first appearance.
            if (mKeyboardHeight != heightDiff && heightDiff > mMinKeyboardHeightDetected) {
                // keyboard is now showing, or the keyboard height has changed
                mKeyboardHeight = heightDiff;
                String data = createKeyboardEventData(PixelUtils.pxToDp(mVisibleViewArea.bottom),
                        PixelUtils.pxToDp(mVisibleViewArea.left), PixelUtils.pxToDp(mVisibleViewArea.width()), PixelUtils.pxToDp(mKeyboardHeight));
                dispatchEvent2Host("keyboardDidShow", data);
            } else if (mKeyboardHeight != 0 && heightDiff <= mMinKeyboardHeightDetected) {
                // keyboard is now hidden
                mKeyboardHeight = 0;
                // The hide payload uses the last measured view height as screenY and zero for x
                // and height.
                String data = createKeyboardEventData(PixelUtils.pxToDp(mLastHeight),
                        0.0, PixelUtils.pxToDp(mVisibleViewArea.width()), 0.0);
                dispatchEvent2Host("keyboardDidHide", data);
            }
        }

        /**
         * Builds the payload
         * {"easing":"keyboard","duration":0,"end_coordinates":{screenY,screenX,width,height}},
         * with every coordinate in dp.
         */
        private String createKeyboardEventData(double screenY, double screenX,
                                               double width, double height) {
            JSONObject endCoordinates = new GsonUtils.JsonBuilder()
                    .put("screenY", screenY)
                    .put("screenX", screenX)
                    .put("width", width)
                    .put("height", height)
                    .getJson();
            return new GsonUtils.JsonBuilder().put("easing", "keyboard")
                    .put("duration", 0)
                    .put("end_coordinates", endCoordinates)
                    .getJson().toString();
        }
    }

    /**
     * A single lazily created instance is required, because removeOnGlobalLayoutListener only
     * removes the exact object that was added.
     */
    private CustomGlobalLayoutListener getCustomGlobalLayoutListener() {
        if (mCustomGlobalLayoutListener == null) {
            mCustomGlobalLayoutListener = new CustomGlobalLayoutListener();
        }
        return mCustomGlobalLayoutListener;
    }

    /**
     * Forwards the request to the parent without calling super, so only the ancestors see the
     * flag.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    @Benchmark(tagName = "Recce.Java.RecceRootView.onDraw")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Benchmark(tagName = "Recce.Java.RecceRootView.dispatchDraw")
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Catches a StackOverflowError from drawing a very deep tree and hands it to
        // handleException instead of letting the draw pass fail.
        try {
            super.dispatchDraw(canvas);
        } catch (StackOverflowError e) {
            handleException(e);
        }
    }

    /**
     * Always returns true, so every touch that reaches this view is consumed and does not fall
     * through to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        return true;
    }

    /**
     * Sends the event to the host and then asks it again with a blocking call; the page handled
     * back only if the result is the text "true" (any case). Before start, or with a null result,
     * this returns false.
     */
    public boolean onBackPressed() {
        RecceReportUtil.uploadFinanceLog(System.currentTimeMillis(), "onBackPressed", "", null);

        String r = null;
        if (recceContext != null) {
            dispatchEvent2Host("onBackPressed");
            RecceEventResult d = dispatchEventWithResult("onBackPressed");
            r = d.getResult();
        }
        return Boolean.parseBoolean(r);
    }

    /**
     * Sizes this view from its children rather than through FrameLayout, then syncs the specs with
     * the UI manager; any Throwable is caught so a crash here falls back to the last size and is
     * reported.
     */
    @Override
    @SuppressLint("DrawAllocation")
    @Benchmark(tagName = "Recce.Java.RecceRootView.onMeasure")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mUseSurface) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        try {
            boolean measureSpecsChanged =
                    widthMeasureSpec != mWidthMeasureSpec || heightMeasureSpec != mHeightMeasureSpec;
            mWidthMeasureSpec = widthMeasureSpec;
            mHeightMeasureSpec = heightMeasureSpec;

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int measuredWidth = 0;
            int measuredHeight = 0;

            // Children that have not been measured yet (zero width or height) are measured with
            // AT_MOST the screen size, so their extent can be read.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getMeasuredWidth() == 0 || child.getMeasuredHeight() == 0) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidthPx(getContext()), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeightPx(getContext()), MeasureSpec.AT_MOST)
                    );
                }
                // Extent is left edge plus measured size plus horizontal padding; for example, a
                // child at left 20 that is 300 wide with 10px padding on each side yields 340, and
                // the widest child wins.
                measuredWidth = Math.max(measuredWidth, child.getLeft() + child.getMeasuredWidth() + child.getPaddingLeft() + child.getPaddingRight());
                measuredHeight = Math.max(measuredHeight, child.getTop() + child.getMeasuredHeight() + child.getPaddingTop() + child.getPaddingBottom());
            }

            // The callback is posted rather than called directly, so the environment is notified
            // outside the measure pass.
            if (measuredWidth != lastContentWidthPixels || measuredHeight != lastContentHeightPixels) {
                lastContentWidthPixels = measuredWidth;
                lastContentHeightPixels = measuredHeight;
                post(RecceRootView.this::notifyContentSizeChanged);
            }

            // EXACTLY specs override the content size; AT_MOST and UNSPECIFIED keep the content
            // size, even when it exceeds an AT_MOST limit.
            if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.UNSPECIFIED) {
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            }
            if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.UNSPECIFIED) {
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
            mWasMeasured = true;
            // If a context exists but is not marked attached, this attaches it and registers the
            // listener; in that branch the specs are not pushed to the UI manager in this pass.
            if (recceContext != null && !mIsAttachedToInstance) {
                recceContext.attachRootView(this);
                mIsAttachedToInstance = true;
                getViewTreeObserver().addOnGlobalLayoutListener(getCustomGlobalLayoutListener());
            } else if (measureSpecsChanged || mLastWidth != measuredWidth || mLastHeight != measuredHeight) {
                updateRootLayoutSpecs(mWidthMeasureSpec, mHeightMeasureSpec);
            }
            mLastWidth = measuredWidth;
            mLastHeight = measuredHeight;
        } catch (Throwable e) {
            // Keeps the previous size so the layout pass still completes with valid dimensions.
            setMeasuredDimension(mLastWidth, mLastHeight);
            String r = getInfoFromThrowable(e);
            RecceReportUtil.reportPlatformError(mRecceContextCompat, "RecceRootView onMeasure caught crash: " + e.getMessage(), r);
            Logan.w("RecceRootView onMeasure caught crash: " + e.getMessage() + "\n stack trace: " + r, 3, new String[]{"Recce-Android"});
        }
    }

    /**
     * Reports the content extent in pixels through the environment's onProgress; nothing is sent
     * after unmount or without an environment.
     */
    private void notifyContentSizeChanged() {
        if (mRecceContextCompat != null) {
            RecceBridgeCallback cb = mRecceContextCompat.getEnvironment();
            if (cb != null) {
                cb.onProgress(lastContentWidthPixels, lastContentHeightPixels);
            }
        }
    }

    /**
     * A no-op before start or when no UI manager is available for the context.
     */
    @Benchmark(tagName = "Recce.Java.RecceRootView.updateRootLayoutSpecs")
    private void updateRootLayoutSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        if (recceContext != null) {
            RecceUIManager uiManager = RecceUIManagerHelper.getUIManager(recceContext);
            if (uiManager != null) {
                uiManager.updateRootLayoutSpecs(getRootViewTag(), widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public RecceContext2 getRecceBusinessContext() {
        return mRecceContextCompat;
    }

    /**
     * Wraps the throwable in an {@link IllegalViewOperationException} and hands it to the context.
     */
    @Override
    public void handleException(Throwable t) {
        final IllegalViewOperationException e =
                new IllegalViewOperationException(t.getMessage(), this, t);
        recceContext.handleException(e);
    }

    //region 副作用cb代码
    private void removeOnGlobalLayoutListener() {
        getViewTreeObserver().removeOnGlobalLayoutListener(getCustomGlobalLayoutListener());
    }

    /**
     * Delivers the failure result of executeRustAsync when no context exists; a null callback is
     * ignored.
     */
    private void executeRustAsyncCallback0(final ResultCallback callback, final RecceEventResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Records success as the absence of an exception in the result, then moves callback delivery
     * to the main thread.
     */
    private void onExecuteRustAsyncResult(final String methodName, final long startTime, final ResultCallback callback, final RecceEventResult result) {
        reportExecuteRustEnd(methodName, startTime, result.getException() == null);
        ThreadUtils2.runOnMainThread(() -> executeRustAsyncCallback2(callback, result));
    }

    private void executeRustAsyncCallback2(final ResultCallback callback, final RecceEventResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
    //endregion

    //region 事件分发接口 + 不提供对外的事件分发

    public void dispatchEvent2Host(String eventName) {
        dispatchEvent2Host(eventName, "");
    }

    /**
     * Blocks until the dispatcher returns a result. Timing metrics are recorded around the call,
     * and without a context it returns an EVENT_DISPATCH_PANIC result marked as failed instead of
     * throwing.
     */
    public RecceEventResult executeRust(String methodName, Object... paras) {
        long startTime = RecceReportUtil.getCurrentTimeMillis();
        reportExecuteRustStart(methodName);
        if (recceContext != null) {
            // Arguments are serialized into a JSON array string, and the event is created with the
            // value 1.
            RecceEvent e = RecceEvent.create(methodName, addObjectData(paras), 1);
            RecceEventResult reactEventResult = RecceUIManagerUtils.getRecceEventDispatcher(recceContext).sendRecceEventBlocking(e);
            reportExecuteRustEnd(methodName, startTime, true);
            return reactEventResult;
        } else {
            RecceEventResult reactEventResult = new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
            reportExecuteRustEnd(methodName, startTime, false);
            return reactEventResult;
        }
    }

    /**
     * Non-blocking form of executeRust: in both branches the callback is invoked on the main
     * thread, and without a context it receives an EVENT_DISPATCH_PANIC result.
     */
    public void executeRustAsync(String methodName, ResultCallback callback, Object... paras) {
        long startTime = RecceReportUtil.getCurrentTimeMillis();
        reportExecuteRustStart(methodName);
        if (recceContext != null) {
            RecceEvent e = RecceEvent.create(methodName, addObjectData(paras), 1);
            RecceUIManagerUtils.getRecceEventDispatcher(recceContext).postRecceEventWithCallback(e,
                    reactEventResult -> onExecuteRustAsyncResult(methodName, startTime, callback, reactEventResult));
        } else {
            RecceEventResult reactEventResult = new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
            reportExecuteRustEnd(methodName, startTime, false);
            ThreadUtils2.runOnMainThread(() -> executeRustAsyncCallback0(callback, reactEventResult));
        }
    }

    /**
     * Fire-and-forget: nothing is returned, and the call is dropped silently before start or after
     * unmount.
     */
    public void dispatchEvent2Host(String eventName, String param) {
        if (recceContext != null) {
            AppEvent e = AppEvent.create(eventName, param);
            RecceUIManagerUtils.getRecceEventDispatcher(recceContext).dispatchAppEvent(e);
        }
    }

    /**
     * Unlike executeRust, this sends through sendEventBlocking and records no timing metrics.
     */
    private RecceEventResult dispatchEventWithResult(String methodName, Object... paras) {
        if (recceContext != null) {
            RecceEvent e = RecceEvent.create(methodName, addObjectData(paras), 1);
            return RecceUIManagerUtils.getRecceEventDispatcher(recceContext).sendEventBlocking(e);
        } else {
            return new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
        }
    }
    //endregion

    //region 内部函数
    private String addObjectData(Object... args) {
        return (args == null || args.length == 0) ? "[]"
                : GsonProvider.getGson().toJson(args);
    }

    private void reportExecuteRustStart(String methodName) {
        HashMap<String, Object> c = new HashMap<>();
        c.put("methodName", methodName);
        RecceReportUtil.reportEvent("bus_kernal_native_start", c);
    }

    /**
     * Duration is the time elapsed since startTime; status is 1 for success and 0 for failure.
     */
    private void reportExecuteRustEnd(String methodName, long startTime, boolean ok) {
        HashMap<String, Object> c = new HashMap<>();
        long duration = RecceReportUtil.getElapsedTime(startTime);
        c.put("duration", duration);
        c.put("status", ok ? 1 : 0);
        c.put("methodName", methodName);

        RecceReportUtil.reportMetricWithExtra(getRecceBusinessContext(), "bus_kernal_native_end", duration, "", c);
    }

    /**
     * Writes the message and each stack frame, then appends the cause's text recursively, so a
     * chain of causes is nested in the output; null gives an empty string.
     */
    private String getInfoFromThrowable(Throwable t) {
        if (t == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("message: ").append(t.getMessage()).append("\n");

        sb.append("StackTrace: \n");
        StackTraceElement[] trace = t.getStackTrace();
        for (StackTraceElement element : trace) {
            sb.append("\t").append(element.toString()).append("\n");
        }

        if (t.getCause() != null) {
            sb.append("Cause: ").append(getInfoFromThrowable(t.getCause())).append("\n");
        }

        return sb.toString();
    }

    /**
     * Clears the bundle cache, then asks the host for its saved state only when called on the host
     * thread. Off that thread, before start, or without a host interface, it returns an empty
     * string.
     */
    public String onSaveRecceInstanceState() {
        String instanceState = "";
        if (recceContext != null) {
            recceContext.clearBundleCache();
            if (recceContext.getHostThread().isInHostThread()) {
                HostInterface host = recceContext.getHostInterface();
                if (host != null) {
                    instanceState = host.onSaveRecceInstanceState();
                }
            }
        }
        return instanceState;
    }
    //endregion
}
