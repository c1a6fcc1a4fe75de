/*
 * Callback that receives an FFPPageData snapshot through onFFPDataReady. The snapshot exposes page
 * name and type, start, end and navigate times, and optional extras.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface FFPDataListener {

  interface FFPPageData {

    @Nullable
    String getPageName();

    @Nullable
    String getPageType();

    long getStartTime();

    long getEndTime();

    long getNavigateTime();

    @Nullable
    Map<String, Object> getExtras();
  }

  void onFFPDataReady(
      @NonNull final FFPPageData pageData
  );
}
