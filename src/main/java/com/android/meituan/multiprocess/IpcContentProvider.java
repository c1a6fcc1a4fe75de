/*
 * Takes the incoming side of the cross-process call and reports every failure in the reply Bundle
 * under KEY_ERROR rather than throwing, so the caller only has to check that key. The invoker
 * class is loaded by name and built through its no-argument constructor. The data is decoded with
 * IpcManager.unmarshall, and the value the invoker passes to its callback is encoded back with
 * IpcManager.marshall. The query, insert, update, delete and getType methods return empty values;
 * only call() carries traffic.
 */
package com.android.meituan.multiprocess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.meituan.multiprocess.exception.TransferException;
import com.android.meituan.multiprocess.invoker.InvokeCallback;
import com.android.meituan.multiprocess.invoker.IpcInvoker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The receiving end of cross-process calls, declared in the process that serves them: call("ipc_invoke", invoker
 * class name, data) builds the invoker, runs it with the data and answers with what it passes to its callback
 * (waiting at most IpcManager.TIMEOUT_SECONDS).
 */
public class IpcContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; it keeps no state that needs setting up.
        return true;
    }

    @Override
    public Bundle call(String method, String invokerClass, Bundle extras) {
        Bundle reply = new Bundle();
        // Any other method name, or a call without the data Bundle, gets an error reply;
        // call("query", ...) yields the error "unknown call query".
        if (!IpcManager.METHOD_INVOKE.equals(method) || extras == null) {
            reply.putString(IpcManager.KEY_ERROR, "unknown call " + method);
            return reply;
        }
        try {
            // Passing false loads the class without running its static initializers, which then
            // run at newInstance.
            Class<?> type = Class.forName(invokerClass, false, IpcContentProvider.class.getClassLoader());
            // The type is checked before the cast, so a class that is not an invoker becomes an
            // InstantiationException that the catch below turns into an error reply.
            if (!IpcInvoker.class.isAssignableFrom(type)) {
                throw new InstantiationException("not an IpcInvoker: " + invokerClass);
            }
            // newInstance needs a public no-argument constructor; without one it throws and the
            // reply carries that exception.
            @SuppressWarnings("unchecked")
            IpcInvoker<Object, Object> invoker = (IpcInvoker<Object, Object>) type.newInstance();
            Object data = IpcManager.unmarshall(extras.getByteArray(IpcManager.KEY_DATA));
            // The one-element array and the latch let the callback, which may run on another
            // thread, hand its value back to this waiting thread.
            final Object[] result = new Object[1];
            final CountDownLatch done = new CountDownLatch(1);
            invoker.invoke(data, new InvokeCallback<Object>() {
                @Override
                public void invoke(Object value) {
                    result[0] = value;
                    done.countDown();
                }
            });
            // Blocks this thread for up to TIMEOUT_SECONDS (30); an invoker that never calls back
            // yields "invoker timed out", and a value that arrives later is dropped.
            if (!done.await(IpcManager.TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                reply.putString(IpcManager.KEY_ERROR, "invoker timed out");
                return reply;
            }
            reply.putByteArray(IpcManager.KEY_DATA, IpcManager.marshall(result[0]));
        } catch (TransferException e) {
            reply.putString(IpcManager.KEY_ERROR, e.getMessage());
        } catch (Exception e) {
            // Every other failure is logged in this process and sent back as the exception's
            // string form.
            Logger2.error("invoke " + invokerClass + " failed: " + e);
            reply.putString(IpcManager.KEY_ERROR, String.valueOf(e));
        }
        return reply;
    }

    /**
     * Data access is not offered; the provider answers only through call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
