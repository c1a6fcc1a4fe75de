/*
 * Contract for the native view work behind turbo list nodes. It creates, attaches, adds, moves,
 * collects and removes views, and it updates props and TurboNode lists. It also looks up a j0 by
 * node id and sends events by react tag.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.j0;
import com.facebook.react.uimanager.s0;

import java.util.ArrayList;

public interface TurboViewOperator {
    void updateView(int viewTag, String className,
                    ReadableMap props, View view);

    j0 getShadowNode(int nodeId);

    void updateNodes(ArrayList<TurboNode> nodeList);

    View getChildAt(int i);

    void moveChild(int childTag, int index);

    void removeView(View view);

    /**
     * The size result comes back through the c_2 callback, not as a return value.
     */
    void measureView(final int reactTag, float width, final float height,
                     com.facebook.react.uimanager.c_2 resultCallback);

    void addChildAt(int parent, int childTag, int index);

    void collectChildren(String className, View view, ArrayList<View> viewList);

    com.facebook.react.uimanager.o getViewManager();

    View createView(s0 nodeReactContext, int tagReactView, String className);

    void setChildren(int index, ReadableArray children);

    void dispatchEvent(int reactTag, String eventName, int propViewTag, ReadableMap eventData);

    void attachView(int parent, View view, boolean force, int index);
}
