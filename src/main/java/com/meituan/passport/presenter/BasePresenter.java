package com.meituan.passport.presenter;

/**
 * A login presenter driven by a view of type V.
 */
public interface BasePresenter<V> {
}
