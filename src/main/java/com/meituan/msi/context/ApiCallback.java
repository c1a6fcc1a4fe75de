/*
 * Reports an outcome either as success, with a request code and an Intent, or as failure, with an
 * error code and a message.
 */
package com.meituan.msi.context;

import android.content.Intent;

public interface ApiCallback {
    /**
     * 成功回调
     */
    void onSuccess(int requestCode, Intent data);

    /**
     * 失败回调
     */
    void onFail(int errorCode, String errorMessage);
}
