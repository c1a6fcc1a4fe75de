/*
 * Click listener bound to a handler and a fixed position. Each click calls the static handleClick
 * with both and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class VerifyClickListener implements View.OnClickListener {

  public final ThirdPartyVerifyFragment.ClickHandler fragment;
  /**
   * Fixed at construction, so later list changes do not alter which position a click reports.
   */
  public final int position;

  public VerifyClickListener(final ThirdPartyVerifyFragment.ClickHandler fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  public static View.OnClickListener newClickListener(final ThirdPartyVerifyFragment.ClickHandler fragment, final int position) {
    return new VerifyClickListener(fragment, position);
  }

  @Override
  public void onClick(final View v) {
    ThirdPartyVerifyFragment.ClickHandler.handleClick(fragment, position, v);
  }
}
