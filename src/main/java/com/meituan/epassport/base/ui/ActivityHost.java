/*
 * Interface a host implements to show or hide loading and to expose its FragmentActivity.
 */
package com.meituan.epassport.base.ui;

import android.support.v4.app.FragmentActivity;

public interface ActivityHost {
    void showLoading();

    void hideLoading();

    FragmentActivity getActivity2();
}
