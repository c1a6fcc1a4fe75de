/*
 * Callback interface that receives StageEvents.Event objects through onStageEvent.
 */
package com.meituan.msi.metrics;

public interface StageEventListener {
    void onStageEvent(StageEvents.Event event);
}
