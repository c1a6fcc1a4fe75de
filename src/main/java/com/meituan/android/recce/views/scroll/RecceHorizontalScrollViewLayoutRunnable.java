/*
 * Holds a RecceHorizontalScrollView and two ints, captured at creation, and passes them to
 * RecceHorizontalScrollView._lambda$onLayout$0 when run is invoked.
 */
package com.meituan.android.recce.views.scroll;

final class RecceHorizontalScrollViewLayoutRunnable implements Runnable {
  private final RecceHorizontalScrollView view;
  private final int first;
  private final int second;

  /**
   * Private, so instances come only from create. first holds the value passed as scrollX, and
   * second holds the one passed as scrollY.
   */
  private RecceHorizontalScrollViewLayoutRunnable(RecceHorizontalScrollView recceHorizontalScrollView, int scrollX, int scrollY) {
    this.view = recceHorizontalScrollView;
    this.first = scrollX;
    this.second = scrollY;
  }

  public static Runnable create(RecceHorizontalScrollView recceHorizontalScrollView, int scrollX, int scrollY) {
    return new RecceHorizontalScrollViewLayoutRunnable(recceHorizontalScrollView, scrollX, scrollY);
  }

  @Override
  public void run() {
    // The arguments arrive in the same order that create received them.
    RecceHorizontalScrollView._lambda$onLayout$0(this.view, this.first, this.second);
  }
}
