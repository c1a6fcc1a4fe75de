/*
 * Each get returns a new Exchange that runs the interceptor list by index: every proceed moves one
 * step on, and past the end the possibly rewritten request goes to the next factory's raw call.
 * cancel sets a flag checked before each step and also cancels the raw call once one exists.
 */
package com.sankuai.meituan.kernel.net.impl;

import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.io.IOException;
import java.util.List;

/** A raw call factory that runs fork interceptors in order before handing the request to the next factory. */
public final class InterceptingCallFactory implements RetrofitRaw.RawCallFactory {
    private final List<Interceptor2> interceptors;
    private final RetrofitRaw.RawCallFactory next;

    public InterceptingCallFactory(List<Interceptor2> interceptors, RetrofitRaw.RawCallFactory next) {
        this.interceptors = interceptors;
        this.next = next;
    }

    @Override
    public RetrofitRaw get(Request request) {
        return new Exchange(request);
    }

    private final class Exchange implements RetrofitRaw {
        private final Request request;
        private volatile boolean canceled;
        private volatile RetrofitRaw current;

        Exchange(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response2 execute() throws IOException {
            return send(request, 0);
        }

        /**
         * With one interceptor, execute calls send(req, 0), and the interceptor's proceed(r) calls
         * send(r, 1); since 1 equals the list size, r goes to next.
         */
        Response2 send(final Request req, final int index) throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            if (index >= interceptors.size()) {
                // Stored before execute so a cancel that arrives during the blocking call reaches
                // the underlying raw call.
                current = next.get(req);
                return current.execute();
            }
            return interceptors.get(index).intercept(new Interceptor2.InterceptorChain() {
                @Override
                public Request request() {
                    return req;
                }

                @Override
                public Response2 proceed(Request r) throws IOException {
                    return send(r, index + 1);
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
            RetrofitRaw c = current;
            if (c != null) {
                c.cancel();
            }
        }
    }
}
