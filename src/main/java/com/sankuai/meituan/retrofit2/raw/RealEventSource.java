/*
 * connect starts a daemon thread that runs read. read passes the request through the interceptors
 * in list order via send, whose last step gets a StreamCall from the factory and executes it, then
 * parses a 2xx text/event-stream body line by line into onEvent calls. cancel sets a volatile flag
 * and stops the current call; the reader checks the flag, so no onClosed or onFailure follows a
 * cancel.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/** Reads a text/event-stream response line by line and reports each event (id, event, data fields). */
public final class RealEventSource implements EventSource {
    private final Request request;
    private final EventSourceListener listener;
    private final StreamCall.Factory factory;
    private final List<Interceptor2> interceptors;
    /**
     * Assigned on the reader thread in send and read by cancel from any thread, hence volatile.
     */
    private volatile StreamCall call;
    /**
     * Set only by cancel; once true it ends the read loop and suppresses onClosed and onFailure.
     */
    private volatile boolean canceled;

    public RealEventSource(Request request, EventSourceListener listener, StreamCall.Factory factory, List<Interceptor2> interceptors) {
        this.request = request;
        this.listener = listener;
        this.factory = factory;
        this.interceptors = interceptors;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public void connect() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "sse-" + request.url());
        // A daemon thread, so an open stream does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Recursive chain: index i runs interceptor i, whose proceed calls send with i + 1. Example
     * with two interceptors: send(0) runs interceptor 0, send(1) runs interceptor 1, send(2)
     * reaches the factory; with an empty list the call is made at once.
     */
    private Response2 send(final Request req, final int index) throws IOException {
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new Interceptor2.InterceptorChain() {
                @Override
                public Request request() {
                    return req;
                }

                @Override
                public Response2 proceed(Request next) throws IOException {
                    return send(next, index + 1);
                }
            });
        }
        call = factory.get(req);
        // Covers a cancel that ran before call was assigned and so found nothing to stop.
        if (canceled) {
            call.cancel();
        }
        return call.execute();
    }

    private void read() {
        Response2 response = null;
        try {
            response = send(request, 0);
            // A status such as 404 or 199 is reported as a failure with a null throwable.
            if (response.code() < 200 || response.code() >= 300) {
                listener.onFailure(this, null, response);
                return;
            }
            ResponseBody body = response.body();
            String type = body == null ? null : body.contentType();
            // Case-insensitive prefix check, so "text/event-stream; charset=utf-8" passes.
            if (type == null || !type.toLowerCase().startsWith("text/event-stream")) {
                listener.onFailure(this, new IllegalStateException("Invalid content-type: " + type), response);
                return;
            }
            listener.onOpen(this, response);
            BufferedReader reader = new BufferedReader(new InputStreamReader(body.source(), "UTF-8"));
            String lastId = null;
            String event = null;
            StringBuilder data = null;
            String line;
            while (!canceled && (line = reader.readLine()) != null) {
                // A blank line ends an event, which is delivered only if a data line came in;
                // event and data then reset while lastId carries over.
                if (line.isEmpty()) {
                    if (data != null) {
                        listener.onEvent(this, lastId, event, data.toString());
                    }
                    event = null;
                    data = null;
                    continue;
                }
                if (line.startsWith(":")) {
                    continue;
                }
                // Example: "data: hi" gives field "data" and value "hi" once the single leading
                // space is dropped; a line without a colon is a field with an empty value.
                int colon = line.indexOf(':');
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(colon + 1);
                if (value.startsWith(" ")) {
                    value = value.substring(1);
                }
                if ("data".equals(field)) {
                    if (data == null) {
                        data = new StringBuilder(value);
                    } else {
                        // Several data lines join with newlines: "data: a" then "data: b" deliver
                        // a and b separated by a newline.
                        data.append('\n').append(value);
                    }
                } else if ("event".equals(field)) {
                    event = value;
                } else if ("id".equals(field)) {
                    lastId = value;
                }
            }
            // Data not followed by a blank line before the stream ends is never delivered.
            body.close();
            if (!canceled) {
                listener.onClosed(this);
            }
        } catch (Throwable t) {
            if (!canceled) {
                listener.onFailure(this, t, response);
            }
            // response is still null when send threw, so a body is closed only if one exists, and
            // close failures are swallowed.
            ResponseBody failedBody = response == null ? null : response.body();
            if (failedBody != null) {
                try {
                    failedBody.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public void cancel() {
        // Set before reading call, so a call assigned afterwards still sees the flag in send.
        canceled = true;
        StreamCall c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
