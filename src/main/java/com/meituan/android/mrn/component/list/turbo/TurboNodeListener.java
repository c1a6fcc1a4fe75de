package com.meituan.android.mrn.component.list.turbo;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * TurboNode 的监听器
 */
public interface TurboNodeListener {
    /**
     * 设置当前node的expand值
     */
    void setExpanded(TurboNode node, boolean expanded);

    /**
     * 当某个node要移动时，则回调此方法
     */
    void moveNode(@NonNull TurboNode fromNode, @NonNull TurboNode toNode, int position);

    /**
     * 当node删除时回调
     */
    void onNodeRemoved(@NonNull TurboNode node);

    /**
     * 查找对应的节点
     */
    TurboNode findNode(@NonNull TurboNode parent, TurboNode node);

    /**
     * node拖动时回调
     */
    void onNodeDrag(@NonNull TurboNode animatedNode, float dx, float dy);

    /**
     * 获得当前NodeListener对应的view
     */
    View getView();
}
