/*
 * Registers the native view for the "MSCLazyLoadScrollView" component; each instance is a
 * ListRefresherView wrapping a LazyLoadScrollInner whose scroll direction is fixed at creation.
 * Refresher props go to the wrapper, and scroll props go to the inner view through getInnerView().
 * refresherTriggered is deferred: its setter records the value in two manager fields, and
 * onAfterUpdateTransaction applies it once the batch ends. Those fields belong to the manager, not
 * to a view, so a pending value is applied at the next onAfterUpdateTransaction call, whichever
 * view that call receives.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.list.ListRefresherView;
import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicParser;
import com.meituan.msc.uimanager.ReactStylesDiffMap;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class LazyLoadScrollViewManager extends MPShellDelegateViewGroupManager<ListRefresherView<LazyLoadScrollInner>> {

    static {
        PaladinFacade.recordId(-7413261904994973319L);
    }

    public static final String REACT_CLASS = "MSCLazyLoadScrollView";

    /**
     * Last parsed refresherTriggered value; it is read only while refresherTriggeredPending is
     * true.
     */
    public boolean refresherTriggeredValue;
    /**
     * Set by the refresherTriggered setter and cleared after every update transaction, so a value
     * is applied once and is not replayed on later batches that lack the prop.
     */
    public boolean refresherTriggeredPending;

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public int getRefresherChildCount(ListRefresherView<LazyLoadScrollInner> view) {
        // Counts the refresher as one extra child when the wrapper has one, otherwise zero.
        return view.getRefresherView() == null ? 0 : 1;
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeType() {
        return MPRefreshShadowNode.class;
    }

    @Override
    public ListRefresherView<LazyLoadScrollInner> createViewInstance(int tag, @NonNull ThemedReactContext context, ReactStylesDiffMap props) {
        // Stays null when props are missing or lack scrollY, and a null parse also means
        // horizontal: no scrollY gives isVertical false, while scrollY true gives vertical.
        Boolean scrollYFlag = null;
        if (props != null
                && props.hasKey("scrollY")) {
            scrollYFlag = DynamicParser.getBoolean(props.getDynamic("scrollY"));
        }
        boolean isVertical = scrollYFlag != null && scrollYFlag;
        // Direction is passed to the constructor only here; this class declares no scrollY prop
        // setter, so later scrollY updates do not change it.
        LazyLoadScrollInner lazyLoadScrollInner = new LazyLoadScrollInner(tag, context, isVertical);
        return new ListRefresherView<>(context, lazyLoadScrollInner);
    }

    @NonNull
    @Override
    public ListRefresherView<LazyLoadScrollInner> createViewInstance(@NonNull ThemedReactContext context) {
        return null;
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull ListRefresherView<LazyLoadScrollInner> view) {
        // The superclass runs first, and the deferred refresherTriggered value is applied after
        // it.
        super.onAfterUpdateTransaction(view);
        // apply a refresherTriggered value received in this update batch
        if (refresherTriggeredPending) {
            view.setRefresherTriggered(refresherTriggeredValue);
        }
        // Cleared even when nothing was pending, so the flag never carries over into the next
        // batch.
        refresherTriggeredPending = false;
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        // Returns the same class that getShadowNodeType reports.
        return new MPRefreshShadowNode();
    }

    @ReactProp(name = "refresherThreshold")
    public void refresherThreshold(ListRefresherView<LazyLoadScrollInner> view, Dynamic threshold) {
        if (threshold != null) {
            // A value that can't be read as a number becomes 0.0, and a null Dynamic leaves the
            // current threshold unchanged.
            view.setRefresherThreshold(DynamicParser.getDoubleWithDefault(threshold, 0.0));
        }
    }

    @ReactProp(name = "refresherBackground")
    public void setRefresherBackground(ListRefresherView<LazyLoadScrollInner> view, String backgroundColor) {
        view.setRefresherBackground(backgroundColor);
    }

    @ReactProp(name = "refresherEnabled")
    public void setRefresherEnabled(ListRefresherView<LazyLoadScrollInner> view, Dynamic refresherEnabled) {
        if (refresherEnabled != null) {
            // Falls back to enabled (true) when the value can't be parsed as a boolean.
            view.setRefresherEnable(DynamicParser.getBooleanWithDefault(refresherEnabled, true));
        }
    }

    @ReactProp(name = "refresherTriggered")
    public void setRefresherTriggered(ListRefresherView<LazyLoadScrollInner> view, Dynamic refresherTriggered) {
        if (refresherTriggered != null) {
            // An unparseable value counts as true; the view is not touched here but in
            // onAfterUpdateTransaction.
            refresherTriggeredValue = DynamicParser.getBooleanWithDefault(refresherTriggered, true);
            refresherTriggeredPending = true;
        }
    }

    @ReactProp(name = "triggerLoadMoreThreshold")
    public void setTriggerLoadMoreThreshold(ListRefresherView<LazyLoadScrollInner> view, Dynamic threshold) {
        double t = DynamicParser.getDouble(threshold);
        view.getInnerView().setTriggerLoadMoreThreshold(t);
    }

    /**
     * With defaultBoolean true, a removed prop turns scrolling back on rather than off.
     */
    @ReactProp(defaultBoolean = true, name = "scrollEnabled")
    public void setScrollEnabled(ListRefresherView<LazyLoadScrollInner> view, boolean value) {
        view.getInnerView().setScrollEnabled(value);
    }

    /**
     * scrollLeft and scrollTop are parsed as doubles and passed unchanged to the inner view, which
     * does the scrolling.
     */
    @ReactProp(name = "scrollLeft")
    public void setScrollLeft(ListRefresherView<LazyLoadScrollInner> view, Dynamic left) {
        double l = DynamicParser.getDouble(left);
        view.getInnerView().setScrollLeft(l);
    }

    @ReactProp(name = "preloadContentSizeRatio")
    public void setPreloadContentSizeRatio(ListRefresherView<LazyLoadScrollInner> view, Dynamic left) {
        double ratio = DynamicParser.getDouble(left);
        view.getInnerView().setPreloadContentSizeRatio(ratio);
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(ListRefresherView<LazyLoadScrollInner> view, Dynamic top) {
        double t = DynamicParser.getDouble(top);
        view.getInnerView().setScrollTop(t);
    }

    @ReactProp(name = "scrollWithAnimation")
    public void setScrollWithAnimation(ListRefresherView<LazyLoadScrollInner> view, Dynamic withAnimation) {
        boolean animation = DynamicParser.getBoolean(withAnimation);
        view.getInnerView().setScrollWithAnimation(animation);
    }

    /**
     * Both thresholds arrive already converted to int and go to the inner view unchanged.
     */
    @ReactProp(name = "upperThreshold")
    public void setUpperThreshold(ListRefresherView<LazyLoadScrollInner> view, int upperThreshold) {
        view.getInnerView().setUpperThreshold(upperThreshold);
    }

    @ReactProp(name = "lowerThreshold")
    public void setLowerThreshold(ListRefresherView<LazyLoadScrollInner> view, int lowerThreshold) {
        view.getInnerView().setLowerThreshold(lowerThreshold);
    }
}
