/*
 * Answer of a step-count read: the step number, or an error code and a message.
 */
package com.sankuai.titans.submodule.step.core;

public interface IStepCountCallback {
    void onSuccess(int stepCount);

    void onFail(int errorCode, String msg);
}
