/*
 * Immutable pair of thread specs consumed by RecceMessageQueueThread.create.
 */
package com.meituan.android.recce.views.base.rn.queue;

/**
 * Which threads a Recce instance's queues run on: UI work on the main thread, native-module work
 * on a thread of its own.
 */
public final class RecceQueueConfigurationSpec {
    /** One queue: its name and whether it is the main thread. */
    public static final class ThreadSpec {
        public final String name;
        /**
         * True means no thread is started and the name only appears in assertion messages; false
         * gives a HandlerThread named recce_ plus the name.
         */
        public final boolean onMainThread;

        public ThreadSpec(String name, boolean onMainThread) {
            this.name = name;
            this.onMainThread = onMainThread;
        }
    }

    public final ThreadSpec uiThreadSpec;
    public final ThreadSpec nativeModulesThreadSpec;

    public RecceQueueConfigurationSpec(ThreadSpec uiThreadSpec, ThreadSpec nativeModulesThreadSpec) {
        this.uiThreadSpec = uiThreadSpec;
        this.nativeModulesThreadSpec = nativeModulesThreadSpec;
    }

    public static RecceQueueConfigurationSpec createDefault() {
        return new RecceQueueConfigurationSpec(new ThreadSpec("ui", true), new ThreadSpec("native_modules", false));
    }
}
