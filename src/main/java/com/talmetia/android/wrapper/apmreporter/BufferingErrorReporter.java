/*
 * Collects errors from the SDK adapters in one process-wide reporter and forwards them to Sniffer
 * under the "MetricXReporter" key. Before flush() runs, report() turns each error into an
 * ErrorRecord and queues it. flush() sets the static flushed flag and drains the queue to Sniffer,
 * and later reports go straight through. report() and flush() both lock on the class object, so no
 * record can be queued after the drain has finished and then be left behind.
 */
package com.talmetia.android.wrapper.apmreporter;

import android.text.TextUtils;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talmetia.android.wrapper.apm.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

// Errors are queued until flush() has run; afterwards they are reported directly.
public class BufferingErrorReporter implements ErrorReporter {

    /**
     * Snapshot of one error taken at queue time: the owner tag, the throwable's message (which may
     * be null) and its printed stack trace.
     */
    public static class ErrorRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tag;
        public String message;
        public String stackTrace;
    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, on the first
     * getInstance() call, and class initialization makes that happen once.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final BufferingErrorReporter instance = new BufferingErrorReporter();

        public static BufferingErrorReporter getInstance() {
            return instance;
        }

    }
    static {
        PaladinFacade.recordId(1656770195374718920L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public BlockingQueue<ErrorRecord> pending;
    /**
     * Static and never reset, so once any instance has flushed, report() on every instance sends
     * directly.
     */
    public static volatile boolean flushed = false;

    public BufferingErrorReporter() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 9432104)) {
            PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 9432104);
            return;
        }
        // Unbounded queue, so offer() does not refuse records for lack of capacity.
        pending = new LinkedBlockingQueue<>();
    }

    public static BufferingErrorReporter getShared() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, null, redirect, 10006877)) {
            return (BufferingErrorReporter) PatchProxy.accessDispatch(zero, null, changeQuickRedirect, 10006877);
        } else {
            return InstanceHolder.getInstance();
        }
    }

    @Override
    public void report(String owner, Throwable error) {
        Object[] args = {owner, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16680594)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16680594);
            return;
        }

        if (error == null) return;

        // A null or empty owner becomes "default", e.g. report("", e) is tagged "default".
        owner = TextUtils.isEmpty(owner) ? "default" : owner;
        synchronized (BufferingErrorReporter.class) {
            if (flushed) {
                Sniffer.getInstance().reportError("MetricXReporter", owner, "error", error.getMessage(), stackTraceToString(error));
            } else {
                enqueue(owner, error);
            }
        }
    }

    /**
     * Takes no lock and ignores flushed; report() calls it only inside the class lock while
     * flushed is false.
     */
    public final void enqueue(String owner, Throwable error) {
        Object[] args = {owner, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6826249)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6826249);
            return;
        }

        if (error == null) return;

        ErrorRecord record = new ErrorRecord();
        record.tag = owner;
        record.message = error.getMessage();
        record.stackTrace = stackTraceToString(error);
        pending.offer(record);
    }

    public void flush() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 2176433)) {
            PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 2176433);
            return;
        }

        synchronized (BufferingErrorReporter.class) {
            // Set before draining, so once the lock is released new reports bypass the queue.
            flushed = true;
            if (pending.isEmpty()) {
                return;
            }

            // Polls until the queue is empty; the null check covers poll() returning null.
            do {
                ErrorRecord record = pending.poll();

                if (record != null) {
                    Sniffer.getInstance().reportError("MetricXReporter", record.tag, "error", record.message, record.stackTrace);
                }
            } while (!pending.isEmpty());

        }
    }

    /**
     * Prints the stack trace into an in-memory buffer. If printing fails, including for a null
     * throwable, the fixed fallback string at the end is returned instead.
     */
    public static String stackTraceToString(Throwable tr) {
        Object[] args = {tr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15684331)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15684331);
        }

        PrintStream ps = null;
        try {
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            ps = new PrintStream(bas);
            tr.printStackTrace(ps);

            return bas.toString();
        } catch (Throwable ignored) {
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
        return "00^_^00";

    }
}
