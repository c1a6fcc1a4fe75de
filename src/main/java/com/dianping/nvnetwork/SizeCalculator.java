/*
 * Estimates request and response sizes in bytes. Headers are measured by joining each key with its
 * value and counting the encoded bytes. A request adds its input stream's available bytes and its
 * url bytes, and a response adds its raw result length. Null inputs count as zero, and a failure
 * part-way returns whatever was counted before it.
 */
package com.dianping.nvnetwork;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.Map;

public class SizeCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(966326898047979013L);
    }

    /**
     * 计算Headers字节数
     */
    public static int measureHeaders(Map<String, String> headers) {
        Object[] objArr = {headers};
        ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 555592)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 555592)).intValue();
        }
        if (headers == null || headers.size() == 0) {
            return 0;
        }
        StringBuilder builder = new StringBuilder();
        for (String key : headers.keySet()) {
            builder.append(key).append(headers.get(key));
        }
        // Keys and values are joined with no separator and encoded in the platform default
        // charset, so {a=bc} counts as 3 bytes. A null or empty map gives 0.
        return builder.toString().getBytes().length;
    }

    /**
     * 计算Request字节数
     */
    public static int measureRequest(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14889129)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14889129)).intValue();
        } else if (request == null) {
            return 0;
        } else {
            int size = 0;
            try {
                InputStream inputStream = request.input();
                // A markable stream is reset first so that earlier reads do not shrink the count.
                // available() is an estimate, not necessarily the full body length.
                if (inputStream != null && inputStream.markSupported()) {
                    inputStream.reset();
                }
                if (inputStream != null) {
                    size = 0 + inputStream.available();
                }
                // For example, 100 available body bytes, headers {a=bc} (3 bytes) and an 8-byte
                // url give 111.
                return size + measureHeaders(request.headers()) + request.url().getBytes().length;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // On any error only the body bytes already counted are returned, since the headers
                // and url are added in the same final expression.
                return size;
            }
        }
    }

    /**
     * 计算Response字节数
     */
    public static int measureResponse(Response response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 706914)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 706914)).intValue();
        } else if (response == null) {
            return 0;
        } else {
            int size = 0;
            try {
                if (response.result() != null) {
                    // A null result adds nothing, and headers are added on top, so a 20-byte
                    // result with headers {a=bc} gives 23.
                    size = 0 + response.result().length;
                }
                return size + measureHeaders(response.headers());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return size;
            }
        }
    }
}
