/*
 * Wraps a reply made of an integer code, a message and a list of SelectAccountInfo entries, each
 * stored as given with no copy or check. code reads 0, and msg and data read null, until their
 * setters run.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.ssologin.entity.SelectAccountInfo;

import java.util.List;

public class SelectAccountListResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1726515133765066974L);
    }

    public int code;
    public String msg;
    public List<SelectAccountInfo> data;


    public int getCode() {
        return code;
    }

    public List<SelectAccountInfo> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<SelectAccountInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
