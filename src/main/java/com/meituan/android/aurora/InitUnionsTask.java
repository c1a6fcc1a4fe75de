/*
 * Wraps an InitUnions and an Application in a Runnable whose run calls runInitTask with that
 * application, so the work can be handed to any thread or executor.
 */
package com.meituan.android.aurora;

import android.app.Application;

public final class InitUnionsTask implements Runnable {
  public final InitUnions unions;
  public final Application application;

  public InitUnionsTask(InitUnions unions, Application application) {
    this.unions = unions;
    this.application = application;
  }

  @Override public void run() {
    unions.runInitTask(application);
  }

  public static Runnable create(InitUnions unions, Application application) {
    return new InitUnionsTask(unions, application);
  }
}
