// Stand-in for the React Native renderer's ReactShadowNodeImpl (layout happens in the Yoga stand-in).
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.yoga.YogaNode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The layout node of one JS view, backed by a Yoga node. */
public class ReactShadowNodeImpl implements ReactShadowNode<ReactShadowNodeImpl> {
    private final YogaNode mYogaNode = YogaNode.create();
    private boolean mNodeUpdated = true;
    private int mReactTag;
    private String mViewClassName;
    private ThemedReactContext mThemedContext;
    private final List<ReactShadowNodeImpl> mChildren = new ArrayList<>();

    public ReactShadowNodeImpl() {
        mYogaNode.setData(this);
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    public final float getLayoutWidth() {
        return mYogaNode.getLayoutWidth();
    }

    public final float getLayoutHeight() {
        return mYogaNode.getLayoutHeight();
    }

    /** A prop changed: the node is sent to the UI again, and a measured node is laid out again. */
    public void markUpdated() {
        // Only this node is marked here; React Native's markUpdated also marks its parents.
        mNodeUpdated = true;
        if (mYogaNode.isMeasureDefined()) {
            mYogaNode.dirty();
        }
    }

    public final boolean hasUpdates() {
        return mNodeUpdated || mYogaNode.hasNewLayout() || mYogaNode.isDirty();
    }

    public final void markUpdateSeen() {
        mNodeUpdated = false;
        if (mYogaNode.hasNewLayout()) {
            mYogaNode.markLayoutSeen();
        }
    }

    @Override
    public int getReactTag() {
        return mReactTag;
    }

    @Override
    public void setReactTag(int reactTag) {
        mReactTag = reactTag;
    }

    @Override
    public String getViewClass() {
        return mViewClassName;
    }

    @Override
    public void setViewClassName(String viewClassName) {
        mViewClassName = viewClassName;
    }

    @Override
    public ThemedReactContext getThemedContext() {
        return mThemedContext;
    }

    @Override
    public void setThemedContext(ThemedReactContext themedContext) {
        mThemedContext = themedContext;
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public ReactShadowNodeImpl getChildAt(int i) {
        return mChildren.get(i);
    }

    @Override
    public void addChildAt(ReactShadowNodeImpl child, int i) {
        // Only the child list changes here: the child's Yoga node is not added to this Yoga node
        // and no parent is set, unlike React Native.
        mChildren.add(i, child);
        markUpdated();
    }

    /** Calls the node's @ReactProp setter of each prop given; props without a setter are skipped. */
    public void updateProperties(ReactStylesDiffMap props) {
        for (Map.Entry<String, Object> entry : props.toHashMap().entrySet()) {
            for (Method setter : getClass().getMethods()) {
                ReactProp prop = setter.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(entry.getKey()) && setter.getParameterTypes().length == 1) {
                    try {
                        setter.invoke(this, propValue(setter.getParameterTypes()[0], prop, props.mBackingMap, entry.getKey(), entry.getValue()));
                    } catch (ReflectiveOperationException e) {
                        // React Native throws JSApplicationIllegalArgumentException for a failing
                        // setter instead.
                        throw new IllegalArgumentException("Error while updating prop " + entry.getKey(), e);
                    }
                    break;
                }
            }
        }
        markUpdated();
    }

    private static Object propValue(Class<?> type, ReactProp prop, ReadableMap map, String key, Object value) {
        boolean isNull = value == null;
        if (type == float.class) {
            return isNull ? prop.defaultFloat() : ((Number) value).floatValue();
        } else if (type == double.class) {
            return isNull ? prop.defaultDouble() : ((Number) value).doubleValue();
        } else if (type == int.class) {
            return isNull ? prop.defaultInt() : ((Number) value).intValue();
        } else if (type == boolean.class) {
            return isNull ? prop.defaultBoolean() : (Boolean) value;
        } else if (type == Integer.class) {
            return isNull ? null : ((Number) value).intValue();
        } else if (type == ReadableArray.class) {
            return isNull ? null : map.getArray(key);
        } else if (type == ReadableMap.class) {
            return isNull ? null : map.getMap(key);
        }
        return value;
    }
}
