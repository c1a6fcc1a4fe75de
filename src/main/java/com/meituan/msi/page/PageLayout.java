/*
 * Describes page layout services: status bar and content heights, a two-element location fill,
 * placement of container views by id, event dispatch with size callbacks, and registration of
 * keyboard height listeners.
 */
package com.meituan.msi.page;

import android.support.annotation.Size;
import android.view.View;

import com.meituan.msi.dispather.EventDispatcher;

public interface PageLayout {

    @Deprecated
    void updateSize(int contentHeight, int footerHeight, boolean animation);

    boolean dispatchEvent(IPage.PageOptions options, View targetView, PageSizeListener listener, EventDispatcher dispatcher, ComponentParam param);

    /**
     * contentView的布局管理
     */
    void layoutView(View container, String containerId, int left, int top, int right);

    void addKeyboardListener(KeyboardHeightListener listener);

    void removeKeyboardListener(KeyboardHeightListener listener);

    /**
     * 状态栏高度
     */
    int getStatusBarHeight();

    int getContentHeight();

    void fillLocation(@Size(2) int[] src);

}
