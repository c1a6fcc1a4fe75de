package com.meituan.msc.jse.bridge;

import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.jse.common.annotations.DoNotStrip;

/**
 * Interface to the JS/Java bridge and the metadata on the registered bindings into the different JS
 * runtimes.
 */
@DoNotStrip
public interface CatalystInstance extends MemoryPressureListener, JSInstance {
    /**
     * Get the queue configuration of this instance.
     */
    ReactQueueConfiguration getReactQueueConfiguration();

    /**
     * Set IMessageInterface.
     */
    void setMessageInterface(IMessageInterface IMessageInterface);

    /**
     * Notify that the React context is ready for use.
     */
    void notifyContextReady();

    /**
     * Destroy this instance, running any necessary cleanup code.
     */
    void destroy();

    /**
     * @return the name of the instance
     */
    String getName();

    /**
     * change V8 Inspector name
     */
    void changeV8InspectorName(String appName);
}
