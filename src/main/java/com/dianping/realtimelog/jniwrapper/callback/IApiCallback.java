/*
 * Reports how an API call ended: plain success, or failure with an integer error code and a
 * message.
 */
package com.dianping.realtimelog.jniwrapper.callback;

import android.support.annotation.Keep;

@Keep
public interface IApiCallback {
    void onSuccess();

    void onFailed(int errorcode, String errormessage);
}
