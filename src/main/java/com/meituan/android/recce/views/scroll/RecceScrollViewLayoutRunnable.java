package com.meituan.android.recce.views.scroll;

/**
 * Same shape as the horizontal runnable: captures the view and two ints so the onLayout work can
 * run after posting.
 */
final class RecceScrollViewLayoutRunnable implements Runnable {
  private final RecceScrollView view;
  private final int first;
  private final int second;

  private RecceScrollViewLayoutRunnable(RecceScrollView recceScrollView, int i, int i2) {
    this.view = recceScrollView;
    this.first = i;
    this.second = i2;
  }

  public static Runnable create(RecceScrollView recceScrollView, int i, int i2) {
    return new RecceScrollViewLayoutRunnable(recceScrollView, i, i2);
  }

  @Override
  public void run() {
    // Forwards the two ints unchanged, in the order they were given to create.
    RecceScrollView._lambda$onLayout$0(this.view, this.first, this.second);
  }
}
