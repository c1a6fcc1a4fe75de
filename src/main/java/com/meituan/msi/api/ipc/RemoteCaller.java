/*
 * Runs a RemoteMethod and delivers its RemoteResult to a RemoteCallback, choosing the route by
 * process. In the main process the method is invoked directly and its data is passed on unchanged.
 * In any other process a RemoteRequest holding the method's class name and argument is sent as
 * JSON to the named process through IpcManager, where RemoteInvokeHandler rebuilds and runs the
 * method. The JSON reply is decoded and, on success, converted by convertResult into the
 * callback's declared result type.
 */
package com.meituan.msi.api.ipc;

import android.text.TextUtils;

import com.android.meituan.multiprocess.IpcManager;
import com.android.meituan.multiprocess.exception.TransferException;
import com.android.meituan.multiprocess.invoker.InvokeCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.RemoteRequest;
import com.meituan.msi.bean.RemoteResult;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class RemoteCaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8260834486311046888L);
    }

    /**
     * Keeps null fields when serializing; within this class it is used only by convertResult, to
     * turn a JsonElement into the callback's result type.
     */
    public static final Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * @param processName 调用进程
     * @param method      调用的方法
     * @param callback    调用结果回调
     */
    public static void invokeRemote(String processName, final RemoteMethod method, final RemoteCallback callback) {
        Object[] args = {processName, method, callback};
        ChangeQuickRedirect redirect = RemoteCaller.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 673390)) {
            PatchProxy.accessDispatch(args, null, redirect, 673390);
            return;
        }
        try {
            RemoteRequest<Object> request = new RemoteRequest<Object>();
            Object argument = method.getArgument();
            // An EmptyParam argument is not copied into the request, so it is neither passed to
            // the in-process call nor sent across processes.
            if (!(argument instanceof EmptyParam)) {
                //noinspection unchecked
                request.setParam(argument);
            }

            // Only the class name travels; the receiving RemoteInvokeHandler loads it and calls
            // newInstance, so the method class needs a reachable no-argument constructor.
            request.setClassName(method.getClass().getName());

            // 主进程调用，直接使用本进程方法
            if (ProcessUtils.isMainProcess(MsiEnvironment.getContext())) {
                // Runs synchronously on the calling thread, so the callback fires before
                // invokeRemote returns; the result must not be null, since isFail is called on it.
                RemoteResult remoteResult = method.invoke(request.getParam());
                MsiLog.log("主进程执行:" + (remoteResult.isFail() ? "onFail" : "onSuccess"));
                if (remoteResult.isFail()) {
                    callback.onFail(remoteResult.getErrorCode(), remoteResult.getErrorMessage());
                } else {
                    callback.onSuccess(remoteResult.getData());
                }
            } else {
                // 跨进程调用
                com.meituan.msi.init.IpcInitializer.initIpc(MsiEnvironment.getContext());
                RemoteInvokeHandler invokeHandler = new RemoteInvokeHandler();

                // The reply arrives asynchronously as a JSON string; RemoteInvokeHandler.class
                // names the handler that runs in the target process.
                IpcManager.invokeAsync(processName, GsonUtils2.toJson(request), RemoteInvokeHandler.class, new InvokeCallback<String>() {
                    @Override
                    public void invoke(String arg) {
                        // The data is decoded as a raw JsonElement because its real type is known
                        // only from callback.getResultType, applied later in convertResult.
                        RemoteResult<JsonElement> remoteResult = (RemoteResult<JsonElement>) GsonUtils2.fromJson(arg, new TypeToken<RemoteResult<JsonElement>>() {
                        }.getType());
                        MsiLog.log("异步进程执行:" + (remoteResult.isFail() ? "onFail" : "onSuccess"));
                        if (remoteResult.isFail()) {
                            callback.onFail(remoteResult.getErrorCode(), remoteResult.getErrorMessage());
                        } else {
                            convertResult(remoteResult, callback);
                        }
                    }
                });
            }
        } catch (TransferException e) {
            // Only TransferException is caught, so failures while dispatching are reported as code
            // 500 with the exception message, which may be null.
            e.printStackTrace();
            MsiLog.log("跨进程框架执行异常:" + (TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage()));
            callback.onFail(500, e.getMessage());
        }
    }

    /**
     * Maps the JsonElement in remoteResult's data onto callback.getResultType; for example, an
     * object element with a name field and a result type whose class has a name field yields an
     * instance with that field set.
     */
    public static void convertResult(RemoteResult remoteResult, RemoteCallback callback) {
        Object[] args = {remoteResult, callback};
        ChangeQuickRedirect redirect = RemoteCaller.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3732831)) {
            PatchProxy.accessDispatch(args, null, redirect, 3732831);
            return;
        }
        JsonElement realResult = (JsonElement) remoteResult.getData();
        // A success reply with no data is reported as a failure with code 500 rather than as
        // success with null.
        if (realResult == null) {
            callback.onFail(500, "realResult is null");
            return;
        }
        try {
            // Any exception from Gson while converting, such as a type mismatch, becomes onFail
            // with code 500 and the exception message.
            callback.onSuccess(gson.fromJson(realResult, callback.getResultType()));
        } catch (Exception e) {
            callback.onFail(500, e.getMessage());
        }
    }

}
