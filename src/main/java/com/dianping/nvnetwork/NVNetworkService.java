package com.dianping.nvnetwork;

import com.dianping.nvnetwork.http.RxService;

/** The NV network service: asynchronous and blocking execution of NV requests. */
public interface NVNetworkService extends RxService {

    Response execSync(Request request);

    void abort(Request request);
}
