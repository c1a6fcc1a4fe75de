package com.meituan.android.mrn.containerplugin.stage;

import android.support.annotation.Keep;

/**
 * 通知
 * container可见(appear)|消失(disappear)
 */
public interface IContainerLifeCycleStage$IContainerDisappearStage {

    /**
     * Keep prevents shrinkers from removing or renaming this event-name constant.
     */
    @Keep
    String NAME = "onContainerDisappear";

}
