/*
 * Captures a RecceScrollView and two ints, and when run forwards them to
 * RecceScrollView._lambda$onLayout$0, as the horizontal runnable does for its view.
 */
package com.meituan.android.recce.views.scroll;

final class RecceScrollViewLayoutRunnable implements Runnable {
  private final RecceScrollView view;
  private final int first;
  private final int second;

  /**
   * Reachable only through create. first takes the value passed as scrollX, second takes the one
   * passed as scrollY, and run passes them on in that order.
   */
  private RecceScrollViewLayoutRunnable(RecceScrollView recceScrollView, int scrollX, int scrollY) {
    this.view = recceScrollView;
    this.first = scrollX;
    this.second = scrollY;
  }

  public static Runnable create(RecceScrollView recceScrollView, int scrollX, int scrollY) {
    return new RecceScrollViewLayoutRunnable(recceScrollView, scrollX, scrollY);
  }

  @Override
  public void run() {
    RecceScrollView._lambda$onLayout$0(this.view, this.first, this.second);
  }
}
