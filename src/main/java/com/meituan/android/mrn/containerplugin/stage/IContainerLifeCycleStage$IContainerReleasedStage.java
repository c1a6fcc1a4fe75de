package com.meituan.android.mrn.containerplugin.stage;

import android.support.annotation.Keep;

/**
 * 通知
 * container创建|停止|释放
 */
public interface IContainerLifeCycleStage$IContainerReleasedStage {

    /**
     * Keep prevents shrinkers from removing or renaming this event-name constant.
     */
    @Keep
    String NAME = "onContainerReleased";

}
