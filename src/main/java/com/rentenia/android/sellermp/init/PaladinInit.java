/*
 * Init task that initialises PaladinFacade with the application, declaring "config.init" and
 * "BabelTask" as dependencies so those tasks precede it.
 */
package com.rentenia.android.sellermp.init;

import android.app.Application;

import com.meituan.android.aurora.InitTask;
import com.meituan.android.paladin.PaladinFacade;

import java.util.Arrays;
import java.util.List;

public class PaladinInit extends InitTask {
  public PaladinInit() {
    super("paladin.init");
  }

  @Override
  public void execute(final Application application) {
    PaladinFacade.init(application);
  }

  @Override
  public List<String> dependencies() {
    return Arrays.asList("config.init", "BabelTask");
  }
}
