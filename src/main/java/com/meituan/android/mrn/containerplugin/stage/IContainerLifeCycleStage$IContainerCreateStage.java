package com.meituan.android.mrn.containerplugin.stage;

import android.support.annotation.Keep;

import com.meituan.android.mrn.containerplugin.event.ContainerEventHandler;
import com.meituan.android.mrn.containerplugin.plugincore.ContainerPluginBase;

/**
 * 通知
 * container创建|停止|释放
 */
public interface IContainerLifeCycleStage$IContainerCreateStage {
    /**
     * Keep prevents shrinkers from removing or renaming this event-name constant.
     */
    @Keep
    String NAME = "onContainerCreate";

    /**
     * Routes the onContainerCreate event to a stage by calling its onCreate with the plugin.
     */
    class CreateStageEventHandler
            implements ContainerEventHandler<IContainerLifeCycleStage$IContainerCreateStage, ContainerCreatePlugin> {

        @Override
        public String getEventName() {
            return NAME;
        }

        @Override
        public void dispatch(String eventName, IContainerLifeCycleStage$IContainerCreateStage stage,
                ContainerCreatePlugin param) {
            // stage and param are passed through unchecked; a null stage throws
            // NullPointerException here.
            stage.onCreate(param);
        }
    }

    void onCreate(ContainerCreatePlugin plugin);

    /**
     * Empty subclass that gives onCreate and its handler a distinct parameter type.
     */
    class ContainerCreatePlugin extends ContainerPluginBase {
    }

}
