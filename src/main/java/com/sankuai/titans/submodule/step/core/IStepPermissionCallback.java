/*
 * Answer of the motion permission check: granted, or an error code and a message.
 */
package com.sankuai.titans.submodule.step.core;

public interface IStepPermissionCallback {
    void onSuccess();

    void onFail(int errorCode, String msg);
}
