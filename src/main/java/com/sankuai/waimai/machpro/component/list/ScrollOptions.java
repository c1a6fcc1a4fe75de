/*
 * Holds three scroll settings, reverse, smooth and an integer offset, behind plain getters; the
 * fields are public and can also be changed directly.
 */
package com.sankuai.waimai.machpro.component.list;

public class ScrollOptions {
  public boolean reverse;
  public boolean smooth;
  public int offset;

  public ScrollOptions(boolean reverse, boolean smooth, int offset) {
    this.reverse = reverse;
    this.smooth = smooth;
    this.offset = offset;
  }

  public int getOffset() {
    return offset;
  }

  public boolean isSmooth() {
    return smooth;
  }

  public boolean isReverse() {
    return reverse;
  }
}
