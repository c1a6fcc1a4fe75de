/*
 * Declares the container life-cycle stages as nested interfaces, each carrying its event name in a
 * NAME constant. Only the create stage defines a callback. CreateStageEventHandler reports that
 * stage's NAME as its event and, when dispatched, calls onCreate on the stage with a
 * ContainerCreatePlugin parameter. The appeared, disappear, released and stop stages carry only
 * their names, so no handler here can deliver them.
 */
package com.meituan.android.mrn.containerplugin.stage;

import android.support.annotation.Keep;
import com.meituan.android.mrn.containerplugin.event.ContainerEventHandler;
import com.meituan.android.mrn.containerplugin.plugincore.ContainerPluginBase;

/**
 * The container life-cycle stages a plugin can join, one nested type per stage.
 */
public interface IContainerLifeCycleStage {

    /**
     * 通知
     * container可见(appear)|消失(disappear)
     */
    interface IContainerAppearedStage {

        /**
         * Keep prevents shrinkers from removing or renaming this event-name constant.
         */
        @Keep
        String NAME = "onContainerAppeared";

    }

    /**
     * 通知
     * container创建|停止|释放
     */
    interface IContainerCreateStage {
        /**
         * Keep prevents shrinkers from removing or renaming this event-name constant.
         */
        @Keep
        String NAME = "onContainerCreate";

        /**
         * Routes the onContainerCreate event to a stage by calling its onCreate with the plugin.
         */
        class CreateStageEventHandler
                implements ContainerEventHandler<IContainerCreateStage, ContainerCreatePlugin> {

            @Override
            public String getEventName() {
                // NAME resolves to the enclosing IContainerCreateStage constant, so the name this
                // handler reports is "onContainerCreate".
                return NAME;
            }

            /**
             * eventName is not read; the call goes to onCreate whatever name it carries.
             */
            @Override
            public void dispatch(String eventName, IContainerCreateStage stage,
                    ContainerCreatePlugin param) {
                // stage and param are passed through unchecked; a null stage throws
                // NullPointerException here.
                stage.onCreate(param);
            }
        }

        /**
         * This is the one callback among the stage types here. Implementers receive the
         * ContainerCreatePlugin that the handler passes through, which carries no data of its own.
         */
        void onCreate(ContainerCreatePlugin plugin);

        /**
         * Empty subclass that gives onCreate and its handler a distinct parameter type.
         */
        class ContainerCreatePlugin extends ContainerPluginBase {
        }

    }

    /**
     * 通知
     * container可见(appear)|消失(disappear)
     */
    interface IContainerDisappearStage {

        /**
         * Keep prevents shrinkers from removing or renaming this event-name constant.
         */
        @Keep
        String NAME = "onContainerDisappear";

    }

    /**
     * 通知
     * container创建|停止|释放
     */
    interface IContainerReleasedStage {

        /**
         * Keep prevents shrinkers from removing or renaming this event-name constant.
         */
        @Keep
        String NAME = "onContainerReleased";

    }

    /**
     * 通知
     * container创建|停止|释放
     */
    interface IContainerStopStage {
        /**
         * Keep prevents shrinkers from removing or renaming this event-name constant.
         */
        @Keep
        String NAME = "onContainerStop";

    }
}
