/*
 * Parameter holder for a JavaScript string to evaluate, paired with a whiteList of strings. It
 * only stores the values, and getWhiteList returns the same list object that setWhiteList
 * received.
 */
package com.meituan.android.bizpaysdk.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public final class MTBizPaySDKEvalJavaScriptParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String jsString;

    public ArrayList<String> whiteList;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2117371055752523988L);
    }

    public String getJsString() {
        return this.jsString;
    }

    public ArrayList<String> getWhiteList() {
        return this.whiteList;
    }

    public void setJsString(String jsString) {
        this.jsString = jsString;
    }

    public void setWhiteList(ArrayList<String> whiteList) {
        this.whiteList = whiteList;
    }
}
