/*
 * Per-call handle an API method uses to answer with data or fail with a message, an optional
 * numeric code and an optional IError, and to reach the activity, file provider and container.
 * Activity results can be requested by request code or delivered to an ActivityResultCallback.
 */
package com.meituan.msi.context;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.api.IError;
import com.meituan.msi.container.ContainerContext;
import com.meituan.msi.provider.FileProvider2;

/** What an API method sees of its call: answer, fail, reach the activity and the container. */
public interface ApiContext2 {
    void onSuccess(Object data);

    void onError(String msg, IError error);

    void onError(int code, String msg, IError error);

    void onError(int code, String msg);

    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);

    void startActivityForResult(Intent intent, ActivityResultCallback callback);

    FileProvider2 getFileProvider();

    ContainerContext getContainerContext();
}
