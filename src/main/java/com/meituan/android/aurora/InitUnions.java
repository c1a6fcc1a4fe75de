/*
 * Contract for a batch of start-up initialisation that runs as one call with the Application.
 */
package com.meituan.android.aurora;

import android.app.Application;

/**
 * A group of init tasks run together in one step.
 */
public interface InitUnions {
    void runInitTask(Application application);
}
