/*
 * Pairs a string key with a value of any type; both are set by the constructor and read through
 * the getters or the public fields.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ExtraParamsBean {

  public static ChangeQuickRedirect changeQuickRedirect;

  public String key;
  public Object value;

  static {
    PaladinFacade.recordId(4199863009807926779L);
  }

  /**
   * When PatchProxy handles construction, the method returns early and key and value stay null.
   */
  public ExtraParamsBean(String key, Object value) {
    Object[] args = {key, value};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8302941)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8302941);
      return;
    }
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7422522)) {
      return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7422522);
    }
    // The value is printed through its own toString, and a null key or value prints as null.
    return "ExtraParamsBean{" +
        "key='" + key + '\'' +
        ", value=" + value +
        '}';
  }
}
