// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

import java.util.concurrent.Executor;

/** Receives the engine's native log lines on the given executor. */
public abstract class m {
    public final Executor executor;

    public m(Executor executor) {
        this.executor = executor;
    }

    public abstract void onLog(String log, int level);
}
