/*
 * Contract for a stream tied to one request, opened with connect and stopped with cancel.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

/** A server-sent-events stream. */
public interface EventSource {

    Request request();

    /** Opens the stream; events then arrive on a background thread. */
    void connect();

    void cancel();
}
