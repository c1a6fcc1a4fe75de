/*
 * Runs one service call at most once. execute marks the call executed and builds the request,
 * either from the service method and its arguments or from a fixed request. It then passes the
 * request through RealInterceptorChain, which ends in the raw call factory, and turns the raw
 * response into a Response. enqueue runs execute on the Retrofit executor and reports the outcome
 * to the callback. Cancellation sets a flag that the chain checks before each link, and setRawCall
 * cancels a raw call that arrives after cancel.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.io.IOException;

/** The typed call of a service method: builds the request, runs the interceptors and the raw call, converts the body. */
final class RealCall<T> implements Call<T> {
    private final Retrofit retrofit;
    private final ServiceMethod<T, ?> serviceMethod;
    private final Object[] args;
    /**
     * Set only by the second constructor; when it is non-null, serviceMethod and args are null and
     * the raw body is returned without conversion.
     */
    private final Request fixedRequest;
    private volatile boolean canceled;
    private boolean executed;
    /**
     * Volatile because cancel may read it on a thread other than the one where the chain sets it.
     */
    private volatile RetrofitRaw rawCall;
    private Request request;

    RealCall(Retrofit retrofit, ServiceMethod<T, ?> serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.args = args;
        this.fixedRequest = null;
    }

    /** A call for a ready request whose body is handed over unconverted. */
    RealCall(Retrofit retrofit, Request request) {
        this.retrofit = retrofit;
        this.serviceMethod = null;
        this.args = null;
        this.fixedRequest = request;
    }

    /**
     * Called by the chain's last link; if cancel ran before the raw call existed, the raw call is
     * canceled here at once.
     */
    void setRawCall(RetrofitRaw rawCall) {
        this.rawCall = rawCall;
        if (canceled) {
            rawCall.cancel();
        }
    }

    @Override
    public synchronized Request request() {
        // Built lazily and cached; a build failure is rethrown unchecked because request() cannot
        // throw IOException.
        if (request == null) {
            try {
                request = fixedRequest != null ? fixedRequest : serviceMethod.toRequest(args);
            } catch (IOException e) {
                throw new RuntimeException("Unable to create request.", e);
            }
        }
        return request;
    }

    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        // Built outside the lock, then stored, replacing any request that request() cached
        // earlier.
        Request req = fixedRequest != null ? fixedRequest : serviceMethod.toRequest(args);
        synchronized (this) {
            request = req;
        }
        Response2 raw = new RealInterceptorChain(retrofit.interceptors(), 0, req, retrofit.callFactory(), this).proceed(req);
        return parseResponse(raw);
    }

    @SuppressWarnings("unchecked")
    private Response<T> parseResponse(Response2 raw) throws IOException {
        int code = raw.code();
        ResponseBody body = raw.body();
        // For a non-2xx response the body is read fully into bytes and rewrapped with the same
        // content type, and no converter runs.
        if (code < 200 || code >= 300) {
            return Response.error(body == null ? null : ResponseBody.create(body.contentType(), body.bytes()), raw);
        }
        // 204 and 205 carry no content, so the body is closed and a null value is returned.
        if (code == 204 || code == 205) {
            if (body != null) {
                body.close();
            }
            return Response.success(null, raw);
        }
        if (serviceMethod == null) {
            // A fixed-request call hands the raw ResponseBody back as T through an unchecked cast;
            // a caller expecting another type gets a ClassCastException when it uses the value.
            return Response.success((T) body, raw);
        }
        try {
            return Response.success(serviceMethod.responseConverter.convert(body), raw);
        } catch (RuntimeException e) {
            // Runtime errors from the converter are wrapped as IOException, which enqueue reports
            // to onFailure.
            throw new IOException("Unable to convert response body: " + e.getMessage(), e);
        }
    }

    @Override
    public void enqueue(final ResponseCallback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        synchronized (this) {
            // This only checks the flag; execute sets it later on the executor thread. If enqueue
            // is called twice before that, both calls pass, and the second then fails inside
            // execute and reaches onFailure.
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
        }
        retrofit.executor().execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    // Any Throwable, including the IllegalStateException from a repeated execute
                    // or the "Canceled" IOException, goes to onFailure. onResponse is called
                    // outside the try, so an exception thrown by it is not reported as a failure.
                    response = execute();
                } catch (Throwable t) {
                    callback.onFailure(RealCall.this, t);
                    return;
                }
                callback.onResponse(RealCall.this, response);
            }
        });
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        RetrofitRaw raw = rawCall;
        if (raw != null) {
            raw.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        // A clone starts unexecuted and uncanceled, with the same inputs.
        return fixedRequest != null ? new RealCall<T>(retrofit, fixedRequest) : new RealCall<>(retrofit, serviceMethod, args);
    }
}
