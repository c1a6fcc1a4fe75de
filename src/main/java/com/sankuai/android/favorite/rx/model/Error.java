/*
 * Plain error descriptor referenced by BaseResult.error, pairing an int code with the type and
 * message strings below.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class Error {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;

    //类型
    public String type;

    //其他信息
    public String message;

    static {
        PaladinFacade.recordId(-8295376239174353433L);
    }
}
