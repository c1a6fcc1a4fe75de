/*
 * Singleton module that receives events through invoke(), casts each to JavaLoggerForCModule and
 * passes it to the registered LogCallback. The return value is 0 whether or not a callback is set.
 */
package com.dianping.realtimelog.collector;

import com.dianping.realtimelog.jniwrapper.JavaLoggerForCModule;
import com.dianping.realtimelog.jniwrapper.JavaModuleWrapper;
import com.dianping.realtimelog.jniwrapper.callback.IApiCallback;

public class LogModule extends JavaModuleWrapper {
    public LogCallback callback;

    public LogModule() {
    }

    public static LogModule getInstance() {
        return LogModule.InstanceHolder.INSTANCE;
    }

    @Override
    public int invoke(Object event, IApiCallback apiCallback) {
        // With no callback set, the event is dropped.
        if (callback != null) {
            callback.onLog((JavaLoggerForCModule) event);
        }

        return 0;
    }

    public interface LogCallback {
        void onLog(JavaLoggerForCModule event);
    }

    public static class InstanceHolder {
        /**
         * The holder class creates the instance on first use of getInstance, and class
         * initialization makes that creation thread-safe.
         */
        public static final LogModule INSTANCE = new LogModule();
    }
}
