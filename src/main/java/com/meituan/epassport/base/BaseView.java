/*
 * Interface of three methods; getActivity returns the support-library FragmentActivity type.
 */
package com.meituan.epassport.base;

import android.support.v4.app.FragmentActivity;

/** A screen a presenter drives: it can show and hide a loading state and gives its activity. */
public interface BaseView {
    void showLoading();

    void hideLoading();

    FragmentActivity getActivity();
}
