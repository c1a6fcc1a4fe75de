// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): the host that tells the SDK whether to init asynchronously and on which executor.
package com.kwai.video.waynecommon.core;

import java.util.concurrent.Executor;

public interface JsBridgeHost {
    boolean isAsyncInit();

    Executor getExecutor();
}
