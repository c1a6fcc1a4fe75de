/*
 * Prepares outgoing requests for signing. processRequest asks shouldProcess whether to skip, then
 * either hands the request to an interceptor or adds signature headers from MTGuard itself, and
 * finally adds the user identification header and, optionally, logs the cost. Signing reads the
 * whole body, so a ByteArrayInputStream body is first copied into a ReusableByteStream and the
 * request is rebuilt around it so the body can still be read afterwards; wrapInput does the same
 * copying on its own. readAllBytes supplies the body bytes to the signer, and errors while signing
 * are printed rather than thrown.
 */
package com.dianping.dataservice.mapi.utils;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.RequestInterceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.util.RepeatableInputStream;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import okio.Buffer;

public class RequestSignHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7104717994351042462L);
    }

    /**
     * The request passed in may be replaced: an interceptor's result, a rebuilt copy carrying a
     * re-readable body, or the same object with headers added, is returned, so callers must use
     * the return value.
     */
    public static Request processRequest(Request request, RequestInterceptor requestInterceptor) {
        // Every method here starts with this PatchProxy check: when changeQuickRedirect supports
        // the call, the dispatched result is returned and the rest of the method is skipped.
        Object[] args = {request, requestInterceptor};
        ChangeQuickRedirect changeQuickRedirect = RequestSignHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1467317)) {
            return (Request) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1467317);
        }
        // A skipped request still passes through the interceptor when one is given, but it gets no
        // siua header and no debug log.
        if (shouldProcess(request)) {
            return requestInterceptor != null ? requestInterceptor.intercept(request) : request;
        }
        try {
            long start = SystemClock.elapsedRealtimeNanos();
            // sign and ext only label the debug log line: ext tells who signed (skip for nobody,
            // original for the interceptor, force for this class) and sign tells what body the
            // request had.
            String sign = "-";
            String ext = "skip";
            if (requestInterceptor != null) {
                ext = "original";
                // With an interceptor, signing is left to it and its returned request replaces the
                // original; no signature headers are added here.
                request = requestInterceptor.intercept(request);
            } else {
                InputStream input = request.input();
                if (input == null) {
                    sign = "null";
                    addSignatureHeaders(request);
                    ext = "force";
                } else if (input instanceof RepeatableInputStream) {
                    sign = "wrapped";
                    addSignatureHeaders(request);
                    ext = "force";
                } else if (input instanceof ByteArrayInputStream) {
                    // If copying the body fails, the request keeps its original stream and is sent
                    // unsigned, labelled bai-invalid.
                    ReusableByteStream reusableInputStream = null;
                    try {
                        reusableInputStream = new ReusableByteStream((ByteArrayInputStream) input);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (reusableInputStream == null) {
                        sign = "bai-invalid";
                    } else {
                        sign = "bai";
                        // The request is rebuilt to carry the wrapped stream, and that copy is
                        // signed and returned in place of the original.
                        request = request.newBuilder().input(reusableInputStream).build();
                        addSignatureHeaders(request);
                        ext = "force";
                    }
                } else {
                    // Any other stream type is left unsigned by this method.
                    sign = "invalid";
                }
            }
            boolean siuhMissed = false;
            String userIdentification;
            // The siua header is added only when it is absent and MTGuard yields a non-empty
            // identification, and siuhMissed records that for the log. This runs after the
            // interceptor, so a siua header it set is kept.
            if (!request.headers().containsKey("siua")
                    && !TextUtils.isEmpty(userIdentification = getUserIdentification())) {
                request.addHeaders("siua", userIdentification);
                siuhMissed = true;
            }

            // The elapsed time is computed and formatted only when debug logging is on.
            if (ConfigCenter.getInstance().isDebugLogEnabled()) {
                long end = SystemClock.elapsedRealtimeNanos();
                String cost = DebugLogger.formatCost(end - start);
                DebugLogger.log(String.format(Locale.getDefault(),
                        "[RP] [%s] [%s] [%b] Request process cost [%s]ms. URL:%s-%s",
                        ext, sign, siuhMissed, cost, request.method(), request.url()), false);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed. Because request was reassigned along the way,
            // the caller gets the latest copy, which may be rebuilt but not fully signed.
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Decodes the MTGuard identification bytes with the platform default charset. Returns null
     * when MTGuard throws or returns null; any Throwable is caught, so this cannot break request
     * processing.
     */
    public static String getUserIdentification() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestSignHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2938758)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2938758);
        }
        byte[] bytes = null;
        try {
            bytes = MTGuard.userIdentification();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bytes != null) {
            return new String(bytes);
        }
        return null;
    }

    /**
     * Returns true when the request is passed on without signing.
     */
    public static boolean shouldProcess(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = RequestSignHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9595537)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9595537);
        }
        // When signing is disabled, every request is skipped. When it is enabled, a request is
        // skipped only if the exclusion list is non-empty and contains the URL's exact path. For
        // example, with exclusions holding "/a", a URL whose path is "/a" is skipped, while
        // "/a/b", a parse failure or an empty path is signed.
        if (ConfigCenter.getInstance().isRequestSignEnabled()) {
            if (ConfigCenter.getInstance().getSignExcludedPaths() == null
                    || ConfigCenter.getInstance().getSignExcludedPaths().size() <= 0)
                return false;
            String url = request.url();
            String path = null;
            try {
                Uri uri = Uri.parse(url);
                path = uri.getPath();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(path) || !ConfigCenter.getInstance().getSignExcludedPaths().contains(path))
                return false;
        }
        return true;
    }

    public static void addSignatureHeaders(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = RequestSignHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8036073)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8036073);
            return;
        }
        // The default User-Agent is kept only when headers() is null; otherwise whatever the
        // header map holds, possibly null, goes to the signer.
        String ua = "MApi 1.0 (com.example.app 9.1.6 null null; Android " + Build.VERSION.RELEASE + ")";
        String ce = null;
        String ct = null;
        if (request.headers() != null) {
            ua = (String) request.headers().get("User-Agent");
            ce = (String) request.headers().get("Content-Encoding");
            ct = (String) request.headers().get("Content-Type");
        }
        // Empty values fall back to an empty encoding and text/html, so neither of these reaches
        // the signer as null.
        if (TextUtils.isEmpty(ce))
            ce = "";
        if (TextUtils.isEmpty(ct))
            ct = "text/html";
        // The whole body is read here, and afterwards only a stream that supports mark is rewound.
        byte[] requestBody = readAllBytes(request.input());
        String path = request.url();
        try {
            // The signer takes the method, full URL, user agent, encoding, type and body, and
            // returns header name-value pairs that are each added to the request. Any Throwable,
            // including one from a null map, is printed, and the request goes on without those
            // headers.
            Map<String, String> extraHeaders = MTGuard.requestSignatureForBabelV4(
                    request.method(), path, ua, ce, ct, requestBody
            );
            for (Map.Entry<String, String> extraHeader : extraHeaders.entrySet()) {
                request.addHeaders(extraHeader.getKey(), extraHeader.getValue());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static byte[] readAllBytes(InputStream input) {
        Object[] args = {input};
        ChangeQuickRedirect changeQuickRedirect = RequestSignHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2424291)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2424291);
        }
        if (input == null) return new byte[10];
        try {
            // Marking before the read and resetting after it lets a mark-supporting stream be read
            // again from where it started; other streams are left drained.
            if (input.markSupported()) {
                input.mark(0);
            }
            int len = input.available();
            // available() only sizes the first buffer. For example, a stream reporting 0 starts
            // with 4096 bytes, and the loop still reads until -1, growing the buffer as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(len > 0 ? len : 4096);
            byte[] buf = new byte[4096];
            int readLen;
            while ((readLen = input.read(buf)) != -1) {
                baos.write(buf, 0, readLen);
            }
            if (input.markSupported()) {
                input.reset();
            }
            return baos.toByteArray();
        } catch (Exception e) {
            // A read or reset failure gives null instead of a partial body.
            return null;
        }
    }


    /**
     * Wraps the request body in a re-readable stream where possible.
     */
    public static Request wrapInput(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = RequestSignHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14847778)) {
            return (Request) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14847778);
        }
        // A null request gives null; for any other request, this returns either a rebuilt copy or
        // the same request, never throwing.
        if (request == null)
            return null;
        try {
            InputStream is = request.input();

            // A null body, or one that is already a RepeatableInputStream, returns the request
            // unchanged without any report.
            if (is != null) {
                if (!(is instanceof RepeatableInputStream)) {
                    if (is instanceof ByteArrayInputStream) {
                        try {
                            ReusableByteStream frbis = new ReusableByteStream((ByteArrayInputStream) is);
                            DebugLogger.log("[WRAP] Wrap input for url: " + request.url(), false);
                            // A new request is built around the copy, so callers must use the
                            // returned request; the original still holds its now-emptied
                            // ByteArrayInputStream.
                            return request.newBuilder().input(frbis).build();
                        } catch (Exception e1) {
                            DebugLogger.report("failed.wrap.wais.input", request.url(), e1, true);
                            return request;
                        }
                    } else {
                        // Streams that cannot be copied are reported, telling apart those that
                        // support mark (with the class name added) from those that do not; the
                        // request is returned as is.
                        if (is.markSupported()) {
                            DebugLogger.report("failed.wrap.marksupport.input", request.url() + "\n" + is.getClass().getName(), null, true);
                        } else {
                            DebugLogger.report("failed.wrap.marknotsupport.input", request.url(), null, true);
                        }
                    }
                }
            }
            return request;
        } catch (Exception e) {
            DebugLogger.report("failed.wrap.input", request.url(), e, true);
            return request;
        }
    }

    /**
     * Holds the whole body in data so that newStream can hand out a fresh stream from the first
     * byte each time it is called.
     */
    public static class ReusableByteStream extends RepeatableInputStream {
        public static ChangeQuickRedirect changeQuickRedirect;
        public byte[] data;

        public ReusableByteStream(ByteArrayInputStream is) throws Exception {
            Object[] args = {is};
            ChangeQuickRedirect changeQuickRedirect = ReusableByteStream.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11665678)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11665678);
                return;
            }
            // okio's Buffer reads the source to its end, so the ByteArrayInputStream passed in is
            // left empty and only data holds the body.
            Buffer buffer = new Buffer();
            buffer.readFrom(is);
            data = buffer.readByteArray();
        }

        @Override
        public InputStream newStream() throws IOException {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ReusableByteStream.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14478909)) {
                return (InputStream) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14478909);
            }
            // Every stream returned wraps the same data array, so changing data changes what later
            // streams return.
            return new ByteArrayInputStream(data);
        }
    }
}
