/*
 * Holds the per-page state of one MachPro page, so the components, modules and bridges of that
 * page share a single object. It is made with its MPInstance; every other field stays null or
 * false until a setter fills it, so getters can return null before the page is loaded. Sub-bundles
 * are kept by name beside the main bundle. The createdComponents list and the ffpStatistics object
 * are exposed directly as public fields.
 */
package com.sankuai.waimai.machpro.instance;

import android.content.Context;
import android.view.View;

import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.bridge.ExposureTracker;
import com.sankuai.waimai.machpro.bridge.JSContextBridge;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.monitor.FFPStatistics;
import com.sankuai.waimai.machpro.view.MPNativeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The runtime of one MachPro page: its instance, Android context, bundle (and sub-bundles), JS context
 * and JS-thread bridge, root component, exposure tracker and the components created so far.
 */
public class MPContext {
    private MPInstance instance;
    private Context context;
    private MachBundle bundle;
    private MPJSContext jsContext;
    private JSContextBridge jsEngine;
    private boolean mainThreadJS;
    private boolean cardMode;
    private ExposureTracker intersectionObserverManager;
    private MPComponent<?> bodyComponent;
    /**
     * Keyed by bundle name: adding a name again replaces the earlier bundle, and an unknown name
     * gives null.
     */
    private final Map<String, MachBundle> subBundles = new HashMap<>();
    /**
     * A plain ArrayList that this class never adds to or clears.
     */
    public final List<MPComponent<?>> createdComponents = new ArrayList<>();
    /**
     * One accumulator per page, so costs recorded by name are summed for this page only.
     */
    public final FFPStatistics ffpStatistics = new FFPStatistics();

    /** Bridge invoker of this page's host, and the one of the MSI portal created under it. */
    private com.meituan.msi.MsiInvoker invoker;
    /**
     * Stored through setChildInvoker; this class offers no getter for it.
     */
    private com.meituan.msi.MsiInvoker childInvoker;

    public com.meituan.msi.MsiInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(com.meituan.msi.MsiInvoker invoker) {
        this.invoker = invoker;
    }

    public void setChildInvoker(com.meituan.msi.MsiInvoker childInvoker) {
        this.childInvoker = childInvoker;
    }

    /**
     * Only the instance is set; context, bundle, JS context, engine, tracker and body component
     * start null.
     */
    public MPContext(MPInstance instance) {
        this.instance = instance;
    }

    public MPInstance getInstance() {
        return instance;
    }

    public void setInstance(MPInstance instance) {
        this.instance = instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public MachBundle getBundle() {
        return bundle;
    }

    public void setBundle(MachBundle bundle) {
        this.bundle = bundle;
    }

    public String getBundleName() {
        // Null while no bundle is set, instead of throwing.
        return bundle == null ? null : bundle.getBundleName();
    }

    public MachBundle getSubBundle(String bundleName) {
        return subBundles.get(bundleName);
    }

    public void addSubBundle(String bundleName, MachBundle subBundle) {
        subBundles.put(bundleName, subBundle);
    }

    public MPJSContext getJSContext() {
        return jsContext;
    }

    public void setJSContext(MPJSContext jsContext) {
        this.jsContext = jsContext;
    }

    public JSContextBridge getJSEngine() {
        return jsEngine;
    }

    public void setJSEngine(JSContextBridge jsEngine) {
        this.jsEngine = jsEngine;
    }

    /** True when the page's JS runs on the main thread instead of its own JS thread. */
    public boolean isMainThreadJS() {
        return mainThreadJS;
    }

    public void setMainThreadJS(boolean mainThreadJS) {
        this.mainThreadJS = mainThreadJS;
    }

    /** True when the page is shown as a card inside another page rather than as a whole page. */
    public boolean isCardMode() {
        return cardMode;
    }

    public void setCardMode(boolean cardMode) {
        this.cardMode = cardMode;
    }

    public ExposureTracker getIntersectionObserverManager() {
        return intersectionObserverManager;
    }

    public void setIntersectionObserverManager(ExposureTracker tracker) {
        this.intersectionObserverManager = tracker;
    }

    /** The page's root component, whose view lays out the whole page. */
    @SuppressWarnings("unchecked")
    public <V extends View & MPNativeView> MPComponent<V> getBodyComponent() {
        // The cast is unchecked: the caller chooses V, and a body component of another view type
        // fails only when its view is used as V, with a ClassCastException at that point.
        return (MPComponent<V>) bodyComponent;
    }

    public void setBodyComponent(MPComponent<?> bodyComponent) {
        this.bodyComponent = bodyComponent;
    }
}
