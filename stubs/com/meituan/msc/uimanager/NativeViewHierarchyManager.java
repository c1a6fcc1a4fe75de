// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** The native views of a page by tag, made and updated through their components' view managers. */
public class NativeViewHierarchyManager {
    public static final AtomicLong idCounter = new AtomicLong();

    private final Map<String, ViewManager> viewManagers = new HashMap<>();
    private final SparseArray<View> tagsToViews = new SparseArray<>();
    private final SparseArray<ViewManager> tagsToViewManagers = new SparseArray<>();

    public NativeViewHierarchyManager(Iterable<? extends ViewManager> viewManagers) {
        for (ViewManager manager : viewManagers) {
            this.viewManagers.put(manager.getName(), manager);
        }
    }

    public ViewManager getViewManager(String className) {
        ViewManager manager = viewManagers.get(className);
        if (manager == null) {
            throw new IllegalViewOperationException("No ViewManager found for class " + className);
        }
        return manager;
    }

    /** Makes the view of component className for the tag and applies its first props. */
    @SuppressWarnings("unchecked")
    public synchronized View createView(ThemedReactContext themedContext, int tag, String className, ReactStylesDiffMap initialProps) {
        ViewManager manager = getViewManager(className);
        View view = manager.createView(tag, themedContext, initialProps);
        view.setId(tag);
        tagsToViews.put(tag, view);
        tagsToViewManagers.put(tag, manager);
        if (initialProps != null) {
            manager.updateProperties(view, initialProps);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public synchronized void updateProperties(int tag, ReactStylesDiffMap props) {
        resolveViewManager(tag).updateProperties(resolveView(tag), props);
    }

    /** Places the view at the frame that layout gave it, relative to its parent. */
    public synchronized void updateLayout(int parentTag, int tag, int x, int y, int width, int height) {
        // parentTag is not used, so every view is measured and placed at its frame; React Native
        // first asks the parent's view manager whether it lays out its children itself.
        View view = resolveView(tag);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(x, y, x + width, y + height);
    }

    /** Adds the child view under the parent at index, through the parent's view manager. */
    public synchronized void addChild(int parentTag, int childTag, int index) {
        ViewManager manager = resolveViewManager(parentTag);
        if (!(manager instanceof ViewGroupManager)) {
            throw new IllegalViewOperationException("Trying to add a child to a view that is not a parent: " + parentTag);
        }
        ((ViewGroupManager) manager).addView((ViewGroup) resolveView(parentTag), resolveView(childTag), index);
    }

    @SuppressWarnings("unchecked")
    public synchronized void dropView(int tag) {
        // Only this tag is dropped and its children keep their entries, unlike React Native's
        // dropView, which also drops every child of a view group.
        View view = tagsToViews.get(tag);
        ViewManager manager = tagsToViewManagers.get(tag);
        if (view != null && manager != null) {
            manager.onDropViewInstance(view);
        }
        tagsToViews.remove(tag);
        tagsToViewManagers.remove(tag);
    }

    public synchronized View resolveView(int tag) {
        View view = tagsToViews.get(tag);
        if (view == null) {
            throw new IllegalViewOperationException("Trying to resolve view with tag " + tag + " which doesn't exist");
        }
        return view;
    }

    public synchronized ViewManager resolveViewManager(int tag) {
        ViewManager manager = tagsToViewManagers.get(tag);
        if (manager == null) {
            throw new IllegalViewOperationException("ViewManager for tag " + tag + " could not be found");
        }
        return manager;
    }
}
