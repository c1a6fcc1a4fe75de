/*
 * Declares what a QoS backend provides: cache lookup, listener registration by tag, sending float
 * and string dimension maps to Babel or, with a context and view id, to live monitoring, and
 * logging tags with info strings.
 */
package com.sankuai.meituan.mtliveqos.common;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

public interface QosService {
    String accessCache(final String cache);

    void register(String tag, ValueChangeListener valueChangeListener);


    void sendToBabel(@NonNull boolean isContinuous, @NonNull Map<String, Float> floatDimensions,
                     @NonNull Map<String, String> stringDimensions) throws Exception;

    void sendToLiveMonitoringBackground(@NonNull Context context, int viewId,
                                        @NonNull boolean isContinuous, @NonNull Map<String, Float> intDimensions,
                                        @NonNull Map<String, String> stringDimensions) throws Exception;


    void log(@NonNull Map<String, String> mlogTags,
             String[] mlogInfos);
}
