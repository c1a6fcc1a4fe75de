/*
 * Receives the ManagedTask itself, so on success getData yields the task's result.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

/**
 * Told how a ManagedTask ended.
 */
public interface TaskListener {
    void onSuccess(ManagedTask task);

    void onFailure(ManagedTask task, Exception e);
}
