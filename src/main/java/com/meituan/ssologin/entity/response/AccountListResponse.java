/*
 * Wraps a reply holding an integer code, a message and a list of AccountInfo entries. setData
 * keeps the list by reference as given, with no copy or null check, and code reads 0 until it is
 * set.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.ssologin.entity.AccountInfo;

import java.util.List;

public class AccountListResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-579062577797419661L);
    }

    public int code;
    public String msg;
    public List<AccountInfo> data;


    public int getCode() {
        return code;
    }

    public List<AccountInfo> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<AccountInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
