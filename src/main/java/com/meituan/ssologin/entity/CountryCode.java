/*
 * Value holding a country's English and Chinese names, dialing code and pinyin initial, built
 * through a single four-argument constructor that PatchProxy can redirect.
 */
package com.meituan.ssologin.entity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 国家码
 * 中文名字，英文名字，国家码，拼音首字母
 */
public class CountryCode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String en;// 英文名
    public String zh;// 中文名
    public String code;// 国际代码
    public String pyFirst;// 拼音首字母

    static {
        PaladinFacade.recordId(904184286415179759L);
    }

    /**
     * Arguments are assigned in declaration order en, zh, code, pyFirst; swapping the two name
     * strings still compiles but stores them in the wrong fields.
     */
    public CountryCode(String en, String zh, String code, String pyFirst) {
        Object[] os = {en, zh, code, pyFirst};
        ChangeQuickRedirect changeQuickRedirect = CountryCode.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6745753)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6745753);
            return;
        }
        // Reached only when PatchProxy did not take the call; a redirected call leaves all four
        // fields null.
        this.en = en;
        this.zh = zh;
        this.code = code;
        this.pyFirst = pyFirst;
    }

    public String getCode() {
        return code;
    }

    public String getEn() {
        return en;
    }

    public String getPyFirst() {
        return pyFirst;
    }

    public String getZh() {
        return zh;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setPyFirst(String pyFirst) {
        this.pyFirst = pyFirst;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
