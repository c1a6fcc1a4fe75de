package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Raw call factory that sends the fork's requests through the NV network service (Shark tunnel, HTTP fail-over). */
public final class NVNetworkCallFactory implements RetrofitRaw.RawCallFactory {
    private final NVNetworkService service;

    private NVNetworkCallFactory(NVNetworkService service) {
        this.service = service;
    }

    public static NVNetworkCallFactory create(NVNetworkService service) {
        if (service == null) {
            throw new NullPointerException("service == null");
        }
        return new NVNetworkCallFactory(service);
    }

    @Override
    public RetrofitRaw get(Request request) {
        return new NVCall(service, request);
    }

    /** Converts a fork request into an NV request (the body is buffered). */
    public static com.dianping.nvnetwork.Request toNvRequest(Request request) throws IOException {
        HashMap<String, String> headers = new HashMap<>();
        for (Header2 h : request.headers()) {
            headers.put(h.getName(), h.getValue());
        }
        com.dianping.nvnetwork.Request.Builder b = new com.dianping.nvnetwork.Request.Builder()
                .url(request.url()).method(request.method());
        if (request.body() != null) {
            if (request.body().contentType() != null && !headers.containsKey("Content-Type")) {
                headers.put("Content-Type", request.body().contentType());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            request.body().writeTo(out);
            b.input(new java.io.ByteArrayInputStream(out.toByteArray()));
        }
        if (request.timeout() > 0) {
            b.timeout((int) request.timeout());
        }
        return b.headers(headers).build();
    }

    /** Converts an NV response; a local failure (negative status) is thrown as IOException. */
    public static Response2 toResponse2(String url, com.dianping.nvnetwork.Response response) throws IOException {
        if (response.statusCode() < 0 || (response.statusCode() == 0 && response.error() != null)) {
            Object error = response.error();
            if (error instanceof IOException) {
                throw (IOException) error;
            }
            throw new IOException("nvnetwork failed with " + response.statusCode() + (error == null ? "" : ": " + error),
                    error instanceof Throwable ? (Throwable) error : null);
        }
        List<Header2> headers = new ArrayList<>();
        String contentType = null;
        if (response.headers() != null) {
            for (Map.Entry<String, String> e : response.headers().entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                headers.add(new Header2(e.getKey(), e.getValue()));
                if ("Content-Type".equalsIgnoreCase(e.getKey())) {
                    contentType = e.getValue();
                }
            }
        }
        byte[] body = response.result() == null ? new byte[0] : response.result();
        return new Response2.ResponseBuilder().url(url).code(response.statusCode()).reason("")
                .headers(headers).body(ResponseBody.create(contentType, body)).build();
    }

    static final class NVCall implements RetrofitRaw {
        private final NVNetworkService service;
        private final Request request;
        private volatile com.dianping.nvnetwork.Request nvRequest;
        private volatile boolean canceled;

        NVCall(NVNetworkService service, Request request) {
            this.service = service;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response2 execute() throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            nvRequest = toNvRequest(request);
            com.dianping.nvnetwork.Response response = service.execSync(nvRequest);
            if (canceled) {
                throw new IOException("Canceled");
            }
            return toResponse2(request.url(), response);
        }

        @Override
        public void cancel() {
            canceled = true;
            com.dianping.nvnetwork.Request r = nvRequest;
            if (r != null) {
                service.abort(r);
            }
        }
    }
}
