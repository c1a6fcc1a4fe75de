/*
 * Adapts an MsiContext to the older ApiContext2 interface. Every answer, activity launch and
 * provider lookup passes straight through to the wrapped context, which owns the request and
 * callback. Only three members add logic: onPending logs the request name and sends nothing,
 * getInnerArgs reads the request's innerArgs, and getContext reaches the container's api context.
 * Each of these returns null or an empty name when a link in the chain is missing.
 */
package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.msi.api.IError;
import com.meituan.msi.container.ContainerContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.provider.FileProvider2;

/** The call context handed to old-style (IMsiCustomApi) adapters; forwards to the MsiContext. */
public class ApiContext implements ApiContext2 {
    public final MsiContext msiContext;

    public ApiContext(MsiContext msiContext) {
        this.msiContext = msiContext;
    }

    public MsiContext getMsiContext() {
        return msiContext;
    }

    @Override
    public void onSuccess(Object data) {
        msiContext.onSuccess(data);
    }

    @Override
    public void onError(String msg, IError error) {
        msiContext.onError(msg, error);
    }

    @Override
    public void onError(int code, String msg, IError error) {
        msiContext.onError(code, msg, error);
    }

    public void onError(int code, String msg) {
        msiContext.onError(code, msg);
    }

    /** The answer comes later (through the kept callback); nothing is sent now. */
    public void onPending(String msg) {
        // A missing request logs an empty name instead of failing, so pending can be reported for
        // a context without a request.
        com.meituan.msi.log.MsiLog.log("pending " + (msiContext.getRequest() == null ? "" : msiContext.getRequest().getName()) + " " + msg);
    }

    /** Arguments the container adds to the call ("innerArgs", e.g. the taskId of its events), or null. */
    public com.google.gson.JsonObject getInnerArgs() {
        return msiContext.getRequest() == null ? null : msiContext.getRequest().innerArgs;
    }

    @Override
    public Activity getActivity() {
        return msiContext.getActivity();
    }

    public Context getContext() {
        com.meituan.msi.context.ApiContext c = msiContext.getApiContext();
        // Null when the container has no api context, so callers must handle a null Context.
        return c == null ? null : c.getContext();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        msiContext.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        msiContext.startActivityForResult(intent, callback);
    }

    @Override
    public FileProvider2 getFileProvider() {
        return msiContext.getFileProvider();
    }

    @Override
    public ContainerContext getContainerContext() {
        return msiContext.getContainerContext();
    }

    public EventDispatcher getEventDispatcher() {
        return msiContext.getEventDispatcher();
    }

    /**
     * taskId is passed on as it is; MsiContext merges it into the event data when it is not null.
     */
    public void dispatchEvent(String scope, String name, Object data, String taskId) {
        msiContext.dispatchEvent(scope, name, data, taskId);
    }
}
