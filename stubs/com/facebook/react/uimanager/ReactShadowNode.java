// Stand-in for the React Native renderer's ReactShadowNode (the layout-side node of a JS view).
package com.facebook.react.uimanager;

/** A node of the shadow tree: its tag, view class, context and children. */
public interface ReactShadowNode<T extends ReactShadowNode> {
    int getReactTag();

    void setReactTag(int reactTag);

    String getViewClass();

    void setViewClassName(String viewClassName);

    ThemedReactContext getThemedContext();

    void setThemedContext(ThemedReactContext themedContext);

    int getChildCount();

    T getChildAt(int i);

    void addChildAt(T child, int i);
}
