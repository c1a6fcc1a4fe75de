// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import com.meituan.android.msc.yoga.YogaDirection;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.msc.yoga.YogaValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A node of the renderer's shadow tree: the props and layout of one view of a page. */
public interface ReactShadowNode<T extends ReactShadowNode> {
    void addChildAt(T child, int i);

    void addNativeChildAt(T child, int i);

    T getChildAt(int i);

    int getOffsetOfChild(T child);

    int indexOfNativeChild(T child);

    boolean isAncestorOf(T node);

    void setText(String text);

    String getText();

    /** The text of this node and of its descendants, in order. */
    default String getTextContent() {
        StringBuilder text = new StringBuilder();
        if (getText() != null) {
            text.append(getText());
        }
        for (int i = 0; i < getChildCount(); i++) {
            text.append(getChildAt(i).getTextContent());
        }
        return text.toString();
    }

    void calculateLayout();

    void calculateLayout(float width, float height);

    NativeKind getNativeKind();

    int getRootTag();

    void setRootTag(int rootTag);

    void applyProps(ReactStylesDiffMap props);

    T removeChildAt(int i);

    T removeChildAtNoSync(int i);

    T removeNativeChildAt(int i);

    void markUpdateSeen();

    void setNodeId(String nodeId);

    String getNodeId();

    String getNodeKey();

    String getBindingId();

    String getSelector();

    boolean updateLayoutAndNotify(float absoluteX, float absoluteY, UIViewOperationQueue queue,
                                  NativeViewHierarchyOptimizer optimizer);

    void removeAllNativeChildren();

    void removeAndDisposeAllChildren();

    void dispose();

    boolean isLayoutOnly();

    void setIsLayoutOnly(boolean layoutOnly);

    void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec);

    Integer getWidthMeasureSpec();

    Integer getHeightMeasureSpec();

    int getReactTag();

    void setReactTag(int reactTag);

    void setViewClassName(String viewClassName);

    String getViewClass();

    List<ReactShadowNode> resolveYogaChildren(ShadowNodeRegistry registry);

    List<ReactShadowNode> getLayoutChildren(ShadowNodeRegistry registry);

    boolean isVirtual();

    boolean isRecyclerList();

    boolean isListView();

    boolean isYogaDirty();

    void setThemedContext(ThemedReactContext context);

    ThemedReactContext getThemedContext();

    YogaNode getYogaNode();

    T getLayoutParent();

    void setLayoutParent(T layoutParent);

    T getNativeParent();

    T getParent();

    int getChildIndex(T child);

    void setAutoMeasure(boolean autoMeasure);

    int getChildCount();

    int getNativeChildCount();

    float getLayoutX();

    float getLayoutY();

    float getLayoutWidth();

    float getLayoutHeight();

    int getScreenX();

    int getScreenY();

    int getScreenWidth();

    int getScreenHeight();

    YogaValue getStyleWidth();

    YogaValue getStyleHeight();

    void setStyleWidth(float width);

    void setStyleHeight(float height);

    void setLayoutInfo(YogaDirection direction);

    void onBeforeLayout(NativeViewHierarchyOptimizer optimizer);

    void parseExtraData(JSONObject extraData) throws JSONException;

    JSONObject getExtraData();

    void setChildTags(List<Integer> childTags);

    List<Integer> getChildTags();

    List<Integer> getChildTagList();

    boolean shouldNotifyOnLayout();

    boolean hasUpdates();

    long getLayoutVersion();
}
