/*
 * Runs in the target process and performs the work sent by RemoteCaller. It parses the JSON
 * RemoteRequest, loads the named class, checks that it is a RemoteMethod before creating it,
 * invokes it with the request's param, and sends the RemoteResult back as JSON. When loading or
 * instantiating fails, it replies with a result marked as failed, so the caller's callback gets
 * onFail instead of waiting. When the failure is a TransferException from sending the reply, no
 * second reply is tried and the error is only logged.
 */
package com.meituan.msi.api.ipc;

import android.support.annotation.RequiresApi;

import com.android.meituan.multiprocess.exception.TransferException;
import com.android.meituan.multiprocess.invoker.InvokeCallback;
import com.android.meituan.multiprocess.invoker.IpcInvoker;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.RemoteRequest;
import com.meituan.msi.bean.RemoteResult;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemoteInvokeHandler implements IpcInvoker<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7598442580959145654L);
    }

    @Override
    @RequiresApi(api = 19)
    public void invoke(String requestJson, InvokeCallback<String> invokeCallback) {
        Object[] args = {requestJson, invokeCallback};
        ChangeQuickRedirect redirect = RemoteInvokeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15830565)) {
            PatchProxy.accessDispatch(args, this, redirect, 15830565);
            return;
        }
        try {
            // No type argument is supplied, so the param's concrete type depends on how GsonUtils2
            // decodes an untyped field.
            RemoteRequest remoteRequest = (RemoteRequest) GsonUtils2.fromJson(requestJson, RemoteRequest.class);
            // Loads without running static initializers, using this class's loader, so the named
            // class must be visible to that loader.
            Class<?> methodClass = Class.forName(remoteRequest.getClassName(), false, RemoteInvokeHandler.class.getClassLoader());
            // The type check comes before newInstance so that no unrelated class is constructed;
            // the failure reuses the InstantiationException branch below.
            if (!RemoteMethod.class.isAssignableFrom(methodClass)) {
                throw new InstantiationException("not a RemoteMethod: " + remoteRequest.getClassName());
            }
            RemoteMethod remoteMethod = (RemoteMethod) methodClass.newInstance();
            // Runtime exceptions thrown by the method itself are not caught here and propagate out
            // of invoke.
            RemoteResult result = remoteMethod.invoke(remoteRequest.getParam());
            invokeCallback.invoke(GsonUtils2.toJson(result));
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | TransferException e) {
            // A TransferException means the reply channel itself failed, so another reply through
            // the same callback is not attempted.
            if (!(e instanceof TransferException)) {
                // Only the fail flag is set here; no error code or message is given.
                RemoteResult remoteResult = new RemoteResult();
                remoteResult.setFail(true);
                try {
                    invokeCallback.invoke(GsonUtils2.toJson(remoteResult));
                } catch (TransferException replyError) {
                    replyError.printStackTrace();
                }
            }
            MsiLog.log("failed to invoke in remote process: " + e.getMessage());
        }
    }
}
