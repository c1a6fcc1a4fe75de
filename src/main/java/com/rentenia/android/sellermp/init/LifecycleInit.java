/*
 * Init task that registers LaunchDefendCallbacks for every activity lifecycle event of the
 * application; it is flagged to run immediately and overrides no dependency list.
 */
package com.rentenia.android.sellermp.init;

import android.app.Application;

import com.rentenia.android.sellermp.launchdefend.LaunchDefendCallbacks;
import com.meituan.android.aurora.InitTask;

/**
 * 依附生命周期启动任务
 */
public class LifecycleInit extends InitTask {

  public LifecycleInit() {
    super("lifecycle.init");
  }

  @Override
  public boolean runImmediately() {
    return true;
  }

  @Override
  public void execute(final Application application) {
    application.registerActivityLifecycleCallbacks(new LaunchDefendCallbacks());
  }
}
