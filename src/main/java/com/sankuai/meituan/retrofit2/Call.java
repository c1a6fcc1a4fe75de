/*
 * A request can run synchronously through execute or asynchronously through enqueue, which reports
 * to a ResponseCallback; cancel and the two flags track its state.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/** One typed call of a Retrofit service method. */
public interface Call<T> extends Cloneable {

    Response<T> execute() throws IOException;

    void enqueue(ResponseCallback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
