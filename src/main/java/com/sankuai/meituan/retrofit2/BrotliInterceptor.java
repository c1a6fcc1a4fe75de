/*
 * Negotiates response compression: when a request has neither Accept-Encoding nor Range, it sends
 * "gzip,br" or "gzip", forwards through the chain, and, if the server answered with the offered
 * encoding and a body, returns a copy of the response with a decompressed body and without
 * Content-Encoding and Content-Length. Brotli eligibility combines BrCompressConfig switches, a
 * shared failure counter that decodeBrotli increments, a per-request opt-in header, and URL
 * pattern or host-prefix lists checked through urlMatches.
 */
package com.sankuai.meituan.retrofit2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.BrotliUtils;
import com.sankuai.meituan.kernel.net.IBrotliService;
import com.sankuai.meituan.retrofit2.ext.BrCompressConfig;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

public final class BrotliInterceptor implements Interceptor2 {
    /**
     * When PatchProxy reports support for a call, each method returns the dispatched result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InputStream decodeBrotli(InputStream inputStream) throws IBrotliService.BrotliException {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12415176)) {
            return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12415176);
        }
        // The whole compressed body is read into memory before decoding, so the returned stream
        // wraps the fully decoded byte array; try-with-resources closes the source.
        try (BufferedSource bufferedSource = Okio.buffer(Okio.source(inputStream))) {
            Buffer buffer = new Buffer();
            bufferedSource.readAll(buffer);
            byte[] decodeBrotli = BrotliUtils.decodeBrotli(buffer.readByteArray());
            buffer.close();
            return new ByteArrayInputStream(decodeBrotli);
        } catch (IBrotliService.BrotliException e) {
            // Each decode failure raises the shared counter that supportsBrCompress compares with
            // getMaxExceptionCount, so repeated failures switch Brotli off for later requests; the
            // exception is still rethrown.
            int incrementAndGet = BrCompressConfig.exceptionCount.incrementAndGet();
            Logger2.log("createBrDecompressInputStream exception code: " + e.getErrorCode() + ", msg: " + e.getMessage() + ", exceptionCount:" + incrementAndGet);
            throw e;
        } catch (IOException unused) {
            // Read failures are wrapped unchecked here; wrapBrResponseChecked unwraps them back
            // into IOException.
            throw new RuntimeException(unused);
        }
    }

    public final Response2 wrapBrResponse(final Response2 response2) throws IBrotliService.BrotliException {
        Object[] objArr = {response2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3431577)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3431577);
        }
        final String url = response2.url();
        final String reason = response2.reason();
        final int code = response2.code();
        // Both headers are removed because the new body is decoded and its length is unknown,
        // reported as -1.
        final HeaderFilter headerFilter = HeaderFilter.of(response2.headers()).normalize().exclude("Content-Encoding").exclude("Content-Length").build();
        ResponseBody body = response2.body();
        // decodeBrotli runs eagerly here, so the body is fully decoded before the response is
        // returned and a decode failure surfaces from this call, not when the body is later read.
        final ResponseBody decodedBody = new ResponseBody.BodyBuilder(body).contentType(body.contentType()).contentLength(-1L).source(decodeBrotli(body.source())).build();
        return new Response2.ResponseBuilder().url(url).code(code).reason(reason).headers(headerFilter.headers()).body(decodedBody).build();
    }

    public final Response2 wrapGzipResponse(final Response2 response2) {
        Object[] objArr = {response2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6896744)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6896744);
        }
        final String url = response2.url();
        final String reason = response2.reason();
        final int code = response2.code();
        final HeaderFilter headerFilter = HeaderFilter.of(response2.headers()).normalize().exclude("Content-Encoding").exclude("Content-Length").build();
        final ResponseBody body = response2.body();
        // Unlike the Brotli path, the gzip stream is opened lazily on each source() call; if
        // opening fails with an IOException (for instance an invalid gzip header) an empty stream
        // is returned instead of an error.
        final ResponseBody responseBody = new ResponseBody() {
            @Override
            public InputStream source() {
                try {
                    return new GZIPInputStream(body.source());
                } catch (IOException unused) {
                    return new ByteArrayInputStream(new byte[0]);
                }
            }

            @Override
            public void close() {
                body.close();
            }

            @Override
            public String contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1L;
            }
        };
        // The replacement response reports the captured url, code and reason together with the
        // filtered header list.
        return new Response2() {
            @Override
            public List<Header2> headers() {
                return headerFilter.headers();
            }

            @Override
            public int code() {
                return code;
            }

            @Override
            public ResponseBody body() {
                return responseBody;
            }

            @Override
            public String reason() {
                return reason;
            }

            @Override
            public String url() {
                return url;
            }
        };
    }

    // Matches a host+path against a pattern in which '%' stands for any run of characters.
    public final boolean urlMatches(String path, String pattern) {
        int i;
        Object[] objArr = {path, pattern};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15992495)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15992495)).booleanValue();
        }
        // A null path or pattern falls through to false.
        if (path != null && pattern != null) {
            if (!pattern.contains("%")) {
                return path.equals(pattern);
            }
            if ("%".equals(pattern)) {
                return true;
            }
            // Limit -1 keeps trailing empty pieces, so a trailing '%' still yields an empty last
            // piece: "a%b%" splits to ["a","b",""].
            String[] split = pattern.split("%", -1);
            if (split.length == 2) {
                if (split[1].isEmpty()) {
                    return path.startsWith(split[0]);
                }
                // The length check keeps prefix and suffix from overlapping: for pattern "ab%ba",
                // the path "aba" starts with "ab" and ends with "ba" but has length 3, less than
                // 4, so it fails.
                return split[0].isEmpty() ? path.endsWith(split[1]) : path.startsWith(split[0]) && path.endsWith(split[1]) && path.length() >= split[0].length() + split[1].length();
            }
            // A pattern "%x%" means contains x; "%%" splits into three empty pieces and matches
            // any path.
            if (split.length == 3 && split[0].isEmpty() && split[2].isEmpty()) {
                return split[1].isEmpty() || path.contains(split[1]);
            }
            // General case: i marks the position just after the last matched text, beginning after
            // a fixed prefix that must match at the start.
            if (split[0].isEmpty()) {
                i = 0;
            } else if (!path.startsWith(split[0])) {
                return false;
            } else {
                i = split[0].length();
            }
            // Middle pieces must appear in order, each search starting at i; empty pieces from
            // adjacent '%' are skipped. For "a%b%c%d" on "axbycd": prefix sets i=1, "b" found at 2
            // so i=3, "c" found at 4 so i=5, then "d" is tested as a suffix.
            for (int pieceIndex = 1; pieceIndex < split.length - 1; pieceIndex++) {
                if (!split[pieceIndex].isEmpty()) {
                    int indexOf = path.indexOf(split[pieceIndex], i);
                    if (indexOf == -1) {
                        return false;
                    }
                    i = indexOf + split[pieceIndex].length();
                }
            }
            // The final piece is tested with endsWith alone, independent of i.
            return split[split.length - 1].isEmpty() || path.endsWith(split[split.length - 1]);
        }
        return false;
    }

    public final boolean supportsBrCompress(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 468587)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 468587)).booleanValue();
        }
        // A disabled config, a failure counter at its limit, or no Brotli support rejects the
        // request before any URL check.
        if (!BrCompressConfig.isEnabled() || BrCompressConfig.exceptionCount.get() >= BrCompressConfig.getMaxExceptionCount() || !BrotliUtils.isBrotliSupported()) {
            return false;
        }
        try {
            // A request header "retrofit-enable-br" equal to "1" forces Brotli; intercept strips
            // this header before sending.
            if ("1".equals(request.header("retrofit-enable-br"))) {
                Logger2.log("request enable br, url:" + request.url());
                return true;
            }
            // Matching uses host plus path only, without scheme, port or query; a URL with host h
            // and path /p gives "h/p".
            URL url = new URL(request.url());
            String hostPath = url.getHost() + url.getPath();
            // Patterns are consulted only when useUrlPatterns is on; if none match, the host list
            // is tried next.
            Set<String> patterns = BrCompressConfig.useUrlPatterns() ? BrCompressConfig.getPatterns() : null;
            if (hostPath != null && patterns != null) {
                for (String pattern : patterns) {
                    if (urlMatches(hostPath, pattern)) {
                        return true;
                    }
                }
            }
            Set<String> allowedHosts = BrCompressConfig.getAllowedHosts();
            if (hostPath != null && allowedHosts != null) {
                // "*" allows every URL; otherwise each non-null entry is treated as a prefix of
                // host plus path.
                if (allowedHosts.contains("*")) {
                    return true;
                }
                for (String prefix : allowedHosts) {
                    if (prefix != null && hostPath.startsWith(prefix)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a malformed URL, is printed and counts as not supported.
            System.out.println("supportBrCompress exception: " + e);
        }
        return false;
    }

    /**
     * Restores an IOException that decodeBrotli wrapped in a RuntimeException so intercept throws
     * its declared type; other exceptions propagate unchanged.
     */
    private Response2 wrapBrResponseChecked(Response2 response2) throws IOException {
        try {
            return wrapBrResponse(response2);
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    @Override
    public Response2 intercept(Interceptor2.InterceptorChain interceptorChain) throws IOException {
        Object[] objArr = {interceptorChain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15237124)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15237124);
        }
        Request request = interceptorChain.request();
        boolean supportsBrCompress = supportsBrCompress(request);
        // Only decode the response ourselves when this interceptor set Accept-Encoding.
        boolean encodingAdded = true;
        // If the caller already chose Accept-Encoding or asks for a Range, the request goes out
        // unchanged and encodingAdded is false, so the response comes back undecoded.
        if (request.header("Accept-Encoding") == null && request.header("Range") == null) {
            Request.Builder newBuilder = request.newBuilder();
            if (supportsBrCompress) {
                // The opt-in marker is removed so it is not sent to the server.
                if (request.header("retrofit-enable-br") != null) {
                    newBuilder.removeHeader("retrofit-enable-br");
                }
                newBuilder.header("Accept-Encoding", "gzip,br");
            } else {
                newBuilder.header("Accept-Encoding", "gzip");
            }
            request = newBuilder.build();
        } else {
            encodingAdded = false;
        }
        Response2 proceed = interceptorChain.proceed(request);
        // Brotli decoding needs br to have been offered here (encodingAdded and
        // supportsBrCompress), a Content-Encoding of br ignoring case, and a body for this method;
        // gzip needs only encodingAdded, since both branches offer gzip; anything else is returned
        // as received.
        return (encodingAdded && supportsBrCompress && "br".equalsIgnoreCase(HttpUtil.getHeader("Content-Encoding", proceed.headers())) && HttpUtil.hasBody(request.method(), proceed)) ? wrapBrResponseChecked(proceed) : (encodingAdded && "gzip".equalsIgnoreCase(HttpUtil.getHeader("Content-Encoding", proceed.headers())) && HttpUtil.hasBody(request.method(), proceed)) ? wrapGzipResponse(proceed) : proceed;
    }
}
