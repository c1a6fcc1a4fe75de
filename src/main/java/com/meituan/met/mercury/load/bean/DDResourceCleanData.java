/*
 * Describes one resource cleanup: the resource's name and version, a deletion timestamp and an
 * integer clean strategy, all available both as public fields and through getters and setters.
 * Only setDelTimestamp and toString consult PatchProxy first; the other accessors read or write
 * their field directly.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class DDResourceCleanData {

  public static ChangeQuickRedirect changeQuickRedirect;

  public String resourceName;

  public String resourceVersion;

  public long delTimestamp;

  public int cleanStrategy;

  static {
    PaladinFacade.recordId(-3616173337534149885L);
  }

  public int getCleanStrategy() {
    return cleanStrategy;
  }

  public long getDelTimestamp() {
    return delTimestamp;
  }

  public String getResourceName() {
    return resourceName;
  }

  public String getResourceVersion() {
    return resourceVersion;
  }

  public void setCleanStrategy(int cleanStrategy) {
    this.cleanStrategy = cleanStrategy;
  }

  /**
   * When a patch handles this call, the method returns early and delTimestamp here is left
   * unchanged.
   */
  public void setDelTimestamp(long delTimestamp) {
    Object[] args = {Long.valueOf(delTimestamp)};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1347745)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1347745);
      return;
    }
    this.delTimestamp = delTimestamp;
  }

  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }

  public void setResourceVersion(String resourceVersion) {
    this.resourceVersion = resourceVersion;
  }

  @Override
  public String toString() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5696419)) {
      return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5696419);
    }
    // The two strings are quoted, so a null name or version prints as 'null'.
    return "DDResourceCleanData{" +
        "resourceName='" + resourceName + '\'' +
        ", resourceVersion='" + resourceVersion + '\'' +
        ", delTimestamp=" + delTimestamp +
        ", cleanStrategy=" + cleanStrategy +
        '}';
  }
}
