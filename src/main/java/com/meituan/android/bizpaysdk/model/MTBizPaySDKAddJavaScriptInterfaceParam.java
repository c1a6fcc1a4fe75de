/*
 * Parameter holder pairing a Java object with the JavaScript object name it is to be exposed
 * under, plus a whiteList of strings; it only stores values and performs no checks.
 */
package com.meituan.android.bizpaysdk.model;

import com.meituan.android.bizpaysdk.delegate.MTBizPayJavaObjectInterface;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public final class MTBizPaySDKAddJavaScriptInterfaceParam {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MTBizPayJavaObjectInterface javaObject;

  public String jsObjectName;

  public ArrayList<String> whiteList;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(842701110954847777L);
  }

  public MTBizPayJavaObjectInterface getJavaObject() {
    return this.javaObject;
  }

  public String getJsObjectName() {
    return this.jsObjectName;
  }

  public ArrayList<String> getWhiteList() {
    return this.whiteList;
  }

  public void setJavaObject(MTBizPayJavaObjectInterface javaObject) {
    this.javaObject = javaObject;
  }

  public void setJsObjectName(String jsObjectName) {
    this.jsObjectName = jsObjectName;
  }

  /**
   * Stores the caller's list itself rather than a copy, so later changes to that list show through
   * getWhiteList.
   */
  public void setWhiteList(ArrayList<String> whiteList) {
    this.whiteList = whiteList;
  }
}
