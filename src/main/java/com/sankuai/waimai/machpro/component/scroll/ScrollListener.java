/*
 * Callbacks through which the horizontal scroll view reports position changes, scroll end, drag
 * start and stop, and fling targets.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.view.View;

public interface ScrollListener {
    void onScrollChange(View view, int left, int top, int oldLeft, int oldTop);
    void onScrollEnd();
    void onDragStateChanged(boolean isStart);  //滑动开始/结束
    void onFling(int velocityX, int velocityY, int finalX, int finalY);  //手指抬起后当前的速度与最终滑动的位置
}
