package com.meituan.epassport.base;

import android.support.v4.app.FragmentActivity;

/**
 * View contract used by presenters: deliver data, expose the host activity, and show and end loading.
 */
public interface  BaseView2<T> extends BaseView {

  void showData(T t);

  FragmentActivity getActivity();

  void hideLoading();
}
