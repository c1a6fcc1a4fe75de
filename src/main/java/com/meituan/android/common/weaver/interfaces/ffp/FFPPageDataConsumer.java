/*
 * Worker-thread consumer given a parsed FFPPageInfo together with an FFPExtrasHolder.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.WorkerThread;

public interface FFPPageDataConsumer {
    @WorkerThread
    void onPageDataReady(FFPPageInfo pageInfo, FFPExtrasHolder extrasHolder);
}
