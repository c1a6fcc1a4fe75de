/*
 * Maps the JS command names pause and resume to the ids 1 and 2. A received id is routed back to
 * the matching method of a listener for the given view, and ids other than these two are ignored.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class BlurViewCommands {
  public static Map<String, Integer> getCommands() {
    Map<String, Integer> map = MapBuilder.newHashMap();
    map.put("pause", 1);
    map.put("resume", 2);
    return map;
  }

  public static <T> void dispatchCommand(
      BlurCommandListener<T> delegate,
      T view,
      int commandId,
      @Nullable ReadableArray args) {
    switch (commandId) {
      case 1: {
        delegate.pause(view);
        break;
      }
      case 2: {
        delegate.resume(view);
        break;
      }
    }
  }

  public interface BlurCommandListener<T> {
    void pause(T view);
    void resume(T view);
  }
}
