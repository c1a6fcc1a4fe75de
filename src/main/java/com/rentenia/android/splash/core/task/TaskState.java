/*
 * The three states a splash task can be in.
 */
package com.rentenia.android.splash.core.task;

/**
 * Progress of one splash task.
 */
public enum TaskState {
    PENDING, RUNNING, FINISH
}
