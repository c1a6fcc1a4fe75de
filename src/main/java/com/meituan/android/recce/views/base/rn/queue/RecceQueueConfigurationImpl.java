/*
 * Holds the two queues made by create; the constructor is private, so instances come only from a
 * spec.
 */
package com.meituan.android.recce.views.base.rn.queue;

import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;

/**
 * Queue threads built from a spec.
 */
public final class RecceQueueConfigurationImpl implements RecceQueueConfiguration {
    private final RecceMessageQueueThread uiQueueThread;
    private final RecceMessageQueueThread nativeModulesQueueThread;

    private RecceQueueConfigurationImpl(RecceMessageQueueThread uiQueueThread, RecceMessageQueueThread nativeModulesQueueThread) {
        this.uiQueueThread = uiQueueThread;
        this.nativeModulesQueueThread = nativeModulesQueueThread;
    }

    public static RecceQueueConfigurationImpl create(RecceQueueConfigurationSpec spec,
                                                     RecceInnerExceptionDispatcher exceptionDispatcher) {
        // Both queues share the exception dispatcher; each non-main spec starts a new thread per
        // call, so with the default spec every create leaves one new native_modules thread running
        // and puts the UI queue on the main looper.
        return new RecceQueueConfigurationImpl(
                RecceMessageQueueThread.create(spec.uiThreadSpec, exceptionDispatcher),
                RecceMessageQueueThread.create(spec.nativeModulesThreadSpec, exceptionDispatcher));
    }

    @Override
    public RecceMessageQueueThread getUIQueueThread() {
        return uiQueueThread;
    }

    @Override
    public RecceMessageQueueThread getNativeModulesQueueThread() {
        return nativeModulesQueueThread;
    }
}
