/*
 * Builds its view lazily on the first getView and reuses it afterward. It also keeps the JS node
 * pointer, the parent link, the JS event names listened for and a map of JS properties. Parents
 * attach a child by moving the child's view into their own ViewGroup, and _setAttribute routes to
 * updateAttribute, which subclasses override. Layout queries convert pixels to dp, and their async
 * variants post to the view so they run after pending layout. Events reach the JS engine through
 * dispatchEvent until _onDestroy marks the JS node released.
 */
package com.sankuai.waimai.machpro.component;

import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.JSContextBridge;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A native UI element of a MachPro page, driven by the page's JS node (nativeNodePtr): it makes its
 * view, takes children, attributes, properties and event listeners, reports its layout and sends its
 * events to JS.
 *
 * @param <V> the component's view type
 */
public abstract class MPComponent<V extends View> {
    protected MPContext mMachContext;
    /**
     * Built by the first getView and never reset, so _onDestroy detaches the view but keeps it.
     */
    private V view;
    /**
     * Set only through setNativeNodePtr; dispatchEvent passes it as is, so it is zero when never
     * set.
     */
    private long nativeNodePtr;
    /**
     * Once true it stays true, and dispatchEvent checks it first so a destroyed node gets no
     * events.
     */
    private boolean jsNodeReleased;
    /**
     * Set by the parent's appendChildComponent and cleared by its removeChild; _onDestroy leaves
     * it as it is.
     */
    private MPComponent<?> parent;
    /**
     * Only records which events JS listens for; dispatchEvent does not consult it, so callers
     * check hasEventListener themselves.
     */
    private final Set<String> eventListeners = new HashSet<>();
    private final Map<String, Object> properties = new HashMap<>();

    public MPComponent(MPContext context) {
        this.mMachContext = context;
    }

    /** Makes the component's view; called once, on first getView(). */
    public abstract V createView();

    public final V getView() {
        // A createView that returns null is simply tried again on the next call.
        if (view == null) {
            view = createView();
        }
        return view;
    }

    public MPContext getMPContext() {
        return mMachContext;
    }

    public long getNativeNodePtr() {
        return nativeNodePtr;
    }

    public void setNativeNodePtr(long nativeNodePtr) {
        this.nativeNodePtr = nativeNodePtr;
    }

    public boolean isJSNodeReleased() {
        return jsNodeReleased;
    }

    public MPComponent<?> getParentComponent() {
        return parent;
    }

    /** Called after the component's view was added to its parent's view. */
    public void onAttachToParent() {
    }

    /** Applies an attribute set from JS; the base handles none. */
    public void updateAttribute(String propertyName, Object value) {
    }

