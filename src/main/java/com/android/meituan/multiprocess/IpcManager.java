/*
 * Drives the caller side of cross-process calls and holds their shared state. init stores the
 * application context and lets a ProcessInitializer fill the provider registry and the
 * TransferRegistry, so it must run before invokeAsync. invokeAsync encodes the data on the
 * caller's thread, then on a pool thread calls the target provider with METHOD_INVOKE and decodes
 * the KEY_DATA reply for the callback. marshall and unmarshall define the format both sides share:
 * the transfer's class name followed by the value, as a Parcel's bytes.
 */
package com.android.meituan.multiprocess;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.android.meituan.multiprocess.exception.TransferException;
import com.android.meituan.multiprocess.init.ProcessInitializer;
import com.android.meituan.multiprocess.init.TypeTransferReceiver;
import com.android.meituan.multiprocess.invoker.InvokeCallback;
import com.android.meituan.multiprocess.invoker.IpcInvoker;
import com.android.meituan.multiprocess.transfer.TransferRegistry;
import com.android.meituan.multiprocess.transfer.TypeTransfer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cross-process calls: the data is written to a Parcel through the TypeTransfers and handed to the target
 * process's IpcContentProvider, which runs the named IpcInvoker there; its answer comes back the same way.
 */
public class IpcManager {
    /**
     * Method name and Bundle keys are shared with IpcContentProvider, so both ends must use these
     * same values.
     */
    static final String METHOD_INVOKE = "ipc_invoke";
    static final String KEY_DATA = "data";
    static final String KEY_ERROR = "error";
    /**
     * The provider waits this many seconds for an invoker's callback before replying with a
     * timeout error.
     */
    static final long TIMEOUT_SECONDS = 30;

    /**
     * One registry per process: init hands it to the initializer, and invokeAsync looks up
     * provider URIs in it.
     */
    private static final IpcRegistry REGISTRY = new IpcRegistry();
    /**
     * A cached pool gives each call an idle or a new thread, so one slow provider call does not
     * hold up the others.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * volatile so a context set by init on one thread is seen by invokeAsync on others; it stays
     * null until init runs.
     */
    private static volatile Context context;

    /** Sets up this process: lets the initializer register processes and extra type transfers. */
    public static void init(Context ctx, ProcessInitializer initializer) {
        // The application context is preferred, so the static field does not hold an Activity; ctx
        // is used when getApplicationContext returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // With no initializer only the context is stored: the registry stays empty, and every
        // invokeAsync logs "no ipc provider".
        if (initializer == null) {
            return;
        }
        initializer.addServiceManager(REGISTRY);
        initializer.addService(REGISTRY);
        initializer.setLog(REGISTRY);
        // Transfers the initializer offers go into the process-wide TransferRegistry, which
        // marshall and unmarshall use in both directions.
        initializer.onAddTypeTransfer(new TypeTransferReceiver() {
            @Override
            public void accept(TypeTransfer transfer) {
                TransferRegistry.register(transfer);
            }
        });
    }

    public static IpcRegistry getRegistry() {
        return REGISTRY;
    }

    /**
     * Runs the invoker in the named process with the data; the callback gets its answer on a worker thread.
     * Throws at once when the data's type has no TypeTransfer; other failures are logged and the callback is not called.
     */
    public static <T, R> void invokeAsync(final String processName, final T data,
                                          final Class<? extends IpcInvoker<T, R>> invokerClass,
                                          final InvokeCallback<R> callback) throws TransferException {
        // Encoding comes before every other check, so a type with no transfer throws to the caller
        // at once, even when the process is unknown.
        final byte[] payload = marshall(data);
        // The volatile field is read once, so the null check and the worker use the same context.
        final Context ctx = context;
        final String uri = REGISTRY.getProviderUri(processName);
        // If init has not run or the process is unregistered, the call is logged and dropped, and
        // the callback is never called.
        if (ctx == null || uri == null) {
            Logger2.error("no ipc provider for process " + processName);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle extras = new Bundle();
                    extras.putByteArray(KEY_DATA, payload);
                    // ContentResolver.call blocks this worker thread until the provider replies;
                    // the invoker's class name travels in the string argument.
                    Bundle reply = ctx.getContentResolver().call(Uri.parse(uri), METHOD_INVOKE, invokerClass.getName(), extras);
                    // A null reply, or one carrying KEY_ERROR, stops here with a log line and the
                    // callback is skipped.
                    if (reply == null || reply.getString(KEY_ERROR) != null) {
                        Logger2.error("ipc invoke " + invokerClass.getName() + " failed: " + (reply == null ? "no reply" : reply.getString(KEY_ERROR)));
                        return;
                    }
                    // The cast is unchecked; the decoded value's type is not verified here.
                    @SuppressWarnings("unchecked")
                    R result = (R) unmarshall(reply.getByteArray(KEY_DATA));
                    if (callback != null) {
                        callback.invoke(result);
                    }
                } catch (Exception e) {
                    // Failures of the resolver call, of decoding and of the callback itself all
                    // end here and are only logged.
                    Logger2.error("ipc invoke " + invokerClass.getName() + " failed: " + e);
                }
            }
        });
    }

    /** Writes a value with the name of its TypeTransfer, so the other side can read it back. */
    static byte[] marshall(Object value) throws TransferException {
        // The transfer is chosen from the value itself; when none matches, the exception names the
        // value's class, or "null" for a null value.
        TypeTransfer transfer = TransferRegistry.findTransfer(value);
        if (transfer == null) {
            throw TransferException.create(value == null ? "null" : value.getClass().getName());
        }
        Parcel parcel = Parcel.obtain();
        try {
            // The transfer's class name is written first, so the reading side knows which transfer
            // decodes the rest; unmarshall reads in this same order.
            parcel.writeString(transfer.getClass().getName());
            TransferRegistry.writeValue(value, parcel);
            return parcel.marshall();
        } finally {
            // Recycling in finally returns the pooled Parcel even when writing throws.
            parcel.recycle();
        }
    }

    static Object unmarshall(byte[] bytes) {
        // Null bytes, as from a reply without KEY_DATA, decode to null without using a Parcel.
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // Parcel.unmarshall leaves the position at the end, so it is rewound before the name
            // and value are read.
            parcel.setDataPosition(0);
            return TransferRegistry.readValue(parcel.readString(), parcel);
        } finally {
            parcel.recycle();
        }
    }
}
