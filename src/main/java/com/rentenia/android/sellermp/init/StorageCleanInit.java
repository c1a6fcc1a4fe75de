/*
 * Init task that starts StorageCleaner with the application. It declares "config.init",
 * "kllogger.init" and "msc.init" as dependencies, so those tasks run before the cleaner is set up.
 */
package com.rentenia.android.sellermp.init;

import android.app.Application;

import com.rentenia.android.sellermp.storage.StorageCleaner;
import com.meituan.android.aurora.InitTask;

import java.util.Arrays;
import java.util.List;

public class StorageCleanInit extends InitTask {
  public StorageCleanInit() {
    super("STORAGE_CLEAN_INIT");
  }

  @Override
  public void execute(final Application application) {
    StorageCleaner.init(application);
  }

  @Override
  public List<String> dependencies() {
    return Arrays.asList(
        "config.init",
        "kllogger.init",
        "msc.init"
    );
  }
}
