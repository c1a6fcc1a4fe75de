/*
 * Three callbacks for a one-step action: done, a message, or an error.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;

public interface SimpleView extends IBaseView {
    void onSimpleDone();

    void showSimpleMessage(String message);

    void showSimpleError(String message);
}
