/*
 * BaseJsHandler implements this, turning either outcome into the page's reply JSON.
 */
package com.dianping.titans.js;

import android.content.Context;

/** The side of a bridge call an app performer answers through: the page's context and the two outcomes. */
public interface IJSHandlerDelegate<T> {
    Context getContext();

    void successCallback(T result);

    void failCallback(T result);
}