    /** Adds child's view to this view, before the view of before when given. */
    public void appendChildComponent(MPComponent<?> child, MPComponent<?> before) {
        // Components whose view is not a ViewGroup silently take no children.
        if (child == null || !(getView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) getView();
        View childView = child.getView();
        // An Android view can have only one parent, so the child is first removed from any current
        // parent; this lets a child move between containers.
        if (childView.getParent() instanceof ViewGroup) {
            ((ViewGroup) childView.getParent()).removeView(childView);
        }
        // Without before, or when before's view is not a child here, the index is -1, which
        // addView treats as append.
        int index = before == null ? -1 : group.indexOfChild(before.getView());
        group.addView(childView, index);
        child.parent = this;
        // Runs after the view is added and the parent link is set, so overrides can rely on both.
        child.onAttachToParent();
    }

    public void removeChild(MPComponent<?> child) {
        if (child == null || !(getView() instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) getView()).removeView(child.getView());
        // The parent link is cleared even when the child's view was not in this group.
        child.parent = null;
    }

    public void _setAttribute(String name, Object value) {
        updateAttribute(name, value);
    }

    public void _addEventListener(String event) {
        if (event != null) {
            eventListeners.add(event);
        }
    }

    public void _removeEventListener(String event) {
        eventListeners.remove(event);
    }

    public boolean hasEventListener(String event) {
        return eventListeners.contains(event);
    }

    public void _setProperty(String name, Object value) {
        // Null names are ignored but null values are stored, so getProperty cannot tell a null
        // value from a missing one.
        if (name != null) {
            properties.put(name, value);
        }
    }

    public void _removeProperty(String name) {
        properties.remove(name);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** Animations set from JS are not run by this component; the callback gets finished = false. */
    public void _setAnimation(MachMap animation, MPJSCallBack callback) {
        MPLog.log("animation not supported by " + getClass().getSimpleName());
        // The callback still fires, always with finished false, so the JS side gets an answer.
        if (callback != null) {
            MachMap result = new MachMap();
            result.put("finished", false);
            callback.invoke(result);
        }
    }

    /** The JS node is gone: the view leaves its parent and no more events are sent. */
    public void _onDestroy() {
        // Only the view leaves its parent; the parent link, listeners and properties stay.
        jsNodeReleased = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The view's frame in its parent, in dp: x, y, width, height. */
    public MachMap getViewLayoutInfo() {
        View v = getView();
        // Left and top are relative to the parent view; before the first layout all four values
        // are 0.
        return frame(v.getLeft(), v.getTop(), v.getWidth(), v.getHeight());
    }

    /** The view's frame on screen, in dp. */
    public MachMap getViewLayoutInScreen() {
        View v = getView();
        int[] location = new int[2];
        // getLocationOnScreen fills x then y, in pixels.
        v.getLocationOnScreen(location);
        return frame(location[0], location[1], v.getWidth(), v.getHeight());
    }

    /** The view's frame relative to other's view, in dp; null without other. */
    public MachMap measureInView(MPComponent<?> other) {
        if (other == null) {
            return null;
        }
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getView().getLocationOnScreen(mine);
        other.getView().getLocationOnScreen(theirs);
        // The offset is the difference of the two screen positions, e.g. mine at (300, 500) px and
        // other at (100, 200) px give x 200 and y 300 px before dp conversion.
        return frame(mine[0] - theirs[0], mine[1] - theirs[1], getView().getWidth(), getView().getHeight());
    }

    public void measureAsync(final MPJSCallBack callback) {
        if (callback == null) {
            return;
        }
        // Posting to the view defers the measure until the view's queue runs, after pending
        // layout; the callback then hands the frame to JS.
        getView().post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(getViewLayoutInfo());
            }
        });
    }

    /** args: the component to measure against and the callback. */
    public void measureInViewAsync(final Object[] args) {
        // Malformed arguments are dropped without calling back, so JS hears nothing.
        if (args == null || args.length < 2 || !(args[0] instanceof MPComponent) || !(args[1] instanceof MPJSCallBack)) {
            return;
        }
        final MPComponent<?> other = (MPComponent<?>) args[0];
        final MPJSCallBack callback = (MPJSCallBack) args[1];
        getView().post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(measureInView(other));
            }
        });
    }

    /** args: the callback. */
    public void measureInWindowAsync(final Object[] args) {
        if (args == null || args.length < 1 || !(args[0] instanceof MPJSCallBack)) {
            return;
        }
        final MPJSCallBack callback = (MPJSCallBack) args[0];
        getView().post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(getViewLayoutInScreen());
            }
        });
    }

    /** Sends an event of this component to its JS node; returns what JS returned when it ran at once. */
    public Object dispatchEvent(String event, MachArray args) {
        // Null is returned for a released node, a missing context or a missing JS engine, so
        // callers treat null as no answer.
        if (jsNodeReleased || mMachContext == null) {
            return null;
        }
        JSContextBridge engine = mMachContext.getJSEngine();
        if (engine == null) {
            return null;
        }
        // Null args become an empty array, so JS always receives a list.
        return engine.invokeComponentJs(nativeNodePtr, this, event, args == null ? new MachArray() : args);
    }

    private static MachMap frame(int x, int y, int width, int height) {
        MachMap map = new MachMap();
        // All four values go through pxToDp, so JS sees dp, the same unit as MPBridge's window
        // sizes.
        map.put("x", ErrorReporter.pxToDp(x));
        map.put("y", ErrorReporter.pxToDp(y));
        map.put("width", ErrorReporter.pxToDp(width));
        map.put("height", ErrorReporter.pxToDp(height));
        return map;
    }
}
