// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;

/**
 * Makes and updates the native views of one component ("getName", e.g. "MSCView") of a page, and
 * the shadow nodes that lay them out.
 */
public abstract class ViewManager<T extends View, C extends ReactShadowNode> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** The view for the tag; the initial props are applied afterwards with {@link #updateProperties}. */
    public T createViewInstance(int reactTag, ThemedReactContext reactContext, ReactStylesDiffMap initialProps) {
        T view = createViewWithTag(reactTag, reactContext, initialProps);
        view.setId(reactTag);
        addEventEmitters(reactContext, view);
        return view;
    }

    /** The bare view for the tag; by default the manager's createViewInstance. */
    public T createViewWithTag(int reactTag, ThemedReactContext reactContext, ReactStylesDiffMap initialProps) {
        return createViewInstance(reactContext);
    }

    public T createView(int reactTag, ThemedReactContext reactContext, ReactStylesDiffMap initialProps) {
        return createViewInstance(reactTag, reactContext, initialProps);
    }

    /** Applies the props through the manager's @ReactProp setters, then ends the update. */
    public void updateProperties(T viewToUpdate, ReactStylesDiffMap props) {
        ViewManagerPropertyUpdater.updateProps(this, viewToUpdate, props);
        onAfterUpdateTransaction(viewToUpdate);
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }

    public void updateExtraData(T root, Object extraData) {
    }

    public C createShadowNodeInstance() {
        throw new RuntimeException("ViewManager subclasses must implement createShadowNodeInstance()");
    }

    /** The shadow node for a new element of the page; by default the manager's own kind. */
    public C createShadowNodeInstance(int reactTag, ReactApplicationContext context) {
        return createShadowNodeForTag(reactTag, context);
    }

    /** The shadow node for the tag; by default the manager's createShadowNodeInstance(). */
    public C createShadowNodeForTag(int reactTag, ReactApplicationContext context) {
        return createShadowNodeInstance();
    }

    /** Entry of the renderer for a new element's shadow node: the manager's createShadowNodeInstance for it. */
    public C createShadowNode(int reactTag, ReactApplicationContext context) {
        return createShadowNodeInstance(reactTag, context);
    }

    public abstract Class<? extends C> getShadowNodeClass();
}
