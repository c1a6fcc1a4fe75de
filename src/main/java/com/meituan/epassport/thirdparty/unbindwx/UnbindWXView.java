/*
 * Host screen told whether a WeChat unbind request succeeded or failed.
 */
package com.meituan.epassport.thirdparty.unbindwx;

import com.meituan.epassport.base.ui.ActivityHost;

public interface UnbindWXView extends ActivityHost {

    void onUnbindSuccess();

    void onUnbindError(Throwable e);
}
