/*
 * Queue configuration in which the UI, native-modules and JS queues are one and the same
 * main-thread queue. create builds a single MessageQueueThreadImpl from the main-thread spec and
 * hands it to the private constructor. Every getter then returns that one object, so work posted
 * to any of the three queues runs on the main thread.
 */
package com.meituan.msc.jse.bridge;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadImpl;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadSpec;
import com.meituan.msc.jse.bridge.queue.QueueThreadExceptionHandler;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.jse.common.MapBuilder;

import java.util.Map;

/**
 * 所有队列共用同一个主线程 Queue 线程
 */
public class MainThreadQueueConfiguration implements ReactQueueConfiguration {
    static {
        PaladinFacade.recordId(-6901354840551780100L);
    }

    private final MessageQueueThreadImpl mUIQueueThread;

    public static MainThreadQueueConfiguration create(
            QueueThreadExceptionHandler exceptionHandler) {
        Map<MessageQueueThreadSpec, MessageQueueThreadImpl> specsToThreads = MapBuilder.newHashMap();

        MessageQueueThreadSpec singleSpec =
                MessageQueueThreadSpec.mainThreadSpec();
        // Because there is only one thread, every failure from any of the three queues goes to
        // this same exception handler.
        MessageQueueThreadImpl singleThread =
                MessageQueueThreadImpl.create(singleSpec, exceptionHandler);

        specsToThreads.put(singleSpec, singleThread);

        return new MainThreadQueueConfiguration(singleThread);
    }

    private MainThreadQueueConfiguration(MessageQueueThreadImpl uiQueueThread) {
        mUIQueueThread = uiQueueThread;
    }

    @Override
    public void destroy() {

    }

    @Override
    public MessageQueueThread getUIQueueThread() {
        return mUIQueueThread;
    }

    @Override
    public MessageQueueThread getNativeModulesQueueThread() {
        // Native-module calls share the UI queue here, so they run on the main thread instead of a
        // background queue.
        return mUIQueueThread;
    }

    @Override
    public MessageQueueThread getJSQueueThread() {
        return mUIQueueThread;
    }
}
