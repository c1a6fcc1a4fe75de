/*
 * Lets callers show or hide a view's progress and request degraded mode.
 */
package com.meituan.ssologin.retrofit;

public interface IBaseView {

    void showProgress();

    void hideProgress();

    void needDegraded();
}
