/*
 * An execution strategy: exec turns a request into an Observable that yields its Response.
 */
package com.dianping.nvnetwork.http;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.Observable;

/** Something that executes NV requests as Observables (tunnel, HTTP, executor). */
public interface RxService {

    Observable<Response> exec(Request request);
}
